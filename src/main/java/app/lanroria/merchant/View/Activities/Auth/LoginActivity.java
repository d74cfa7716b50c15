/*
 * Shows the login form and, when the button is tapped, checks that both fields are filled, sends
 * the credentials through UserController.login and waits for the listener. On success it stores
 * the returned AuthData, calls SentryUtil's initUser and opens either the fleet list or the main
 * screen, closing every activity below. On failure an AUTH error gets its own wrong-credentials
 * dialog and every other kind goes to APIClient.handleStandardError.
 */
package app.lanroria.merchant.View.Activities.Auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.lanroria.merchant.Controller.UserController;
import app.lanroria.merchant.Interface.API.NetworkListener;
import app.lanroria.merchant.Model.Enums.ApiError;
import app.lanroria.merchant.Model.POJO.AuthData;
import app.lanroria.merchant.MyApplication;
import app.lanroria.merchant.Network.API.APIClient;
import app.lanroria.merchant.R;
import app.lanroria.merchant.Utility.DialogsUtil;
import app.lanroria.merchant.Utility.SentryUtil;
import app.lanroria.merchant.View.Activities.ListFleetActivity;
import app.lanroria.merchant.View.Activities.MainActivity;

/**
 * Checks user name and password with the backend, stores the session and routes as the splash
 * screen does for a stored session.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    EditText edt_username;
    EditText edt_password;
    Button btn_accedi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edt_username = findViewById(R.id.edt_username);
        edt_password = findViewById(R.id.edt_password);
        btn_accedi = findViewById(R.id.btn_accedi);
        btn_accedi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String username = edt_username.getText().toString().trim();
        // The user name is trimmed but the password is not, so spaces typed in a password are kept
        // and count as content for the check below.
        String password = edt_password.getText().toString();

        if (username.isEmpty() || password.isEmpty()) {
            DialogsUtil.showDialogButtonOK(this, getString(R.string.info), getString(R.string.campi_obbligatori));
            return;
        }

        // Disabled until the reply arrives so a second tap cannot send a second login; both
        // callbacks enable it again.
        btn_accedi.setEnabled(false);
        UserController.getUserController().login(username, password, new NetworkListener<AuthData>() {
            @Override
            public void onResponse(AuthData authData) {
                btn_accedi.setEnabled(true);
                // Stored first so that later reads of getAuthData, such as the one in
                // ProfileActivity, see this session.
                MyApplication.myPreferencesUtil.setAuthData(authData);
                SentryUtil.getSentryUtil(LoginActivity.this).initUser();

                Intent intent;
                // Only staff with no stored fleet go to the fleet picker, for example staff
                // logging in after sessioneExpired cleared the fleet; non-staff users and staff
                // who already chose a fleet go straight to MainActivity.
                if (authData.getUser().isStaff() && MyApplication.myPreferencesUtil.getFleet() == null) {
                    intent = new Intent(LoginActivity.this, ListFleetActivity.class);
                    intent.putExtra("from", "home");
                } else {
                    intent = new Intent(LoginActivity.this, MainActivity.class);
                }
                intent.putExtra("fromLogin", true);
                startActivity(intent);
                // finishAffinity closes this activity and those under it in the task, so Back from
                // the next screen does not return to the login form.
                finishAffinity();
            }

            @Override
            public void onError(ApiError error, int code) {
                btn_accedi.setEnabled(true);
                if (error == ApiError.AUTH) {
                    DialogsUtil.showDialogButtonOK(LoginActivity.this, getString(R.string.info), getString(R.string.credenziali_errate));
                } else {
                    APIClient.handleStandardError(LoginActivity.this, error);
                }
            }
        });
    }
}
