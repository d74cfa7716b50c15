/*
 * Fills text views from the stored session and, for staff, opens ListFleetActivity to change
 * fleet. loadData reads AuthData and the chosen fleet from MyApplication.myPreferencesUtil each
 * time it runs, so when the fleet screen reports RESULT_OK it is simply called again to show the
 * new choice. The same OK result is then passed on to whatever started this screen.
 */
package app.lanroria.merchant.View.Activities.Auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.lanroria.merchant.Model.POJO.Fleet;
import app.lanroria.merchant.Model.POJO.User;
import app.lanroria.merchant.MyApplication;
import app.lanroria.merchant.R;
import app.lanroria.merchant.View.Activities.ListFleetActivity;
import app.lanroria.merchant.View.Activities.MainActivity;

/**
 * The user's details and current fleet. Staff can change fleet here.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {

    TextView txt_nome;
    TextView txt_email;
    TextView txt_ruolo;
    TextView txt_merchant;
    Button btn_cambia_merchant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        txt_nome = findViewById(R.id.txt_nome);
        txt_email = findViewById(R.id.txt_email);
        txt_ruolo = findViewById(R.id.txt_ruolo);
        txt_merchant = findViewById(R.id.txt_merchant);
        btn_cambia_merchant = findViewById(R.id.btn_cambia_merchant);
        btn_cambia_merchant.setOnClickListener(this);
        loadData();
    }

    public void loadData() {
        // Reads from preferences on each call, so values that ListFleetActivity changed are picked
        // up when this runs again.
        User user = MyApplication.myPreferencesUtil.getAuthData().getUser();
        txt_nome.setText(getString(R.string.profilo_nome, user.getFirstName(), user.getLastName()));
        txt_email.setText(getString(R.string.profilo_email, user.getEmail()));
        txt_ruolo.setText(getString(R.string.profilo_ruolo, user.getRole()));

        // As elsewhere, the chosen fleet wins over the user's own.
        Fleet fleet = MyApplication.myPreferencesUtil.getFleet() != null ? MyApplication.myPreferencesUtil.getFleet() : user.getFleet();
        // When neither the chosen nor the user's own fleet is present, the nessuno string is shown
        // in place of a name.
        txt_merchant.setText(getString(R.string.profilo_merchant, fleet != null ? fleet.getName() : getString(R.string.nessuno)));
        // GONE rather than INVISIBLE, so the button takes no space for non-staff users.
        btn_cambia_merchant.setVisibility(user.isStaff() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Reuses MainActivity's request code, which onActivityResult below matches.
        startActivityForResult(new Intent(this, ListFleetActivity.class), MainActivity.REQUEST_UPDATE_FLEET);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled fleet choice leaves both the view and this screen's result unchanged.
        if (requestCode == MainActivity.REQUEST_UPDATE_FLEET && resultCode == Activity.RESULT_OK) {
            loadData();
            // Sets this screen's own result to OK so that whatever started it for a result learns
            // of the change once this screen finishes.
            setResult(Activity.RESULT_OK);
        }
    }
}
