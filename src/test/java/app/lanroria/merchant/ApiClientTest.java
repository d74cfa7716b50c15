/*
 * Checks how APIClient classifies HTTP status codes and network exceptions into ApiError values.
 * It also checks which of those errors make the standard handlers show a dialog, and that a
 * caller's button callback is wired to the dialog's positive button.
 */
package app.lanroria.merchant;

import static app.lanroria.merchant.TestSupport.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.lanroria.merchant.Model.Enums.ApiError;
import app.lanroria.merchant.Network.API.APIClient;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** How errors are told apart and which of them show a dialog. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void codesAndThrowablesMapToErrors() {
        // The two arrays are read pairwise. For example, 401 and 403 both give AUTH, 502 and 512
        // both give SERVER, but 500 gives GENERIC, not SERVER.
        int[] codes = {401, 403, 404, 502, 512, 500};
        ApiError[] errors = {ApiError.AUTH, ApiError.AUTH, ApiError.NOT_FOUND, ApiError.SERVER, ApiError.SERVER, ApiError.GENERIC};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(errors[i], APIClient.getError(codes[i]));
        }
        assertEquals(ApiError.NETWORK, APIClient.getError(new UnknownHostException()));
        // Only an unknown host counts as NETWORK. A refused connection or a timeout counts as
        // SERVER, and a plain IOException falls through to GENERIC.
        assertEquals(ApiError.SERVER, APIClient.getError(new ConnectException()));
        assertEquals(ApiError.SERVER, APIClient.getError(new SocketTimeoutException()));
        assertEquals(ApiError.GENERIC, APIClient.getError(new IOException()));
    }

    @Test
    public void standardErrorsShowTheirDialogAndAuthAndNotFoundShowNone() {
        // A fully set-up activity is needed because the handlers build their dialogs on it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        APIClient.handleStandardError(activity, ApiError.AUTH);
        APIClient.handleStandardError(activity, ApiError.NOT_FOUND);
        // Neither AUTH nor NOT_FOUND may show a dialog here, so no dialog has been created at all.
        assertNull(ShadowDialog.getLatestDialog());

        APIClient.handleStandardError(activity, ApiError.NETWORK);
        assertEquals(activity.getString(R.string.ops_risulti_offline_assicurati_di_essereconnesso), dialogText());
        // The dark variant takes a button callback. An empty one is enough here, since only the
        // message is checked.
        APIClient.handleStandardErrorDark(activity, ApiError.GENERIC, (dialog, which) -> { });
        assertEquals(activity.getString(R.string.errore_generico), dialogText());

        // A one-element array lets the lambda record the click, because a local boolean captured
        // by a lambda cannot be assigned.
        boolean[] called = new boolean[1];
        // The callback passed here must run when the dialog's positive button is clicked. The test
        // proves this by clicking that button and then checking the flag.
        APIClient.handleStandardError(activity, ApiError.SERVER, (dialog, which) -> called[0] = true);
        assertEquals(activity.getString(R.string.errore_di_elaborazione_server), dialogText());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(called[0]);
    }
}
