// Stand-in for the unserved library AppUpdater (com.github.javiersantos.appupdater): the store's latest
// version and where to get it. The store reports no version code and no release notes here.
package com.github.javiersantos.appupdater.objects;

import java.net.URL;

public class Update {
    private final String latestVersion;
    private final URL urlToDownload;

    public Update(String latestVersion, URL urlToDownload) {
        this.latestVersion = latestVersion;
        this.urlToDownload = urlToDownload;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public Integer getLatestVersionCode() {
        return null;
    }

    public String getReleaseNotes() {
        return "";
    }

    public URL getUrlToDownload() {
        return urlToDownload;
    }
}
