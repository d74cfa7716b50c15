/*
 * The session returned by login and refresh: the token plus the signed-in user, stored whole in
 * preferences and read back for the profile and the role checks.
 */
package app.lanroria.merchant.Model.POJO;

import com.google.gson.annotations.SerializedName;

public class AuthData {

    @SerializedName("token")
    String token;

    @SerializedName("user")
    User user;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
