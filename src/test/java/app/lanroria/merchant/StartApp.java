/*
 * Drives the app screen by screen, printing each one. It starts from the launcher intent found in
 * the manifest, builds that activity, waits for it to start another activity, and prints the
 * visible text of its views and of any dialog it shows. It repeats with the new intent until a
 * screen starts nothing.
 */
package app.lanroria.merchant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start example: Robolectric's part as host. Starts the backend stand-in, boots the app from
 * its manifest, launches the launcher activity and follows each activity the app starts, printing
 * what each screen shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent is read from the app's own manifest, so the first screen is whichever
        // one is declared as the launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The loop stops at the first screen that starts no other activity within the wait.
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            Intent[] next = new Intent[1];
            try {
                // The lambda both tests for and stores the next started intent. If waitUntil gives
                // up, it throws AssertionError, which is caught here and leaves next[0] null.
                TestSupport.waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
            } catch (AssertionError nothingStarted) {
                // The screen waits for the person.
            }
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView(), "");
            // Only the most recent dialog is printed, and only while it is still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("   dialog:");
                print(dialog.getWindow().getDecorView(), "   ");
            }
            intent = next[0];
        }
    }

    /**
     * Prints visible views depth-first, all at the same indent. A text view shows its text, or its
     * hint in parentheses when the text is empty. A group just recurses into its children. Any
     * other view is printed by its resource entry name, but only if it has an ID. A hidden view is
     * skipped along with its whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(indent + view.getClass().getSimpleName() + ": "
                    + (text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        } else if (view.getId() != View.NO_ID) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()));
        }
    }
}
