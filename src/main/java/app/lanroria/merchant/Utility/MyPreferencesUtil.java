/*
 * Every getter and setter goes through read and write, which turn the object into JSON and back
 * with one Gson instance under a fixed key. Each read builds a new object, so changing it does not
 * change what is stored until it is set again.
 */
package app.lanroria.merchant.Utility;

import android.content.Context;
import android.content.SharedPreferences;

import app.lanroria.merchant.Model.DTO.ListProductTypeResponseDTO;
import app.lanroria.merchant.Model.POJO.AuthData;
import app.lanroria.merchant.Model.POJO.Fleet;

import com.google.gson.Gson;

/**
 * Keeps the session, the chosen fleet and the cached product types in SharedPreferences as Gson
 * JSON. Setting null clears a value.
 */
public class MyPreferencesUtil {

    private static final String AUTH_DATA = "authData";
    private static final String FLEET = "fleet";
    private static final String PRODUCT_TYPE_LIST = "productTypeList";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public MyPreferencesUtil(Context context) {
        // The file name is fixed, so every instance shares the same stored values; MODE_PRIVATE
        // keeps them to this app.
        preferences = context.getSharedPreferences("merchant_preferences", Context.MODE_PRIVATE);
    }

    public AuthData getAuthData() {
        return read(AUTH_DATA, AuthData.class);
    }

    public void setAuthData(AuthData authData) {
        write(AUTH_DATA, authData);
    }

    public Fleet getFleet() {
        return read(FLEET, Fleet.class);
    }

    public void setFleet(Fleet fleet) {
        write(FLEET, fleet);
    }

    public ListProductTypeResponseDTO getProductTypeList() {
        return read(PRODUCT_TYPE_LIST, ListProductTypeResponseDTO.class);
    }

    public void setProductTypeList(ListProductTypeResponseDTO productTypeList) {
        write(PRODUCT_TYPE_LIST, productTypeList);
    }

    private <T> T read(String key, Class<T> type) {
        // A missing key gives null from getString, and Gson returns null for null input, so an
        // unset value reads as null.
        return gson.fromJson(preferences.getString(key, null), type);
    }

    private void write(String key, Object value) {
        // A null value is written as the text null, which read turns back into null; apply saves
        // in the background, so the new value is readable at once but reaches disk later.
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }
}
