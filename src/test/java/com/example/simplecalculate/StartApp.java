/*
 * Starts MainActivity under Robolectric on a fixed 360x640dp xhdpi screen, prints the text of its
 * two TextViews, and then renders the whole window into a bitmap that is saved as a PNG.
 */
package com.example.simplecalculate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.example.calculate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android would and shows what it shows: run with
 * mvn -B test -Dtest=StartApp. It prints the expression and result views and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // setupActivity takes the activity through create, start, resume and visible, so the
        // layout has been measured and the decor view has a real width and height for the bitmap
        // below.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        System.out.println("expression: " + ((TextView) activity.findViewById(R.id.textView1)).getText());
        System.out.println("result: " + ((TextView) activity.findViewById(R.id.textView2)).getText());
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // The canvas gets real pixels only because the test runs in NATIVE graphics mode.
        window.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which under Maven is the
        // project root, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }
}
