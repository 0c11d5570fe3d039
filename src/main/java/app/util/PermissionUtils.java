/*
 * Helpers for runtime permissions: requesting a set, checking one or several grants, and testing
 * whether the app's manifest lists a permission. Grant checks branch on API level 23 (M), where
 * runtime grants start.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static void requestPermissions(Activity activity, String ...permissions) {
        if (permissions != null && permissions.length > 0) {
            try {
                // Request code 1 is fixed, so results arrive in onRequestPermissionsResult under
                // that code; any exception is swallowed, and null or empty input sends nothing.
                ActivityCompat.requestPermissions(activity, permissions, 1);
            } catch (Exception ignore) {}
        }
    }

    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
        } else {
            // Below M, the grant status comes from the package manager for this app's own package
            // name.
            return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static boolean isPermissionRequested(Context context, String permission) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions == null) return false;
            for (String perm : requestedPermissions) {
                // Matches by substring, so "CAMERA" matches "android.permission.CAMERA"; a null
                // list or an unknown package gives false.
                if (perm.contains(permission)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException ignore) {}
        return false;
    }

    public static boolean hasAllPermissions(Context context, String ...permissions) {
        // Stops at the first missing grant; with no permissions passed it returns true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

}
