/*
 * Screen that offers to install or open the package "sg.bigo" from an APK bundled in the assets.
 * onResume sets installState from the package manager. The click and dialog listeners read that
 * state and SplashActivity.apkReady, copy the asset to external storage through
 * copyAssetIfMissing, and launch the installer. onCreate registers a locale receiver, which
 * onDestroy unregisters, and warns when the installed copy has a version code below
 * MIN_VERSION_CODE.
 */
package sg.bigo.installer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.StatFs;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends Activity {

	/**
	 * Asset name of the bundled package, also used as the file name in the external files
	 * directory.
	 */
	public static final String APK_NAME = "bigo.apk";
	/**
	 * Installed versionCode values below this trigger the update dialog; 30 itself passes.
	 */
	public static final int MIN_VERSION_CODE = 30;
    private Button installButton;
    private TextView tipText;
    
    /**
     * 0 means the package is absent and the button installs it; 1 means it is installed and the
     * button opens it. InstallClickListener reads this value.
     */
    int installState;
    private BroadcastReceiver localeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        installState = 0;
        
        tipText = findViewById(R.id.tv_update_tip);
        tipText.setText(R.string.install_text);
		installButton = findViewById(R.id.btn_install);
        installButton.setOnClickListener(new InstallClickListener(this));

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.LOCALE_CHANGED");
		localeReceiver = new LocaleChangeReceiver(this);
		// The receiver holds a reference to this activity, so the matching unregister in onDestroy
		// has to be kept.
		this.registerReceiver(localeReceiver, filter);
		checkOldVersion();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(localeReceiver);
        super.onDestroy();
    }
    
    //check whether local install package is an old version bigo
    public boolean checkOldVersion() {
    	PackageInfo packageInfo = null;
    	boolean shown = false;
    	try {
    		// A missing package throws NameNotFoundException, which leaves packageInfo null, so no
    		// dialog is shown.
    		packageInfo = getPackageManager().getPackageInfo("sg.bigo", PackageManager.GET_CONFIGURATIONS);
    		
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
    	if (packageInfo != null) {
    		if (packageInfo.versionCode < MIN_VERSION_CODE) {
    			// "yes" runs InstallDialogListener; "no" has no listener and only dismisses the
    			// dialog.
    			AlertDialog dlg = new AlertDialog.Builder(this)
    			   .setMessage(R.string.if_install_new_bigo)
    			   .setPositiveButton(R.string.yes,
    					   new InstallDialogListener(this)
    					   )
    			   .setNegativeButton(R.string.no, null)
    			   .create();
    			dlg.show();
    			shown = true;
    		}
    	}
    	
    	// Tells whether the dialog was shown; onCreate ignores the result.
    	return shown;
    }


    @Override
    public void onResume() {
    	super.onResume();
    	
    	try {
    		// getApplicationInfo throws NameNotFoundException for an absent package, so the catch
    		// block is the usual not-installed path, and it resets the button to install mode the
    		// same way the else branch does.
    		if (getPackageManager().getApplicationInfo("sg.bigo", PackageManager.GET_META_DATA) != null) {
        		showInstalled();
        	} else {
        		installButton.setText(R.string.install_btn);
        		tipText.setText(R.string.install_text);
        		installState = 0;
        	}
    	} catch (Exception e) {
    		e.printStackTrace();
    		installButton.setText(R.string.install_btn);
    		tipText.setText(R.string.install_text);
    		installState = 0;
    	}
    }


    
    /**
     * Switches the UI to open mode; this runs on every resume while the package is installed.
     */
    public void showInstalled() {
    	tipText.setText(R.string.have_install_text);
    	installButton.setText(R.string.open_btn);
		installState = 1;
    }
    
    public boolean hasEnoughStorage() {
        boolean ret = false;
        File f = getExternalFilesDir(null);
        // A missing external files directory counts as not enough space.
        if (f == null || !f.exists())
            return ret;
        
        StatFs statFs = new StatFs(f + "/");
        long blockSize = statFs.getBlockSize();
        // The threshold is 20 MiB, which is 20,971,520 bytes; with 4096-byte blocks that needs at
        // least 5120 free blocks. blockSize is a long, so the product is computed in long
        // arithmetic.
        if (blockSize*statFs.getAvailableBlocks() < 20*1024*1024) {
            //do nothing
        } else {
            ret = true;
        }
        
        return ret;
    }

    //copy asset from apk to storage if needed, make sure enough storage exists(20*1024*1024)
    public boolean copyAssetIfMissing(String file,String dir) {
        boolean ret = true;
        // Space is checked before the file's existence, so even an already copied file gives
        // false, with the toast, when free space is under 20 MiB.
        if (!hasEnoughStorage()) {
            Toast.makeText(this, R.string.storage_not_enough, Toast.LENGTH_LONG).show();
            ret = false;
        } else {
            // An existing file with that name is reused as it is, without checking its contents.
            boolean exists = new File(dir+file).exists();
            if (!exists)
                ret = copyAsset(file,dir);
        }
        
        return ret;
    }
    
    public boolean copyAsset(String file,String dir) {
        AssetManager assetManager = this.getAssets();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(file);
            
            //if folder does not exist, create it.
            File tmp = new File(dir);
            // The result of mkdirs is not checked; if it fails, createNewFile or the stream throws
            // an IOException.
            if (!tmp.exists()) {
                tmp.mkdirs();
            }
            
            //if file exist, remove it.
            String path = dir + file;
            File f = new File(path);
            // Any old copy is deleted so the output starts empty.
            if (f.exists()) {
                f.delete();
            }

            f.createNewFile();
            
            out = new FileOutputStream(f);
            
            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies in 1 KB chunks until read returns -1 at the end of the asset.
            while (( len = in.read(buffer))>0) {
                out.write(buffer, 0, len);
            }            
            out.close();
            in.close();
            
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy removes the partial file, so copyAssetIfMissing will not later treat
            // it as complete.
            new File(dir + file).delete();
            return false;
        } finally {
            // Closes streams that an exception left open above; errors while closing here are
            // ignored.
            try { if (out != null) out.close(); } catch (IOException e) { }
            try { if (in != null) in.close(); } catch (IOException e) { }
        }
        
        return true;
    }

}
