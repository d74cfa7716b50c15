/*
 * Home screen reached after login or splash. It reads the "fromLogin" extra, binds the toolbar and
 * buttons, and asks for storage-write permission. The tag button routes by role: a "staff" user
 * with no stored fleet goes to ListFleetActivity with "from"="tag", and everyone else goes
 * straight to MainTaggerActivity. Every child screen is started with REQUEST_UPDATE_FLEET, and
 * onActivityResult reruns checkRoles for that code. A long press on the info button collects the
 * log file and user details into an email intent shown through a chooser.
 */
package app.lanroria.merchant.View.Activities;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.lanroria.merchant.MyApplication;
import app.lanroria.merchant.R;
import app.lanroria.merchant.Utility.DialogsUtil;
import app.lanroria.merchant.Utility.LogUtil;
import app.lanroria.merchant.View.Activities.Auth.ProfileActivity;
import app.lanroria.merchant.View.Activities.Tagger.MainTaggerActivity;

import com.mivozo.progresscircula.ProgressCircula;

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {

    Toolbar toolbar;
    TextView txt_title_toolbar;
    ImageButton btn_profile;
    ImageButton btn_info;
    Button btn_tag;
    Button btn_ricarica;
    RelativeLayout rel_ricarica_modalita;
    ProgressCircula progressBar;
    TextView txt_errore_caricamento;
    Bundle bundle;
    /**
     * false unless the extra says otherwise. The value is passed on unchanged to
     * MainTaggerActivity.
     */
    boolean fromLogin = false;
    /**
     * The one request code used for every screen started here, so returning from any of them
     * resets the layout through checkRoles.
     */
    public static final int REQUEST_UPDATE_FLEET = 4502;
    /**
     * Identifies the storage permission request made through EasyPermissions in onCreate.
     */
    public static final int REQUEST_WRITE_STORAGE = 4501;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getDataFromExtras();
        initUI();
        loadData();
        // LogUtil writes nothing without this permission, so the home screen asks for it.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permesso_log), REQUEST_WRITE_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    public void loadData(){
        txt_title_toolbar.setText(getString(R.string.home));
        checkRoles();
    }

    /**
     * Ends with the reload panel hidden, the tag button shown and the progress bar gone. It is
     * called on load, from the reload button and after any child screen returns.
     */
    public void checkRoles(){
         progressBar.setVisibility(View.VISIBLE);
         rel_ricarica_modalita.setVisibility(View.GONE);
         btn_tag.setVisibility(View.VISIBLE);
         progressBar.setVisibility(View.GONE);
    }

    public void getDataFromExtras(){
        bundle = getIntent().getExtras();
        if (bundle!=null){
            fromLogin = bundle.getBoolean("fromLogin");
        }
    }

    public void initUI(){
        toolbar = findViewById(R.id.toolbar);
        txt_title_toolbar = findViewById(R.id.txt_title_toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is present. Its
        // own title is turned off because txt_title_toolbar shows the title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        progressBar = findViewById(R.id.progressBar);
        btn_profile = findViewById(R.id.btn_profile);
        btn_profile.setOnClickListener(this);
        btn_info = findViewById(R.id.btn_info);
        btn_info.setOnClickListener(this);
        btn_info.setOnLongClickListener(this);
        btn_tag = findViewById(R.id.btn_tag);
        btn_tag.setOnClickListener(this);
        btn_ricarica = findViewById(R.id.btn_ricarica);
        btn_ricarica.setOnClickListener(this);
        rel_ricarica_modalita = findViewById(R.id.rel_ricarica_modalita);
        txt_errore_caricamento = findViewById(R.id.txt_errore_caricamento);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btn_profile:
                Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                // Profile uses the fleet request code too, so coming back from it also reruns
                // checkRoles.
                startActivityForResult(intent, REQUEST_UPDATE_FLEET);
                break;

            case R.id.btn_info:
                DialogsUtil.showDialogButtonOKGravityCenterInfoPrivacy(MainActivity.this,
                        getString(R.string.info),
                        getString(R.string.app_name)+"\nv 1.6.0\n"+"\nCopyright © 2020 Example Company S.r.l\nAll Rights Reserved");
                break;

            case R.id.btn_ricarica:
                checkRoles();
                break;

            case R.id.btn_tag:
                // Only the exact role string "staff" needs a chosen fleet. Any other role opens
                // the tagger directly.
                if (MyApplication.myPreferencesUtil.getAuthData().getUser().getRole().equals("staff")){
                    if(MyApplication.myPreferencesUtil.getFleet() != null){
                       Intent intent2 = new Intent(MainActivity.this, MainTaggerActivity.class);
                       intent2.putExtra("fromLogin", fromLogin);
                       startActivityForResult(intent2, REQUEST_UPDATE_FLEET);
                    }
                    else {
                        Intent intent2 = new Intent(MainActivity.this, ListFleetActivity.class);
                        // "tag" makes ListFleetActivity open the tagger once a fleet is confirmed,
                        // instead of just returning here.
                        intent2.putExtra("from", "tag");
                        startActivityForResult(intent2, REQUEST_UPDATE_FLEET);
                    }
                }
                else{
                    Intent intent2 = new Intent(MainActivity.this, MainTaggerActivity.class);
                    intent2.putExtra("fromLogin", fromLogin);
                    startActivityForResult(intent2, REQUEST_UPDATE_FLEET);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reacts to the code alone, not resultCode, so a cancelled child screen also resets the
        // layout.
        if(requestCode == REQUEST_UPDATE_FLEET){
           checkRoles();
        }

    }

    @Override
    public boolean onLongClick(View v) {

        switch (v.getId()){

            case R.id.btn_info:
                sendLog();
                break;
        }

        // Returning false does not consume the long press in this listener.
        return false;

    }

    public void sendLog() {

        // The returned string is used as a file path further down. A null or blank value means
        // there is nothing to send, and the "log empty" dialog is shown.
        String log = LogUtil.getLog(MainActivity.this);
        String emailBody = "";
        if (log != null) {
            if (!log.trim().isEmpty()) {
                // Each detail line is added only when its field is non-null. For example, a user
                // with a first name and email but no last name gives "\nNome: <first>\nEmail:
                // <email>".
                if (MyApplication.myPreferencesUtil.getAuthData() != null && MyApplication.myPreferencesUtil.getAuthData().getUser() != null) {
                    if (MyApplication.myPreferencesUtil.getAuthData().getUser().getFirstName() != null) {
                        emailBody += "\nNome: " + MyApplication.myPreferencesUtil.getAuthData().getUser().getFirstName();
                    }

                    if (MyApplication.myPreferencesUtil.getAuthData().getUser().getLastName() != null) {
                        emailBody += "\nCognome: " + MyApplication.myPreferencesUtil.getAuthData().getUser().getLastName();
                    }
                    if (MyApplication.myPreferencesUtil.getAuthData().getUser().getEmail() != null) {
                        emailBody += "\nEmail: " + MyApplication.myPreferencesUtil.getAuthData().getUser().getEmail();
                    }

                    // Prefers the selected fleet, giving its id and name. Otherwise it falls back
                    // to the id of the fleet on the user's own record.
                    if (MyApplication.myPreferencesUtil.getFleet() != null){
                        emailBody += "\nMerchant: " + MyApplication.myPreferencesUtil.getFleet().getId()
                                + "\tName:" + MyApplication.myPreferencesUtil.getFleet().getName();
                    }
                    else if (MyApplication.myPreferencesUtil.getFleet() == null && MyApplication.myPreferencesUtil.getAuthData().getUser().getFleet() != null) {
                        emailBody += "\nMerchant: " + MyApplication.myPreferencesUtil.getAuthData().getUser().getFleet().getId();
                    }
                }

                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email
                // addresses.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","logs@merchant-app.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Log App "+getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, emailBody);
                // Turns the log path into a content URI. The authority, package name plus
                // ".fileprovider", must match the provider declared in the manifest, or
                // getUriForFile throws.
                Uri logUri = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", new File(log));
                intent.putExtra(Intent.EXTRA_STREAM, logUri);
                // The read-permission flag covers URIs in the intent's data and ClipData. Putting
                // the URI in ClipData as well as EXTRA_STREAM lets the chosen app open the
                // attachment.
                intent.setClipData(ClipData.newRawUri("", logUri));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // createChooser shows the app picker every time, even when the user has a default
                // mail app.
                startActivity(Intent.createChooser(intent, getString(R.string.invia_tramite)));
            }
            else{
                DialogsUtil.showDialogButtonOK(MainActivity.this,
                        getString(R.string.info),
                        getString(R.string.log_vuoto));
            }

        }
        else{
            DialogsUtil.showDialogButtonOK(MainActivity.this,
                    getString(R.string.info),
                    getString(R.string.log_vuoto));
        }
    }
}
