/*
 * Activity that shows one feature topic as a paged list under a collapsing header image; the topic
 * is named by the feature_nc and feature_title intent extras. A swipe refresh, or the call in
 * onCreate, loads page "0". Scrolling until the footer is fully visible loads the next page, using
 * the last item's nid as the cursor. Each response is appended to the items list this activity
 * owns, and that same list is handed to FeatureAdapter together with a day-start timestamp. The
 * loading flag gates further requests, and the footer text reports whether more pages remain, an
 * error occurred or the end was reached.
 */
package com.fx678.finance.forex.m138.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.common.util.ImageLoader;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m000.ui.BaseTransparentA;
import com.fx678.finance.forex.feature.adapter.FeatureAdapter;
import com.fx678.finance.forex.m138.data.FeatureItem;
import com.fx678.finance.forex.m138.data.NewsFeatureResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class NewsFeatureA extends BaseTransparentA implements SwipeRefreshLayout.OnRefreshListener {

  private SwipeRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  private FeatureAdapter adapter;
  private List<FeatureItem> items;
  private String nc;
  private String title;
  /**
   * Start of the server's day in seconds, passed to the adapter to format publish times; it stays
   * -1 until the first successful response.
   */
  private long lastTimestamp = -1;
  /**
   * True means another page may be requested. It is set by showLoadMoreHint and cleared by
   * loadMore before each request, and again once the last page has arrived.
   */
  private boolean loading;

  private CollapsingToolbarLayout toolbarLayout;
  private ImageView headerImage;
  private Context context;

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.m138news_feature_a);
    context = getContext();
    nc = getIntent().getStringExtra("feature_nc");
    title = getIntent().getStringExtra("feature_title");
    initViews();
    toolbarLayout.setTitle(title);
    onRefresh();
  }

  private void initViews() {
    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
    refreshLayout.setOnRefreshListener(this);
    refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
    toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
    headerImage = (ImageView) findViewById(R.id.detail_img);
    initRecycler();
  }

  private void initRecycler() {
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    LinearLayoutManager layoutManager =
        new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    // items is still null here, so the adapter starts with a count of 0 and first receives a list
    // through refreshAdapter.
    adapter = new FeatureAdapter(context, nc, items);
    recyclerView.setAdapter(adapter);

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
          }

          @Override
          public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            RecyclerView.LayoutManager layoutManager =
                view.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
              LinearLayoutManager linearLayoutManager =
                  (LinearLayoutManager) layoutManager;
              // The footer is the only row of view type 0, so having it fully in view triggers
              // loadMore; hasItems keeps an empty list from sending a request.
              int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
              if (hasItems()
                  && view.getAdapter().getItemViewType(
                  lastCompletelyVisibleItemPosition) == 0) {
                loadMore();
              }
            }
          }
        }

    );
  }

  private void showLoadMoreHint(String msg) {
    // Setting loading here also re-arms loadMore after a failure, so scrolling back to the footer
    // retries.
    loading = true;
    if (refreshLayout != null) {
      refreshLayout.setRefreshing(false);
    }
    if (adapter != null) {
      adapter.setLoadMoreText(msg);
    }
  }

  private void refreshAdapter() {
    if (adapter != null) {
      adapter.updateItems(lastTimestamp, items);
    }
  }

  private boolean hasItems() {
    return items != null && items.size() > 0;
  }

  @Override
  public void onRefresh() {
    loadPage("0");
  }

  private void loadMore() {
    if (loading) {
      // Cleared before the request so that further scroll events do not send the same page twice
      // while it is in flight.
      loading = false;
      loadPage(hasItems() ? items.get(items.size() - 1).nid : "0");
    }
  }

  private void loadPage(final String nid) {
    if (!NetworkUtil.isNetworkAvailable(getContext())) {
      showLoadMoreHint("加载失败，点击重试！");
      return;
    }
    String time = TimeUtil.getServerTimeString(context);
    // The signature covers nc, nid and the server time string, concatenated in that order.
    String sign = TimeUtil.buildSignature(nc + nid + time);
    RxUtil.subscribe2(RetrofitManager.getInstance().getApi(getContext()).getFeatureNews(
        "YOUR_API_KEY", nc, nid, time, sign), new Subscriber() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        showLoadMoreHint("加载失败，点击重试！");
      }

      @Override
      public void onNext(Object json) {
        handleResponse((NewsFeatureResponse) json);
      }

      public void handleResponse(NewsFeatureResponse response) {
        if (response == null) {
          showLoadMoreHint("");
          return;
        }
        final List<FeatureItem> featureItems = response.data;
        ImageLoader.loadImage(context, response.picture, headerImage,
            R.drawable.m000ht_default_img_big);
        if (refreshLayout != null) {
          refreshLayout.setRefreshing(false);
        }
        int more = response.more;
        if (featureItems != null) {
          if (items == null) {
            items = new ArrayList<>();
          }
          // A refresh (nid "0") replaces the list only after a non-null page arrives, so a failed
          // refresh keeps the old items on screen.
          if (nid.equals("0") && items.size() > 0) {
            items.clear();
          }
          items.addAll(featureItems);
          // Fewer items than more marks the end. With more at 20, a page of 15 shows the finished
          // text, while a page of 20 keeps offering more.
          if (featureItems.size() < more) {
            showLoadMoreHint("已全部加载完！");
            // Must follow showLoadMoreHint, which always sets loading to true; swapping the two
            // lines would let the end footer still trigger requests.
            loading = false;
          } else {
            showLoadMoreHint("加载更多...");
            loading = true;
          }
          String timestamp = response.timestamp;
          if (TextUtils.isEmpty(timestamp)) {
            lastTimestamp = TimeUtil.getTodayStartSeconds(context);
          } else {
            // Formatting to yyyy-MM-dd and parsing back drops the time of day, leaving the start
            // of that day in seconds.
            lastTimestamp = TimeUtil.parseDateToSeconds(
                TimeUtil.formatTimestampString(timestamp, "yyyy-MM-dd"),
                "yyyy-MM-dd");
          }
          refreshAdapter();
        } else {
          // A null data list leaves items untouched, shows an empty footer text and re-arms
          // loading.
          showLoadMoreHint("");
        }
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar's up button closes the activity.
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
}
