/*
 * Gson reply body for the product type list, read from the key result; MyPreferencesUtil also
 * stores it whole as the cached product types.
 */
package app.lanroria.merchant.Model.DTO;

import app.lanroria.merchant.Model.POJO.ProductType;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ListProductTypeResponseDTO {

    @SerializedName("result")
    ArrayList<ProductType> result;

    public ArrayList<ProductType> getResult() {
        return result;
    }

    public void setResult(ArrayList<ProductType> result) {
        this.result = result;
    }
}
