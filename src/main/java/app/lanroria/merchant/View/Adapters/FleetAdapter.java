/*
 * Feeds a list view one row per fleet, showing each fleet's name in Android's built-in single-line
 * item layout. Rows are built lazily in getView, and a recycled row passed in by the list is
 * reused rather than inflated again.
 */
package app.lanroria.merchant.View.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.lanroria.merchant.Model.POJO.Fleet;

import java.util.ArrayList;

/**
 * Lists fleets by name.
 */
public class FleetAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Held by reference and never copied here, so getArr_fleet returns this same list.
     */
    private ArrayList<Fleet> arr_fleet;

    public FleetAdapter(Context context, ArrayList<Fleet> arrayList) {
        this.inflater = LayoutInflater.from(context);
        this.arr_fleet = arrayList;
    }

    @Override
    public int getCount() {
        return arr_fleet.size();
    }

    @Override
    public Object getItem(int position) {
        return arr_fleet.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's ID is simply its position, so IDs do not follow a fleet if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of simple_list_item_1 is itself a TextView, which is why the whole row can
            // be cast to TextView below.
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(arr_fleet.get(position).getName());
        return convertView;
    }

    public ArrayList<Fleet> getArr_fleet() {
        return arr_fleet;
    }
}
