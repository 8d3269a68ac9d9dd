/*
 * Shows the user's subscribed news magazines, each with an embedded list of its articles, and
 * marks articles already read. Each time the screen resumes or is pulled down, loadData requests
 * the magazines for the comma-joined ids saved in shared preferences, signed with a server-time
 * value. handleOrder then replaces the list, resets read states and sets serverTime for the
 * article time labels. Read article ids live in the same preferences: an article click posts
 * message 931 to record its id, and message 932 or handleOrder runs setItemHasRead to mark matches
 * and redraw. The outer adapter builds a nested adapter per magazine and stretches each inner
 * ListView to show all its rows.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.network.RestModel;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.common.util.ImageLoader;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.common.util.ViewFinder;
import com.fx678.finance.forex.m135.data.NewsMagazineList;
import com.fx678.finance.forex.m135.data.NewsMagazineOrder;
import com.fx678.finance.forex.m135.data.NewsMagazineOrderItem;
import com.fx678.finance.forex.m135.order.NewsOrderManager;

import java.util.List;

import rx.Subscriber;

/**
 * Swipe gestures on the refresh layout call onRefresh because it is registered as this listener in
 * onCreate.
 */
public class NewsMagazineListA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener {

    private ListView newsListView;
    private NewsMagazineAdapter adapter;
    /**
     * Shared by both adapters and null until the first successful response, which is why getCount
     * checks for null. handleOrder replaces it wholesale and onRefresh clears it in place.
     */
    private List<NewsMagazineList> magazineList;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Cached once in onCreate and applied by setTitleColor to titles whose readState is 1.
     */
    private int readColor;
    /**
     * The in-flight request, kept so that loadData and onDestroy can unsubscribe it before
     * starting another or tearing down.
     */
    private Subscriber subscriber;

    /**
     * Opened as "prefs_rss_order". It holds "order_rss_id" (subscribed magazine ids) and
     * "order_rss_news_id" (read article ids), both as comma-joined strings.
     */
    private SharedPreferences prefs;

    /**
     * Created when the activity object is built, so messages run on that thread's looper. 931
     * carries an article id to record, 932 refreshes read marks, and any other what value is
     * ignored.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 931:
                    recordRead((String) msg.obj);
                    break;
                case 932:
                    // 更新列表显示已阅读
                    if(adapter != null) setItemHasRead();
                    break;
            }
        }
    };

    /**
     * Appends the id behind a comma unless NewsOrderManager.isOrdered already finds it, so
     * repeated clicks add nothing. For example, "" plus "a1" gives ",a1", then "b2" gives
     * ",a1,b2". commit writes synchronously before returning.
     */
    public void recordRead(String nid) {
        String orderRssNewsID = prefs.getString("order_rss_news_id", "");
        if (!NewsOrderManager.isOrdered(orderRssNewsID, nid)) {
            orderRssNewsID = orderRssNewsID + "," + nid;
            prefs.edit().putString("order_rss_news_id", orderRssNewsID).commit();
        }
    }

    /**
     * Only ever sets readState to 1, so it relies on handleOrder resetting items to 0 first. It
     * does nothing until a list is loaded, and it redraws through the outer adapter, which rebinds
     * the inner lists.
     */
    public synchronized void setItemHasRead() {
        if (adapter == null || magazineList == null || magazineList.size() <= 0) {
            return;
        }
        // 已阅读
        String orderRssNewsID = prefs.getString("order_rss_news_id", "");
        for (int i = 0; i < magazineList.size(); i++) {
            List<RestModel.RssNews> news = magazineList.get(i).news;
            if (news != null && news.size() > 0) {
                for (int jj = 0; jj < news.size(); jj++) {
                    if (NewsOrderManager.isOrdered(orderRssNewsID, news.get(jj).nid)) {
                        news.get(jj).readState = 1;
                    }
                }
            }
        }
        // 更新列表显示已阅读
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m135news_magazine_list_a);

        readColor = getResources().getColor(R.color.text_color_readed);

        // Must be opened before initListView and the first loadData, since both paths read it.
        prefs = this.getSharedPreferences("prefs_rss_order", Context.MODE_PRIVATE);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        Button btn_order_center = (Button) findViewById(R.id.btn_order_center);
        btn_order_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), NewsMagazineOrderA.class);
                startActivity(intent);
            }
        });

        // The adapter exists before any data arrives, so the 932 message and handleOrder find it
        // non-null.
        initListView();

        if (NetworkUtil.isNetworkAvailable(this))
            handler.sendEmptyMessageDelayed(961, 1000);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's home arrow closes the screen; other items go to the base class.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void startRefresh() {
        swipeRefreshLayout.setRefreshing(true);
    }

    private void stopRefresh(String msg) {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Shows the spinner, builds the id list and signature, and replaces any earlier request so
     * only the latest response fills the list.
     */
    private void loadData() {
        startRefresh();

        // "0" is sent when no subscription ids are saved yet; handleOrder then stores the server's
        // default ids for later calls.
        String pid = prefs.getString("order_rss_id", "0");
        // 去掉多余的逗号
        if (pid.startsWith(",")) {
            pid = pid.replaceFirst(",", "");
        } else if (pid.endsWith(",")) {
            pid = pid.substring(0, pid.length() - 1);
        }

        // The signature covers pid followed by devid, so both must be sent exactly as used here.
        String devid = TimeUtil.getServerTimeString(this);
        String sign = TimeUtil.buildSignature(pid + devid);

        if (subscriber != null) subscriber.unsubscribe();
        subscriber = new Subscriber<NewsMagazineOrder>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Any failure only stops the spinner; the list keeps whatever it showed before.
                stopRefresh("加载失败，点击重试！");
            }

            @Override
            public void onNext(NewsMagazineOrder order) {
                handleOrder(order);
            }
        };
        // The constant first argument is passed through unchanged with pid, devid and sign.
        RxUtil.subscribe2(RetrofitManager.getInstance().getApi(getContext())
                .getPaperMe("f0ba816ab695d92962a6a10cfccb85fc", pid, devid, sign), subscriber);
    }

    private void handleOrder(NewsMagazineOrder order) {
        // A non-"0" code stops the spinner and leaves the current list untouched.
        if (!"0".equals(order.code)) {
            stopRefresh("");
            return;
        }
        // The 30-item threshold only chooses a status text, which stopRefresh receives; no further
        // page is requested.
        if (order.rss.size() >= 30) {
            stopRefresh("加载更多...");
        } else {
            stopRefresh("已全部加载完！");
        }
        // Saved only when no ids are stored, so a user's own subscription list is never
        // overwritten.
        if (TextUtils.isEmpty(prefs.getString("order_rss_id", "")))
            prefs.edit().putString("order_rss_id", order.default_str).apply();

        // The list is replaced, not merged, and every item starts unread; setItemHasRead then
        // restores read marks from prefs. A magazine whose news list is null is skipped in the
        // loop below.
        magazineList = order.rss;
        for (int i = 0; i < magazineList.size(); i++) {
            List<RestModel.RssNews> news = magazineList.get(i).news;
            if (news == null) continue;
            for (RestModel.RssNews item : news) {
                item.readState = 0;// 0未读
            }
        }
        // serverTime falls back to the start of today when the response has no timestamp.
        // Otherwise the timestamp is formatted to "yyyy-MM-dd" and parsed back, which drops the
        // time of day.
        String orderTime = order.timestamp;
        if (TextUtils.isEmpty(orderTime)) {
            serverTime = TimeUtil.getTodayStartSeconds(getContext());
        } else {
            orderTime = TimeUtil.formatTimestampString(orderTime, "yyyy-MM-dd");
            serverTime = TimeUtil.parseDateToSeconds(orderTime, "yyyy-MM-dd");
        }

        setItemHasRead();
        // 更新列表显示已阅读
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up subscription changes made in NewsMagazineOrderA. The
        // 932 message then marks articles opened from this screen as read without waiting for the
        // response.
        loadData();
        Message message = handler.obtainMessage();
        message.what = 932;
        handler.sendMessage(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing first keeps a late response from calling stopRefresh after
        // swipeRefreshLayout is set to null below.
        if (subscriber != null) subscriber.unsubscribe();
        this.newsListView = null;
        swipeRefreshLayout = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        adapter = new NewsMagazineAdapter();
        this.newsListView = (ListView) this.findViewById(R.id.newslistview);
        newsListView.setAdapter(adapter);
    }

    public void toNewsDetail(RestModel.RssNews clickItem, String rssId) {
        // Passes the article's fields and the magazine's pid, with the two "BKZZ1" values as
        // given.
        Navigator.openNewsDetail(getContext(), clickItem.nid, clickItem.title, clickItem.publish, clickItem.picture, "BKZZ1", "BKZZ1", rssId);
    }

    private class NewsMagazineAdapter extends BaseAdapter {
        @Override
        public Object getItem(int position) {
            return this.getMagazineList(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // When the list is empty getCount is already 0, so this null return is not expected to
            // be reached.
            if (position < 0 || magazineList.size() <= 0) {
                return null;
            }
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.m135news_magazine_list_item, null);
            } else {
                view = convertView;
            }
            TextView tv_rss_name = (TextView) ViewFinder.findViewCached(view, R.id.tv_rss_name);
            ImageView iv_rss_logo = (ImageView) ViewFinder.findViewCached(view, R.id.iv_rss_logo);

            tv_rss_name.setText(getMagazineList(position).name);
            if (getMagazineList(position).logo != null && !getMagazineList(position).logo.equals("")) {
                ImageLoader.loadImage(getContext(), getMagazineList(position).logo, iv_rss_logo, R.drawable.ic_launcher);
                iv_rss_logo.setVisibility(View.VISIBLE);
            } else {
                iv_rss_logo.setVisibility(View.GONE);
            }

            RelativeLayout ll_relative = (RelativeLayout) ViewFinder.findViewCached(view, R.id.ll_relative);
            // The listener is set again on every bind with the current position, so a recycled row
            // opens the magazine it now shows.
            ll_relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), NewsMagazineDetailA.class);
                    intent.putExtra("rss_news", toOrderItem(getMagazineList(position)));
                    startActivity(intent);
                }
            });

            final List<RestModel.RssNews> news = getMagazineList(position).news;

            if (news != null && news.size() > 0) {
                ListView item_listView = (ListView) ViewFinder.findViewCached(view, R.id.item_listview);
                // A fresh inner adapter is built on each bind and wraps the magazine's own news
                // list, so readState changes show up on the next redraw.
                NewsItemAdapter newsItemAdapter = new NewsItemAdapter(news, item_listView);
                item_listView.setAdapter(newsItemAdapter);

                // Each row is measured with unspecified size and the heights are summed, so the
                // nested list grows to show every article. For example, three rows of 100 px with
                // 2 px dividers give 300 + 2 × 2 = 304.
                int totalHeight = 0;
                for (int i = 0; i < newsItemAdapter.getCount(); i++) {
                    View listItem = newsItemAdapter.getView(i, null, item_listView);
                    // 计算子项View 的宽高
                    listItem.measure(0, 0);
                    // 统计所有子项的总高度
                    totalHeight += listItem.getMeasuredHeight();
                }

                ViewGroup.LayoutParams params = item_listView.getLayoutParams();
                // listview实际高度,getDividerHeight()获取子项间分隔符占用的高度
                // params.height最后得到整个ListView完整显示需要的高度
                params.height = totalHeight
                        + (item_listView.getDividerHeight() * (newsItemAdapter.getCount() - 1));

                ((ViewGroup.MarginLayoutParams) params).setMargins(2, 2, 2, 2);
                // The margins are 2 raw pixels on each side, since setMargins takes pixels.
                item_listView.setLayoutParams(params);

                // The read id is posted to the handler and stored once the message runs, while the
                // detail screen opens at once. The title colour itself changes later, through the
                // 932 message sent on resume.
                item_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View adapterView, int position1, long id) {
                        try {
                            // Clicks outside the list's range are ignored, and any exception is
                            // printed instead of crashing the list.
                            if (news == null) return;
                            if (position1 < 0 || position1 >= news.size()) return;

                            Message message = NewsMagazineListA.this.handler.obtainMessage();
                            message.what = 931;
                            message.obj = news.get(position1).nid;
                            NewsMagazineListA.this.handler.sendMessage(message);
                            NewsMagazineListA.this.toNewsDetail(news.get(position1), getMagazineList(position).pid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            return view;
        }

        @Override
        public int getCount() {
            return magazineList == null ? 0 : magazineList.size();
        }

        public NewsMagazineList getMagazineList(int position) {
            return magazineList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * One instance is built per magazine per bind. It holds the same news list object as the
         * magazine, not a copy.
         */
        class NewsItemAdapter extends BaseAdapter {
            public List<RestModel.RssNews> newsList;
            ListView listView;

            @Override
            public Object getItem(int position) {
                return this.getNews(position);
            }


            public NewsItemAdapter(List<RestModel.RssNews> newsList, ListView listView) {
                this.newsList = newsList;
                this.listView = listView;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (position < 0 || newsList.size() <= 0) {
                    return null;
                }
                View view;
                if (convertView == null) {
                    // Inflating with the list as parent but not attached keeps the layout
                    // parameters from the item layout.
                    view = LayoutInflater.from(getContext()).inflate(
                            R.layout.m131news_list_item, listView, false);
                } else {
                    view = convertView;
                }

                TextView newsHead = (TextView) ViewFinder.findViewCached(view, R.id.newsHead);
                TextView newsTime = (TextView) ViewFinder.findViewCached(view, R.id.newsTime);
                ImageView image = (ImageView) ViewFinder.findViewCached(view, R.id.newsImage);

                newsHead.setText(getNews(position).title);
                setTitleColor(newsHead, getNews(position).readState);

                // Publish times are formatted relative to serverTime, which stays -1 until the
                // first successful response.
                newsTime.setText(TimeUtil.formatTimeStr(serverTime, getNews(position).publish));

                if (getNews(position).picture == null || getNews(position).picture.equals("")) {
                    image.setVisibility(View.GONE);
                } else {
                    ImageLoader.loadImage(getContext(), getNews(position).picture,
                            image, R.drawable.m000ht_default_img8x5);
                    image.setVisibility(View.VISIBLE);
                }
                return view;
            }

            @Override
            public int getCount() {
                return newsList == null ? 0 : newsList.size();
            }

            public RestModel.RssNews getNews(int position) {
                return newsList.get(position);
            }

            /**
             * Titles with readState 1 use the cached read colour; every other value uses the dark
             * text colour.
             */
            private void setTitleColor(TextView tv_title, int readState) {
                if (readState == 1) {
                    tv_title.setTextColor(readColor);
                } else {
                    tv_title.setTextColor(getResources()
                            .getColor(R.color.text_color_dark));
                }
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
            }
        }
        //end class NewsItemAdapter
    }

    /**
     * Copies the magazine's header fields into the item passed to NewsMagazineDetailA as the
     * "rss_news" extra; the news list is not included.
     */
    private NewsMagazineOrderItem toOrderItem(NewsMagazineList rss) {
        NewsMagazineOrderItem item = new NewsMagazineOrderItem();
        item.pid = rss.pid;
        item.logo = rss.logo;
        item.name = rss.name;
        item.introduce = rss.introduce;
        item.oid = rss.oid;
        item.status = rss.status;
        item.rss = rss.rss;
        item.read = rss.read;
        item.timestamp = rss.timestamp;
        item.orderType = rss.orderType;
        return item;
    }

    @Override
    public void onRefresh() {
        // magazineList is the response's own list, so clear empties it in place, and the screen
        // goes blank before the reload. If that request fails, the list stays empty.
        if (magazineList != null) {
            magazineList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        loadData();
    }

    /**
     * -1 until handleOrder sets it; the inner adapter reads it for every time label.
     */
    private long serverTime = -1;
}
