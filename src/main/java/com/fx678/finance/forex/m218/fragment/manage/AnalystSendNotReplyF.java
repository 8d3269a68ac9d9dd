/*
 * Shows the analyst's unanswered questions as a paged list, loading the first page once the page
 * is both visible and has a view, and more pages when the last row scrolls into view. Each request
 * gets a sequence number, and only the newest request's reply touches the shared answers and
 * pageItems lists. Tapping a row either passes the question to the host activity to answer, or
 * opens a bottom popup that dims the window and can send an ignore request. A local broadcast with
 * a true flag removes the row at the position it names, and pull-to-refresh clears the list and
 * starts again from id "0".
 */
package com.fx678.finance.forex.m218.fragment.manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.analyst.tools.CommunityDataCache;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.m000.ui.BaseFragment;
import com.fx678.finance.forex.m218.adapter.NotReplyAdapter;
import com.fx678.finance.forex.m218.callback.MessageCallback;
import com.fx678.finance.forex.m218.callback.PagedListCallback;
import com.fx678.finance.forex.m218.callback.QuestionAction;
import com.fx678.finance.forex.m218.data_1706.AnswerDetailResponse_1706.DataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分析师管理 - 未回复问题页
 */
public class AnalystSendNotReplyF extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    Unbinder unbinder;

    private boolean viewCreated;//视图是否已经初始化
    private boolean visibleToUser;//当前页面是否显示给用户
    /**
     * Set when a reply brings an empty page, which stops the scroll listener from asking for more
     * until refresh or a non-empty page clears it.
     */
    private boolean noMoreData;

    private NotReplyAdapter adapter;
    /**
     * answers is the list the adapter shows and grows page by page; pageItems holds only the most
     * recent page and is cleared before each new one is copied in.
     */
    private List<DataBean> answers, pageItems;
    /**
     * lastAnswerId is the id the next request pages after; "0" starts from the top.
     */
    private String analystId, lastAnswerId;
    String userId;
    /**
     * Total from the last successful reply; it must be above zero for scrolling to request more.
     */
    private int totalCount;
    private int requestSeq; // 最近一次请求的序号，旧请求的返回将被丢弃
    private QuestionAction listener;
    private PopupWindow popupWindow;
    private View popupView;
    private View ignoreButton, cancelButton;
    /**
     * Row chosen for the ignore popup and row handed off for answering; -1 means none.
     */
    private int selectedPosition = -1, answeringPosition = -1;
    /**
     * Kept so it can be unregistered before a replacement is registered and when the view is
     * destroyed.
     */
    private NotReplyReceiver receiver;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must implement QuestionAction, otherwise this cast throws ClassCastException on
        // attach.
        listener = (QuestionAction) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m218analyst_send_not_reply_f, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Set here so both onViewCreated and setUserVisibleHint can tell that the view exists;
        // onDestroyView resets it.
        viewCreated = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getHostContext().getResources().getColor(R.color.primary2));
        // Handles the order where the page was already marked visible before its view existed.
        loadDataIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
        } else {
            visibleToUser = false;
        }
        // Handles the other order, where the view exists first and the page becomes visible later.
        loadDataIfReady();
    }

    private void loadDataIfReady() {
        // Loading runs only when the page is both visible and has a view, and only while the list
        // is empty or the view is new, so switching tabs back does not reload or re-register.
        if (visibleToUser && viewCreated && (answers == null || answers.size() <= 0 || recyclerView.getAdapter() == null)) {
            initPopup();
            initList();
            registerReceiver();
            lastAnswerId = "0";
            loadAnswers(analystId, lastAnswerId);
        }
    }

    private void initPopup() {
        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.m218analyst_not_reply_ignore_layout, null);
        // The popup spans the full width and wraps its content's height.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty bitmap background is set together with outside-touchable so that a tap outside
        // the popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(), (Bitmap) null));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, by cancel, an outside tap or a finished ignore, clears the
                // selection and restores full window alpha.
                selectedPosition = -1;
                setWindowAlpha(false);
            }
        });
        ignoreButton = (TextView) popupView.findViewById(R.id.ignore);
        cancelButton = (TextView) popupView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored row must be below the list size and carry non-empty analyst and
                // question ids before an ignore request is sent.
                if (answers != null && answers.size() > selectedPosition) {
                    if (!answers.get(selectedPosition).getAnal_id().equals("") && !answers.get(selectedPosition).getId().equals("")) {
                        ignoreAnswer(answers.get(selectedPosition).getAnal_id(), answers.get(selectedPosition).getId());
                    }
                }
            }
        });
    }

    private void initList() {
        pageItems = new ArrayList<>();
        answers = new ArrayList<>();
        // The analyst id read from login prefs is used for every page request until initList runs
        // again.
        analystId = LoginPrefs.getAnalystId(getActivity());
        // The adapter is given the answers list itself, so rows change by editing that list and
        // calling notifyDataSetChanged.
        adapter = new NotReplyAdapter(getActivity(), answers);
        adapter.setListener(new NotReplyAdapter.ActionListener() {
            @Override
            public void onAction(int position, int action) {
                // Action 1 passes the row's analyst id, question id and position to the host to
                // answer; action 2 remembers the row, opens the ignore popup at the bottom and
                // dims the window.
                if (action == 1) {
                    if (answers != null && answers.size() >= position) {
                        answeringPosition = position;
                        listener.answer(answers.get(position).getAnal_id(), answers.get(position).getId(), answeringPosition);
                    }
                } else if (action == 2) {
                    selectedPosition = position;
                    popupWindow.showAtLocation(swipeRefreshLayout, Gravity.BOTTOM, 0, 0);
                    setWindowAlpha(true);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = manager.findLastVisibleItemPosition();

                // More is fetched when a total was reported, the last page held at least that many
                // items, the last reply was not empty, the last row is visible and a network is
                // available. For example, with total 10, a 10-item page and 10 rows shown,
                // reaching row 9 asks for the page after that row's id.
                if (totalCount > 0 && answers.size() > 0 && pageItems.size() >= totalCount
                        && !noMoreData && lastVisibleItem == answers.size() - 1 && NetworkUtil.isNetworkAvailable(getActivity())) {
                    // Comparing against lastAnswerId keeps repeated scroll events on the same last
                    // row from sending the same request twice.
                    if (!lastAnswerId.equals(answers.get(lastVisibleItem).getId())) {
                        lastAnswerId = answers.get(lastVisibleItem).getId();
                        loadAnswers(analystId, lastAnswerId);
                    }
                }
            }
        });
    }

    private void registerReceiver() {
        // Dropping any earlier receiver first leaves one registered receiver each time
        // loadDataIfReady runs its setup again.
        if (receiver != null) LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        receiver = new NotReplyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fx678.com.finance.analystNotReplyF");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
    }

    private void loadAnswers(String analystId, String lastId) {//1-未回复，2-已回复
        // Incrementing before the call makes this request the newest, so a reply from any earlier
        // request sees a different number and returns early.
        final int seq = ++requestSeq;
        CommunityDataCache.getInstance().fetchAnswerDetailSimpleThird(getActivity(), analystId, "1", lastId, new PagedListCallback<DataBean>() {
            @Override
            public void onSuccess(List<DataBean> items, int page, int total) {
                // A reply to an older request is dropped.
                if (seq != requestSeq) return;
                if (adapter != null && pageItems != null && items != null) {
                    totalCount = total;
                    if (pageItems.size() > 0) pageItems.clear();
                    pageItems.addAll(items);
                    answers.addAll(pageItems);
                    // An empty page ends scroll paging; a non-empty page allows it again.
                    if (pageItems.size() == 0) noMoreData = true;
                    else noMoreData = false;
                    adapter.notifyDataSetChanged();
                }
                // The empty-state label follows answers after every reply; the null check covers a
                // reply that arrives after the view was unbound.
                if (tvNoData != null) {
                    if (answers == null || answers.size() == 0) tvNoData.setVisibility(View.VISIBLE);
                    else tvNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error nothing is added, and the label reflects whatever answers already
                // holds.
                if (tvNoData != null) {
                    if (answers == null || answers.size() == 0) tvNoData.setVisibility(View.VISIBLE);
                    else tvNoData.setVisibility(View.GONE);
                }
            }
        });
    }

    private void ignoreAnswer(String analyId, String id) {
        // Nothing is sent while no row is selected (-1).
        if (selectedPosition >= 0) {
            // The row is captured before the network call, because the popup's dismiss listener
            // resets selectedPosition to -1.
            final DataBean item = answers.get(selectedPosition);
            userId = LoginPrefs.getOpenid(getActivity());
            // The request needs a non-empty openid, non-empty ids and a logged-in user; otherwise
            // nothing is sent and the popup stays open.
            if (!userId.equals("") && !analyId.equals("") && !id.equals("") && LoginPrefs.isLoggedIn(getActivity())) {
                CommunityDataCache.getInstance().updateUpvoteAlt(getActivity(), userId, analyId, id, new MessageCallback() {
                    @Override
                    public void onSuccess(String message) {
                        // A reply of "-1" removes the row; any other text closes the popup and is
                        // shown as a toast.
                        if (message.equals("-1")) {
                            // Removal uses the row chosen when the popup opened, held by reference
                            // so a cleared selection or an earlier removal cannot shift it.
                            answers.remove(item);
                            adapter.notifyDataSetChanged();
                            popupWindow.dismiss();
                            if (tvNoData != null) {
                                if (answers == null || answers.size() != 0) tvNoData.setVisibility(View.GONE);
                                else tvNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            popupWindow.dismiss();
                            MyApplication.setToast(message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
            }
        }
    }//忽略问题

    private void setWindowAlpha(boolean flag) {
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        // 0.7 dims the activity window behind the popup; 1 restores it.
        float alpha = flag ? 0.7f : 1f;
        layoutParams.alpha = alpha;
        getActivity().getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound views become null here, and the receiver is unregistered so broadcasts no
        // longer reach a fragment without views.
        unbinder.unbind();
        if (receiver != null) LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        // Cleared so loadDataIfReady waits for the next onCreateView.
        viewCreated = false;
    }

    @Override
    public void onRefresh() {
        // Clears the shown rows and the paging state, then reloads from id "0"; the spinner is
        // turned off at once rather than when the reply arrives.
        tvNoData.setVisibility(View.GONE);
        if (answers == null) answers = new ArrayList<>();
        if (answers.size() > 0) answers.clear();
        adapter.notifyDataSetChanged();
        noMoreData = false;
        lastAnswerId = "0";
        loadAnswers(analystId, lastAnswerId);
        swipeRefreshLayout.setRefreshing(false);
    }

    class NotReplyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("flag", false)) {
                // Removes the row at the broadcast position, using 0 when the extra is absent, and
                // shows the empty label if that leaves the list empty.
                answers.remove(intent.getIntExtra("answerPosition", 0));
                adapter.notifyDataSetChanged();
                if (answers != null && answers.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
