package sg.bigo.installer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (mvn -q test -Dtest=StartApp): Robolectric plays the device. It launches the app from
 * its launcher intent with the real free space of this machine, prints the texts of the main
 * screen and writes target/splash.png and target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static void screenshot(Activity activity, String file) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws IOException {
        Device.freeSpace(Device.app().getExternalFilesDir(null).getUsableSpace());
        SplashActivity splash = Device.splash().get();
        screenshot(splash, "target/splash.png");
        MainActivity main = Device.main(splash).get();
        System.out.println("tip:    " + Device.text(main, R.id.tv_update_tip));
        System.out.println("button: " + Device.text(main, R.id.btn_install));
        screenshot(main, "target/main.png");
    }
}
