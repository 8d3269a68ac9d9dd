/*
 * Shows the comments for one news item, chosen by the category and id extras of the launching
 * intent, in a paged RecyclerView. The same screen lets the user post comments or replies (after
 * login), up-vote and delete them. onCreate wires the list, the delete popup and the input box,
 * then loadComments fetches the first page with cursor "0". Scrolling to the last row fetches the
 * next page keyed by the last loaded comment's id, and pull-to-refresh resets that cursor. Each of
 * the four requests is signed by TimeUtil.buildSignature over its parameters plus a server time
 * string. The comments list is shared by the adapter and every network callback, so each change to
 * it is followed by an adapter notification.
 */
package com.fx678.finance.forex.m131.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.news.adapter.CommentAdapter;
import com.fx678.finance.forex.m131.data.CommentResponse;
import com.fx678.finance.forex.m131.data.CommentUpVote;
import com.fx678.finance.forex.m131.data.CommentUpVoteCashe;
import com.fx678.finance.forex.m131.data.sendCommentResponse;
import com.fx678.finance.forex.comments.api.CommentApi;
import com.fx678.finance.forex.m151.data.CommentDeleteResponse;
import com.fx678.finance.forex.m151.ui.UserLoginA;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Feature: 评论列表Activity
 */

public class CommentListA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.news_back)
    ImageView newsBack;
    @BindView(R.id.news_ll)
    LinearLayout newsLl;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.news_input)
    EditText newsInput;
    @BindView(R.id.news_send)
    TextView newsSend;
    @BindView(R.id.noData)
    TextView noData;

    private Context context;
    /**
     * Working copy only: cleared and refilled from the CommentUpVoteCashe singleton on every page
     * load in markUpVotedItems.
     */
    private List<CommentUpVote> upVotedItems;  // 已点赞数据
    private String newsCategory;    // 新闻分类
    private String newsId;          // 新闻ID
    /**
     * Paging cursor: "0" asks for the first page; otherwise it holds the id of the last comment
     * already requested from, so onScrolled can tell whether that page was already asked for.
     */
    private String lastCommentId;   // 已加载的最后一条评论ID
    private String userId;          // 用户ID

    private List<CommentResponse.CommentItem> comments;         // 评论列表数据
    private CommentAdapter commentAdapter;                      // 评论Adapter

    /**
     * Overwritten from response.getMore() on every non-null page response.
     */
    private int totalCount;
    private int lastVisiblePosition;
    /**
     * While true, reaching the last row requests no further page; onRefresh clears it.
     */
    private boolean noMoreComments;

    private View deletePopupView;
    private PopupWindow deletePopup;
    private TextView deleteButton;
    private TextView cancelButton;
    /**
     * Set when a row's delete icon is tapped and reset to -1 whenever the popup is dismissed;
     * deleteComment does nothing while it is negative.
     */
    private int pendingDeletePosition;          // 待删除的position
    /**
     * Rebuilt in every successful up-vote response and handed to the cache's add or remove.
     */
    private CommentUpVote pendingUpVote;        // 待存储的点赞Item
    /**
     * Reset to "0" by both hideKeyboard and resetInputBox, so any way of leaving the input drops a
     * pending reply target.
     */
    private String replyToId = "0";             // 被回复id, 0默认是评论

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m131_comment_list);
        ButterKnife.bind(this);
        //Set Global Context
        context = this;
        // Pull-to-refresh is handled by this activity's onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        // Category and id are read before loading because every request below includes them in its
        // signature.
        if (getIntent() != null) {
            newsCategory = getIntent().getStringExtra("nc");
            newsId = getIntent().getStringExtra("nid");
        }
        // The list and adapter must exist before loadComments, whose callback appends to comments
        // and notifies commentAdapter; the popup must exist before any delete click shows it.
        setupCommentList();
        setupDeletePopup();
        // Cursor "0" makes the response callback clear the list before adding the first page.
        lastCommentId = "0";
        loadComments(lastCommentId);
    }

    // 设置底部评论列表
    private void setupCommentList() {
        // 点赞数据
        upVotedItems = new ArrayList<>();
        /**
         * 评论列表数据初始源
         * 填充点赞数据和 append 更多数据
         */
        comments = new ArrayList<>();
        // The adapter is given the same list object the callbacks mutate, so a notify call is
        // enough to refresh it.
        this.commentAdapter = new CommentAdapter(this, comments);
        this.commentAdapter.setOnCommentClickListener(new CommentAdapter.OnCommentClickListener() {
            @Override
            public void onClick(int position, boolean isReply) {
                newsInput.requestFocus();
                // For a reply row the target is the row's parent_id and the hint names the
                // parent's author; otherwise the tapped comment itself is the target.
                if (isReply) {
                    newsInput.setHint("回复：" + comments.get(position).getParent().getUsername());
                    replyToId = comments.get(position).getParent_id();
                } else {
                    newsInput.setHint("回复：" + comments.get(position).getUsername());
                    replyToId = comments.get(position).getId();
                }
                showKeyboard();
            }
        });
        this.commentAdapter.setOnUpVoteClickListener(new CommentAdapter.OnUpVoteClickListener() {
            @Override
            public void onUpVote(int position) {
                // Without login no vote is sent and the login screen opens instead; "2" is passed
                // through as the vote type.
                if (LoginPrefs.isLoggedIn(CommentListA.this)) {
                    String nickname = LoginPrefs.getNickname(getContext());
                    String commentId = comments.get(position).getId();
                    toggleUpVote(commentId, "2", nickname, position);
                } else {
                    startActivity(new Intent(CommentListA.this, UserLoginA.class));
                }
            }
        });
        this.commentAdapter.setOnDeleteClickListener(new CommentAdapter.OnDeleteClickListener() {
            @Override
            public void onDelete(int position) {
                // The position is kept for deleteComment, and the window is dimmed before the
                // popup appears at the bottom.
                pendingDeletePosition = position;
                setWindowDim(true);
                deletePopup.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(this.commentAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: 20 comments loaded with cursor "0"; when row 19 becomes visible the
                // cursor becomes row 19's id and the next page is requested, while further scroll
                // events at row 19 see equal ids and request nothing more.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                if (hasComments()) {
                    if (lastVisiblePosition == (comments.size() - 1)) {
                        if (!noMoreComments) {
                            if (NetworkUtil.isNetworkAvailable(getContext())) {
                                if (!lastCommentId.equals(comments.get(comments.size() - 1).getId())) {
                                    lastCommentId = comments.get(comments.size() - 1).getId();
                                    loadComments(lastCommentId);
                                }
                            }
                        }
                    }
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch-down anywhere on the list hides the keyboard (which also drops the reply
                // target) and consumes that down event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
        this.newsInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus shows the send button and removes the placeholder icon; losing focus
                // restores both.
                if (hasFocus) {
                    setInputFocusStyle(true);
                } else {
                    setInputFocusStyle(false);
                }
            }
        });
        this.newsSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginPrefs.isLoggedIn(CommentListA.this)) {
                    if (!TextUtils.isEmpty(newsInput.getText().toString().trim())) {
                        // Send stays disabled until the response or an error re-enables it, so
                        // repeated taps cannot post the same text twice.
                        newsSend.setClickable(false);
                        // The text is trimmed, so whitespace-only input counts as empty and only
                        // shows the toast.
                        sendComment(newsInput.getText().toString().trim(), replyToId);
                    } else {
                        MyApplication.setToast("评论内容不能为空");
                    }
                } else {
                    startActivity(new Intent(CommentListA.this, UserLoginA.class));
                }
            }
        });
        this.newsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    // 设置删除评论提示框
    private void setupDeletePopup() {
        this.deletePopupView = LayoutInflater.from(this).inflate(R.layout.m151user_comment_delete_layout, null);
        this.deletePopup = new PopupWindow(deletePopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.deletePopup.setTouchable(true);
        this.deletePopup.setOutsideTouchable(true);
        // Gives the popup a non-null empty background, which outside-touch dismissal relies on.
        this.deletePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        this.deleteButton = (TextView) deletePopupView.findViewById(R.id.delete);
        this.cancelButton = (TextView) deletePopupView.findViewById(R.id.cancel);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePopup.dismiss();
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteComment();
            }
        });
        // Every dismissal path (cancel, outside touch, successful delete) clears the pending
        // position and undims the window.
        this.deletePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pendingDeletePosition = -1;
                setWindowDim(false);
            }
        });
    }

    private boolean hasComments() {
        return (comments != null && comments.size() > 0);
    }

    private <T> boolean hasItems(List<T> items) {
        return (items != null && items.size() > 0);
    }

    // 获取评论列表数据
    private void loadComments(final String comId) {
        // The signature string is category, news id, cursor and server time concatenated in that
        // order.
        String sTime = TimeUtil.getServerTimeString(getContext());
        String sKey = TimeUtil.buildSignature(newsCategory + newsId + comId + sTime);
        Subscriber commentSubscription = new Subscriber<CommentResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the list is left as it was; only the empty-state view is updated.
                updateEmptyState();
            }

            @Override
            public void onNext(CommentResponse response) {
                if (response != null) {
                    totalCount = response.getMore();
                    List<CommentResponse.CommentItem> items = response.getData();
                    // Locally up-voted comments are marked before the page is merged, so their
                    // rows bind in the voted state.
                    items = markUpVotedItems(items);
                    // An empty or null page leaves the list and noMoreComments unchanged.
                    if (hasItems(items)) {
                        if (items.size() < totalCount) {
                            noMoreComments = true;
                        } else {
                            noMoreComments = false;
                        }
                        // Cursor "0" replaces the whole list; any other cursor appends the page
                        // after the loaded rows.
                        if ("0".equals(comId)) {
                            comments.clear();
                        }
                        comments.addAll(items);
                        if (commentAdapter != null) {
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Runs even for a null response or empty page, so the "no data" view always
                // follows the list.
                updateEmptyState();
            }
        };
        RxUtil.subscribe2(RetrofitManager.getInstance()
                .getApi(getContext())
                .getComments("YOUR_API_KEY", newsCategory, newsId, comId, sTime, sKey), commentSubscription);
    }

    // 点赞数据处理
    private List<CommentResponse.CommentItem> markUpVotedItems(List<CommentResponse.CommentItem> items) {
        // Reloaded from the cache on every page so votes cast since the previous page are
        // included.
        this.upVotedItems.clear();
        this.upVotedItems.addAll(CommentUpVoteCashe.getInstance().getListData());
        if (hasItems(this.upVotedItems) && hasItems(items)) {
            for (int i = 0; i < items.size(); i++) {
                for (int j = 0; j < this.upVotedItems.size(); j++) {
                    // Matching is by comment id, and the first matching cache entry wins because
                    // of the break below.
                    if (this.upVotedItems.get(j).getCommentId().equals(items.get(i).getId())) {
                        items.get(i).setUpVoted(true);
                        // The cached count is the count before the vote. Example: cache "5" and
                        // server "5" shows the entry's getAttitudeNumberAdd value instead; a
                        // server count of "6" is kept as sent.
                        if (!TextUtils.isEmpty(this.upVotedItems.get(j).getAttitudeNumber()) &&
                                this.upVotedItems.get(j).getAttitudeNumber().equals(items.get(i).getAttitude_number()))
                            items.get(i).setAttitude_number(this.upVotedItems.get(j).getAttitudeNumberAdd());
                        break;
                    }
                }
            }
        }
        // The incoming list is updated in place and returned; a null list comes back as null.
        return items;
    }

    /**
     * 设置空列表view
     */
    private void updateEmptyState() {
        if (hasComments()) {
            noData.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发表评论
     *
     * @param comment    评论内容
     * @param replyToId  被回复id
     */
    private void sendComment(final String comment, final String replyToId) {
        // userId is overwritten with the open id on every send.
        userId = LoginPrefs.getOpenid(getContext());
        String mobile = LoginPrefs.getUnionid(getContext());
        String sTime = TimeUtil.getServerTimeString(getContext());
        // The signature covers category, news id, user id, the unionid value, reply target and
        // time; the comment text is not part of it.
        String sKey = TimeUtil.buildSignature(newsCategory + newsId + userId + mobile + replyToId + sTime);

        Subscriber sendCommentSubscription = new Subscriber<sendCommentResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                newsSend.setClickable(true);
            }

            @Override
            public void onNext(sendCommentResponse response) {
                // Code 0 means success: the toast wording depends on whether this was a reply, and
                // the input is cleared; any other code shows the server message and keeps the
                // typed text.
                if (response.getCode() == 0) {
                    if (replyToId.equals("0")) {
                        MyApplication.setToast("评论成功");
                    } else {
                        MyApplication.setToast("回复成功");
                    }
                    hideKeyboard();
                    resetInputBox();
                } else {
                    MyApplication.setToast(response.getMsg());
                }
                // The send button is re-enabled on both success and failure codes.
                newsSend.setClickable(true);
            }
        };
        RxUtil.subscribe2(RetrofitManager.getInstance()
                .getApi(getContext())
                .sendComment("YOUR_API_KEY", newsCategory, newsId, userId, mobile,
                        comment, replyToId, sTime, sKey), sendCommentSubscription);
    }

    // 评论Item点赞
    private void toggleUpVote(String commentId, String type, String nickname, final int position) {
        userId = LoginPrefs.getOpenid(getContext());
        String mobile = LoginPrefs.getUnionid(getContext());
        // isAdd is 1 to add a vote and 0 to withdraw it, decided from the local state when the
        // request is made.
        int isAdd = this.comments.get(position).isUpVoted() ? 0 : 1;
        String sTime = TimeUtil.getServerTimeString(getContext());
        // Signature order: category, comment id, type, user id, unionid value, isAdd, time.
        String sKey = TimeUtil.buildSignature(newsCategory + commentId + type +
                userId + mobile + String.valueOf(isAdd) + sTime);

        Subscriber sendCommentSubscription = new Subscriber<sendCommentResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(sendCommentResponse response) {
                // The view holder is null when the row is not laid out; then only the model and
                // the cache are updated.
                CommentAdapter.CommentViewHolder vh = (CommentAdapter.CommentViewHolder) CommentListA.this.recyclerView.findViewHolderForLayoutPosition(position);
                if (response.getCode() == 0) {
                    pendingUpVote = new CommentUpVote();
                    // The entry records the count before this toggle, which markUpVotedItems later
                    // compares with the server's count.
                    pendingUpVote.setCommentUpVote(newsId, comments.get(position).getId(), comments.get(position).getAttitude_number());

                    if (comments.get(position).isUpVoted()) {
                        comments.get(position).setUpVoted(false);
                        // The count never goes below zero: "0" stays "0" when a vote is withdrawn.
                        if (Integer.parseInt(comments.get(position).getAttitude_number()) >= 1) {
                            comments.get(position).setAttitude_number((Integer.parseInt(comments.get(position).getAttitude_number()) - 1) + "");
                        }

                        if (vh != null) {
                        vh.upVote.setText(comments.get(position).getAttitude_number() + "");
                        vh.upVote.setTextColor(getResources().getColor(R.color.item_time_color));
                        Drawable drawable = getResources().getDrawable(R.drawable.m131_comment_upvote_off);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        vh.upVote.setCompoundDrawables(drawable, null, null, null);
                        }
                        // Dropping the entry stops later page loads from marking this comment as
                        // voted.
                        CommentUpVoteCashe.getInstance().removeItem(pendingUpVote);
                    } else {
                        if (!comments.get(position).isUpVoted()) {
                            comments.get(position).setUpVoted(true);
                            comments.get(position).setAttitude_number((Integer.parseInt(comments.get(position).getAttitude_number()) + 1) + "");
                            if (vh != null) {
                            vh.upVote.setText(comments.get(position).getAttitude_number() + "");
                            vh.upVote.setTextColor(getResources().getColor(R.color.m000btn_bg));
                            Drawable drawable = getResources().getDrawable(R.drawable.m131_comment_upvote_on);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            vh.upVote.setCompoundDrawables(drawable, null, null, null);
                            }
                            // Stored so later page loads mark this comment as voted and adjust its
                            // count.
                            CommentUpVoteCashe.getInstance().addItem(pendingUpVote);
                        }
                    }
                } else {
                    MyApplication.setToast(response.getMsg());
                }
            }
        };
        RxUtil.subscribe2(RetrofitManager.getInstance()
                .getApi(getContext())
                .sendAttitude("YOUR_API_KEY", newsCategory, commentId, type, userId,
                        mobile, nickname, isAdd, sTime, sKey), sendCommentSubscription);
    }

    /**
     * Puts the input back into its idle state: no reply target, empty text, no focus and the
     * unfocused style.
     */
    private void resetInputBox() {
        this.replyToId = "0";
        this.newsInput.setText("");
        this.newsInput.clearComposingText();
        this.newsInput.clearFocus();
        this.setInputFocusStyle(false);
    }

    // 输入框焦点样式
    private void setInputFocusStyle(boolean focus) {
        Drawable drawable;
        // A focused input shows the send button, and that button's visibility is what
        // onBackPressed checks.
        if (focus) {
            newsInput.setHint(" ");
            newsSend.setVisibility(View.VISIBLE);
            drawable = null;
        } else {
            newsInput.setHint("写评论...");
            newsSend.setVisibility(View.GONE);
            drawable = getResources().getDrawable(R.drawable.m131webview_icon_comment_logo);
            // setCompoundDrawables uses the bounds already on the drawable, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        this.newsInput.setCompoundDrawables(drawable, null, null, null);
    }

    public void deleteComment() {
        // Deletion runs only while a position is pending; the item at that position is kept for
        // when the response arrives.
        if (pendingDeletePosition >= 0) {
            // The signature here covers only username, comment id and time.
            String username = LoginPrefs.getUsername(this);
            String timestamp = TimeUtil.getServerTimeString(this);
            final CommentResponse.CommentItem pendingItem = comments.get(pendingDeletePosition);
            String commentId = pendingItem.getId();
            String sign = TimeUtil.buildSignature(username + commentId + timestamp);

            // Unlike the other requests, this one goes through ApiClient and sets its own threads:
            // the network call on io, the callback on the main thread where the list and views are
            // touched.
            ApiClient.getInstance().createService(CommentApi.class)
                    .deleteManageComment("YOUR_API_KEY", username, commentId, timestamp, sign)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CommentDeleteResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(CommentDeleteResponse response) {
                            // A non-zero code shows the server message and leaves the popup open
                            // for another try or cancel.
                            if (response.getCode() == 0) {
                                // The item is removed as the object chosen at request time, so
                                // a later change of the pending position does not affect it.
                                comments.remove(pendingItem);
                                commentAdapter.notifyDataSetChanged();
                                // Dismissing runs the dismiss listener, which resets the pending
                                // position and undims the window.
                                deletePopup.dismiss();
                            } else {
                                MyApplication.setToast(response.getMsg());
                            }
                        }
                    });
        }
    }

    /**
     * Feature: 设置当前页面的透明度
     */
    private void setWindowDim(boolean setDim) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 0.7 dims the page while the delete popup is shown; 1.0 restores full opacity.
        params.alpha = setDim ? 0.7f : 1.0f;
        getWindow().setAttributes(params);
    }

    // 隐藏软键盘
    private void hideKeyboard() {
        // Hiding the keyboard also abandons any pending reply target.
        this.replyToId = "0";
        this.newsInput.clearFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    // 显示软键盘
    private void showKeyboard() {
        InputMethodManager inputMethodManager
                = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even though the focus change came from code, not a
        // tap.
        inputMethodManager.showSoftInput(newsInput, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onRefresh() {
        // Paging is re-enabled, and stale rows are removed at once instead of waiting for the
        // response.
        noMoreComments = false;
        if (comments != null && comments.size() > 0) {
            comments.clear();
            commentAdapter.notifyDataSetChanged();
        }
        lastCommentId = "0";
        loadComments(lastCommentId);
        // The spinner stops immediately, not when the first page arrives.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onBackPressed() {
        // 如果输入框获取焦点返回是隐藏软键盘
        if (this.newsSend.getVisibility() == View.VISIBLE) {
            hideKeyboard();
            resetInputBox();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden after super.onDestroy so it does not stay on screen after the
        // activity is gone.
        hideKeyboard();
    }
}
