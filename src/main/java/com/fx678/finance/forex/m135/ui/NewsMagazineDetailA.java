/*
 * Shows one news magazine: a header with its name, logo, subscriber and read counts and
 * subscribe/unsubscribe buttons, above a paged list of its articles fetched through Retrofit and
 * RxJava. loadNews requests a page, onNewsLoaded merges it into newsList, recomputes read marks
 * and refreshes NewsAdapter, and a tap on the footer row asks for the next page keyed by the last
 * article's nid. Read articles and subscribed magazines are both kept as strings in the
 * "prefs_rss_order" SharedPreferences and checked through NewsOrderManager.isOrdered. The Handler,
 * also handed to NewsOrderManager's subscribe calls, runs item clicks and onResume updates on the
 * looper of the thread that built the activity.
 */
package com.fx678.finance.forex.m135.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.network.RestModel;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.common.util.ButterKnifeBinder;
import com.fx678.finance.forex.common.util.ImageLoader;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.common.util.ViewFinder;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.m135.data.NewsMagazineOrderItem;
import com.fx678.finance.forex.m135.order.NewsOrderManager;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class NewsMagazineDetailA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Appends nid to the comma-joined read list unless isOrdered already finds it, so a repeated
     * click stores nothing new; starting from an empty list the first id is saved as ",nid". Does
     * nothing until the adapter and list exist.
     */
    public void recordRead(String nid)
    {
        if (adapter != null && newsList != null)
        {
            String rss_news_ids = prefs.getString("order_rss_news_id", "");
            if (!NewsOrderManager.isOrdered(rss_news_ids, nid))
            {
                rss_news_ids = rss_news_ids + "," + nid;
                prefs.edit().putString("order_rss_news_id", rss_news_ids).apply();
            }
        }
    }


    /**
     * Sets readState 1 on every loaded item whose nid isOrdered finds in the read list, then
     * redraws; it never sets a flag back to 0, which is why onNewsLoaded clears all flags first.
     */
    public synchronized void setItemHasRead()
    {
        if (adapter != null && newsList != null && newsList.size() > 0)
        {
            String rss_news_ids = prefs.getString("order_rss_news_id", "");//已读新闻 id 列表
            for (int i = 0; i < newsList.size(); i++)
            {
                if (NewsOrderManager.isOrdered(rss_news_ids, newsList.get(i).nid)) //判断是否已读
                {
                    newsList.get(i).readState = 1;//0代表未阅读，1代表已阅读
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The default constructor binds to the creating thread's looper, so each case runs there: 931
     * stores the clicked nid as read, 932 reapplies read marks, 933 re-syncs the subscribe
     * buttons.
     */
    final Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 931:
                    recordRead((String) msg.obj);
                    break;
                case 932:
                    if (adapter != null) setItemHasRead();
                    break;
                case 933:
                    updateOrderButtons();
                    break;
            }
        }
    };

    /**
     * Taken from the "rss_news" intent extra; onCreate dereferences it without a null check, so
     * the activity requires that extra.
     */
    NewsMagazineOrderItem order;

    @BindView(R.id.iv_rss_logo)  ImageView iv_rss_logo;
    @BindView(R.id.tv_rss_name)  TextView tv_rss_name;
    @BindView(R.id.tv_rss_order) TextView tv_rss_order;
    @BindView(R.id.tv_rss_read)  TextView tv_rss_read;
    @BindView(R.id.btn_order)  TextView btn_order;
    @BindView(R.id.btn_cancel_order)  TextView btn_cancel_order;

    private Context context;
    private SharedPreferences prefs;
    private SwipeRefreshLayout swipeRefreshLayout;//刷新

    private ListView newsListView;
    private NewsAdapter adapter;
    private View footerView;

    private TextView loadMoreText;           //加载更多
    private ProgressBar loadingProgress;     //加载中..

    private String pid;                     //订阅 id
    private List<RestModel.RssNews> newsList; //新闻列表
    /**
     * -1 until the first page arrives; afterwards the seconds for the response's day, passed to
     * TimeUtil.formatTimeStr together with each article's publish value.
     */
    private long publishBaseTime = -1; //新闻时间基准值
    /**
     * Kept so a newer request or onDestroy can cancel the one in flight.
     */
    private Subscription newsSubscription; //新闻请求

    private int readedColor;          //已读字体颜色

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m135news_magazine_detail_a);
        ButterKnifeBinder.bind(this);

        this.context = this;

        readedColor = getResources().getColor(R.color.text_color_readed);//已读颜色
        // This file holds both "order_rss_news_id" (articles marked read) and "order_rss_id"
        // (checked for the subscribe buttons).
        prefs = getSharedPreferences("prefs_rss_order", MODE_PRIVATE);
        Intent intent = getIntent();
        order = (NewsMagazineOrderItem) intent.getSerializableExtra("rss_news");
        pid = order.pid;
        tv_rss_name.setText(order.name);

        // The buttons must match the stored subscription before first draw; onResume repeats this
        // through message 933.
        updateOrderButtons();

        tv_rss_order.setText("订阅量：" + order.rss);
        tv_rss_read.setText("阅读量：" + order.read);
        ImageLoader.loadImage(getContext(), order.logo, iv_rss_logo, R.drawable.m000ht_default_img8x5);

        btn_order.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                NewsOrderManager.subscribe(context, order.pid, handler);
            }
        });

        btn_cancel_order.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                NewsOrderManager.unsubscribe(context, order.pid, handler);
            }
        });

        swipeRefreshLayout =  (SwipeRefreshLayout)this.findViewById(R.id.swipe_container);//刷新
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        initListView();
        // "0" as max requests the first page; later pages pass the last loaded nid instead.
        loadNews("0");
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }


    /**
     * Shows exactly one of the two buttons: cancel when isOrdered finds pid in "order_rss_id",
     * order otherwise.
     */
    private void updateOrderButtons() {
        String orderStr = prefs.getString("order_rss_id", "");
        if (NewsOrderManager.isOrdered(orderStr, order.pid)) {
            btn_order.setVisibility(View.GONE);
            btn_cancel_order.setVisibility(View.VISIBLE);
        }
        else {
            btn_order.setVisibility(View.VISIBLE);
            btn_cancel_order.setVisibility(View.GONE);
        }
    }


    private void resetLoadState()
    {

    }


    /**
     * 切换加载状态
     * @param endTip 页脚显示的文字，如'加载更多...'或'已全部加载完！'
     * @param atBottom 是否已到达底部，到达底部时隐藏页脚
     */
    private void showFooterState(String endTip, boolean atBottom)
    {
        if(atBottom){ //隐藏页脚并去除padding
            this.footerView.setVisibility(View.GONE);
            // A negative top padding equal to the footer's height pulls it out of view even though
            // the ListView still holds it as a row.
            this.footerView.setPadding(0, -this.footerView.getHeight(), 0, 0);
        } else { //恢复padding
            this.footerView.setPadding(0, 0, 0, 0);
        }
        // Every load outcome passes through here, which ends the pull-to-refresh spinner.
        this.swipeRefreshLayout.setRefreshing(false);
        this.loadMoreText.setText(endTip);
        this.loadMoreText.setVisibility(View.VISIBLE);
        this.loadingProgress.setVisibility(View.GONE);
    }


    private void loadNews(String max) {

        resetLoadState();
        String ts = TimeUtil.getServerTimeString(this);
        // The signed string is pid, max and the time string joined in that order, e.g. pid "12"
        // with max "0" signs "120" followed by ts.
        String sign = TimeUtil.buildSignature(pid+max+ts);

        // Cancelling the previous request first lets only the newest response reach onNewsLoaded,
        // so a refresh cannot be overtaken by an older load-more.
        if (newsSubscription != null) newsSubscription.unsubscribe();
        newsSubscription = RxUtil.subscribe2(RetrofitManager.getInstance().getApi(getContext())
                .getPaperNews("YOUR_APP_KEY", pid, max, ts, sign), new Subscriber() {
            @Override public void onNext(Object o) {
                handleData((RestModel.RestData<RestModel.RssNews>) o);
            }
            @Override public void onCompleted() {}
            @Override public void onError(Throwable e) {
                // Keeps the footer shown with the failure text (atBottom false).
                showFooterState("加载失败，点击重试！", false);
            }
            public void handleData(RestModel.RestData<RestModel.RssNews> restData) {
                onNewsLoaded(restData);
            }
        });
    }


    private void onNewsLoaded(RestModel.RestData<RestModel.RssNews> restData) {
        // Only code "0" counts as success; any other code shows an empty footer text and leaves
        // the list as it was.
        if(restData.code.equals("0")) {

            // A page shorter than 30 means nothing more follows: 12 items hides the footer, while
            // exactly 30 keeps "load more" showing.
            if(restData.data.size()<30){
                showFooterState("已全部加载完！", true);
            }else{
                showFooterState("加载更多...", false);
            }

            // Appending keeps earlier pages; onRefresh empties the list first, so a refresh lands
            // in the replace branch and the response list itself becomes newsList.
            if(newsList!=null && newsList.size()>0){ //如果有 只需添加该页新闻 即可
                newsList.addAll(restData.data);
            }else{
                newsList = restData.data;
            }

            String ttt = restData.timestamp;
            if(TextUtils.isEmpty(ttt)){
                publishBaseTime = TimeUtil.getTodayStartSeconds(context);
            }else{
                // The server timestamp is cut to its yyyy-MM-dd date and parsed back, so only the
                // day part survives; with no timestamp TimeUtil.getTodayStartSeconds supplies the
                // base.
                String date = TimeUtil.formatTimestampString(ttt, "yyyy-MM-dd");
                publishBaseTime = TimeUtil.parseDateToSeconds(date, "yyyy-MM-dd");
            }
            // Cleared before setItemHasRead, because that method only ever sets flags to 1.
            for (RestModel.RssNews news: newsList){ //先全部默认为未阅读
                news.readState = 0;
            }
            setItemHasRead();

            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }

            // Shown again because an earlier end-of-list result set it GONE.
            footerView.setVisibility(View.VISIBLE);
        } else {
            showFooterState("", false);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // 932 reapplies read marks after returning from an article; 933 re-syncs the buttons in
        // case the subscription changed while away.
        handler.sendEmptyMessage(932);//启动后设置是否已阅读
        handler.sendEmptyMessage(933);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The news request is cancelled before the views are dropped, so no late callback reaches
        // the footer views.
        if (newsSubscription != null) newsSubscription.unsubscribe();
        loadMoreText = null;
        loadingProgress = null;
        newsListView = null;
        swipeRefreshLayout = null;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    private void initListView()
    {
        adapter = new NewsAdapter();
        newsListView = (ListView) this.findViewById(R.id.newslistview);

        footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.m000load_footer_view, null, false);
        loadMoreText = (TextView)footerView.findViewById(R.id.newsmore);
        loadingProgress = (ProgressBar) footerView.findViewById(R.id.newsmore_pb);
        loadMoreText.setVisibility(View.GONE);
        // Added before setAdapter, so the footer occupies position newsList.size() in click
        // callbacks.
        newsListView.addFooterView(footerView);

        newsListView.setAdapter(adapter);

        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView,
                                    View view, int position, long id)
            {

                try
                {
                    if (newsList != null)
                    {
                        // Positions below size are articles: the nid is queued as read via message
                        // 931 before the detail screen opens.
                        if (newsList.size() > position && position >= 0)
                        {  //点击后发送已读状态
                            Message msg = handler.obtainMessage();
                            msg.what = 931;
                            msg.obj = newsList.get(position).nid;
                            handler.sendMessage(msg);
                            toNewsDetail(newsList.get(position));
                        }
                        else if (newsList.size() > 0 && newsList.size() == position) {
                            //load more 加载
                            loadNews(newsList.get(newsList.size() - 1).nid);
                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public void toNewsDetail(RestModel.RssNews item)
    {
        Navigator.openNewsDetail(getContext(), item.nid, item.title, item.publish, item.picture, "BKZZ1", "BKZZ1", pid);
    }

    @Override
    public void onRefresh()
    {
        // Clearing and redrawing empties the screen at once; the emptied list then makes
        // onNewsLoaded replace rather than append.
        if (newsList != null)
        {
            newsList.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        loadNews("0");
    }

    /**
     * Reads newsList directly, so every change to that list needs a following
     * notifyDataSetChanged.
     */
    private class NewsAdapter extends BaseAdapter
    {
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return getNews(position);
        }

        @Override
        public int getCount() {
            // Counts articles only; the ListView adds the footer row on top of this count.
            return newsList == null ? 0 : newsList.size();
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            View retView;
            if (position >= 0 && newsList.size()>0) {
                // A recycled contentView is reused and only inflated when null;
                // ViewFinder.findViewCached handles the child lookups per row view.
                retView = contentView;
                if (retView == null) {
                    retView = LayoutInflater.from(getContext()).inflate(R.layout.m131news_list_item, null);
                }

                TextView title = (TextView) ViewFinder.findViewCached(retView, R.id.newsHead);
                TextView publish = (TextView) ViewFinder.findViewCached(retView, R.id.newsTime);
                ImageView img = (ImageView) ViewFinder.findViewCached(retView, R.id.newsImage);

                title.setText(getNews(position).title);
                setTitleColor(title, getNews(position).readState);

                // Publish time is formatted against publishBaseTime from the latest response.
                publish.setText(TimeUtil.formatTimeStr(publishBaseTime, newsList.get(position).publish));

                String imgUrl = getNews(position).picture;
                // Rows without a picture hide the image view, so a recycled row does not keep
                // showing another article's image.
                if (imgUrl != null && !imgUrl.equals("")) {
                    ImageLoader.loadImage(NewsMagazineDetailA.this.getContext(), imgUrl, img, R.drawable.m000ht_default_img8x5);
                    img.setVisibility(View.VISIBLE);
                } else {
                    img.setVisibility(View.GONE);
                }
            } else {
                retView = null;
            }
            return retView;
        }

        public RestModel.RssNews getNews(int i) {
            return newsList.get(i);
        }

        /**
         * readState 1 uses the read color cached in onCreate; any other value uses the dark color.
         */
        private void setTitleColor(TextView item, int readState)//设置TextView颜色
        {
            if(readState == 1)
                item.setTextColor(readedColor);//浅色.
            else
                item.setTextColor(getResources().getColor(R.color.text_color_dark));// 深色
        }

        @Override
        public void notifyDataSetChanged()
        {
            super.notifyDataSetChanged();
        }
    }

}
