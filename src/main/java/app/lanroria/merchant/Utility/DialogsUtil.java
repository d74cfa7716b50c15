/*
 * Shows the app's modal dialogs from an Activity. The MaterialDialog forms start from builder,
 * which sets the title, the message and an OK positive button. The AlertDialog forms start from
 * alert, which also makes them impossible to cancel with Back or a tap outside. Each method builds
 * and shows the dialog in one call and returns nothing, so callers react only through the
 * callbacks they pass.
 */
package app.lanroria.merchant.Utility;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import app.lanroria.merchant.R;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * MaterialDialog for the SingleButtonCallback forms, AlertDialog for the DialogInterface ones.
 */
public class DialogsUtil {

    private static MaterialDialog.Builder builder(Activity a, String title, String msg) {
        // Later calls on the builder can override these defaults, as positiveText does in the
        // yes/no and update dialogs.
        return new MaterialDialog.Builder(a).title(title).content(msg).positiveText(R.string.ok);
    }

    public static void showDialogButtonOK(Activity a, String title, String msg) {
        builder(a, title, msg).show();
    }

    public static void showDialogButtonOK(Activity a, String title, String msg, MaterialDialog.SingleButtonCallback ok) {
        // ok runs only when the OK button is pressed, not when the dialog is closed another way.
        builder(a, title, msg).onPositive(ok).show();
    }

    public static void showDialogButtonSINO(Activity a, String title, String msg, MaterialDialog.SingleButtonCallback yes, MaterialDialog.SingleButtonCallback no) {
        // positiveText here replaces builder's OK label with the si string; yes and no each run
        // only for their own button.
        builder(a, title, msg).positiveText(R.string.si).onPositive(yes).negativeText(R.string.no).onNegative(no).show();
    }

    public static void showDialogButtonOKGravityCenterInfoPrivacy(Activity a, String title, String msg) {
        // Centers both the title and the message; otherwise it is the plain OK dialog.
        builder(a, title, msg).titleGravity(GravityEnum.CENTER).contentGravity(GravityEnum.CENTER).show();
    }

    /**
     * Can't be dismissed: the update button opens the store page and the dialog stays.
     */
    public static void showDialogUpdateApp(final Activity a, final String url) {
        builder(a, a.getString(R.string.info), a.getString(R.string.aggiornamento_disponibile))
                .positiveText(R.string.aggiorna)
                .autoDismiss(false)
                .cancelable(false)
                .onPositive((dialog, which) -> a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                .show();
    }

    private static AlertDialog.Builder alert(Activity a, String title, String msg) {
        // setCancelable(false) holds for every AlertDialog form, so the user must press one of the
        // buttons.
        return new AlertDialog.Builder(a).setTitle(title).setMessage(msg).setCancelable(false);
    }

    public static void showDialogAssociateInfo(Activity a, String title, String msg, DialogInterface.OnClickListener ok) {
        alert(a, title, msg).setPositiveButton(R.string.ok, ok).show();
    }

    public static void showDialogAssociate(Activity a, String title, String msg, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
        alert(a, title, msg).setPositiveButton(R.string.si, yes).setNegativeButton(R.string.no, no).show();
    }

    public static void showDialogAssociateThreeButtonOverWrite(Activity a, String title, String msg, DialogInterface.OnClickListener overWrite, DialogInterface.OnClickListener onlyNotPaired) {
        // The neutral button has a null listener, so it only closes the dialog; the positive and
        // negative buttons call overWrite and onlyNotPaired.
        alert(a, title, msg).setPositiveButton(R.string.sovrascrivi, overWrite)
                .setNegativeButton(R.string.solo_non_associati, onlyNotPaired)
                .setNeutralButton(R.string.annulla, null)
                .show();
    }
}
