// Part of a small stand-in, written for this app, for the update_app library
// (com.vector.update_app): the network call the update check is made through; the app supplies
// the implementation (utils.UpdateAppHttpUtil).
package com.vector.update_app;

import java.util.Map;

public interface HttpManager {

    void asyncGet(String url, Map<String, String> params, Callback callBack);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }
}
