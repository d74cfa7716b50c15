/*
 * Enumerates product states, each pairing a numeric code with an uppercase text. Gson maps the
 * JSON names "1" to "7" onto the constants, and translated() turns the text into a localized
 * string looked up by resource name.
 */
package app.lanroria.merchant.Model.Enums;

import android.content.Context;

import app.lanroria.merchant.Utility.GenericUtil;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public enum ProductState {

    /**
     * Gson matches JSON values against these serialized names, not against the constant names.
     */
    @SerializedName("1")PRESELL(1,"PRESELL"),
    @SerializedName("2")IN_FRIDGE(2,"IN_FRIDGE"),
    @SerializedName("3")LOST_RUINED(3,"LOST_RUINED"),
    @SerializedName("4")IN_FRIDGE_EXPIRED(4,"IN_FRIDGE_EXPIRED"),
    @SerializedName("5")LOST_EXPIRED(5,"LOST_EXPIRED"),
    @SerializedName("6")SOLD(6,"SOLD"),
    @SerializedName("7")LOST_PRESELL(7,"LOST_PRESELL");

    int code;
    String testo;

    ProductState(int code, String testo)
    {
        this.code=code;
        this.testo=testo;
    }

    public String getTesto() {
        return testo;
    }

    public void setTesto(String testo) {
        this.testo = testo;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Lowercases the text to build the resource name and resolves it through GenericUtil. For
     * example, IN_FRIDGE gives "state_in_fridge". Locale.ROOT keeps the lowercasing independent of
     * the device language.
     */
    public String translated(Context activity)
    {
        return GenericUtil.getStringResourceByName(
                activity,
                "state_" + getTesto().toLowerCase(Locale.ROOT));
    }
}
