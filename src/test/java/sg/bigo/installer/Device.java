/*
 * Plays the device's part for Robolectric tests: it sets the free space reported for the app's
 * external files directory, installs a fake target package that has a launcher activity, and
 * drives a launch from the splash screen to the main screen. splash() must run before main(),
 * because main() advances the main looper and then reads the intent the splash started; launch()
 * chains the two. The helpers are static and keep no fields, so all their state lives in
 * Robolectric's per-test application and shadows.
 */
package sg.bigo.installer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

/** Test helper: plays the device's part (room, installed packages, launcher, time passing). */
final class Device {
    static final String TARGET = "sg.bigo";
    /**
     * 1024 * 1024 = 1048576 bytes, so freeSpace(100 * MB) passes 104857600.
     */
    static final long MB = 1024 * 1024;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void freeSpace(long bytes) {
        // ShadowStatFs counts space in 4096-byte blocks and the division truncates; for example 20
        // * MB - 4096 gives 5119 blocks, one block short of 20 MB.
        int blocks = (int) (bytes / 4096);
        // Total, free and available block counts are all set to the same value, so every StatFs
        // query on that directory reports the same room.
        ShadowStatFs.registerStats(app().getExternalFilesDir(null), blocks, blocks, blocks);
    }

    static void installTarget(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = TARGET;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = TARGET;
        // Registering the package alone is not enough for getLaunchIntentForPackage(TARGET) to
        // resolve; the activity and its MAIN/LAUNCHER filter added below make the target openable.
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(TARGET, TARGET + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Starts the app as the launcher does; AsyncTasks run in step with the main looper. */
    static ActivityController<SplashActivity> splash() {
        // The copy task's background work runs straight away on the test thread, and its results
        // reach the activity only when the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Starts the splash with the app's own launcher intent, the same one a home screen would
        // send.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // setup() takes the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(SplashActivity.class, launch).setup();
    }

    /** Lets the splash time pass and builds the activity that the splash started. */
    static ActivityController<MainActivity> main(SplashActivity splash) {
        // 1000 ms is longer than the splash delay, which SplashActivityTest shows to be more than
        // 799 ms.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Returns null if the splash has not started anything yet.
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Flushes work the main activity posted during setup, such as the old-version dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static ActivityController<MainActivity> launch() {
        return main(splash().get());
    }

    static String text(MainActivity main, int id) {
        // The cast fails if the id does not belong to a TextView.
        return ((android.widget.TextView) main.findViewById(id)).getText().toString();
    }
}
