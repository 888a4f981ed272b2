/*
 * Resolves the package's launcher activity through the package manager and builds it through the
 * full Robolectric lifecycle. It prints the text of every visible, non-empty TextView under the
 * window's decor view. It then draws that decor view into a bitmap of its own size and writes the
 * bitmap out as a PNG.
 */
package com.wu.life;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the app's launcher activity as Android would, against the stand-in
 * server, prints what the screen shows and saves it as target/start.png.
 * Run with: mvn -Pstart test
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppTest {

    @Test
    public void start() throws Exception {
        // The launch intent comes from the manifest, so the activity that starts is whichever one
        // the manifest marks as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Started " + activity.getClass().getSimpleName() + "; the screen shows:");
        for (TextView text : views(screen, TextView.class)) {
            // getGlobalVisibleRect is false for views hidden or clipped off screen, so only text a
            // user could see gets printed.
            if (text.getGlobalVisibleRect(new Rect()) && text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
