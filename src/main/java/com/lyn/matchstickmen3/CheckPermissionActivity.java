/*
 * Each pass ends in one of two abstract callbacks. onCreate collects the declared permissions that
 * are not yet granted and calls onGrantedAll at once when that list is empty. Otherwise it makes a
 * single request, and the system's answer reaches onRequestPermissionsResult, which picks onDenied
 * or onGrantedAll.
 */
package com.lyn.matchstickmen3;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the permissions the manifest asks for when created and requests the missing ones. Normal
 * permissions are granted at install, so only the dangerous ones are ever requested.
 */
public abstract class CheckPermissionActivity extends Activity {

    /**
     * onRequestPermissionsResult never compares this code, so any permission result delivered to
     * this activity is read as the answer to this request.
     */
    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> missing = new ArrayList<>();
        for (String permission : requestedPermissions()) {
            // Only the permissions not yet granted are kept, in declared order, so a later launch
            // asks again only for what is still missing.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onGrantedAll();
        } else {
            // onCreate returns here without calling either callback; the outcome arrives later in
            // onRequestPermissionsResult.
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * Gives an empty array when the manifest declares nothing (the field is null then) or the
     * package lookup fails, and onCreate then calls onGrantedAll straight away.
     */
    private String[] requestedPermissions() {
        try {
            String[] permissions = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            return permissions == null ? new String[0] : permissions;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CheckPermission", e.getMessage());
            return new String[0];
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One refusal calls onDenied and stops the loop. An empty grantResults skips the loop and
        // ends in onGrantedAll.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                onDenied();
                return;
            }
        }
        onGrantedAll();
    }

    /**
     * When nothing is missing, this runs inside super.onCreate, before the rest of a subclass's
     * own onCreate code.
     */
    public abstract void onGrantedAll();

    public abstract void onDenied();
}
