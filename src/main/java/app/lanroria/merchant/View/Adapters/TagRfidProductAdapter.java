/*
 * Binds a list of RFIDTag objects to list rows, one row per tag, showing the tag id and, when
 * known, the paired product type's display name. The name's colour and icon depend on the pairing
 * fleet: a tag paired to a fleet other than the current one gets the warning colour and icon, any
 * other paired tag is shown in red, and an unpaired tag gets blank black text. The current fleet
 * is read from MyApplication.myPreferencesUtil at bind time, so rows follow whatever fleet is
 * stored there when they redraw.
 */
package app.lanroria.merchant.View.Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.lanroria.merchant.Model.POJO.RFIDTag;
import app.lanroria.merchant.MyApplication;
import app.lanroria.merchant.R;

import java.util.ArrayList;

public class TagRfidProductAdapter extends BaseAdapter {

    private Context ctx;
    private LayoutInflater inflater;
    /**
     * Holds the caller's list by reference, not a copy; setArr_rfidtag swaps it for another list.
     */
    private ArrayList<RFIDTag> arr_rfidtag;

    public TagRfidProductAdapter(Context context, ArrayList<RFIDTag> arrayList){
        this.inflater = LayoutInflater.from(context);
        this.arr_rfidtag = arrayList;
        this.ctx = context;
    }

    @Override
    public int getCount() {
        return arr_rfidtag.size();
    }

    @Override
    public Object getItem(int position) {
        return arr_rfidtag.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it does not follow a tag when the list is reordered or
        // replaced.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row is inflated only when no convertView is offered, and its
        // looked-up views are kept in the tag so reused rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_tagrfidproduct, parent, false);
            holder.txt_tid = convertView.findViewById(R.id.txt_tid);
            holder.txt_productname = convertView.findViewById(R.id.txt_productname);
            holder.img_delete = convertView.findViewById(R.id.img_delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RFIDTag rfidTag = arr_rfidtag.get(position);

        holder.txt_tid.setText(rfidTag.getTidString());
        // Every branch sets text, colour and drawable, because a recycled row still carries the
        // previous tag's styling; with no response DTO or no product type the row is reset to
        // empty black text and no icon.
        if(rfidTag.getRfidResponseDTO() == null || rfidTag.getRfidResponseDTO().getProductType() == null){
            holder.txt_productname.setText("");
            holder.txt_productname.setTextColor(ctx.getResources().getColor(R.color.black));
            holder.txt_productname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }else {
            if(rfidTag.getRfidResponseDTO().getUserFleet()!=null){
                String currentFleet = null;
                // Staff users compare against the fleet selected in preferences, which may be
                // absent and leave currentFleet null; any other user compares against the fleet on
                // their own account.
                if(MyApplication.myPreferencesUtil.getAuthData().getUser().isStaff()){
                    if(MyApplication.myPreferencesUtil.getFleet()!=null){
                        currentFleet = String.valueOf(MyApplication.myPreferencesUtil.getFleet().getId());
                    }
                }else {
                    currentFleet = String.valueOf(MyApplication.myPreferencesUtil.getAuthData().getUser().getFleet().getId());
                }

                // When no current fleet can be worked out, the tag is shown like one paired to the
                // user's own fleet: red, with no warning.
                if (currentFleet!=null) {


                    // Tags paired by another fleet are shown with a warning
                    if (!String.valueOf(rfidTag.getRfidResponseDTO().getUserFleet().getId()).equals(currentFleet)){
                        holder.txt_productname.setText(rfidTag.getRfidResponseDTO().getProductType().getDisplayName());
                        holder.txt_productname.setTextColor(ctx.getResources().getColor(R.color.warning_yellow));
                        Drawable img = ctx.getResources().getDrawable( R.drawable.warning_icon_medium);
                        holder.txt_productname.setCompoundDrawablesWithIntrinsicBounds( img, null, null, null);
                    }else {
                        holder.txt_productname.setText(rfidTag.getRfidResponseDTO().getProductType().getDisplayName());
                        holder.txt_productname.setTextColor(ctx.getResources().getColor(R.color.red));
                        holder.txt_productname.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null);
                    }
                }else {
                    holder.txt_productname.setText(rfidTag.getRfidResponseDTO().getProductType().getDisplayName());
                    holder.txt_productname.setTextColor(ctx.getResources().getColor(R.color.red));
                    holder.txt_productname.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null);
                }
            }else {
                holder.txt_productname.setText(rfidTag.getRfidResponseDTO().getProductType().getDisplayName());
                holder.txt_productname.setTextColor(ctx.getResources().getColor(R.color.red));
                holder.txt_productname.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null);
            }

        }

        return convertView;
    }

    class ViewHolder {
        TextView txt_tid, txt_productname;
        ImageView img_delete;
    }

    public ArrayList<RFIDTag> getArr_rfidtag() {
        return arr_rfidtag;
    }


    public void setArr_rfidtag(ArrayList<RFIDTag> arr_rfidtag) {
        this.arr_rfidtag = arr_rfidtag;
    }
}
