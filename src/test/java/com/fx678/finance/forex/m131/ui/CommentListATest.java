/*
 * Drives CommentListA for article FX06/231 against comments and users seeded into the StandIn
 * server. The first test saves a login for openid o1 and walks through paging to a second load,
 * replying to a comment, up-voting with a reload, and deleting the user's own comment through its
 * confirmation popup. The second test checks that voting without a login opens UserLoginA, and
 * that deleting another user's comment is refused with a toast while the row stays. Each server
 * effect is awaited by polling with waitFor before it is asserted.
 */
package com.fx678.finance.forex.m131.ui;

import static com.fx678.finance.forex.news.NewsFixture.shows;
import static com.fx678.finance.forex.news.NewsFixture.texts;
import static com.fx678.finance.forex.news.NewsFixture.waitFor;
import static com.fx678.finance.forex.news.NewsFixture.idle;
import static com.fx678.finance.forex.news.NewsFixture.row;
import static com.fx678.finance.forex.news.NewsFixture.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.common.network.RestModel;
import com.fx678.finance.forex.m151.ui.UserLoginA;
import com.fx678.finance.forex.standin.StandIn;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentListATest {
    @Rule
    public final StandIn server = new StandIn();

    /**
     * Builds one single-quoted JSON-like comment record; create_time is 1500000000 plus the
     * numeric id, so a higher id is newer (id "21" gives 1500000021). A non-numeric id throws
     * NumberFormatException, and text is inserted unescaped.
     */
    private static String comment(String id, String openid, String user, String text) {
        return "{id:'" + id + "',nc:'FX06',nid:'231',openid:'" + openid + "',username:'" + user + "',user_img:'',comment:'" + text
                + "',create_time:'" + (1500000000 + Integer.parseInt(id)) + "',attitude_number:'0',parent_id:'0',parent:{}}";
    }

    @Test
    public void commentsPageReplyUpVoteAndDeleteOwn() throws Exception {
        server.put("users", "{mobile:'13800000000',openid:'o1',unionid:'u1',nickname:'小明',user_img:''}");
        server.put("users", "{mobile:'13900000000',openid:'o2',unionid:'u2',nickname:'老李',user_img:''}");
        // Stores 21 comments by o2; together with the one below, the server holds 22, which is the
        // adapter count the second-page wait expects.
        for (int i = 1; i <= 21; i++) {
            server.put("comments", comment(String.valueOf(i), "o2", "老李", "评论" + i));
        }
        // Id 30 makes this the newest record (1500000030), and openid o1 matches the login saved
        // below, so it is the only comment the user owns.
        server.put("comments", comment("30", "o1", "小明", "我的评论"));
        RestModel.Login login = new RestModel.Login();
        login.mobile = "13800000000";
        login.openid = "o1";
        login.unionid = "u1";
        login.nickname = "小明";
        LoginPrefs.saveLogin(RuntimeEnvironment.getApplication(), login);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListA.class).putExtra("nc", "FX06").putExtra("nid", "231");
        CommentListA a = Robolectric.buildActivity(CommentListA.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        // The user's own comment is awaited first because it is the newest and shows on the first
        // load; scrolling to position 19 then brings in the rest.
        waitFor("comments", shows(list, "我的评论"));
        list.scrollToPosition(19);
        waitFor("second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 22;
            }
        });

        // reply to 老李's newest comment
        list.scrollToPosition(0);
        // Idling lets the scrolled rows be laid out and bound, so row() can find 评论21.
        idle(100);
        // Tapping a comment body makes it the reply target, which the input hint shows with the
        // author's name.
        row(list, "评论21").findViewById(R.id.commentLayout).performClick();
        EditText input = (EditText) a.findViewById(R.id.news_input);
        assertEquals("回复：老李", input.getHint().toString());
        input.setText("同意");
        a.findViewById(R.id.news_send).performClick();
        waitFor("reply", stored(server, "comments", "comment", "同意"));
        // The stored reply must point at comment 21 through parent_id.
        assertEquals("21", StandIn.str(server.find("comments", "comment", "同意"), "parent_id"));

        // up-vote, remembered over a reload
        row(list, "评论21").findViewById(R.id.upVote).performClick();
        // The vote is stored in the attitudes collection under the voted comment's id.
        waitFor("up-vote", stored(server, "attitudes", "id", "21"));
        // the server stores the vote before it answers: the count changes when the answer lands
        waitFor("up-vote shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(((TextView) row(list, "评论21").findViewById(R.id.upVote)).getText().toString());
            }
        });
        // After a full reload the count "1" and the highlight colour must come from the server's
        // stored vote rather than from the earlier in-place change.
        a.onRefresh();
        waitFor("reloaded", shows(list, "同意"));
        list.scrollToPosition(2);
        idle(100);
        TextView vote = (TextView) row(list, "评论21").findViewById(R.id.upVote);
        assertEquals("1", vote.getText().toString());
        // The m000btn_bg text colour marks a comment this user has voted on.
        assertEquals(a.getResources().getColor(R.color.m000btn_bg), vote.getCurrentTextColor());

        // the user's own comment is deleted
        row(list, "我的评论").findViewById(R.id.delete).performClick();
        // The delete confirmation popup has its own button with the same id, delete; clicking it
        // performs the deletion.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete).performClick();
        waitFor("deleted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !texts(list).contains("我的评论");
            }
        });
        // The row has left the list, and the server no longer holds record 30.
        assertNull(server.find("comments", "id", "30"));
    }

    /**
     * No login is saved at first, so a vote tap must start UserLoginA instead of sending a vote.
     */
    @Test
    public void votingNeedsALoginAndOthersCommentsAreNotDeleted() throws Exception {
        server.put("users", "{mobile:'13800000000',openid:'o1',unionid:'u1',nickname:'小明',user_img:''}");
        server.put("comments", comment("1", "o2", "老李", "评论1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListA.class).putExtra("nc", "FX06").putExtra("nid", "231");
        CommentListA a = Robolectric.buildActivity(CommentListA.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        waitFor("comments", shows(list, "评论1"));
        row(list, "评论1").findViewById(R.id.upVote).performClick();
        assertEquals(UserLoginA.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        RestModel.Login login = new RestModel.Login();
        login.mobile = "13800000000";
        // This login has only a mobile number and no openid, so it does not match o2, the author
        // of comment 1.
        LoginPrefs.saveLogin(a, login);
        row(list, "评论1").findViewById(R.id.delete).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete).performClick();
        // The refusal is detected by polling the latest toast text, and the row must stay in the
        // list afterwards.
        waitFor("refused", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "不能删除他人的评论".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(texts(list).contains("评论1"));
    }
}
