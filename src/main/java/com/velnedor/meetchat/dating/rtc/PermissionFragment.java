/*
 * Shows the system permission dialog from a fragment added without a view, and reports the
 * outcome. request attaches a new instance with the group in its arguments and a callback. On a
 * first creation, onCreate either calls back true at once or asks the system with a code picked by
 * which static array was passed. onRequestPermissionsResult re-checks the grants: the call group
 * reports true or false to the callback, while the location group updates the app's location or
 * shows a snackbar leading to the settings screen.
 */
package com.velnedor.meetchat.dating.rtc;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.util.WeCallback;
import com.google.android.material.snackbar.Snackbar;

/**
 * Headless fragment that requests a group of runtime permissions and reports the result.
 */

public class PermissionFragment extends Fragment {
    /**
     * Call permission group, requested with code 2200.
     */
    public final static String permissions[] = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,  Manifest.permission.READ_PHONE_STATE};
    /**
     * Location permission group, requested with code 2300.
     */
    public final static String locationPermissions[] = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private String requestedPermissions[];

    /**
     * Kept only in this field, not in the arguments, so an instance the system recreates has a
     * null callback and invokeCallback then does nothing.
     */
    private WeCallback.Callback<Boolean> callback;

    public static void request(FragmentActivity activity, String[] permissions, WeCallback.Callback<Boolean> callback) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        PermissionFragment fragment = new PermissionFragment();
        Bundle data = new Bundle();
        // Read back under the same "group" key in onCreate.
        data.putStringArray("group", permissions);
        fragment.setArguments(data);
        fragment.setCallback(callback);
        fragmentManager.beginTransaction()
                .add(fragment, null)
                .commit();
    }

    public void setCallback(WeCallback.Callback<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            requestedPermissions = arg.getStringArray("group");
        } else {
            // Without arguments, the call group is used.
            requestedPermissions = permissions;
        }
        // A restored fragment has already asked; its answer still comes to onRequestPermissionsResult.
        if (savedInstanceState == null) {
            requestPermissions();
        }
    }

    private void requestPermissions(){
        if (!hasAllPermissions(requestedPermissions)) {
            int code = 0;
            // Compared by reference, so only the exact static arrays get 2200 or 2300. An equal
            // copy gets code 0, which onRequestPermissionsResult ignores, so its callback never
            // fires.
            if (requestedPermissions == locationPermissions) {
                code = 2300;
            } else if (requestedPermissions == permissions) {
                code = 2200;
            }
            // Resolves to Fragment.requestPermissions(String[], int); the answer returns to
            // onRequestPermissionsResult.
            requestPermissions(requestedPermissions, code);
        } else {
            invokeCallback(true);
        }
    }

    private boolean hasAllPermissions(String perms[])
    {
        boolean rst = true;
        // Every permission is checked and logged; there is no early exit at the first missing one.
        for(String permission : perms) {
            if (!hasPermission(permission)) rst = false;
        }
        Log.d(AgoraSDK.TAG, "isAllPermissionGet " + rst);
        return rst;
    }

    private boolean hasPermission(String permission)
    {
        boolean rst = false;
        // requireActivity throws if the fragment is not attached to an activity.
        if (androidx.core.content.ContextCompat.checkSelfPermission(requireActivity(), permission)
                == PackageManager.PERMISSION_GRANTED) rst = true;
        Log.d(AgoraSDK.TAG, permission + " " + rst);
        return rst;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // grantResults is not read. The whole group is re-checked through checkSelfPermission, so
        // success needs every permission in it granted.
        if (requestCode == 2200) {
            if (hasAllPermissions(PermissionFragment.permissions)) {
                invokeCallback(true);
            } else {
                invokeCallback(false);
            }
        } else if (requestCode == 2300) {
            if (hasAllPermissions(locationPermissions)) {
                // The location outcome goes to the app or the snackbar, never to callback.
                App.getInstance().updateGeoLocation();
            } else {
                showLocationRationale();
            }
        }
    }

      private void invokeCallback(boolean rst){
        Log.d(AgoraSDK.TAG, "callback " + rst);
        if (callback != null)
            callback.onCallback(rst);
    }

    public void showLocationRationale() {
        final FragmentActivity activity = getActivity();
        if (activity == null)
            return;

        // A duration of 0 equals Snackbar.LENGTH_LONG.
        Snackbar.make(
                activity.getWindow().getDecorView(),
                getText(R.string.label_no_location_permission),
                0
        ).setAction(
                getText(R.string.action_settings),
                v -> onOpenSettingsClicked(v)
        ).show();
    }

    private void onOpenSettingsClicked(View view) {
        openAppSettings();

        Toast.makeText(App.getInstance(), getText(R.string.label_grant_location_permission),
                Toast.LENGTH_SHORT).show();
    }

    // navigate user to app settings
    public void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:com.velnedor.meetchat.dating"));
        // The settings screen's result comes back to this fragment under request code 10001.
        startActivityForResult(intent, 10001);
    }
}
