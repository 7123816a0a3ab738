/*
 * Stand-in for the PermissionGen library (kr.co.namee.permissiongen): its permission check helper.
 */
package kr.co.namee.permissiongen.a;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Permission helpers. */
public class a_2 {

    /** The permissions of the list that are not granted to the app. */
    public static List<String> findDeniedPermissions(Activity activity, String... permissions) {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
