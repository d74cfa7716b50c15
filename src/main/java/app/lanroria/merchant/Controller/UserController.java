/*
 * Holds one lazily created UserController for the session's steps: login posts the credentials,
 * refreshToken replaces the stored AuthData, and sessioneExpired wipes the stored state and opens
 * LoginActivity. The stored state lives in MyApplication.myPreferencesUtil, which the screens also
 * read, so what is written or cleared here is what they see next.
 */
package app.lanroria.merchant.Controller;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.lanroria.merchant.Interface.API.NetworkListener;
import app.lanroria.merchant.Model.Enums.ApiError;
import app.lanroria.merchant.Model.POJO.AuthData;
import app.lanroria.merchant.MyApplication;
import app.lanroria.merchant.Network.API.API;
import app.lanroria.merchant.Network.API.APIClient;
import app.lanroria.merchant.R;
import app.lanroria.merchant.View.Activities.Auth.LoginActivity;

import java.util.HashMap;

public class UserController {

    private static UserController userController;

    public static UserController getUserController() {
        if (userController == null) {
            userController = new UserController();
        }
        return userController;
    }

    public void login(String username, String password, NetworkListener<AuthData> listener) {
        HashMap<String, String> credentials = new HashMap<>();
        // The map's keys username and password are the field names sent in the login body.
        credentials.put("username", username);
        credentials.put("password", password);
        // Uses getClient rather than getClientAuth, which the other calls use, because no token
        // exists before login.
        APIClient.enqueue(APIClient.getClient().create(API.class).login(credentials), listener);
    }

    /**
     * Stores the new token. A failure is only logged: the next call answers 401 and ends the
     * session.
     */
    public void refreshToken() {
        APIClient.enqueue(APIClient.getClientAuth().create(API.class).refreshToken(), new NetworkListener<AuthData>() {
            @Override
            public void onResponse(AuthData authData) {
                // Replaces the whole stored AuthData, user included, with what the refresh
                // returned.
                MyApplication.myPreferencesUtil.setAuthData(authData);
            }

            @Override
            public void onError(ApiError error, int code) {
                Log.e("refreshToken", error + " " + code);
            }
        });
    }

    /**
     * Clears the stored session, fleet and product types, tells the user and opens the login
     * screen in a new task.
     */
    public void sessioneExpired(Activity activity) {
        // All three values are cleared before the login screen opens, so a staff user logging in
        // again has no chosen fleet and is sent to pick one.
        MyApplication.myPreferencesUtil.setAuthData(null);
        MyApplication.myPreferencesUtil.setFleet(null);
        MyApplication.myPreferencesUtil.setProductTypeList(null);
        Toast.makeText(activity, R.string.sessione_scaduta, Toast.LENGTH_LONG).show();
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity of the task, so Back cannot return to a
        // screen of the ended session; finish also closes the calling activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
