/*
 * Gson model of a tagged product: its state, RFID code, inserted, expiration and removed times,
 * the refilling user and the product type. Two helpers cut a short form out of the RFID code.
 */
package app.lanroria.merchant.Model.POJO;

import app.lanroria.merchant.Model.Enums.ProductState;

import com.google.gson.annotations.SerializedName;

public class Product {


    @SerializedName("state")
    ProductState state;

    @SerializedName("rfidCode")
    String rfidCode;

    /**
     * The inserted, expiration and removed times stay raw strings; nothing here parses them.
     */
    @SerializedName("inserted")
    String inserted;

    @SerializedName("expiration")
    String expiration;

    @SerializedName("removed")
    String removed;

    @SerializedName("refiller")
    User refiller;

    @SerializedName("productType")
    ProductType productType;

    public String getInserted() {
        return inserted;
    }

    public void setInserted(String inserted) {
        this.inserted = inserted;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public ProductState getState() {
        return state;
    }

    public void setState(ProductState state) {
        this.state = state;
    }

    public String getRfidCode() {
        return rfidCode;
    }

    public void setRfidCode(String rfidCode) {
        this.rfidCode = rfidCode;
    }

    public String getRemoved() {
        return removed;
    }

    public void setRemoved(String removed) {
        this.removed = removed;
    }

    public User getRefiller() {
        return refiller;
    }

    public void setRefiller(User refiller) {
        this.refiller = refiller;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    /**
     * Drops the first 8 characters, so a 24-character code yields its last 16. It throws if the
     * code is null or shorter than 8 characters.
     */
    public String getRfidtagShortedOld()
    {
        return getRfidCode().substring(8, getRfidCode().length());
    }
    /**
     * Takes the eight characters at indexes 5 to 12, e.g. "ABCDEFGHIJKLMNOP" gives "FGHIJKLM". The
     * code must be non-null and at least 13 characters long, or substring throws.
     */
    public String getRfidtagShorted()
    {
       return getRfidCode().substring(5,13);
    }

}
