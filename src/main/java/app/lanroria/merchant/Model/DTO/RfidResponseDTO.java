package app.lanroria.merchant.Model.DTO;

import app.lanroria.merchant.Model.POJO.Fleet;
import app.lanroria.merchant.Model.POJO.ProductType;

import com.google.gson.annotations.SerializedName;

/**
 * What the backend says a tag is paired with. Both fields are null for a tag nobody paired.
 */
public class RfidResponseDTO {

    @SerializedName("productType")
    ProductType productType;

    @SerializedName("userFleet")
    Fleet userFleet;

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public Fleet getUserFleet() {
        return userFleet;
    }

    public void setUserFleet(Fleet userFleet) {
        this.userFleet = userFleet;
    }
}
