// Part of a small stand-in, written for this app, for the grantor library (com.github.dfqin.grantor):
// the transparent screen that PermissionsUtil opens. It asks the system for the permissions and hands
// the user's answer to the waiting listener: permissionGranted when all were allowed, else
// permissionDenied with the refused ones; then it closes.
package com.github.dfqin.grantor;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class AskPermissionActivity extends Activity {

    static final String KEY = "grantor.key";
    static final String PERMISSIONS = "grantor.permissions";
    private static final int REQUEST_CODE = 0x4752;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> refused = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissions[i]);
            }
        }
        PermissionListener listener = PermissionsUtil.waiting.remove(getIntent().getStringExtra(KEY));
        if (listener != null) {
            if (refused.isEmpty()) {
                listener.permissionGranted(permissions);
            } else {
                listener.permissionDenied(refused.toArray(new String[0]));
            }
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
