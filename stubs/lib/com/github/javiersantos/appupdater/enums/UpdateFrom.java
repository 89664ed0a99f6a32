// Stand-in for the unserved library AppUpdater (com.github.javiersantos.appupdater): where the latest
// version is looked up; the stand-in knows the app store only.
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    GOOGLE_PLAY
}
