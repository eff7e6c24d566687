/*
 * Starts the app the way the launcher does and lets its pending work run. It prints the first
 * screen's class and texts, then draws the window's decor view into a bitmap and writes it out as
 * a PNG.
 */
package com.smart.jixian;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: launches the app as Android does (MyApplication, then the launcher activity) against the
 * CMS stand-in, prints what the main screen shows and saves it as target/screen.png. Run it with
 * `mvn -q test -Dtest=Launch` (README); the test suite leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTest {

    @Test
    public void launch() throws Exception {
        Activity main = openApp();
        settle();
        System.out.println("集贤 " + main.getClass().getSimpleName() + " shows: " + texts(main));
        View screen = main.getWindow().getDecorView();
        // The size comes from the decor view after settle, so the view must already be laid out. A
        // zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }
}
