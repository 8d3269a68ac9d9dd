/*
 * Tests reading flash news aloud. A StandIn server serves flash and config rows and records
 * requests. Each case creates the TtsPlayS and NewsFlashLiveS services, opens NewsFlashLiveA, and
 * waits for the first list and the push registration. It then puts new flashes on the server and
 * checks what the list, the speech synthesizer and the notifications show. Every case waits for
 * registration before pushing, and each destroys both services at its end.
 */
package com.fx678.finance.forex.m132.service;

import static com.fx678.finance.forex.m141.Screens.shows;
import static com.fx678.finance.forex.m141.Screens.texts;
import static com.fx678.finance.forex.m141.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m132.ui.NewsFlashLiveA;
import com.fx678.finance.forex.push.PushTokenHelper;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.fx678.finance.forex.standin.StandIn;
import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TtsPlaySTest {
    @Rule
    public final StandIn server = new StandIn();

    private static String flash(String nid, String title) {
        return flash(nid, title, "");
    }

    /**
     * Builds a lenient JSON row with single quotes and bare keys; publish is the current time in
     * whole seconds (milliseconds divided by 1000), so each flash counts as just published.
     */
    private static String flash(String nid, String title, String keyword) {
        return "{nid:'" + nid + "',title:'" + title + "',actiontype:'1',newstype:'1',imptlevel:'1',country:'美国',Keyword:'"
                + keyword + "',publish:'" + System.currentTimeMillis() / 1000 + "'}";
    }

    /**
     * Scans every posted notification; String.valueOf turns a missing EXTRA_TEXT into the text
     * "null" instead of throwing, so such a notification just fails the match.
     */
    private static Callable<Boolean> notified(final ShadowNotificationManager notifications, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Notification n : notifications.getAllNotifications()) {
                    if (String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(text)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    private static Callable<Boolean> ongoing(final ShadowNotificationManager notifications, final boolean shown) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares whether the notification under id 1322017 is present with the wanted
                // state, so one helper can wait for it to appear (true) or to be removed (false).
                return (notifications.getNotification(1322017) != null) == shown;
            }
        };
    }

    /** The flash screen's first page, once its list shows {@code title} and the push service has registered. */
    private View firstPageShowing(ActivityController<NewsFlashLiveA> screen, String title) throws Exception {
        View page = null;
        // The loop keeps the view of the first child page of the last fragment in the activity's
        // manager.
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            page = f.getChildFragmentManager().getFragments().get(0).getView();
        }
        waitFor("list", shows(page, title));
        waitForPushRegistration();
        return page;
    }

    private void waitForPushRegistration() throws Exception {
        waitFor("registered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Registration counts as done once the server has recorded the request string
                // built from this app's push token.
                return server.requests.contains("udp:26008:1001=" + PushTokenHelper.getPushToken(RuntimeEnvironment.getApplication()));
            }
        });
    }

    /** Taps the page's play button and chooses reading new flashes as they come. */
    private static void readNewFlashesFrom(View page) {
        page.findViewById(R.id.iv_play_btn).performClick();
        // The play button opens a popup; the latest popup window is that menu, and its
        // tts_play_udp item picks reading incoming flashes.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tts_play_udp).performClick();
    }

    @Test
    public void newFlashesAreReadAloudAndNotifiedWithControls() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Turned on before the services are created, so they start with it set.
        SettingsPrefs.setLiveGlobal(app, true);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        server.put("flashes", flash("601", "早间快讯"));
        ServiceController<TtsPlayS> tts = Robolectric.buildService(TtsPlayS.class).create();
        ServiceController<NewsFlashLiveS> push = Robolectric.buildService(NewsFlashLiveS.class).create();
        ActivityController<NewsFlashLiveA> screen = Robolectric.buildActivity(NewsFlashLiveA.class).setup();
        View page = firstPageShowing(screen, "早间快讯");

        // 朗读新快讯
        readNewFlashesFrom(page);
        server.put("flashes", flash("602", "新到快讯"));
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerview);
        // Row 0 must be the new flash, so the pushed item lands at the top, above 601.
        waitFor("pushed in on top", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(list.getChildAt(0)).contains("新到快讯");
            }
        });
        assertTrue(SpeechSynthesizer.getSynthesizer().isSpeaking());
        waitFor("speaking row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test takes a visible gifview_refresh in the top row as the mark of the row
                // being read.
                return list.getChildAt(0).findViewById(R.id.gifview_refresh).getVisibility() == View.VISIBLE;
            }
        });
        waitFor("flash notification", notified(notifications, "新到快讯"));

        // in the background the reading goes on in an ongoing notification with its controls
        screen.pause();
        waitFor("ongoing", ongoing(notifications, true));
        // The ongoing notification's RemoteViews are inflated into a throwaway FrameLayout so
        // their text can be read like a normal view tree; the first text must name the flash being
        // read.
        View panel = notifications.getNotification(1322017).contentView.apply(app, new FrameLayout(app));
        assertTrue(texts(panel).get(0), texts(panel).get(0).contains("新到快讯"));
        // Sending its content intent must both remove the ongoing notification and start
        // NewsFlashLiveA, which is checked next through the application's queue of started
        // activities.
        notifications.getNotification(1322017).contentIntent.send(); // open
        waitFor("opened", ongoing(notifications, false));
        assertEquals(NewsFlashLiveA.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Resuming and then pausing again puts the screen back in the background, which must bring
        // the notification back.
        screen.resume().pause();
        waitFor("ongoing again", ongoing(notifications, true));
        app.sendBroadcast(new Intent("com.fx678.finance.forex.m132.service.tts.notify").setPackage(app.getPackageName())
                .putExtra("notifyButton", 3)); // the close button
        waitFor("stopped", ongoing(notifications, false));
        // After close the synthesizer may be gone entirely, so null counts as stopped.
        assertTrue(SpeechSynthesizer.getSynthesizer() == null || !SpeechSynthesizer.getSynthesizer().isSpeaking());
        // read again: pause, then play at once, from the notification while a new flash is read; pause closes the reading
        screen.resume();
        readNewFlashesFrom(page);
        screen.pause();
        waitFor("ongoing once more", ongoing(notifications, true));
        server.put("flashes", flash("603", "午间快讯"));
        waitFor("reading", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SpeechSynthesizer.getSynthesizer() != null && SpeechSynthesizer.getSynthesizer().isSpeaking();
            }
        });
        // Both broadcasts go out before any wait, so the second press arrives while the first is
        // still being handled; the case passes only if the end state is no ongoing notification.
        Intent button = new Intent("com.fx678.finance.forex.m132.service.tts.notify").setPackage(app.getPackageName()).putExtra("notifyButton", 1);
        app.sendBroadcast(button);
        app.sendBroadcast(button);
        waitFor("paused and closed", ongoing(notifications, false));
        push.destroy();
        tts.destroy();
    }

    @Test
    public void aPushedFlashReachesOnlyTheTabWhoseKeywordsItCarries() throws Exception {
        // Maps three tab codes to keywords; the K4 and K5 keywords on the flashes below pick which
        // tab's list each flash should reach.
        server.put("flash_config", "{NF03:'K3',NF04:'K4',NF05:'K5'}");
        server.put("flashes", flash("611", "外汇旧闻", "K5"));
        ServiceController<TtsPlayS> tts = Robolectric.buildService(TtsPlayS.class).create();
        ServiceController<NewsFlashLiveS> push = Robolectric.buildService(NewsFlashLiveS.class).create();
        NewsFlashLiveA a = Robolectric.buildActivity(NewsFlashLiveA.class).setup().get();
        Fragment tabs = a.getSupportFragmentManager().getFragments().get(0);
        ((android.support.v4.view.ViewPager) tabs.getView().findViewById(R.id.viewpager)).setCurrentItem(2); // 外汇 (NF05)
        View forexPage = null;
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            // The ternary keeps the page whose sliding_position argument is 2 and otherwise leaves
            // the earlier match in place.
            forexPage = page.getArguments().getInt("sliding_position") == 2 ? page.getView() : forexPage;
        }
        final View forex = forexPage;
        waitFor("外汇 list", shows(forex, "外汇旧闻"));
        waitForPushRegistration();

        server.put("flashes", flash("612", "黄金新闻", "K4"));
        server.put("flashes", flash("613", "外汇新闻", "K5"));
        waitFor("forex flash pushed in", shows(forex, "外汇新闻"));
        // 612 carries K4 and was put just before 613, so its absence once 613 shows means it was
        // filtered out, not merely late.
        assertTrue(texts(forex).toString(), !texts(forex).contains("黄金新闻"));

        // reading from 外汇, the screen reopens (as from its notification) on 外汇, which still gets its flashes
        readNewFlashesFrom(forex);
        waitFor("reading from 外汇", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 2 is the same position as the forex tab selected above, so the reading records
                // the tab it started from.
                return TtsPlayS.getComeFrom() == 2;
            }
        });
        // A second activity instance stands for the screen reopened from the notification; its own
        // forex page is found the same way.
        tabs = Robolectric.buildActivity(NewsFlashLiveA.class).setup().get().getSupportFragmentManager().getFragments().get(0);
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            forexPage = page.getArguments().getInt("sliding_position") == 2 ? page.getView() : forexPage;
        }
        server.put("flashes", flash("614", "外汇再报", "K5"));
        waitFor("pushed into the reopened 外汇", shows(forexPage, "外汇再报"));
        push.destroy();
        tts.destroy();
    }

    @Test
    public void nextInTheNotificationReadsTheNextQueuedFlash() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        server.put("flashes", flash("621", "旧快讯"));
        ServiceController<TtsPlayS> tts = Robolectric.buildService(TtsPlayS.class).create();
        ServiceController<NewsFlashLiveS> push = Robolectric.buildService(NewsFlashLiveS.class).create();
        ActivityController<NewsFlashLiveA> screen = Robolectric.buildActivity(NewsFlashLiveA.class).setup();
        View page = firstPageShowing(screen, "旧快讯");
        readNewFlashesFrom(page);
        screen.pause();
        server.put("flashes", flash("622", "第一条"));
        // The notification must name 622 before 623 is put, so 623 arrives while 622 is still
        // being read.
        waitFor("first read", reading(notifications, "第一条"));
        server.put("flashes", flash("623", "第二条")); // queued while the first is read
        waitFor("second queued", shows(page, "第二条"));

        try {
            // Button 2 must move the reading on to the queued 623, which shows in the
            // notification's first text.
            app.sendBroadcast(new Intent("com.fx678.finance.forex.m132.service.tts.notify").setPackage(app.getPackageName())
                    .putExtra("notifyButton", 2)); // next
            waitFor("second read", reading(notifications, "第二条"));
            assertTrue(SpeechSynthesizer.getSynthesizer().isSpeaking());
        } finally { // a failure here leaves no push service behind for the next case
            push.destroy();
            tts.destroy();
        }
    }

    private static Callable<Boolean> reading(final ShadowNotificationManager notifications, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.app.Application app = RuntimeEnvironment.getApplication();
                Notification n = notifications.getNotification(1322017);
                // Requires the notification to exist and its inflated first text to contain the
                // wanted title; a missing notification simply means not yet.
                return n != null && texts(n.contentView.apply(app, new FrameLayout(app))).get(0).contains(text);
            }
        };
    }
}
