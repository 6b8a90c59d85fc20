/*
 * Requests permissions through a headless fragment and the platform's runtime dialog, then reports
 * back from the actual grant state. Special permissions such as SYSTEM_ALERT_WINDOW get no
 * settings page here, unlike the library.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the permissions library (com.hjq.permissions), which no registry serves: asks the
 * platform for permissions through a headless fragment and answers from the real grant state.
 */
public final class XXPermissions {

    public static final String REQUEST_TAG = "XXPermissions";

    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        // A plain Activity fails with ClassCastException here, unlike the library, which accepts
        // any Activity.
        return new XXPermissions((FragmentActivity) activity);
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermission callback) {
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions.toArray(new String[0]);
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, REQUEST_TAG).commitNow();
        fragment.requestPermissions(fragment.permissions, 1);
    }

    public static final class RequestFragment extends Fragment {

        String[] permissions;
        OnPermission callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] asked, @NonNull int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                (isHasPermission(requireContext(), permission) ? granted : denied).add(permission);
            }
            if (!granted.isEmpty()) {
                callback.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                boolean never = true;
                for (String permission : denied) {
                    never &= !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission);
                }
                callback.noPermission(denied, never);
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
