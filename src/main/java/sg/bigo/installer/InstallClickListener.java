/*
 * Handles the main button. When MainActivity reports the target package as installed, it launches
 * that package. Otherwise, once SplashActivity's background copy has finished, it makes sure the
 * bundled APK is in the app's external files directory and opens it with the package installer.
 */
package sg.bigo.installer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class InstallClickListener implements View.OnClickListener {
    final MainActivity activity;

    InstallClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // installState 1 is set by showInstalled. If getLaunchIntentForPackage returns null, the
        // click does nothing.
        if (activity.installState == 1) {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage("sg.bigo");
            if (intent != null)
                activity.startActivity(intent);
        } else if (activity.installState == 0 && SplashActivity.apkReady) {
            // Clicks made before apkReady is true are ignored. copyAssetIfMissing returns false on
            // low storage (after showing a toast) or on a failed copy, and then no installer is
            // started.
            if (activity.copyAssetIfMissing(MainActivity.APK_NAME, activity.getExternalFilesDir(null) + "/")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + activity.getExternalFilesDir(null) + "/" + MainActivity.APK_NAME),
                        "application/vnd.android.package-archive");
                activity.startActivity(intent);
            }
        }
    }
}
