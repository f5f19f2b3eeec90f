/*
 * Drives the main screen through Device: it checks the install/open texts, the package-installer
 * intent for the bundled APK, the toast shown when space is low, the no-op before the APK is
 * ready, and the dialog for an installed version below MIN_VERSION_CODE. Each test first gets 100
 * MB of room, and click() returns the activity the button started, or null. Started activities are
 * checked only after the main looper is idled, because dialog button handlers run through it.
 */
package sg.bigo.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void room() {
        // 100 MB sits well above the 20 MB that the low-space tests fall just short of.
        Device.freeSpace(100 * Device.MB);
    }

    private static Intent click(MainActivity main) {
        main.findViewById(R.id.btn_install).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertInstallIntent(MainActivity main, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("file://" + main.getExternalFilesDir(null) + "/" + MainActivity.APK_NAME, intent.getDataString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The file must exist after the click, even in the test that deleted it first.
        assertTrue(new File(main.getExternalFilesDir(null), MainActivity.APK_NAME).exists());
    }

    @Test
    public void mainScreenOffersInstallWhenTargetAbsentAndOpenOnceInstalled() {
        ActivityController<MainActivity> controller = Device.launch();
        MainActivity main = controller.get();
        assertEquals(main.getString(R.string.install_text), Device.text(main, R.id.tv_update_tip));
        assertEquals(main.getString(R.string.install_btn), Device.text(main, R.id.btn_install));

        // A version code equal to MIN_VERSION_CODE counts as current, so no update prompt is
        // expected.
        Device.installTarget(MainActivity.MIN_VERSION_CODE);
        // The pause/resume cycle makes the activity check for the target package again, and the
        // texts then switch to the open state.
        controller.pause().resume();
        assertEquals(main.getString(R.string.have_install_text), Device.text(main, R.id.tv_update_tip));
        assertEquals(main.getString(R.string.open_btn), Device.text(main, R.id.btn_install));
    }

    @Test
    public void centerLayoutPutsTipAndButtonOnScreenMiddle() {
        MainActivity main = Device.launch().get();
        // The tip's grandparent is the CenterLayout, and its first child is the block that holds
        // the tip and the button.
        View child = ((CenterLayout) main.findViewById(R.id.tv_update_tip).getParent().getParent()).getChildAt(0);
        int[] loc = new int[2];
        child.getLocationOnScreen(loc);
        assertTrue(child.getHeight() > 0);
        int screenMiddle = main.getResources().getDisplayMetrics().heightPixels / 2;
        // One pixel of tolerance covers halving odd heights; for example, with heightPixels 800
        // the middle is 400, and a child at y 370 that is 60 tall has its center at 370 + 30 =
        // 400.
        assertEquals(screenMiddle, loc[1] + child.getHeight() / 2, 1);
    }

    @Test
    public void installCopiesMissingApkAndStartsPackageInstaller() {
        MainActivity main = Device.launch().get();
        // The delete succeeding shows that the splash copy made the file; removing it makes the
        // click copy it again.
        assertTrue(new File(main.getExternalFilesDir(null), MainActivity.APK_NAME).delete());
        assertInstallIntent(main, click(main));
    }

    @Test
    public void installWithoutRoomShowsToastAndBeforeApkReadyDoesNothing() {
        // 5119 blocks, one block under 20 MB, so the click is refused with a toast.
        Device.freeSpace(20 * Device.MB - 4096);
        MainActivity main = Device.launch().get();
        assertNull(click(main));
        assertEquals(main.getString(R.string.storage_not_enough), ShadowToast.getTextOfLatestToast());

        Device.freeSpace(100 * Device.MB);
        // Clearing the static flag acts as if the copy were still running; the second click starts
        // nothing and adds no toast, so the count stays 1.
        SplashActivity.apkReady = false;
        assertNull(click(main));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void openStartsTargetLaunchIntent() {
        Device.installTarget(MainActivity.MIN_VERSION_CODE);
        MainActivity main = Device.launch().get();
        // No dialog appears when the installed version is exactly MIN_VERSION_CODE.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Intent open = click(main);
        assertEquals(Device.TARGET, open.getComponent().getPackageName());
        assertEquals(Intent.ACTION_MAIN, open.getAction());
    }

    private static MainActivity oldVersionPrompt() {
        // One version below the minimum makes the prompt appear on launch.
        Device.installTarget(MainActivity.MIN_VERSION_CODE - 1);
        MainActivity main = Device.launch().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.if_install_new_bigo), shadowOf(dialog).getMessage().toString());
        return main;
    }

    @Test
    public void oldVersionPromptYesStartsInstall() {
        MainActivity main = oldVersionPrompt();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's click handler runs through the main looper, so the looper is idled before
        // the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertInstallIntent(main, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void oldVersionPromptNoClosesAndStartsNothing() {
        MainActivity main = oldVersionPrompt();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks that the negative button uses the app's own "no" label.
        assertEquals(main.getString(R.string.no), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
