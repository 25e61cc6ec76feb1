// Part of a small stand-in, written for this app, for the update_app library
// (com.vector.update_app): the answer of UpdateAppManager.checkNewApp.
package com.vector.update_app;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCallback {

    /**
     * Reads the update JSON: update, new_version, update_log, target_size, constraint.
     */
    protected UpdateAppBean parseJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        UpdateAppBean bean = new UpdateAppBean();
        bean.update = object.optString("update");
        bean.newVersion = object.optString("new_version");
        bean.updateLog = object.optString("update_log");
        bean.targetSize = object.optString("target_size");
        bean.constraint = object.optBoolean("constraint");
        return bean;
    }

    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    protected void noNewApp(String error) {
    }
}
