/*
 * Provides shared setup and view helpers for the analyst screen tests. setUp must run before each
 * test: it clears a cached singleton and a static id, then stores analyst 11, and analyst,
 * question and login add further records or a saved login. The waiting helpers step Robolectric's
 * main looper in 50 ms slices between short real sleeps, so posted UI work and background replies
 * can both finish. texts, find, click and clickParent walk only the visible view tree, and started
 * drains recorded activity starts.
 */
package com.fx678.finance.forex.m218.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.analyst.tools.CommunityDataCache;
import com.fx678.finance.forex.common.network.RestModel;
import com.fx678.finance.forex.standin.StandIn;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The analyst tests' records on the server stand-in (analyst 11 张老师 teaches and answers 黄金) and their view
 * helpers.
 */
final class AnalystFixture {
    /**
     * Seconds since the epoch, taken once when the class loads, so that all timestamps built from
     * it within one run agree.
     */
    static final long NOW = System.currentTimeMillis() / 1000;

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh cache (it is a process singleton) and analyst 11 on the server. */
    static void setUp(StandIn server) throws Exception {
        // Nulls the private static instance field by reflection, so cached data cannot carry over
        // from an earlier test in the same process.
        Field instance = CommunityDataCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // This field is static as well and is cleared for the same reason.
        HTAskMainA.anal_id = "";
        analyst(server, "11", "张老师", "1");
    }

    static void analyst(StandIn server, String id, String name, String analType) throws Exception {
        // One product with three months of profit; the same type 5 is the only product open for
        // questions.
        String gold = "{type_id:'5',name:'黄金',month_profit:[{amount_profit:'1.5',month:'1',name:'黄金'},"
                + "{amount_profit:'2.5',month:'2',name:'黄金'},{amount_profit:'3.5',month:'3',name:'黄金'}]}";
        server.put("analysts", "{anal_id:'" + id + "',real_name:'" + name + "',Username:'u" + id + "',image:'',anal_type:'"
                + analType + "',mon_price:'100',stars:'5',rank:'1',recommend:'0',online:'1',introduction:'十年黄金分析',"
                + "type_id:'5',typelist:'黄金',visit_count:'1',buycount:'2',hot:'3',tdaction:'4',mcount:'5',noticecount:'6',"
                + "tdcount:'7',day_count:'8',timely:'1',timely_rate:90,login_time:'',end_time:'',openid:'oa" + id
                + "',product:[" + gold + "],product_ask:[{type_id:'5',name:'黄金'}]}");
    }

    static void question(StandIn server, String id, String openid, String question, String answer) throws Exception {
        server.put("questions", "{id:'" + id + "',anal_id:'11',openid:'" + openid + "',ask_username:'小王',question:'"
                + question + "',type:'5',create_time:'" + (NOW - 100) + "',answer:'" + answer + "',update_time:'"
                + (answer.isEmpty() ? "" : String.valueOf(NOW - 50)) + "'}");
    }

    static void login(String openid) {
        RestModel.Login login = new RestModel.Login();
        login.mobile = "13800000000";
        login.openid = openid;
        // The unionid is u followed by the openid, so login("u1") saves uu1, the value the detail
        // test expects in the notice link.
        login.unionid = "u" + openid;
        login.nickname = "小王";
        LoginPrefs.saveLogin(context(), login);
    }

    /** Runs the main looper (and its clock) until the condition holds, at most 20 s. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            // idleFor also advances the looper clock by 50 ms so delayed posts run, and the real
            // sleep gives background threads time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static void idle() throws Exception {
        // Runs ten rounds of 50 ms looper time and a 20 ms sleep with no condition, for steps that
        // leave no visible text to wait on.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The texts of the shown text views under root, joined by "|". */
    static String texts(View root) {
        // The leading bar puts each text between two bars; for example, views showing A and B give
        // |A|B|.
        StringBuilder out = new StringBuilder("|");
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // A view that is not visible hides its whole subtree, so none of its children are walked.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The first shown view under root with the id (or any id if 0) whose text equals text (any text if null). */
    static View find(View root, int id, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The root is tested before its children, so a matching parent wins over a matching child,
        // and a text match requires a TextView.
        if ((id == 0 || root.getId() == id) && (text == null || root instanceof TextView && text.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View click(View root, int id, String text) {
        View v = find(root, id, text);
        if (v == null) {
            throw new AssertionError("no view " + id + " " + text + " in " + texts(root));
        }
        v.performClick();
        return v;
    }

    /** Clicks the parent of the view with the text: a list row or a tab. */
    static void clickParent(View root, String text) {
        View v = find(root, 0, text);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        ((View) v.getParent()).performClick();
    }

    /** The shown page of the type, searched through the nested fragment managers. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(FragmentManager fm, Class<T> type) {
        // Searches depth first, skipping null slots and fragments that are not added. It returns
        // the first instance of type whose user-visible hint is set and whose view exists, before
        // looking inside that fragment's children.
        if (fm.getFragments() == null) {
            return null;
        }
        for (Fragment f : fm.getFragments()) {
            if (f == null || !f.isAdded()) {
                continue;
            }
            if (type.isInstance(f) && f.getUserVisibleHint() && f.getView() != null) {
                return (T) f;
            }
            T child = page(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The next started activity of the class, or null. */
    static Intent started(Class<?> type) {
        // Every call removes intents from the queue, including those for other classes skipped on
        // the way, so a later call cannot see them.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }
}
