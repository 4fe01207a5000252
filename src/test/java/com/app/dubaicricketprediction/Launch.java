/*
 * Starts the app's launcher activity under Robolectric with external storage mapped to one folder
 * under target, for other tests to drive or for run to picture. run draws the window's decor view
 * into an ARGB bitmap and writes it as a lossless PNG.
 */
package com.app.dubaicricketprediction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;

/** The start (mvn -q test -Dtest=Launch): the launcher activity, pictured in target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    public static Activity start() throws Exception {
        // One folder from start to start, as on a device, for FileProvider keeps its roots.
        Path storage = Paths.get("target/storage").toAbsolutePath();
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        // The mounted state lets code that checks storage availability see it as usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // Resolved from the manifest, so the test follows whichever activity is the launcher.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
        // setup runs create, start and resume; visible attaches the window so its views get a real
        // size.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().visible().get();
    }

    @Test
    public void run() throws Exception {
        View screen = start().getWindow().getDecorView();
        // The size comes from that layout; without visible() it would be zero and createBitmap
        // would throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
