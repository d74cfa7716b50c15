/*
 * Backs an autocomplete field with product types. arr_all holds every type given at construction
 * and is never changed here. arr_filtered is what getCount, getItem and getView show; it starts as
 * the same list and is replaced by each filter pass. The Filter builds a new list in
 * performFiltering and swaps it in with publishResults, and convertResultToString gives the text
 * that is put into the field for a picked item.
 */
package app.lanroria.merchant.View.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.lanroria.merchant.Model.POJO.ProductType;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Suggests the product types whose display name holds the typed text, ignoring case.
 */
public class AutoCompleteAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater inflater;
    private ArrayList<ProductType> arr_all;
    private ArrayList<ProductType> arr_filtered;

    public AutoCompleteAdapter(Context context, ArrayList<ProductType> arrayList) {
        this.inflater = LayoutInflater.from(context);
        this.arr_all = arrayList;
        // Both fields point at the caller's list, so every item shows before any filtering
        // happens.
        this.arr_filtered = arrayList;
    }

    @Override
    public int getCount() {
        return arr_filtered.size();
    }

    @Override
    public ProductType getItem(int position) {
        return arr_filtered.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names an item only within the current filtered list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows use the platform's one-line dropdown layout, whose root is a TextView, which is
            // what makes the cast below hold.
            convertView = inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getDisplayName());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Filter runs this off the main thread, so it only builds a local list and leaves
                // arr_filtered to publishResults on the main thread.
                ArrayList<ProductType> found = new ArrayList<>();
                // Locale.ROOT keeps lowercasing the same in any device language; a null or empty
                // constraint matches every type, and for example "ab" matches Tabla and ABC but
                // not Bar.
                String text = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                for (ProductType productType : arr_all) {
                    if (productType.getDisplayName().toLowerCase(Locale.ROOT).contains(text)) {
                        found.add(productType);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps in the list just built, while arr_all stays whole for the next pass.
                arr_filtered = (ArrayList<ProductType>) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((ProductType) resultValue).getDisplayName();
            }
        };
    }
}
