/*
 * A product type from the backend: a numeric id and displayName, the text that AutoCompleteAdapter
 * shows, matches against and puts into the field when a type is picked.
 */
package app.lanroria.merchant.Model.POJO;

import com.google.gson.annotations.SerializedName;

public class ProductType {

    @SerializedName("id")
    int id;

    @SerializedName("displayName")
    String displayName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
