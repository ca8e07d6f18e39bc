package com.pgyersdk.javabean;

/** Stand-in for the Pgyer SDK (not served by any registry): written from this app's calls; an update's description. */
public class AppBean {
    public String versionName;
    public String releaseNote;
    public String downloadURL;

    public String getVersionName() {
        return versionName;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public String getDownloadURL() {
        return downloadURL;
    }
}
