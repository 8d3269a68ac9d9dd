/*
 * Lists the calendar entries of type "1" for a selected day in a pull-to-refresh list showing
 * title, country, city and flag. It follows the same flow as the event list: the date comes from
 * saved state, arguments or a broadcast, loadHolidays fetches through the Retrofit API, and a
 * handler message 902 rebinds the adapter and toggles the empty view. lastQueriedDate prevents
 * repeat fetches of one date and makes callbacks of a superseded request do nothing. Rows carry no
 * reminder controls, and the broadcast receiver calls loadHolidays directly instead of posting a
 * message.
 */
package com.fx678.finance.forex.m141.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.fx678.finance.forex.m141.calendar.CalendarEvent2;
import com.fx678.finance.forex.m141.calendar.CountryData;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * A pull-down clears lastQueriedDate and refetches the current date.
 */
public class FinanceHolidayF extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public FinanceHolidayF() {
    }


    private ListView listView;
    private HolidayAdapter adapter;

    private Context context;
    /**
     * Selected day; starts empty so onCreateView falls back to the arguments, and broadcasts and
     * saved state replace it.
     */
    private String date = "";
    /**
     * Last response's list, null before any load or after an offline attempt; the adapter is given
     * this same instance.
     */
    private ArrayList<CalendarEvent2> events;
    private CountryData countryFlags;
    DateReceiver dateReceiver;
    private SwipeRefreshLayout refreshLayout;
    private boolean viewCreated;
    private boolean userVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.userVisible = isVisibleToUser;
        // The viewCreated check keeps a hint that arrives before onCreateView from touching views
        // that do not exist yet.
        if (isVisibleToUser && viewCreated){
            if (!hasEvents() || shouldReload()){
                loadHolidays(date);
            }
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=View.inflate(getActivity(),R.layout.m141event_f, null);

        // Registered here and unregistered in onDestroyView, so broadcasts arrive only while the
        // view exists.
        dateReceiver = new DateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fx678.finance.forex.m141.receiver.update_date");
        context.registerReceiver(dateReceiver, filter);

        countryFlags = new CountryData();
        emptyView = (TextView)view.findViewById(R.id.tv_no_data);
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        initListView(view);

        // Saved state takes priority; arguments are read only while date is still empty.
        if (savedInstanceState!=null) {
            date = savedInstanceState.getString("date");
        } else {
            if (TextUtils.isEmpty(date)) {
                date = getArguments().getString("date");
            }
        }

        // The first load happens here, before viewCreated lets setUserVisibleHint trigger loads.
        loadHolidays(date);
        viewCreated = true;
        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("date", date);
    }

    @Override
    public void onDestroyView() {
        if (dateReceiver!=null) {
            context.unregisterReceiver(dateReceiver);
        }

        super.onDestroyView();
    }

    private void initListView(View view_page) {
        listView = (ListView)view_page.findViewById(R.id.callistview);

        adapter = new HolidayAdapter();
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

        });


        return;
    }

    /**
     * Date of the most recent request started; empty means none yet or a forced refresh.
     */
    String lastQueriedDate = "";
    /**
     * True only when both dates are set and differ, e.g. a broadcast changed date to B after A was
     * queried.
     */
    private boolean shouldReload(){
        return !TextUtils.isEmpty(date) && !TextUtils.isEmpty(lastQueriedDate)
                && !date.equals(lastQueriedDate);
    }

    private void loadHolidays(String date) {

        // An empty or already queried date makes no request and only rebinds the current list.
        if (TextUtils.isEmpty(date) || date.equals(lastQueriedDate)) {
            refreshLayout.setRefreshing(false);
            refreshList();
            return;
        }
        // Set before the request so a later call for another date turns this request's callbacks
        // into no-ops.
        lastQueriedDate = date;

        boolean isNetConnected = NetworkUtil.isNetworkAvailable(getActivity());
        // Offline: the list is emptied but lastQueriedDate stays, so the same date refetches only
        // after a pull-down.
        if (!isNetConnected) {
            MyApplication.setToast("网络异常,请稍后重试！");
            refreshLayout.setRefreshing(false);
            events = null;
            adapter.setItems(null);
            adapter.notifyDataSetChanged();
            updateEmptyView();
            return;
        }
        // Only an existing list is cleared and detached; when events is null the adapter already
        // shows no rows.
        if(events!=null) {
            events.clear();
            adapter.setItems(null); // must clear last data if has emtpyview
            adapter.notifyDataSetChanged();
        }
        refreshLayout.setRefreshing(true);
        String timestamp = TimeUtil.getServerTimeString(getActivity());
        // The signature input joins type "1", the date and the timestamp in that order, matching
        // the request parameters.
        String signature = TimeUtil.buildSignature("1" + date + timestamp);
        String token = "YOUR_API_KEY";
        String type = "1";
        final String requestDate = date;
        RxUtil.subscribe2(RetrofitManager.getInstance().getApi(getContext()).getCalendarEvents(token, type, date, timestamp, signature), new Subscriber<RestModel.RestData<CalendarEvent2>>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                // A failed request for a superseded date is ignored so it cannot stop a newer
                // request's spinner.
                if (!requestDate.equals(lastQueriedDate)) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                sendHandlerMessage(902);
                updateEmptyView();
            }
            @Override
            public void onNext(RestModel.RestData<CalendarEvent2> data) {
                handleData(data);
            }

            public void handleData(RestModel.RestData<CalendarEvent2> data){
                if (!requestDate.equals(lastQueriedDate)) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                // A null response skips the rebind and leaves the list as cleared before the
                // request.
                if (data == null) {
                    return;
                } else {
                    // The response list may be null, in which case the empty view shows.
                    events = data.data;
                }
                listView.setVisibility(View.VISIBLE);
                sendHandlerMessage(902);
            }
        });

    }


    public void refreshList() {
        if (adapter!=null) {
            adapter.setItems(events);
            adapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }

    TextView emptyView;
    private void updateEmptyView() {
        boolean hasEvent = hasEvents();
        if( hasEvent)
            emptyView.setVisibility(View.GONE);
        else
            emptyView.setVisibility(View.VISIBLE);
    }

    boolean hasEvents() {
        return !(events == null || events.size() < 1);
    }



    private void sendHandlerMessage(int msgWhat) {
        handler.sendEmptyMessage(msgWhat);
    }


    @Override
    public void onRefresh() {
        // Clearing lastQueriedDate forces loadHolidays to refetch even for the same date.
        lastQueriedDate = "";
        loadHolidays(date);

    }

    /**
     * Only message 902 is handled: it rebinds the list after a response.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 902: {
                    refreshList();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Drops a pending rebind; the list is next updated by a visibility change, broadcast or
        // refresh.
        handler.removeCallbacksAndMessages(null);
    }

    public class DateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((intent.getAction().equals("com.fx678.finance.forex.m141.receiver.update_date"))) {
                date = intent.getStringExtra("date");
                if (userVisible) {
                    // Loads directly from the receiver, which runs on the main thread when
                    // registered without a handler; hidden pages catch up through shouldReload.
                    loadHolidays(date);
                }
            }
        }
    }


    private class HolidayAdapter extends BaseAdapter {
        private ArrayList<CalendarEvent2> items;

        @Override
        public Object getItem(int position) {
            return getEvent(position);
        }

        public void setItems(ArrayList<CalendarEvent2> evts) {
            items = evts;
        }

        @Override
        public int getCount() {
            // No items attached gives zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public CalendarEvent2 getEvent(int position) {
            return items.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.m141finance_holiday_item, null);
            }


            TextView textView = (TextView) ViewFinder.findViewCached(convertView, R.id.calitem);
            TextView txt_countryCity = (TextView) ViewFinder.findViewCached(convertView, R.id.countryCity);

            ImageView china_img = (ImageView) ViewFinder.findViewCached(convertView, R.id.img_country);

            // item color setting, title
            textView.setTextColor(getResources().getColor(R.color.item_title_color));

            final String title = getEvent(position).getTitle();
            textView.setText(title);
            txt_countryCity.setText(getEvent(position).getCountry()+" "+getEvent(position).getCity());


            // Country name maps to a code and the code to a flag resource; unknown names get the
            // default flag.
            if (countryFlags.getChineseToCode().get(getEvent(position).getCountry())!=null) {
                china_img.setImageResource((Integer) countryFlags.getFlagIds().get(countryFlags.getChineseToCode().get( getEvent(position).getCountry() )));
            }
            else
                china_img.setImageResource(R.drawable.flag_default);

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

}
