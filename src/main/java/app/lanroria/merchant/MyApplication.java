/*
 * Sets up process-wide state once at startup: a static Context and the shared MyPreferencesUtil
 * that controllers and screens read directly, then the SentryUtil and LogUtil setup.
 */
package app.lanroria.merchant;

import android.app.Application;
import android.content.Context;

import app.lanroria.merchant.Utility.LogUtil;
import app.lanroria.merchant.Utility.MyPreferencesUtil;
import app.lanroria.merchant.Utility.SentryUtil;

public class MyApplication extends Application {

    public static Context mCtx;
    public static MyPreferencesUtil myPreferencesUtil;

    @Override
    public void onCreate() {
        super.onCreate();
        mCtx = this;
        // Application.onCreate runs before any activity is created, so every screen finds this
        // field already set.
        myPreferencesUtil = new MyPreferencesUtil(this);
        SentryUtil.getSentryUtil(this).initSentry();
        LogUtil.puliziaLog(this);
        LogUtil.logInitApp();
    }
}
