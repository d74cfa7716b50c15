/*
 * Stand-in for the AppUpdater library (not served). No store is asked: the latest version is the
 * system property appupdater.latest.version, by default the installed versionName, and it is
 * compared with the installed one number by number. A version it cannot read ends in onFailed.
 */
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

import java.net.URL;

public class AppUpdaterUtils {

    public static final String LATEST_VERSION = "appupdater.latest.version";

    public interface UpdateListener {
        void onSuccess(Update update, Boolean isUpdateAvailable);

        void onFailed(AppUpdaterError error);
    }

    private final Context context;
    private UpdateListener listener;

    public AppUpdaterUtils(Context context) {
        this.context = context;
    }

    /** The stand-in has one store, so the choice changes nothing. */
    public AppUpdaterUtils setUpdateFrom(UpdateFrom updateFrom) {
        return this;
    }

    public AppUpdaterUtils withListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        try {
            PackageInfo installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String latest = System.getProperty(LATEST_VERSION, installed.versionName);
            int newer = compare(latest, installed.versionName);
            URL url = new URL("https://play.google.com/store/apps/details?id=" + context.getPackageName());
            listener.onSuccess(new Update(latest, newer == 0 ? installed.versionCode : null, url), newer > 0);
        } catch (Exception e) {
            listener.onFailed(AppUpdaterError.VERSION_UNREADABLE);
        }
    }

    private static int compare(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }
}
