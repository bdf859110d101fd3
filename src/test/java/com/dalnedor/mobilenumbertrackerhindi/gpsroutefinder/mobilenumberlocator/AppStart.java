/*
 * Renders the app's first screen for a person to look at: Robolectric builds and resumes
 * Main_smartapps_new, the main looper is drained, the visible texts are printed by walking the
 * view tree, and the decor view is drawn into an ARGB bitmap saved as a PNG.
 */
package com.dalnedor.mobilenumbertrackerhindi.gpsroutefinder.mobilenumberlocator;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (see README): launches the screen as Android would, prints its texts and writes
 * target/screen.png. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        Main_smartapps_new main = Robolectric.buildActivity(Main_smartapps_new.class).setup().get();
        // Runs work posted during setup, such as AdView's load, so the printed texts and the
        // picture show its result.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = main.getWindow().getDecorView();
        print(decor);
        // The size comes from the layout pass done by setup(); a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png"))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }

    private static void print(View view)
    {
        if (view instanceof TextView && view.isShown())
        {
            TextView text = (TextView) view;
            // An empty text prints the hint instead, marked with [hint].
            System.out.println(text.getText().length() > 0 ? text.getText() : "[hint] " + text.getHint());
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
        }
    }
}
