/*
 * Handles the runtime permission flow in one of three ways: the permissions are already held, they
 * are asked for straight away, or they are asked for after an explanation dialog. The request and
 * its answer come in two separate calls, tied together by the stored listener and permission list.
 * One helper therefore serves one request at a time, and a new request replaces the stored pair.
 */
package com.smart.core.record.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions and tells a listener the outcome. The activity must pass its
 * onRequestPermissionsResult on to handleRequestPermissionsResult.
 */
public class PermissionHelper {

    /**
     * Matched by handleRequestPermissionsResult, so the activity must not use this code for its
     * own requests.
     */
    private static final int REQUEST_CODE = 0x5A;

    private final Activity mActivity;
    private PermissionListener mListener;
    /**
     * The full list of the last request, kept for the grant callback and for checking again after
     * an interrupted answer.
     */
    private String[] mPermissions;

    public PermissionHelper(Activity activity) {
        this.mActivity = activity;
    }

    public interface PermissionListener {
        /** All asked permissions are held. */
        void doAfterGrand(String... permission);

        /** These asked permissions were refused. */
        void doAfterDenied(String... permission);
    }

    /**
     * Calls doAfterGrand at once when every permission is already held. Otherwise asks for the
     * missing ones; when the user refused them before, the explanation is shown first, and
     * declining it counts as a denial.
     */
    public void requestPermissions(String explanation, PermissionListener listener, String... permissions) {
        mListener = listener;
        mPermissions = permissions;
        final String[] missing = missing(permissions);
        // Also reached when missing skips every listed permission, for example only
        // WRITE_EXTERNAL_STORAGE on Android 11 or later. The listener still gets the whole list.
        if (missing.length == 0) {
            listener.doAfterGrand(permissions);
            return;
        }
        boolean explain = false;
        for (String permission : missing) {
            // The system answers true after an earlier refusal that did not choose "don't ask
            // again". One such permission is enough to show the dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                explain = true;
                break;
            }
        }
        if (!explain) {
            // Only the missing permissions are asked for, and the answer arrives later through the
            // activity.
            ActivityCompat.requestPermissions(mActivity, missing, REQUEST_CODE);
            return;
        }
        // Not cancelable, so the dialog ends only through one of its buttons and the listener
        // always hears back.
        new AlertDialog.Builder(mActivity)
                .setMessage(explanation)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(mActivity, missing, REQUEST_CODE);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The denial lists only the permissions that were missing, not those
                        // already held.
                        mListener.doAfterDenied(missing);
                    }
                })
                .show();
    }

    /**
     * The asked permissions that are not held yet. WRITE_EXTERNAL_STORAGE has no effect from
     * Android 11 on and is never granted from Android 13 on; files in the app's own storage need
     * no permission there, so it is not waited for.
     */
    private String[] missing(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // 30 is the API level of Android 11, from which this permission is skipped.
            if (Build.VERSION.SDK_INT >= 30 && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    /**
     * Reports the answer to the request made by requestPermissions; other request codes are
     * ignored.
     */
    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result with another code, or one that arrives before any request was made, is ignored.
        if (requestCode != REQUEST_CODE || mListener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A missing entry in grantResults counts as a denial, so a short array never throws.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty answer means the request was interrupted: nothing was granted.
        if (permissions.length == 0) {
            denied.addAll(Arrays.asList(missing(mPermissions)));
        }
        if (denied.isEmpty()) {
            // A grant reports the full requested list, including permissions held before the
            // request and any that were skipped.
            mListener.doAfterGrand(mPermissions);
        } else {
            // Example: asking for RECORD_AUDIO and CAMERA where only CAMERA is refused calls
            // doAfterDenied with CAMERA alone.
            mListener.doAfterDenied(denied.toArray(new String[0]));
        }
    }
}
