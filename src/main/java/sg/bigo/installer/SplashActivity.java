/*
 * Launcher screen that shows a splash layout and then hands over to MainActivity while two
 * background tasks run. onCreate applies the system locale, clears the static apkReady flag and
 * posts StartTasksRunnable. scheduleLaunch then posts the navigation runnable and starts two
 * tasks: a first-launch check that creates a home-screen shortcut once, and the APK copy, whose
 * completion sets apkReady for MainActivity's listeners. The handler runs on the main looper, and
 * finish and onDestroy remove its pending callbacks.
 */
package sg.bigo.installer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SplashActivity extends Activity {

	/**
	 * Preference file and key that record whether a launch has already happened; an absent key
	 * counts as the first launch.
	 */
	public static final String LAUNCH_CONFIG_PREFS = "LaunchConfig";
	public static final String KEY_FIRST_LAUNCH = "FirstLaunch";
    public static boolean enabled = false;

	/**
	 * Minimum time the splash stays up before MainActivity is opened.
	 */
	private static final int MIN_SPLASH_DURATION_MS = 800;
	private long startTime;
    /**
     * Uses the main looper, so posted runnables run on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a field so that finish can cancel this exact pending navigation.
     */
    private Runnable navigateRunnable = new GoMainRunnable(this);
    /**
     * Static, so MainActivity's listeners read it directly; it stays false until CopyApkTask
     * finishes.
     */
    public static boolean apkReady;

    @Override
    public void finish() {
        // Cancels navigation that is still pending, so finishing early does not open MainActivity
        // afterwards.
        handler.removeCallbacks(navigateRunnable);
		super.finish();
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback, including StartTasksRunnable if the splash
        // is destroyed within its first 100 ms.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("mark", "SplashActivity#onCreate(),taskId:" + this.getTaskId());
        setContentView(R.layout.layout_splash);
        
        // Starts the launch timer and the tasks 100 ms after creation rather than inside onCreate.
        handler.postDelayed(new StartTasksRunnable(this), 100);
        
        LocaleUtils.applySystemLocale(this);
        // Reset each time the splash is created; the copy task starts only from scheduleLaunch, so
        // the flag stays false until this run's copy finishes.
        apkReady = false;
    }

	/*
	 * Schedule the transition from Splash to the main screen and start the
	 * background tasks.
	 */
	final void scheduleLaunch() {

		/* Minimum splash duration */
		this.startTime = SystemClock.uptimeMillis();
		// startTime is assigned just before this line, so timeDelta is about 0 and the else branch
		// posts navigation about 800 ms later, roughly 900 ms after onCreate.
		final int timeDelta = (int) (SystemClock.uptimeMillis() - startTime);

		if (timeDelta>= MIN_SPLASH_DURATION_MS) {
			handler.post(this.navigateRunnable);
		} else {
			handler.postDelayed(this.navigateRunnable, MIN_SPLASH_DURATION_MS
					- timeDelta);
		}

		// Both tasks start after navigation is scheduled and keep running in the background, so
		// apkReady may still be false when MainActivity appears.
		new FirstLaunchTask().execute();
        new CopyApkTask().execute();
	}
    	
	/* Start Main activity and finish splash
	 * WARNING: Call only once or the main activity will be enqueued repeatedly!*
	 */
	final void openMainActivity() {
		// Starts MainActivity and then finishes, which also removes navigateRunnable from the
		// handler.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	private void createShortcut() {
        // Launcher broadcast for adding a shortcut; the "duplicate" extra set to false asks the
        // launcher not to add a second icon.
        Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.ic_launcher);

        Intent launcherIntent = new Intent("android.intent.action.MAIN");
        launcherIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        launcherIntent.addCategory("android.intent.category.LAUNCHER");
        // The shortcut reopens this splash, using the launcher-style action, category and flags.
        launcherIntent.setClass(this, SplashActivity.class);
        addIntent.putExtra("duplicate", false);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
        sendBroadcast(addIntent);
    }
    
	/*
	 * Asynchronous first launch check; a shortcut is created on the first launch
	 */
    private class FirstLaunchTask extends AsyncTask<Void,Void, Boolean>{
    	@Override
    	protected Boolean doInBackground(Void... params) {
			SharedPreferences sharedPref = getSharedPreferences(LAUNCH_CONFIG_PREFS,
					MODE_PRIVATE);
			// A missing key reads as true, so the first run takes the else branch.
			boolean firstLaunch = sharedPref.getBoolean(KEY_FIRST_LAUNCH, true);
			
            boolean ret = true;
			if (!firstLaunch) {
                ret = true;
				Log.e("notice", "SplashActivity#1()");
			} else {
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putBoolean(KEY_FIRST_LAUNCH, false);
				// commit writes synchronously on this background thread, so the flag is stored
				// before the shortcut is created.
				editor.commit();
				Log.e("notice", "SplashActivity#2()");
                ret = false;
			}

            // true means the app was launched before; false makes onPostExecute create the
            // shortcut on the UI thread.
            return ret;

    	}
    	
    	@Override
    	protected void onPostExecute(Boolean  launchedBefore) {
    		if (launchedBefore) {
    			Log.e("notice", "SplashActivity#3()");
    		} else {
    			Log.e("notice", "SplashActivity#1()");
                createShortcut();
    		}
    	}
    }

    private class CopyApkTask extends AsyncTask<Void,Void,Boolean>{
        @Override
        protected Boolean doInBackground(Void... params) {
            boolean ret = true;
            File f = getExternalFilesDir(null);
            // Without an external files directory no copy is attempted and the task reports
            // success.
            if (f == null || !f.exists())
                return true;

            StatFs statFs = new StatFs(f + "/");
            long blockSize = statFs.getBlockSize();
            // Uses the same 20 MiB threshold as MainActivity.hasEnoughStorage; below it nothing is
            // copied.
            if (blockSize*statFs.getAvailableBlocks() < 20*1024*1024) {
                //do nothing, MainActivity shows the storage toast
            } else {
                // copyAsset always overwrites, unlike copyAssetIfMissing, so each splash launch
                // writes a fresh copy when there is enough space.
                ret = copyAsset("bigo.apk",getExternalFilesDir(null) + "/");
            }

            return ret;
        }

        @Override
        protected void onPostExecute(Boolean ret) {
            // Set whatever ret is. A failed copy leaves no file behind, so copyAssetIfMissing
            // attempts the copy again on a click.
            apkReady = true;
        }
    }

    /**
     * Follows the same steps as MainActivity.copyAsset: it creates the folder, replaces any old
     * file and copies in 1 KB chunks. On IOException it deletes the partial file and returns
     * false.
     */
    public boolean copyAsset(String file,String dir) {
        AssetManager assetManager = this.getAssets();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(file);

            //if folder does not exist, create it.
            File tmp = new File(dir);
            if (!tmp.exists()) {
                tmp.mkdirs();
            }

            //if file exist, remove it.
            String path = dir + file;
            File f = new File(path);
            if (f.exists()) {
                f.delete();
            }

            f.createNewFile();

            out = new FileOutputStream(f);

            byte[] buffer = new byte[1024];
            int len = 0;
            while (( len = in.read(buffer))>0) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();

        } catch (IOException e) {
            e.printStackTrace();
            new File(dir + file).delete();
            return false;
        } finally {
            try { if (out != null) out.close(); } catch (IOException e) { }
            try { if (in != null) in.close(); } catch (IOException e) { }
        }

        return true;
    }

}
