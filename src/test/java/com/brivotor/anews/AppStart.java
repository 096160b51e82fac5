/*
 * Runs the app from its launcher intent and follows each activity it starts, until a screen starts
 * nothing within at least 5 seconds. That last screen is then laid out at 720 by 1280 pixels. The
 * text of its visible text views is printed depth first, and the screen is drawn into a PNG file.
 * The native graphics mode lets the drawing produce real pixels.
 */
package com.brivotor.anews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import api.ContentApi;

/**
 * The README's start command: starts the content API stand-in, launches the app from its launcher
 * intent under Robolectric, follows each screen it hands over to, prints what the last screen shows
 * and saves a picture of it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ContentApi.start(ContentApi.PORT);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = null;
        while (intent != null) {
            // The next screen's class is read from the started intent's component, so each
            // hand-over intent must name its activity explicitly.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("screen: " + type.getName());
            intent = null;
            // Polls up to 200 times with a 25 ms sleep, which adds up to 5 s. Each pass idles the
            // main looper so that posted work and background results can run, and the loop ends as
            // soon as the screen starts another activity.
            for (int i = 0; i < 200 && intent == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(screen).getNextStartedActivity();
            }
        }
        View root = screen.getWindow().getDecorView();
        // No real window sizes the decor view, so it is measured and laid out by hand at the
        // picture's size before it is printed and drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        print(root);
        Bitmap picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath());
        ContentApi.stop();
    }

    /**
     * A view that is not VISIBLE is skipped with its whole subtree, so hidden text is never
     * printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
