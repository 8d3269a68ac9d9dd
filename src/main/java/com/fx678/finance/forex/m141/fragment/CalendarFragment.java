/*
 * Shows the economic indicators of one chosen day in a list with pull-to-refresh; tapping a row
 * opens its analysis page. The day comes from saved state, the fragment arguments or an
 * update_date broadcast, and loadIndexes fetches it unless lastQueriedDate shows it was already
 * asked for. A broadcast starts loading only while the page is visible, and setUserVisibleHint
 * loads when the page becomes visible, so a page shown later picks up a date set while it was
 * hidden. Replies for a day that is no longer chosen are dropped.
 */
package com.fx678.finance.forex.m141.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.network.RestModel;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.common.util.ViewFinder;
import com.fx678.finance.forex.m141.calendar.CalendarEvent;
import com.fx678.finance.forex.m141.calendar.CountryData;
import com.fx678.finance.forex.m141.intent.KpiAnalysisLoader;
import com.fx678.finance.forex.m141.ui.CountryIndexUnscrambleA;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * 经济日历：所选日期的经济指标，点击打开指标解读。日期来自参数、保存状态或 update_date 广播。
 */
public class CalendarFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private Context context;
    /**
     * The date text sent to the server and compared with lastQueriedDate; empty means there is
     * nothing to load yet.
     */
    private String date = "";
    /**
     * The last day a request was started for. It is set before the request, so repeated calls for
     * the same day do nothing.
     */
    private String lastQueriedDate = "";
    private boolean userVisible;
    /**
     * Null while loading or when there is no data; the adapter count and the empty view both treat
     * null as empty.
     */
    private ArrayList<CalendarEvent> events;
    private CountryData countryFlags;
    private DateReceiver dateReceiver;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;
    private IndexAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // refreshLayout is only assigned in onCreateView, so a visibility change before the view
        // exists does not load; onCreateView starts its own load.
        if (isVisibleToUser && refreshLayout != null) {
            loadIndexes();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m141event_f, container, false);

        dateReceiver = new DateReceiver();
        // The receiver is registered with the view and unregistered in onDestroyView, so dates
        // broadcast while no view exists are not received.
        context.registerReceiver(dateReceiver, new IntentFilter("com.fx678.finance.forex.m141.receiver.update_date"));

        countryFlags = new CountryData();
        emptyView = (TextView) view.findViewById(R.id.tv_no_data);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        ListView listView = (ListView) view.findViewById(R.id.callistview);
        adapter = new IndexAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openIndexAnalysis(events.get(position));
            }
        });

        // Saved state wins over the arguments. The arguments are read only while no date is set,
        // so a date kept in the field across a view re-creation is not overwritten.
        if (savedInstanceState != null) {
            date = savedInstanceState.getString("date");
        } else if (TextUtils.isEmpty(date) && getArguments() != null) {
            date = getArguments().getString("date");
        }
        loadIndexes();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("date", date);
    }

    @Override
    public void onDestroyView() {
        if (dateReceiver != null) {
            context.unregisterReceiver(dateReceiver);
            dateReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        lastQueriedDate = "";
        loadIndexes();
    }

    /**
     * 指标解读（CountryIndexUnscrambleA，带分享）
     */
    private void openIndexAnalysis(CalendarEvent event) {
        Intent intent = new Intent(context, CountryIndexUnscrambleA.class);
        intent.putExtra("SHARE_TITLE", event.getTitle());
        intent.putExtra("SHARE_IXIDX", event.getIdxid());
        intent.putExtra("web_url", KpiAnalysisLoader.buildKpiAnalysisUrl(context, event.getIdxid()));
        startActivity(intent);
    }

    /**
     * Loads the day unless it is the one already asked for (onRefresh clears that); a reply for a
     * day that is no longer chosen is dropped.
     */
    private void loadIndexes() {
        // For example, a broadcast for the date already shown returns here without a request and
        // only stops the spinner.
        if (TextUtils.isEmpty(date) || date.equals(lastQueriedDate)) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // day pins the requested date, so onNext can compare it with date, which a broadcast may
        // change while the request runs.
        final String day = date;
        // This is set before the network check, so after an offline attempt the same day is
        // skipped until a refresh.
        lastQueriedDate = date;
        if (!NetworkUtil.isNetworkAvailable(context)) {
            MyApplication.setToast("网络异常,请稍后重试！");
            refreshLayout.setRefreshing(false);
            // When offline, the list is cleared, so the empty view shows instead of the previous
            // day's rows.
            events = null;
            adapter.notifyDataSetChanged();
            updateEmptyView();
            return;
        }
        events = null;
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(true);
        String timestamp = TimeUtil.getServerTimeString(context);
        String signature = TimeUtil.buildSignature(day + timestamp);
        RxUtil.subscribe2(RetrofitManager.getInstance().getApi(context).getCalendarDay("YOUR_API_KEY", day, timestamp, signature),
                new Subscriber<RestModel.RestData<CalendarEvent>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                        // On failure, events is still null from the start of this load, so the
                        // empty view shows.
                        updateEmptyView();
                    }

                    @Override
                    public void onNext(RestModel.RestData<CalendarEvent> data) {
                        // A stale reply leaves the spinner and the list alone, because the newer
                        // request for the current date owns them.
                        if (!day.equals(date)) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        events = data == null ? null : data.data;
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                    }
                });
    }

    private void updateEmptyView() {
        emptyView.setVisibility(events == null || events.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public class DateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The new date is stored even while the page is hidden, so setUserVisibleHint can load
            // it later.
            date = intent.getStringExtra("date");
            if (userVisible) {
                loadIndexes();
            }
        }
    }

    /**
     * Reads the fragment's events field directly, so notifyDataSetChanged must follow any change
     * to that field.
     */
    private class IndexAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return events == null ? 0 : events.size();
        }

        @Override
        public Object getItem(int position) {
            return events.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.m141calendar_item, parent, false);
            }
            CalendarEvent event = events.get(position);
            TextView title = (TextView) ViewFinder.findViewCached(convertView, R.id.calitem);
            TextView actual = (TextView) ViewFinder.findViewCached(convertView, R.id.actual);
            ImageView importance = (ImageView) ViewFinder.findViewCached(convertView, R.id.img_importance);
            ImageView flag = (ImageView) ViewFinder.findViewCached(convertView, R.id.img_country);

            // In the full format, characters 11 to 15 are the hour and minute. A shorter time is
            // shown as it is, and a null time as empty text.
            String time = event.getTime() == null ? "" : event.getTime();
            ((TextView) ViewFinder.findViewCached(convertView, R.id.time)).setText(time.length() >= 16 ? time.substring(11, 16) : time);
            ((TextView) ViewFinder.findViewCached(convertView, R.id.country)).setText(event.getCountry());
            title.setText(event.getTitle());
            ((TextView) ViewFinder.findViewCached(convertView, R.id.previous)).setText(getString(R.string.m1005_previous) + event.getPreviousValue());
            ((TextView) ViewFinder.findViewCached(convertView, R.id.forecast)).setText(getString(R.string.m1005_forecase) + event.getForecastValue());
            actual.setText(event.getCurrentValue());

            // Colours are reset on every bind, because convertView may be a reused row that had
            // the importance-3 colours.
            title.setTextColor(getResources().getColor(R.color.item_title_color));
            actual.setTextColor(getResources().getColor(R.color.text_color_light_grey));
            // Importance 3 colours both the title and the value. Levels 2 and 1 change only the
            // icon, and any other value gets the level-1 icon.
            if ("3".equals(event.getImportance())) {
                title.setTextColor(getResources().getColor(R.color.calendar_title_calactual));
                actual.setTextColor(getResources().getColor(R.color.calendar_title_calactual));
                importance.setImageResource(R.drawable.m132live_important3);
            } else if ("2".equals(event.getImportance())) {
                importance.setImageResource(R.drawable.m132live_important2);
            } else {
                importance.setImageResource(R.drawable.m132live_important1);
            }

            // The country name maps to a code, and the code maps to a flag; a miss at either step
            // shows the default flag.
            String code = countryFlags.getChineseToCode().get(event.getCountry());
            Integer flagId = code == null ? null : countryFlags.getFlagIds().get(code);
            flag.setImageResource(flagId == null ? R.drawable.flag_default : flagId);
            return convertView;
        }
    }
}
