/*
 * Wraps the global Sentry client. initSentry() initializes Sentry, sets the API URL as server name
 * and ENV as environment, then tags the stored user. The other methods record breadcrumbs,
 * messages and exceptions through the static Sentry API. One shared instance is kept in the static
 * sentryUtil field and created on first use by getSentryUtil().
 */
package app.lanroria.merchant.Utility;

import android.content.Context;

import app.lanroria.merchant.MyApplication;
import app.lanroria.merchant.Network.API.APIClient;

import io.sentry.Sentry;
import io.sentry.SentryClient;
import io.sentry.android.AndroidSentryClientFactory;
import io.sentry.event.BreadcrumbBuilder;
import io.sentry.event.UserBuilder;

public class SentryUtil {

    Context mCtx;

    public static SentryUtil sentryUtil;

    public SentryUtil(Context mCtx)
    {
        this.mCtx=mCtx;
    }

    /**
     * Must run before the other methods so that Sentry has a client to send through.
     */
    public void initSentry()
    {

        SentryClient sentryClient = Sentry.init("https://YOUR_PUBLIC_KEY@sentry.io/YOUR_PROJECT_ID", new AndroidSentryClientFactory(mCtx));

        sentryClient.setServerName(APIClient.URL);
        sentryClient.setEnvironment(APIClient.ENV);

        initUser();
    }

    /**
     * Sets the user only when preferences hold auth data with a user; otherwise the Sentry context
     * keeps the user it had.
     */
    public void initUser()
    {
        if (MyApplication.myPreferencesUtil.getAuthData()!=null && MyApplication.myPreferencesUtil.getAuthData().getUser()!=null)
        setUser(MyApplication.myPreferencesUtil.getAuthData().getUser().getUsername());
    }


    public void unsafeMethodTryCrash() {
            throw new UnsupportedOperationException("You shouldn't call this!");
    }
    public void setUser(String user) {
        // The username is stored in the email field of the Sentry user.
        Sentry.getContext().setUser(new UserBuilder().setEmail(user).build());
    }

    public void breadcrumb(String message) {
        Sentry.getContext().recordBreadcrumb(new BreadcrumbBuilder().setMessage(message).build());
    }

    public void simpleEvent(String message) {
        Sentry.capture(message);
    }

    public void simpleExceptionThrowable(Throwable throwable) {
        Sentry.capture(throwable);
    }

    public void simpleException(Exception exception) {
        Sentry.capture(exception);
    }

    /**
     * Once an instance exists it is returned and mCtx is ignored, so the context passed first is
     * kept.
     */
    public static SentryUtil getSentryUtil(Context mCtx) {
        if (sentryUtil != null) {
            return sentryUtil;
        }

        setSentryUtil(new SentryUtil(mCtx));
        return sentryUtil;

    }

    public static void setSentryUtil(SentryUtil s) {
        sentryUtil = s;
    }

}
