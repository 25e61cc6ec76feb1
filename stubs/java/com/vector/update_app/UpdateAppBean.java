// Part of a small stand-in, written for this app, for the update_app library
// (com.vector.update_app): the update information read from the update URL's JSON.
package com.vector.update_app;

public class UpdateAppBean {

    /** "Yes" when an update is offered. */
    String update;
    String newVersion;
    String updateLog;
    String targetSize;
    /** A forced update: the dialog then has no cancel button. */
    boolean constraint;

    public String getNewVersion() {
        return newVersion;
    }
}
