// Part of a small stand-in, written for this app, for the grantor library
// (com.github.dfqin.grantor): the answer of PermissionsUtil.requestPermission.
package com.github.dfqin.grantor;

public interface PermissionListener {
    void permissionGranted(String[] permission);

    void permissionDenied(String[] permission);
}
