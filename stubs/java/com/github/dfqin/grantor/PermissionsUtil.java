// A small stand-in, written for this app, for the grantor library (com.github.dfqin.grantor),
// holding only the members the app calls. It answers from the permissions' current state: all
// granted gives permissionGranted; otherwise the missing ones are asked of the system (when the
// context is an Activity) and permissionDenied names them, so the user's choice counts on the
// next try.
package com.github.dfqin.grantor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtil {

    private static final int REQUEST_CODE = 0x4752;

    public static void requestPermission(Context context, PermissionListener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.permissionGranted(permissions);
            return;
        }
        String[] denied = missing.toArray(new String[0]);
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, denied, REQUEST_CODE);
        }
        listener.permissionDenied(denied);
    }
}
