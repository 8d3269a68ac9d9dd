/*
 * Lists one kind of profit/loss report and opens a tapped report in WebView_baseC. The fragment's
 * "type" argument picks the kind and goes into the signed request. Each load replaces the shared
 * notices list, which NoticeAdapter reads directly, and showNoData then shows the empty label only
 * while that list is empty. Pulling to refresh runs the same load.
 */
package com.fx678.finance.forex.analyst.fragment.notice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.analyst.tools.UrlBuilder;
import com.fx678.finance.forex.common.network.RestModel;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m000.ui.BaseFragment;
import com.fx678.finance.forex.m000.ui.WebView_baseC;
import com.fx678.finance.forex.m218.data_1706.StrategyNoticeResponse_1706;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 盈亏公告: the daily (type 1) or monthly (type 2) profit/loss reports; a report opens as a signed
 * web page.
 */
public class AnalystNoticeF extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvNoData;
    /**
     * Shared by the loader and NoticeAdapter; it is only changed inside onNext, and the adapter is
     * notified right after.
     */
    private List<RestModel.StrategyNotice> notices = new ArrayList<>();
    private NoticeAdapter adapter;
    private int type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m218analyst_detail_say_f, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        // Requires arguments; getInt gives 0 when "type" is missing, and that 0 is sent as is.
        type = getArguments().getInt("type");
        adapter = new NoticeAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        loadNotices();
        return view;
    }

    private void loadNotices() {
        String time = TimeUtil.getServerTimeString(getHostContext());
        // The key signs the type followed by the same time string sent in the request.
        String key = TimeUtil.buildSignature(type + time);
        RxUtil.subscribe2(RetrofitManager.getInstance().getApi(getHostContext()).getStrategyReports("YOUR_API_KEY", type + "", time, key),
                new Subscriber<StrategyNoticeResponse_1706>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the old list stays; the label shows only if that list is
                        // already empty.
                        showNoData();
                    }

                    @Override
                    public void onNext(StrategyNoticeResponse_1706 response) {
                        // Cleared first, so an answer with a non-zero code or no data leaves the
                        // list empty and shows the label.
                        notices.clear();
                        if (response != null && response.getCode() == 0 && response.getData() != null) {
                            notices.addAll(response.getData());
                        }
                        adapter.notifyDataSetChanged();
                        showNoData();
                    }
                });
    }

    private void showNoData() {
        // Guards the case where the label view was not found in the layout.
        if (tvNoData != null) tvNoData.setVisibility(notices.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh() {
        loadNotices();
        // The spinner is hidden as soon as the request is sent; the list updates when the answer
        // arrives.
        swipeRefreshLayout.setRefreshing(false);
    }

    class NoticeAdapter extends RecyclerView.Adapter<NoticeViewHolder> {

        @Override
        public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NoticeViewHolder(LayoutInflater.from(getHostContext()).inflate(R.layout.m218ads_strategy_adapter, parent, false));
        }

        @Override
        public void onBindViewHolder(NoticeViewHolder holder, int position) {
            // The notice is final so the click listener below sees the item bound at this
            // position.
            final RestModel.StrategyNotice notice = notices.get(position);
            holder.title.setText(notice.newsTitle);
            holder.summary.setText(notice.newsIntro);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("news_title", notice.newsTitle);
                    // The report's URL and id go through UrlBuilder.buildUrl to make the signed
                    // address the web screen loads.
                    bundle.putString("news_url", UrlBuilder.buildUrl(getHostContext(), notice.newsUrl, notice.newsId));
                    Navigator.openActivityWithExtras(getHostContext(), bundle, WebView_baseC.class);
                }
            });
        }

        @Override
        public int getItemCount() {
            return notices.size();
        }
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder {
        TextView title, summary;

        /**
         * The shared strategy-row layout is reused: the summary line is made visible and the date
         * line hidden, since notices show title and intro only.
         */
        NoticeViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_content);
            summary = (TextView) itemView.findViewById(R.id.tv_content2);
            summary.setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.tv_datetime).setVisibility(View.GONE);
        }
    }
}
