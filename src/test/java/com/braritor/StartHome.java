package com.braritor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritor.activity.MainActivity;
import com.braritor.slidemenuframe.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import server.BackendServer;

/**
 * The program's start (not a test): runs the backend stand-in on 127.0.0.1:8099, launches
 * MainActivity under Robolectric, lets the home data arrive, prints the texts on the screen and
 * saves a picture of it to target/home-screen.png. Run by tools/start.sh.
 */
public class StartHome {

    public static void main(String[] args) throws Exception {
        // The server has to be listening before the activity's start asks it for data.
        BackendServer server = BackendServer.start(8099);
        try {
            // Running Screen under JUnitCore gives it the Robolectric runner and its Android
            // environment, which a plain main cannot set up.
            for (Failure failure : JUnitCore.runClasses(Screen.class).getFailures()) {
                System.err.println(failure.getTrace());
            }
        } finally {
            server.stop();
        }
        // The exit status is 0 whether or not Screen failed; System.exit also ends the JVM while
        // other threads are still alive.
        System.exit(0);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(application = ARoadTourismApp.class, qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {

        @Test
        public void show() throws Exception {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TextView cityName = activity.findViewById(R.id.tv_city_name);
            ViewPager ads = activity.findViewById(R.id.viewpager);
            // At most 400 rounds of 25 ms, about 10 s: each round runs the main looper and then
            // sleeps so the background threads can deliver, until the city name has text and the
            // ad pager has an adapter.
            for (int i = 0; i < 400 && (cityName.length() == 0 || ads.getAdapter() == null); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            // A further 20 rounds, about 0.5 s, let content that arrives after those two settle
            // before the picture is taken.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            View screen = activity.getWindow().getDecorView();
            printTexts(screen);
            // The decor view was laid out by setup(), so its width and height are the screen's
            // size in pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File file = new File("target/home-screen.png");
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture of the screen: " + file.getAbsolutePath());
        }

        private static void printTexts(View view) {
            // Hidden or zero-height views are skipped, along with everything under them, so only
            // texts that can be seen are printed.
            if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) {
                return;
            }
            // A TextView with text is printed and not searched further; an empty one is neither
            // printed nor searched.
            if (view instanceof TextView && ((TextView) view).length() > 0) {
                System.out.println(((TextView) view).getText());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
