/*
 * Exercises the home screen. It checks the title, the info dialog and the storage permission
 * request made at start. It checks where the tag button leads, depending on role and on whether a
 * fleet is stored. It checks the long-press on info, which mails the zipped log or reports it is
 * empty. Finally it walks through a fleet change from the profile screen. Each test signs in
 * first, except setUp, which only starts the backend.
 */
package app.lanroria.merchant;

import static app.lanroria.merchant.TestSupport.dialogText;
import static app.lanroria.merchant.TestSupport.signIn;
import static app.lanroria.merchant.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import app.lanroria.merchant.Model.POJO.Fleet;
import app.lanroria.merchant.Utility.LogUtil;
import app.lanroria.merchant.View.Activities.ListFleetActivity;
import app.lanroria.merchant.View.Activities.MainActivity;
import app.lanroria.merchant.View.Activities.Auth.ProfileActivity;
import app.lanroria.merchant.View.Activities.Tagger.MainTaggerActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.zeroturnaround.zip.ZipUtil;

/** Home, tagging by role, sending the log, profile. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    /**
     * The activity is created, started and resumed, so its start-up work, such as the permission
     * request, has run.
     */
    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeShowsTitleInfoAndAsksForTheLogPermission() throws Exception {
        signIn("merchant", "merchant123");
        MainActivity home = home();
        assertEquals(home.getString(R.string.home), ((TextView) home.findViewById(R.id.txt_title_toolbar)).getText().toString());
        home.findViewById(R.id.btn_info).performClick();
        // The info dialog must mention the version string "v 1.6.0".
        assertTrue(dialogText().contains("v 1.6.0"));
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    /**
     * The helper returns the started activity's class name and its "from" extra joined by a space.
     * A missing extra prints as "null".
     */
    private static String tagFrom(MainActivity home) {
        home.findViewById(R.id.btn_tag).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent.getComponent().getClassName() + " " + intent.getStringExtra("from");
    }

    @Test
    public void tagButtonRoutesByRoleAndFleet() throws Exception {
        signIn("merchant", "merchant123");
        // A merchant goes straight to the tagger with no "from" extra.
        assertEquals(MainTaggerActivity.class.getName() + " null", tagFrom(home()));

        signIn("staff", "staff123");
        // Staff without a stored fleet are first sent to the fleet chooser, with "from" set to
        // "tag".
        assertEquals(ListFleetActivity.class.getName() + " tag", tagFrom(home()));

        // Any stored fleet, even a blank one, is enough for staff to go straight to the tagger.
        MyApplication.myPreferencesUtil.setFleet(new Fleet());
        assertEquals(MainTaggerActivity.class.getName() + " null", tagFrom(home()));
    }

    @Test
    public void longPressOnInfoSendsTheZippedLogOrSaysItIsEmpty() throws Exception {
        signIn("merchant", "merchant123");
        MainActivity home = home();
        home.findViewById(R.id.btn_info).performLongClick();
        // Without the storage permission no entry is written, so a long press reports an empty
        // log.
        assertEquals(home.getString(R.string.log_vuoto), dialogText());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Writes an app-start entry now that the permission is granted.
        LogUtil.logInitApp();
        home.findViewById(R.id.btn_info).performLongClick();
        // The app starts a chooser, and the actual email intent travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The mail body names the signed-in user's email and merchant ID 1.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Email: marco.merchant@lanroria.example"));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Merchant: 1"));

        // The zip is shared through a content URI, and the chooser carries the read-URI permission
        // flag so the receiving app can open it.
        Uri zip = email.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", zip.getScheme());
        assertTrue((chooser.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A one-element array lets the iterate callback store the text of the entry it reads. If
        // there were several entries, the last one would win.
        String[] entries = new String[1];
        ZipUtil.iterate(home.getContentResolver().openInputStream(zip), (in, entry) -> entries[0] = new String(in.readAllBytes(), StandardCharsets.UTF_8));
        assertTrue(entries[0].contains("APERTURA DELL'APP"));
        // The log inside the zip holds the app-start entry and the connected user's email.
        assertTrue(entries[0].contains("Connesso con:marco.merchant@lanroria.example"));
    }

    @Test
    public void staffChangesFleetFromTheProfile() throws Exception {
        signIn("staff", "staff123");
        MainActivity home = home();
        home.findViewById(R.id.btn_profile).performClick();
        // The profile is opened for a result, using MainActivity's request code for fleet updates.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_UPDATE_FLEET, started.requestCode);

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, started.intent).setup().get();
        assertEquals("Nome: Giulia Rossi", ((TextView) profile.findViewById(R.id.txt_nome)).getText().toString());
        assertEquals("Ruolo: staff", ((TextView) profile.findViewById(R.id.txt_ruolo)).getText().toString());
        // Staff with no merchant show "nessuno" on the profile.
        assertEquals("Merchant: nessuno", ((TextView) profile.findViewById(R.id.txt_merchant)).getText().toString());

        profile.findViewById(R.id.btn_cambia_merchant).performClick();
        Intent choose = shadowOf(profile).getNextStartedActivityForResult().intent;
        // With no "from" extra, the chooser is expected to return a result instead of opening
        // another screen.
        assertNull(choose.getStringExtra("from"));
        // Empties the global started-activity queue, so the null check further on sees only what
        // the chooser itself starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ListFleetActivity fleets = Robolectric.buildActivity(ListFleetActivity.class, choose).setup().get();
        ListView list = fleets.findViewById(R.id.list_merchant);
        waitUntil(() -> list.getAdapter() != null);
        // Row 1 is "Flotta Sud".
        list.performItemClick(null, 1, 1);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(fleets.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(fleets).getResultCode());
        // Confirming finishes the chooser with RESULT_OK and starts nothing.
        assertNull(shadowOf(fleets).getNextStartedActivity());

        // Hands the chooser's result back to the profile by hand. The profile must then show the
        // new fleet and pass RESULT_OK on to its own caller.
        shadowOf(profile).receiveResult(choose, Activity.RESULT_OK, null);
        assertEquals("Merchant: Flotta Sud", ((TextView) profile.findViewById(R.id.txt_merchant)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
    }
}
