/*
 * Checks that the Sentry client started by the app attaches the right context to every event. That
 * context is the user set through SentryUtil, earlier breadcrumbs, the API URL as server name and
 * the API environment. The events are caught by a callback before they leave the machine.
 */
package app.lanroria.merchant;

import static org.junit.Assert.assertEquals;

import app.lanroria.merchant.Network.API.APIClient;
import app.lanroria.merchant.Utility.SentryUtil;

import io.sentry.Sentry;
import io.sentry.event.Event;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Crash reporting goes through the Sentry client that the app starts. */
@RunWith(RobolectricTestRunner.class)
public class SentryTest {

    @Test
    public void eventsCarryUserBreadcrumbsAndTheAppsServer() {
        List<Event> events = new ArrayList<>();
        // Observed and kept on this machine: the callback refuses to send.
        Sentry.getStoredClient().addShouldSendEventCallback(event -> !events.add(event));

        // Works on the client already stored by Sentry, the same one the callback above was added
        // to.
        SentryUtil sentry = SentryUtil.getSentryUtil(RuntimeEnvironment.getApplication());
        sentry.setUser("staff");
        sentry.breadcrumb("tag letto");
        sentry.simpleEvent("prova");

        // Only simpleEvent produces an event. Setting the user and adding a breadcrumb do not.
        assertEquals(1, events.size());
        Event event = events.get(0);
        assertEquals("prova", event.getMessage());
        // The server name and environment come from APIClient's URL and ENV constants.
        assertEquals(APIClient.URL, event.getServerName());
        assertEquals(APIClient.ENV, event.getEnvironment());
        assertEquals("tag letto", event.getBreadcrumbs().get(0).getMessage());
        // The value passed to setUser is stored as the user's email in the User interface.
        assertEquals("staff", ((io.sentry.event.interfaces.UserInterface) event.getSentryInterfaces().get("sentry.interfaces.User")).getEmail());
    }
}
