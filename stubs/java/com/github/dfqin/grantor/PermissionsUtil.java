// A small stand-in, written for this app, for the grantor library (com.github.dfqin.grantor),
// holding only the members the app calls. When all the permissions are granted already it answers
// permissionGranted at once; otherwise it opens its own transparent screen (AskPermissionActivity),
// which asks the system for the missing ones and answers the listener with the user's choice.
package com.github.dfqin.grantor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class PermissionsUtil {

    /** The listeners waiting for an answer, by the key their AskPermissionActivity carries. */
    static final Map<String, PermissionListener> waiting = new HashMap<>();
    private static int asked;

    public static void requestPermission(Context context, PermissionListener listener, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            listener.permissionGranted(permissions);
            return;
        }
        String key = String.valueOf(++asked);
        waiting.put(key, listener);
        context.startActivity(new Intent(context, AskPermissionActivity.class)
                .putExtra(AskPermissionActivity.KEY, key)
                .putExtra(AskPermissionActivity.PERMISSIONS, permissions));
    }
}
