/*
 * Lists the fridge statuses. Each constant carries the same lowercase string that Gson uses as its
 * JSON name, and getStringValue() reads it back.
 */
package app.lanroria.merchant.Model.Enums;

import com.google.gson.annotations.SerializedName;

public enum StatusFridge {

    @SerializedName("available")AVAILABLE("available"),
    @SerializedName("used_cust")USED_CUST("used_cust"),
    @SerializedName("used_ref_1")USED_REF_1("used_ref_1"),
    @SerializedName("used_ref_2")USED_REF_2("used_ref_2"),
    @SerializedName("maintenance_ff")MAINTENANCE_FF("maintenance_ff"),
    @SerializedName("maintenance_producer")MAINTENANCE_PRODUCER("maintenance_producer");

    private String stringValue;

    StatusFridge(String stringValue){
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }
}
