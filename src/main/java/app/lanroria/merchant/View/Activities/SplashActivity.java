/*
 * Full-screen launch screen that asks the Play Store for a newer version each time it comes to the
 * foreground. If an update exists, only the update dialog is shown and routing stops. Otherwise,
 * after a 300 ms pause on a background thread, it opens login when no auth data is stored; for
 * logged-in users it refreshes the token, then opens the fleet picker for staff with no fleet, or
 * else the home screen. A failed check shows an info dialog whose button runs the check again.
 */
package app.lanroria.merchant.View.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.lanroria.merchant.Controller.UserController;
import app.lanroria.merchant.MyApplication;
import app.lanroria.merchant.R;
import app.lanroria.merchant.Utility.DialogsUtil;
import app.lanroria.merchant.View.Activities.Auth.LoginActivity;

import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

public class SplashActivity extends AppCompatActivity {
    /**
     * Passed to LoginActivity as the "json" extra. No code in this class assigns it, so it holds
     * null.
     */
    String json = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Because the check starts from onResume, it runs again every time this screen returns to
        // the foreground, not only on first launch.
        goNextView();
    }

    public void goNextView() {

        AppUpdaterUtils appUpdaterUtils = new AppUpdaterUtils(this)
                .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                .withListener(new AppUpdaterUtils.UpdateListener() {
                    @Override
                    public void onSuccess(Update update, Boolean isUpdateAvailable) {
                        Log.e("Latest Version", update.getLatestVersion());
                        Log.e("Latest Version Code", ""+update.getLatestVersionCode());
                        Log.e("Release notes", update.getReleaseNotes());
                        Log.e("URL", ""+update.getUrlToDownload());
                        Log.e("Is update available?", Boolean.toString(isUpdateAvailable));

                        if (isUpdateAvailable){
                            // Routing stops here. No further screen is opened from this branch,
                            // only the update dialog.
                            DialogsUtil.showDialogUpdateApp(SplashActivity.this, update.getUrlToDownload().toString());
                        }
                        else{
                            startActivity();
                        }

                    }

                    @Override
                    public void onFailed(AppUpdaterError error) {
                        Log.d("AppUpdater Error","Something went wrong");
                        DialogsUtil.showDialogAssociateInfo(SplashActivity.this, getString(R.string.info)
                                , getString(R.string.problemi_verifica_pres_agg_app), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Retries the whole check. Each further failure shows a
                                        // new dialog, so the user stays here until a check
                                        // succeeds.
                                        goNextView();
                                    }
                                });
                    }
                });

            appUpdaterUtils.start();
    }

    /**
     * This no-argument overload is separate from Activity.startActivity(Intent), which the thread
     * below calls to open the next screen.
     */
    public void startActivity(){

        Thread splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    // The pause runs off the UI thread. Routing sits in finally, so it happens
                    // even if the sleep is interrupted.
                    sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {

                    // ogni volta che l'app viene avviata eseguo il refresh del token
                    if (MyApplication.myPreferencesUtil.getAuthData() == null) {
                        Intent intent = new Intent(SplashActivity.this,
                                LoginActivity.class);
                        intent.putExtra("json", json);
                        startActivity(intent);
                        // finishAffinity also closes this screen and any below it in the task, so
                        // Back from the next screen leaves the app.
                        finishAffinity();
                    } else {
                        // The refresh is started without waiting for its outcome. Routing below
                        // uses the auth data already stored.
                        UserController.getUserController().refreshToken();

                        // isStaff here plays the same role as the "staff" string check in
                        // MainActivity. Staff with no stored fleet must choose one before reaching
                        // home.
                        if(MyApplication.myPreferencesUtil.getAuthData().getUser().isStaff() && MyApplication.myPreferencesUtil.getFleet() == null){
                            Intent intent = new Intent(SplashActivity.this, ListFleetActivity.class);
                            intent.putExtra("fromLogin", true);
                            // "home" makes ListFleetActivity open MainActivity once a fleet is
                            // confirmed.
                            intent.putExtra("from", "home");
                            startActivity(intent);
                            finishAffinity();

                        }
                        else{
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            intent.putExtra("fromLogin", true);
                            startActivity(intent);
                            finishAffinity();
                        }
                    }
                }
            }
        };

        splashTread.start();
    }

}
