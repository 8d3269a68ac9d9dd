/*
 * Shows a single, unpaged list of recommended analysts with pull-to-refresh, where each reply
 * replaces all rows. loadIfVisible builds the adapter and starts the request once the page is
 * visible and has a view, and onRefresh clears the rows and requests again. The progress bar stays
 * visible while a request runs and is hidden by either callback. Tapping a row opens
 * AnalystDetailA for that row's analyst.
 */
package com.fx678.finance.forex.m218.fragment.strategy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.ui.BaseFragment;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.m218.adapter.RecommendAdapter;
import com.fx678.finance.forex.m218.callback.PagedListCallback;
import com.fx678.finance.forex.m218.data_1706.AnswerRecomendResponse_1706;
import com.fx678.finance.forex.analyst.tools.CommunityDataCache;
import com.fx678.finance.forex.m218.ui.AnalystDetailA;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据内容页
 */
public class AnswerRecomendF extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_nodata;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.pb)
    ProgressBar pb;

    private RecommendAdapter adapter;
    private List<AnswerRecomendResponse_1706.DataBean> items;//数据源没分组
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    Unbinder unbinder;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.m218analyst_answer_recommend_f, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // With visibleToUser this gates loading; onDestroyView clears it.
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        loadIfVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private boolean visibleToUser;
    private boolean viewCreated;//视图被创建

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        loadIfVisible();
    }

    private void loadIfVisible() {
        // Loads when the page becomes visible with an empty list or on a recreated view. Other
        // loads come from onRefresh.
        if (visibleToUser && viewCreated && (items == null || items.size() <= 0 || recyclerView.getAdapter() == null)) {
            setupRecyclerView();
            // The progress bar stays visible until onSuccess or onError hides it.
            pb.setVisibility(View.VISIBLE);
            fetchRecommendations();
        }
    }

    private void setupRecyclerView() {
        items = new ArrayList<>();
        tv_nodata.setText(getHostContext().getResources().getString(R.string.no_data_analyst));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getHostContext().getResources().getColor(R.color.primary2));
        adapter = new RecommendAdapter(getActivity(), items);
        adapter.setListener(new RecommendAdapter.ExpertClickListener() {
            @Override
            public void onExpertClick(int position) {
                Intent intent = new Intent(getActivity(), AnalystDetailA.class);
                Bundle bundle = new Bundle();
                // The position comes from the adapter and indexes the same items list that the
                // adapter was given.
                bundle.putString("anal_id", items.get(position).getAnal_id());
                bundle.putString("type", "answer");
                bundle.putString("selectType", "");
                bundle.putInt("select", 0);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        recyclerView.setAdapter(adapter);
    }


    private void fetchRecommendations() {
        userId = LoginPrefs.getOpenid(getActivity());
        CommunityDataCache.getInstance().fetchAnswerRecommends(getHostContext(), userId,
                new PagedListCallback<AnswerRecomendResponse_1706.DataBean>() {
                    @Override
                    public void onSuccess(List<AnswerRecomendResponse_1706.DataBean> list, int resultHeight, int backCount) {
                        // A reply that comes before the adapter exists changes no rows, but still
                        // updates the empty text and progress bar below.
                        if (list != null && adapter != null) {
                            if (items == null) {
                                items = new ArrayList<>();
                            }
                            // Each reply replaces the rows, so with two requests in flight the
                            // reply that arrives last decides the list.
                            if (items.size() > 0) {
                                items.clear();
                            }
                            items.addAll(list);

                            adapter.notifyDataSetChanged();
                        }

                        // A success that arrives after onDestroyView leaves the unbound views alone.
                        if (tv_nodata == null || pb == null) {
                            return;
                        }
                        if (items == null || items.size() == 0) {
                            tv_nodata.setVisibility(View.VISIBLE);
                        } else {
                            tv_nodata.setVisibility(View.GONE);
                        }
                        pb.setVisibility(View.GONE);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Each view is checked on its own, so a failure after onDestroyView
                        // touches nothing.
                        if (tv_nodata != null) {
                            if (items == null || items.size() == 0) {
                                tv_nodata.setVisibility(View.VISIBLE);
                            } else {
                                tv_nodata.setVisibility(View.GONE);
                            }
                        }

                        if (pb != null) {
                            pb.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The rows are cleared and the adapter is notified before the request, so the list is
        // empty while it reloads.
        tv_nodata.setVisibility(View.GONE);
        if (items == null) {
            items = new ArrayList<>();
        }

        if (items.size() > 0) {
            items.clear();
        }
        adapter.notifyDataSetChanged();
        pb.setVisibility(View.VISIBLE);
        fetchRecommendations();
        // The swipe spinner is hidden at once; the progress bar shows the load instead.
        swipeLayout.setRefreshing(false);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which the reply callbacks check for before using them.
        unbinder.unbind();
        viewCreated = false;
    }
}
