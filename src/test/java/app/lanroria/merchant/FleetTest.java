/*
 * Exercises the fleet chooser screen against the backend while signed in as staff. It checks that
 * the list is filled from the server and is replaced on pull-to-refresh. It then checks that
 * confirming a fleet stores it and opens the screen named by the "from" extra.
 */
package app.lanroria.merchant;

import static app.lanroria.merchant.TestSupport.dialogText;
import static app.lanroria.merchant.TestSupport.signIn;
import static app.lanroria.merchant.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.lanroria.merchant.View.Activities.ListFleetActivity;
import app.lanroria.merchant.View.Activities.MainActivity;
import app.lanroria.merchant.View.Activities.Tagger.MainTaggerActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Choosing a fleet. */
@RunWith(RobolectricTestRunner.class)
public class FleetTest {

    @Before
    public void setUp() throws Exception {
        // The backend must be started before signIn, which talks to it.
        TestSupport.start();
        signIn("staff", "staff123");
    }

    /**
     * The list's adapter is set only after the backend replies, so a non-null adapter marks the
     * load as finished.
     */
    private static ListView loaded(ListFleetActivity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.list_merchant);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void listComesFromTheBackendAndPullToRefreshReloadsIt() throws Exception {
        ListFleetActivity activity = Robolectric.buildActivity(ListFleetActivity.class).setup().get();
        ListView list = loaded(activity);
        // The backend returns three fleets, and the third row reads "Flotta Centro".
        assertEquals(3, list.getCount());
        assertEquals("Flotta Centro", ((TextView) list.getAdapter().getView(2, null, list)).getText().toString());

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        // The current adapter is kept so the test can tell when the refresh has installed a new
        // adapter object.
        ListAdapter first = list.getAdapter();
        swipe.setRefreshing(true);
        // setRefreshing alone never fires the listener, so the registered listener is read through
        // reflection and called directly, as a swipe gesture would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        waitUntil(() -> list.getAdapter() != first);
        // Once the reloaded list is in place, the spinner must have been turned off.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void confirmedFleetIsStoredAndOpensTheScreenNamedByFrom() throws Exception {
        // Each pair holds a "from" value and the screen expected after confirming: "tag" leads to
        // the tagger, "home" to the home screen.
        String[][] cases = {{"tag", MainTaggerActivity.class.getName()}, {"home", MainActivity.class.getName()}};
        for (String[] c : cases) {
            ListFleetActivity activity = Robolectric.buildActivity(ListFleetActivity.class,
                    new Intent().putExtra("from", c[0])).setup().get();
            // Row 0 is "Flotta Nord", whose ID is 1, as the confirmation text and the stored ID
            // below show.
            loaded(activity).performItemClick(null, 0, 0);
            assertEquals("Hai selezionato: Flotta Nord confermi?", dialogText());
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            assertEquals(1, MyApplication.myPreferencesUtil.getFleet().getId());
            assertEquals(c[1], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // The chooser closes itself after starting the next screen.
            assertTrue(activity.isFinishing());
        }
    }
}
