/*
 * Stand-in for the AppUpdater library (not served): why a check failed.
 */
package com.github.javiersantos.appupdater.enums;

public enum AppUpdaterError {
    VERSION_UNREADABLE
}
