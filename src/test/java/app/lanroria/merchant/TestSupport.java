package app.lanroria.merchant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import app.lanroria.merchant.Controller.UserController;
import app.lanroria.merchant.Interface.API.NetworkListener;
import app.lanroria.merchant.Model.Enums.ApiError;
import app.lanroria.merchant.Model.POJO.AuthData;
import app.lanroria.merchant.Network.API.APIClient;

import backend.BackendStub;

import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Test helpers: start the backend stand-in once per JVM at the port of APIClient.URL, wait for the
 * replies that Retrofit posts to the main looper, and read the dialog on screen.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static synchronized void start() throws Exception {
        // A JVM-wide flag: Robolectric may load this class once per sandbox.
        if (System.getProperty("backend.started") == null) {
            new BackendStub("stubs/backend/seed.json").start(URI.create(APIClient.URL).getPort());
            System.setProperty("backend.started", "true");
        }
    }

    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Logs in through UserController and stores the session, as LoginActivity does. */
    public static AuthData signIn(String username, String password) throws Exception {
        AuthData session = awaitResponse(listener -> UserController.getUserController().login(username, password, listener));
        MyApplication.myPreferencesUtil.setAuthData(session);
        return session;
    }

    /** Makes a controller call and waits for the data it answers; an error fails the test. */
    public static <T> T awaitResponse(Consumer<NetworkListener<T>> call) throws InterruptedException {
        AtomicReference<T> answer = new AtomicReference<>();
        call.accept(new NetworkListener<T>() {
            @Override
            public void onResponse(T data) {
                answer.set(data);
            }

            @Override
            public void onError(ApiError error, int code) {
                throw new AssertionError(error);
            }
        });
        waitUntil(() -> answer.get() != null);
        return answer.get();
    }

    /** The text of the dialog shown last, a MaterialDialog or an AlertDialog. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog instanceof MaterialDialog ? ((MaterialDialog) dialog).getContentView() : dialog.findViewById(android.R.id.message);
        return text.getText().toString();
    }
}
