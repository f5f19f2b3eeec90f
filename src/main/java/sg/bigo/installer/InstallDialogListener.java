/*
 * Positive-button handler for MainActivity's old-version dialog. It follows the same
 * copy-then-install path as the button's install branch but does not check installState.
 */
package sg.bigo.installer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class InstallDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    InstallDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // If SplashActivity's copy task has not finished yet, pressing yes does nothing.
        if (SplashActivity.apkReady) {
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
