/*
 * Stand-in for the Qiniu short video demo's PermissionChecker (com.qiniu.pili.droid.shortvideo.demo),
 * written from this app's calls (MainActivity, UploadAllActivity, UploadVodActivity:
 * new PermissionChecker(activity).checkPermission()): checks the permissions that recording a video
 * needs (camera and microphone, and before Android 10 writing to shared storage) and asks for the
 * missing ones.
 */
package com.qiniu.pili.droid.shortvideo.demo;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {
    /** Request code of the permission request; the answer goes to the activity's onRequestPermissionsResult. */
    public static final int REQUEST_CODE = 0x7A01;

    private final Activity activity;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    /** True when every permission is granted; otherwise asks for the missing ones and returns false. */
    public boolean checkPermission() {
        List<String> wanted = new ArrayList<>();
        wanted.add(Manifest.permission.CAMERA);
        wanted.add(Manifest.permission.RECORD_AUDIO);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            wanted.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> missing = new ArrayList<>();
        for (String permission : wanted) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        if (missing.isEmpty())
            return true;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }
}
