package app.lanroria.merchant.Model.DTO;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The body of a pairing request. A null idFleet lets the backend use the user's own fleet.
 */
public class AssociateRfidTDO {

    @SerializedName("tagIds")
    ArrayList<String> tagIds;

    @SerializedName("productTypeId")
    int productTypeId;

    @SerializedName("idFleet")
    String idFleet;

    public AssociateRfidTDO(ArrayList<String> tagIds, int productTypeId, String idFleet) {
        this.tagIds = tagIds;
        this.productTypeId = productTypeId;
        this.idFleet = idFleet;
    }
}
