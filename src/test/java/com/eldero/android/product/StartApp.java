/*
 * Drives the whole app from its launcher intent, one activity at a time. Each activity is built
 * and set up by Robolectric, and the main looper is advanced until the screen starts another
 * activity or 8 s of looper time pass. Then the screen's visible texts, its latest showing dialog
 * and the latest toast are printed. The started intent becomes the next screen, for at most ten
 * screens, and the walk ends at an intent that names no component. Runner can switch on native
 * graphics before Robolectric starts, and only then does show also draw each screen into a PNG.
 */
package com.eldero.android.product;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (README): `mvn -B -q test -Dtest=StartApp`. Not in the normal test run (surefire's default
 * names skip it). Starts the app as Android would (the Application from the manifest, then the launcher
 * activity) against the portal stand-in, plays the user (grants, waits), follows each started activity and
 * prints what each screen shows; saves target/start/*.png where Robolectric's native graphics runs.
 */
@RunWith(StartApp.Runner.class)
public class StartApp extends PortalTest {
    public static class Runner extends RobolectricTestRunner {
        static {
            // This runs in a static block so the property is set before this runner starts any
            // test. A graphicsMode already given on the command line is kept, and NATIVE is only
            // the default on macOS and x86-64 hosts.
            if (System.getProperty("os.name").startsWith("Mac") || System.getProperty("os.arch").matches("amd64|x86_64"))
                System.setProperty("robolectric.graphicsMode", System.getProperty("robolectric.graphicsMode", "NATIVE"));
        }

        public Runner(Class<?> c) throws InitializationError {
            super(c);
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // PackageManager gives the intent of the launcher activity declared in the manifest.
        follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    static void follow(Intent next) throws Exception {
        // n numbers the screens from 1 and stops the walk after ten, so screens that keep starting
        // each other still end the run.
        for (int n = 1; next != null && n <= 10; n++) {
            // An implicit intent names no class that could be built here, so the walk stops at it.
            if (next.getComponent() == null) {
                System.out.println("Leaves the app: " + next);
                return;
            }
            ActivityController<? extends Activity> c;
            // A screen that throws during create, start or resume is printed with its class name,
            // and the error is rethrown so the test fails.
            try {
                c = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            } catch (Throwable e) {
                System.out.println("Stopped: " + next.getComponent().getClassName() + " does not start: " + e);
                throw e;
            }
            Activity screen = c.get();
            // next is cleared so that the wait below can tell whether this screen started
            // anything.
            next = null;
            // Each round advances the looper clock by 100 ms and also sleeps 30 ms of real time so
            // answers from other threads can land. Eighty rounds give each screen at most 8 s of
            // looper time.
            for (int t = 0; t < 80 && next == null; t++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(30);
                next = shadowOf(screen).getNextStartedActivity();
            }
            // The screen is printed after the wait, so it shows the state reached once answers
            // arrived or the time ran out.
            show(n, screen);
            tabs(n, screen);
            // The screen is paused and stopped as it would be when the next one covers it. Only a
            // finishing screen is also destroyed.
            c.pause().stop();
            if (screen.isFinishing()) c.destroy();
        }
    }

    /** On the home screen the user taps each channel tab in turn; each tab's page is printed. */
    private static void tabs(int n, Activity a) throws Exception {
        // findViewById returns null on screens without this tab layout, and the loop condition
        // then skips them.
        android.support.design.widget.TabLayout tabs = a.findViewById(R.id.home_tablayout);
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            // Each tab must carry a custom view holding R.id.tab_tv, or this line throws.
            System.out.println("-- taps the tab " + ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_tv)).getText());
            // Twenty rounds give each tab page about 2 s of looper time to fill in.
            for (int t = 0; t < 20; t++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(30);
            }
            // Tab pages are numbered n*10+i, so the tabs of screen 2 print as Screen 20, 21 and so
            // on.
            show(n * 10 + i, a);
        }
    }

    private static void show(int n, Activity a) {
        System.out.println("== Screen " + n + ": " + a.getClass().getName());
        View root = a.getWindow().getDecorView();
        texts(root);
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing gets printed.
        if (d != null && d.isShowing()) {
            System.out.println("  [dialog]");
            texts(d.getWindow().getDecorView());
        }
        // ShadowToast holds the latest toast of the whole run, so the printed toast may come from
        // an earlier screen.
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        // Drawing needs native graphics, so in any other mode only the texts are printed.
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) return;
        try {
            // This fails if the decor view has zero width or height, and the catch below then
            // prints the reason instead of failing the run.
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            // Each file is named after the screen number and the activity's simple name, so tab
            // pages of one screen get files of their own.
            File f = new File("target/start/" + n + "-" + a.getClass().getSimpleName() + ".png");
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  picture: " + f);
        } catch (Throwable e) {
            System.out.println("  no picture: " + e);
        }
    }

    private static void texts(View v) {
        // isShown is false when this view or any of its parents is hidden, so the whole hidden
        // subtree is skipped.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText());
        // Children are walked in index order, so texts print in the order of the view tree.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
    }
}
