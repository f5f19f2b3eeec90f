/*
 * Checks the splash screen: its layout, its timed hand-off to MainActivity, the one-time launcher
 * shortcut and the APK copy. Time moves only through ShadowLooper, so each assertion pins down
 * when something happens, not just that it happens. Before the copy finishes
 * SplashActivity.apkReady is false, and it turns true once the looper has run, whether or not
 * there was room to copy.
 */
package sg.bigo.installer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launchShowsSplashThenOpensMainAfterMinimumDuration() {
        SplashActivity splash = Device.splash().get();
        // The first child of the content view is the root of the splash layout.
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root instanceof CenterLayout && root.getChildAt(0) instanceof ImageView);
        ShadowActivity shadow = shadowOf(splash);

        // Nothing is started at 799 ms, but MainActivity has been started by 999 ms, so the delay
        // is more than 799 ms and at most 999 ms.
        ShadowLooper.idleMainLooper(799, TimeUnit.MILLISECONDS);
        assertNull(shadow.getNextStartedActivity());

        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself when it hands over, so Back does not return to it.
        assertTrue(splash.isFinishing());

        // A second splash is recreated 50 ms in, as on rotation; after another second exactly one
        // more start must appear, not one per instance.
        ActivityController<SplashActivity> rotated = Device.splash();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        rotated.recreate();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertNotNull(shadow.getNextStartedActivity());
        assertNull(shadow.getNextStartedActivity());
    }

    /**
     * Picks out broadcasts with the launcher's INSTALL_SHORTCUT action from all the broadcasts the
     * app has sent.
     */
    private static List<Intent> shortcuts() {
        return shadowOf(Device.app()).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()))
                .collect(Collectors.toList());
    }

    @Test
    public void firstLaunchCreatesShortcutAndLaterLaunchDoesNot() {
        Device.main(Device.splash().get());
        // The default is true, so reading false proves that the first launch wrote the flag.
        assertFalse(Device.app().getSharedPreferences(SplashActivity.LAUNCH_CONFIG_PREFS, 0).getBoolean(SplashActivity.KEY_FIRST_LAUNCH, true));
        List<Intent> sent = shortcuts();
        assertEquals(1, sent.size());
        Intent shortcut = sent.get(0);
        assertEquals(Device.app().getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        // The shortcut names the app's own launcher icon as a resource, not as a bitmap.
        assertEquals("sg.bigo.installer:drawable/ic_launcher", icon.resourceName);
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // The shortcut opens the splash, so launches from it take the same path as launches from
        // the app drawer.
        assertEquals(SplashActivity.class.getName(), target.getComponent().getClassName());

        // Clearing the broadcasts first means any shortcut counted afterwards comes from the
        // second launch.
        shadowOf(Device.app()).clearBroadcastIntents();
        Device.main(Device.splash().get());
        assertTrue(shortcuts().isEmpty());
    }

    @Test
    public void launchCopiesApkWhenRoomAndSkipsCopyWhenNot() throws Exception {
        File apk = new File(Device.app().getExternalFilesDir(null), MainActivity.APK_NAME);
        // 5119 blocks, just under 20 MB, so the copy is skipped.
        Device.freeSpace(20 * Device.MB - 4096);
        Device.splash();
        // apkReady is false straight after launch, even though the class field is static and
        // shared across launches.
        assertFalse(SplashActivity.apkReady);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(apk.exists());
        // The flag turns true even when no file was copied, so the main screen can show its space
        // toast rather than wait.
        assertTrue(SplashActivity.apkReady);

        // Exactly 20 MB is enough room, so the limit is inclusive.
        Device.freeSpace(20 * Device.MB);
        Device.splash();
        assertFalse(SplashActivity.apkReady);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // The copied file must match the APK under stubs/assets byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/assets", MainActivity.APK_NAME)), Files.readAllBytes(apk.toPath()));
        assertTrue(SplashActivity.apkReady);
    }
}
