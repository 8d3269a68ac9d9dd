/*
 * Drives a full cold start under Robolectric and records what appears. start loads StandIn's
 * sample data, registers two share packages as installed and opens the launch intent. For up to
 * 100 rounds it then advances the main looper, opens every activity the app started in its own
 * package, and taps through the intro pages when they are on top. Afterwards it prints the visible
 * texts of the topmost unfinished screen and writes a PNG of its decor view, with top, open and
 * print as the helpers for those steps.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m100.ui.IntroductionA;
import com.fx678.finance.forex.standin.StandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the server stand-in with its sample data, the manifest's launcher activity started as the system
 * starts it, each screen it opens started in turn; prints the texts of the screen that shows and saves it as
 * target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // StandIn serves the sample data for the whole run, and the finally block closes it even
        // when the run fails.
        StandIn server = StandIn.start().loadSample();
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());
            // The share targets QQ and Weibo are installed on this device (WeChat cannot be: see README).
            for (String target : new String[]{"com.tencent.mobileqq", "com.sina.weibo"}) {
                PackageInfo installed = new PackageInfo();
                installed.packageName = target;
                shadowOf(app.getPackageManager()).installPackage(installed);
            }
            // The launch intent names the manifest's launcher activity explicitly, which open
            // needs because it loads the class from the component.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            List<Activity> screens = new ArrayList<Activity>();
            screens.add(open(launch));
            // The splash waits, then opens the next screens; each is started the way the system would.
            for (int i = 0; i < 100; i++) {
                // Each round sleeps 30 ms of real time so work on other threads can progress, then
                // runs 100 ms of main-looper time, so 100 rounds cover about 10 seconds of app
                // time.
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                List<Intent> started = new ArrayList<Intent>();
                Intent next;
                // Drains every pending start and inserts each at the front, so the list ends up in
                // the reverse of the order getNextStartedActivity hands them out.
                while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                    started.add(0, next);
                }
                for (Intent intent : started) {
                    // Only explicit intents for this package become screens; implicit intents and
                    // intents for other apps are just logged.
                    if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                        screens.add(open(intent));
                    } else {
                        System.out.println("asks the system: " + intent);
                    }
                }
                // A first run shows the intro pages over the main screen: a tap on its last page closes them.
                Activity top = top(screens);
                // The check runs every round, so the intro is tapped again for as long as it stays
                // on top.
                if (top instanceof IntroductionA) {
                    ViewPager pager = (ViewPager) top.findViewById(R.id.a1000vPager);
                    System.out.println("intro pages: " + pager.getAdapter().getCount() + ", closed by a tap on the last");
                    // Jumps to the last page at once, with no scroll animation, before the pager's
                    // children are searched for a click listener.
                    pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                    for (int c = 0; c < pager.getChildCount(); c++) {
                        if (pager.getChildAt(c).hasOnClickListeners()) {
                            pager.getChildAt(c).performClick();
                        }
                    }
                }
            }
            Activity top = top(screens);
            System.out.println("screen: " + top.getClass().getName());
            print(top.getWindow().getDecorView());
            View root = top.getWindow().getDecorView();
            // The bitmap matches the decor view's laid-out size. The configured qualifiers give a
            // 360 by 640 dp display, which is 720 by 1280 pixels at xhdpi's 2 pixels per dp, and
            // native graphics mode makes draw produce real pixels.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            // The output folder is created relative to the working directory; PNG is lossless, so
            // the quality value of 100 has no effect.
            new File("target/screens").mkdirs();
            FileOutputStream out = new FileOutputStream("target/screens/start.png");
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("saved target/screens/start.png (" + root.getWidth() + "x" + root.getHeight() + ")");
        } finally {
            server.close();
        }
    }

    /**
     * Returns the most recently opened screen that is not finishing, so a splash that has called
     * finish gives way to the screen it opened. When every screen is finishing, it falls back to
     * the first one, the launcher screen.
     */
    private static Activity top(List<Activity> screens) {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).isFinishing()) {
                return screens.get(i);
            }
        }
        return screens.get(0);
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // The class is loaded by name from the intent's component, so only explicit intents can be
        // opened. setup drives create, start, resume and window visibility before the activity is
        // returned.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("started: " + screen.getName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Walks the view tree depth first and skips hidden views along with their subtrees. It prints
     * each non-empty TextView, buttons and edit fields included since they are TextView
     * subclasses, and never descends into a ViewPager, so none of its pages are printed.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup && !(view instanceof ViewPager)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
