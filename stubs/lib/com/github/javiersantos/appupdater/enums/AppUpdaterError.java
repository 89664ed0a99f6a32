// Stand-in for the unserved library AppUpdater (com.github.javiersantos.appupdater): why a lookup failed.
package com.github.javiersantos.appupdater.enums;

public enum AppUpdaterError {
    NETWORK_NOT_AVAILABLE
}
