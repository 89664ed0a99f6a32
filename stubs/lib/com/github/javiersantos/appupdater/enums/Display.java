// Stand-in for the unserved library AppUpdater (com.github.javiersantos.appupdater): how the update
// prompt shows; the stand-in has the dialog only.
package com.github.javiersantos.appupdater.enums;

public enum Display {
    DIALOG
}
