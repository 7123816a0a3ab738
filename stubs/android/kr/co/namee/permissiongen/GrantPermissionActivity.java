/*
 * Stand-in for the PermissionGen library (kr.co.namee.permissiongen): the screen that asks for permissions.
 */
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * Asks Android for the permissions of extra "PARAM_PERMISSION_NAME_LIST" (String[]) and, when all are granted,
 * calls mGrantedListener.onGrantSuccess(); then closes.
 */
public class GrantPermissionActivity extends Activity {
    public static a_2 mGrantedListener;

    /** Told when every asked permission is granted. */
    public interface a_2 {
        void onGrantSuccess();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra("PARAM_PERMISSION_NAME_LIST");
        if (permissions == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            finish();
            return;
        }
        requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = true;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted && mGrantedListener != null) {
            mGrantedListener.onGrantSuccess();
        }
        finish();
    }
}
