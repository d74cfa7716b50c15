/*
 * Stand-in for the AppUpdater library (not served): the latest version found by a check.
 */
package com.github.javiersantos.appupdater.objects;

import java.net.URL;

public class Update {

    private final String latestVersion;
    private final Integer latestVersionCode;
    private final URL urlToDownload;

    public Update(String latestVersion, Integer latestVersionCode, URL urlToDownload) {
        this.latestVersion = latestVersion;
        this.latestVersionCode = latestVersionCode;
        this.urlToDownload = urlToDownload;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    /** Known only when the latest version is the installed one. */
    public Integer getLatestVersionCode() {
        return latestVersionCode;
    }

    /** The stand-in store has no release notes. */
    public String getReleaseNotes() {
        return "";
    }

    public URL getUrlToDownload() {
        return urlToDownload;
    }
}
