/*
 * Exercises the start of the app. It checks where the splash screen routes depending on the stored
 * session and fleet, including the background token refresh. It checks the update check, with its
 * dialogs and retry, and the login form's validation and role-based routing. It also checks that a
 * token unknown to the backend ends the session. Navigation is read from the application-wide
 * queue of started activities.
 */
package app.lanroria.merchant;

import static app.lanroria.merchant.TestSupport.dialogText;
import static app.lanroria.merchant.TestSupport.signIn;
import static app.lanroria.merchant.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.lanroria.merchant.Model.POJO.Fleet;
import app.lanroria.merchant.Model.POJO.AuthData;
import app.lanroria.merchant.View.Activities.ListFleetActivity;
import app.lanroria.merchant.View.Activities.MainActivity;
import app.lanroria.merchant.View.Activities.SplashActivity;
import app.lanroria.merchant.View.Activities.Auth.LoginActivity;

import com.github.javiersantos.appupdater.AppUpdaterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start and routing, log in, session expiry. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @After
    public void tearDown() {
        // The version property set in some tests must not leak into later tests.
        System.clearProperty(AppUpdaterUtils.LATEST_VERSION);
    }

    /**
     * Waits for the next activity started anywhere in the app and returns its intent.
     */
    private static Intent next() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static Intent splash() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next();
    }

    @Test
    public void splashRoutesBySessionAndRefreshesTheToken() throws Exception {
        // With no stored session, the splash screen goes to the login screen.
        assertEquals(LoginActivity.class.getName(), splash().getComponent().getClassName());

        signIn("staff", "staff123");
        Intent intent = splash();
        assertEquals(ListFleetActivity.class.getName(), intent.getComponent().getClassName());
        // Staff without a fleet are sent to the fleet chooser, with "from" set to "home".
        assertEquals("home", intent.getStringExtra("from"));

        Fleet fleet = new Fleet();
        fleet.setId(2);
        MyApplication.myPreferencesUtil.setFleet(fleet);
        String token = MyApplication.myPreferencesUtil.getAuthData().getToken();
        // With a session and a stored fleet, the splash screen goes home, flagged as coming from
        // login.
        intent = splash();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("fromLogin", false));
        // The token is renewed in the background after routing, so the test waits for it to
        // change. The user it belongs to must stay the same.
        waitUntil(() -> !token.equals(MyApplication.myPreferencesUtil.getAuthData().getToken()));
        assertEquals("staff", MyApplication.myPreferencesUtil.getAuthData().getUser().getUsername());
    }

    @Test
    public void splashShowsTheUpdateDialogAndRetriesAFailedCheck() throws Exception {
        // With 1.10.0 reported as the latest version, the update dialog must appear. This only
        // holds if versions are compared part by part, since as plain text "1.10.0" sorts before
        // "1.6.0".
        System.setProperty(AppUpdaterUtils.LATEST_VERSION, "1.10.0");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(splash.getString(R.string.aggiornamento_disponibile), dialogText());
        // The pause gives any navigation time to happen, to show that the update dialog holds the
        // splash screen in place.
        Thread.sleep(500);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // An unreadable version makes the check fail, which shows the retry dialog.
        System.setProperty(AppUpdaterUtils.LATEST_VERSION, "x");
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The failure dialog is kept now, before anything else can replace it as the latest
        // dialog.
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.problemi_verifica_pres_agg_app), dialogText());

        // Once the reported version equals the installed one, retrying passes the check and the
        // app goes on to login.
        System.setProperty(AppUpdaterUtils.LATEST_VERSION, "1.6.0");
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    /**
     * Builds a fresh login screen, fills both fields and presses the login button.
     */
    private static LoginActivity typeLogin(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_username)).setText(username);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_accedi).performClick();
        return login;
    }

    @Test
    public void loginChecksFieldsAndCredentialsThenRoutesByRole() throws Exception {
        LoginActivity login = typeLogin("staff", "");
        // An empty field is rejected locally with the "required fields" dialog, and the button
        // stays enabled.
        assertEquals(login.getString(R.string.campi_obbligatori), dialogText());
        assertTrue(login.findViewById(R.id.btn_accedi).isEnabled());

        LoginActivity wrong = typeLogin("staff", "wrong");
        // The button is disabled while the request runs, so its return to enabled marks the
        // backend's reply.
        waitUntil(() -> wrong.findViewById(R.id.btn_accedi).isEnabled());
        assertEquals(login.getString(R.string.credenziali_errate), dialogText());
        // Wrong credentials leave no session stored.
        assertNull(MyApplication.myPreferencesUtil.getAuthData());

        typeLogin("staff", "staff123");
        Intent intent = next();
        assertEquals(ListFleetActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("home", intent.getStringExtra("from"));

        typeLogin("merchant", "merchant123");
        intent = next();
        // A merchant goes straight home, and the merchant's fleet comes from the user record
        // returned at login.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("fromLogin", false));
        assertEquals("Flotta Nord", MyApplication.myPreferencesUtil.getAuthData().getUser().getFleet().getName());
    }

    @Test
    public void anUnknownTokenEndsTheSession() throws Exception {
        AuthData session = signIn("staff", "staff123");
        // A token the backend does not know is stored along with a fleet, so the fleet screen's
        // first request is rejected.
        session.setToken("unknown");
        MyApplication.myPreferencesUtil.setAuthData(session);
        MyApplication.myPreferencesUtil.setFleet(new Fleet());

        ListFleetActivity fleets = Robolectric.buildActivity(ListFleetActivity.class).setup().get();
        // The rejection must finish the screen and restart login with a cleared task. It must also
        // remove both the session and the fleet from preferences and show the "session expired"
        // toast.
        waitUntil(fleets::isFinishing);
        Intent intent = shadowOf(fleets).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertNotEquals(0, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertNull(MyApplication.myPreferencesUtil.getAuthData());
        assertNull(MyApplication.myPreferencesUtil.getFleet());
        assertEquals(fleets.getString(R.string.sessione_scaduta), ShadowToast.getTextOfLatestToast());
    }
}
