package com.ralvelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way a device would, with Robolectric as its host: the Application named in the
 * manifest, then the launcher activity, and every activity the app starts after it. Prints the
 * activity and screen reached with the texts shown, and writes a PNG of the window.
 * Run with `bash start.sh` (README), against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // setup() runs create, start, postCreate, resume and visible, so the window has a size
        // before it is drawn.
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The loop ends only when settle returns null, that is, when an activity starts nothing
        // within its budget.
        for (Intent next; (next = settle(activity)) != null; ) {
            ActivityInfo info = next.resolveActivityInfo(activity.getPackageManager(), 0);
            // targetActivity is set for an activity-alias, whose own name is not a loadable class.
            String name = info.targetActivity != null ? info.targetActivity : info.name;
            activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
        }
        View window = activity.getWindow().getDecorView();
        System.out.println("Activity: " + activity.getClass().getName());
        System.out.println("Screen:   " + screen(activity));
        System.out.println("Texts:    " + texts(window, new ArrayList<>()));
        // Sized from the laid-out decor view. createBitmap throws if either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The output path can be overridden with -Dlaunch.png. The default is relative to the
        // working directory.
        String png = System.getProperty("launch.png", "target/app-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture:  " + png);
    }

    /** Runs the main looper and lets background work finish; returns the next activity started, if any. */
    static Intent settle(Activity activity) throws InterruptedException {
        // At most 40 rounds of 100 ms looper time and 50 ms real sleep: 4 s simulated and at least
        // 2 s wall time.
        for (int i = 0; i < 40; i++) {
            shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // getNextStartedActivity consumes the intent. Intents with no component (implicit
            // ones) are dropped, and only explicit starts are followed.
            if (next != null && next.getComponent() != null) return next;
            // The real sleep gives background threads time to post their results to the main
            // looper.
            Thread.sleep(50);
        }
        return null;
    }

    static String screen(Activity activity) {
        if (!(activity instanceof FragmentActivity)) return "-";
        Fragment shown = null;
        // Descends through child fragment managers to the innermost visible fragment. Where
        // several are visible, the last in the list wins.
        for (List<Fragment> list = ((FragmentActivity) activity).getSupportFragmentManager().getFragments(); !list.isEmpty(); ) {
            Fragment visible = null;
            for (Fragment f : list) if (f.isVisible()) visible = f;
            if (visible == null) break;
            shown = visible;
            list = visible.getChildFragmentManager().getFragments();
        }
        return shown == null ? "-" : shown.getClass().getName();
    }

    static List<String> texts(View view, List<String> out) {
        // isShown is false when this view or any ancestor is hidden, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
