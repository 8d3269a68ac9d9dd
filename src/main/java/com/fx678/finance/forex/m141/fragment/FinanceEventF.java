/*
 * Shows one day's economic calendar events in a pull-to-refresh list and lets the user add or
 * remove device calendar reminders for future events. The day comes from saved state or the
 * fragment arguments when the view is created, and later from a broadcast that overwrites the
 * shared date field. loadEvents fetches that day's events through the Retrofit API with an Rx
 * subscriber, stores them in events and posts message 902 to the handler, whose refreshList marks
 * each event's reminder flag from the device calendar and then rebinds the adapter and the empty
 * view. lastQueriedDate stops repeat fetches of the same day and makes callbacks of an outdated
 * request do nothing. Adding a reminder starts a calendar insert chooser with request code 120,
 * and its result triggers a new reminder sync.
 */
package com.fx678.finance.forex.m141.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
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
import android.widget.RelativeLayout;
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
import java.util.Calendar;

import rx.Subscriber;

/**
 * Acts as its own refresh listener, so a pull-down clears lastQueriedDate and refetches the
 * current date.
 */
public class FinanceEventF extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    public FinanceEventF() {
    }

    private ListView listView;
    private EventAdapter adapter;

    /**
     * Captured in onAttach and used to register and unregister the date receiver and to read
     * server time while binding rows.
     */
    private Context context;
    /**
     * Selected day; it starts empty so onCreateView falls back to the arguments, is replaced by
     * broadcasts and is saved and restored under the key "date".
     */
    private String date = "";
    /**
     * Events from the last response; null before any load or after an offline attempt. The adapter
     * is given this same list instance, so setReminder calls made by syncReminderStatus show up in
     * the rows.
     */
    private ArrayList<CalendarEvent2> events;
    private CountryData countryFlags;
    DateReceiver dateReceiver;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set at the end of onCreateView; together with userVisible it decides whether visibility
     * changes and broadcasts may start a load.
     */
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
        // The hint can arrive before onCreateView, so the viewCreated check keeps loadEvents from
        // touching refreshLayout before it exists.
        this.userVisible = isVisibleToUser;
        if (isVisibleToUser && viewCreated){
            // Loads when nothing is shown or a broadcast changed the date since the last query;
            // loadEvents still returns early if the date equals lastQueriedDate.
            if (!hasEvents() || shouldReload()){
                loadEvents(date);
            }
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=View.inflate(getActivity(),R.layout.m141event_f, null);

        // The receiver lives only while the view exists: registered here and unregistered in
        // onDestroyView.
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

        // Saved state takes priority; arguments are read only while date is still empty, so a date
        // set earlier by a broadcast survives view recreation.
        if (savedInstanceState!=null) {
            date = savedInstanceState.getString("date");
        } else {
            if (TextUtils.isEmpty(date)) {
                date = getArguments().getString("date");
            }
        }

        // Runs before viewCreated is set, so this first load comes from here and not from
        // setUserVisibleHint.
        loadEvents(date);
        viewCreated = true;
        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persisting the date lets a recreated fragment reopen the same day.
        outState.putString("date", date);
    }

    @Override
    public void onDestroyView() {
        if (dateReceiver!=null) {
            context.unregisterReceiver(dateReceiver);
        }

        super.onDestroyView();
    }

    private void initListView(View viewPage) {
        listView = (ListView)viewPage.findViewById(R.id.callistview);

        adapter = new EventAdapter();
        listView.setAdapter(adapter);


        // Row taps do nothing; reminder actions are bound to the remind area inside each row.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }

        });


        return;
    }

    /**
     * Date of the most recent request started; empty means none yet or a forced refresh. Request
     * callbacks compare their captured date with it and drop results for any other date.
     */
    String lastQueriedDate = "";

    /**
     * True only when both dates are non-empty and differ, e.g. a broadcast set date to B while
     * lastQueriedDate is still A.
     */
    private boolean shouldReload(){
        return !TextUtils.isEmpty(date) && !TextUtils.isEmpty(lastQueriedDate)
                && !date.equals(lastQueriedDate);
    }

    /**
     * The parameter shadows the date field; callers pass the field itself.
     */
    private void loadEvents(String date) {

        // With no date or an already queried date, no request is made: the spinner stops and the
        // current events are re-synced with the calendar and rebound.
        if (TextUtils.isEmpty(date) || date.equals(lastQueriedDate)) {
            refreshLayout.setRefreshing(false);
            refreshList();
            return;
        }
        // Recorded before the request starts, so any later call for another date makes this
        // request's callbacks return without effect.
        lastQueriedDate = date;

        boolean isNetConnected = NetworkUtil.isNetworkAvailable(getActivity());
        // Offline: the events are dropped and the empty view shows, but lastQueriedDate stays set,
        // so the same date only refetches after a pull-to-refresh clears it.
        if (!isNetConnected) {
            MyApplication.setToast("网络异常,请稍后重试！");
            refreshLayout.setRefreshing(false);
            events = null;
            adapter.setItems(null);
            adapter.notifyDataSetChanged();
            updateEmptyView();
            return;
        }
        // The list is cleared in place and the adapter detached from it, so the rows and the empty
        // view show no old data while loading.
        if(events!=null)
            events.clear();
        adapter.setItems(null); // must clear last data, if no data has emtpyview
        adapter.notifyDataSetChanged();

        refreshLayout.setRefreshing(true);
        String timestamp = TimeUtil.getServerTimeString(getActivity());
        // The signature input joins type "3", the date and the timestamp in that order, the same
        // values sent with the request.
        String signature = TimeUtil.buildSignature("3" + date + timestamp);
        String token = "YOUR_API_KEY";
        String type = "3";
        // Final copy captured by the subscriber for the staleness checks in its callbacks.
        final String requestDate = date;
        RxUtil.subscribe2(RetrofitManager.getInstance().getApi(getContext()).getCalendarEvents(token, type, date, timestamp, signature), new Subscriber<RestModel.RestData<CalendarEvent2>>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                // Errors for a date that is no longer current are ignored so they cannot stop the
                // spinner of a newer request.
                if (!requestDate.equals(lastQueriedDate)) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                // After an error, events still holds the list cleared above or null, so
                // refreshList shows the empty view.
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
                // A null response leaves events as cleared before the request and skips the
                // rebind.
                if (data == null) {
                    return;
                } else {
                    // The response list may itself be null; hasEvents then reports false and the
                    // empty view shows.
                    events = data.data;
                }
                listView.setVisibility(View.VISIBLE);
                // Rebinding goes through the handler queue; onPause removes any message still
                // pending.
                sendHandlerMessage(902);
            }
        });

    }


    /**
     * Syncs reminder flags before binding so each row's remind icons match the device calendar.
     */
    public void refreshList() {
        syncReminderStatus();
        if (adapter!=null) {
            adapter.setItems(events);
            adapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }

    TextView emptyView;
    /**
     * The empty view is visible exactly when events is null or has no entries.
     */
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

    /**
     * Confirming deletes the calendar entries with this title; cancelling only dismisses the
     * dialog.
     */
    private void showDeleteDialog(final String eventTitle){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("删除事件提醒？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteCalendarReminder(eventTitle);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(true).create().show();

    }

    /**
     * 添加日历事件；如果用户安装了多个日历提供商，这些日历的列表将包含在共享菜单中；
     * 一旦选择了日历，日历将会接收到事件数据。
     */
    private void addCalendarReminder( long time, String eventTitle){

        // The time is in seconds and is converted to milliseconds, e.g. 1500000000 becomes
        // 1500000000000.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time*1000);

        try{
            // The fixed description put in the event here is what syncReminderStatus and
            // deleteCalendarReminder match on, so the three strings must stay identical.
            Intent intent = new Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.Events.HAS_ALARM, 1)	//是否有提醒
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, cal.getTimeInMillis())
                    .putExtra(CalendarContract.Events.TITLE, eventTitle)
                    .putExtra(CalendarContract.Events.DESCRIPTION, "汇通外汇-财经大事")
                    .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY) //参与人等的忙闲程度；默认是忙；AVAILABILITY_FREE参与人空闲；
                    ;
            // Request code 120 is handled in onActivityResult; if no app can take the intent, the
            // catch shows a toast instead.
            startActivityForResult(Intent.createChooser(intent, "设置日历事件提醒"), 120);

        }catch(Exception e){
            e.printStackTrace();
            MyApplication.setToast("无日历工具可以设置事件提醒");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for 120, including a cancel, re-reads the calendar, which holds the real
        // reminder state.
        switch (requestCode) {
            case 120:
                syncReminderStatus();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Sets each event's reminder flag from the device calendar. It returns without changes when
     * there are no events or READ_CALENDAR is not granted, and swallows query errors.
     */
    synchronized private void syncReminderStatus(){
        if (!hasEvents())
            return;
        // First query: entries with the fixed description and an alarm set.
        String selection = "((" + CalendarContract.Events.DESCRIPTION + " = ?) and (" + CalendarContract.Events.HAS_ALARM+ " = ?))";

        // Defines an array to contain the selection arguments
        String[] selectionArgs = {"汇通外汇-财经大事","1"};
        Cursor cursor = null;
        try {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR)
                    != PackageManager.PERMISSION_GRANTED) {
                return ;
            }
            cursor = this.getActivity().getContentResolver()
                    .query(CalendarContract.Events.CONTENT_URI, null, selection, selectionArgs, null);

            if (cursor != null) {
                String  cal_title="";
                // If none have an alarm, entries matching only the description are used instead.
                if (cursor.getCount() == 0) { // fall back to matching the description only
                    cursor.close();
                    cursor = this.getActivity().getContentResolver()
                            .query(CalendarContract.Events.CONTENT_URI, null, "((" + CalendarContract.Events.DESCRIPTION + " = ?))", new String[] {"汇通外汇-财经大事"}, null);
                }
                while (cursor.moveToNext()) {
                    // Titles are joined into one string with a separator; an event counts as
                    // reminded when its title occurs anywhere in that string, so a match inside a
                    // longer calendar title also counts.
                    cal_title += cursor.getString(cursor.getColumnIndex("title")) + "|%%%|";
                }
                // When no calendar titles were found, the reminder flags are left unchanged.
                if (!TextUtils.isEmpty(cal_title)) {
                    for (int i = 0; i < events.size(); i++) {
                        if (cal_title.indexOf(events.get(i).getTitle()) > -1)
                            events.get(i).setReminder(true);
                        else
                            events.get(i).setReminder(false);
                    }
                }
            }
        } catch (Exception e) {
            return;
        } finally {
            // Closes whichever cursor is current, including the fallback one.
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Deletes every calendar entry matching both the fixed description and the exact title;
     * without WRITE_CALENDAR nothing happens and exceptions are swallowed.
     */
    synchronized private void deleteCalendarReminder(String eventTitle){
        try {
            String where_clause = "((" + CalendarContract.Events.DESCRIPTION + " = ?) and (" + CalendarContract.Events.TITLE+ "= ?))";
            String[] args = {"汇通外汇-财经大事", eventTitle};

            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            int deleteCount = this.getActivity().getContentResolver()
                    .delete(CalendarContract.Events.CONTENT_URI, where_clause, args);
            // After a delete, the first row whose title is contained in eventTitle has its flag
            // cleared, the list refreshes and a toast confirms; later matching rows keep their
            // flags.
            if (deleteCount > 0 && adapter != null) {
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    if (eventTitle.contains(adapter.getItems().get(i).getTitle())) {
                        adapter.getItems().get(i).setReminder(false);
                        adapter.notifyDataSetChanged();
                        MyApplication.setToast("删除成功！");
                        return;
                    }
                }
                return;
            }
        }catch (Exception e){
        }
    }

    private void sendHandlerMessage(int msgWhat) {
        handler.sendEmptyMessage(msgWhat);
    }


    @Override
    public void onRefresh() {
        // Clearing lastQueriedDate forces loadEvents past its same-date check, so a pull-down
        // always refetches.
        lastQueriedDate = "";
        loadEvents(date);

    }

    /**
     * Message 902 rebinds the list after a response; 903 reloads after a date broadcast.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 902: {
                    refreshList();
                    break;
                }
                case 903: {
                    loadEvents(date);
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Pending 902 or 903 messages are dropped here, so after a pause the list is next updated
        // by a visibility change or a refresh.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Always stores the broadcast date but reloads only while visible; hidden pages catch up
     * through shouldReload in setUserVisibleHint.
     */
    public class DateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((intent.getAction().equals("com.fx678.finance.forex.m141.receiver.update_date"))) {
                date = intent.getStringExtra("date");
                if (userVisible) {
                    sendHandlerMessage(903);
                }
            }
        }
    }

    private class EventAdapter extends BaseAdapter {
        /**
         * Rows being shown; may be the same instance as the fragment's events list.
         */
        private ArrayList<CalendarEvent2> items;

        @Override
        public Object getItem(int position) {
            return getEvent(position);
        }

        public void setItems(ArrayList<CalendarEvent2> evts) {
            items = evts;
        }

        public ArrayList<CalendarEvent2> getItems(){
            return items;
        }

        @Override
        public int getCount() {
            // No items attached gives zero rows, which loading uses to clear the list.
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
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.m141finance_event_item, null);
            }


            TextView textView = (TextView) ViewFinder.findViewCached(convertView, R.id.calitem);
            TextView txt_time = (TextView) ViewFinder.findViewCached(convertView, R.id.time);
            TextView txt_countryCity = (TextView) ViewFinder.findViewCached(convertView, R.id.countryCity);
            RelativeLayout layout_remind = (RelativeLayout)ViewFinder.findViewCached(convertView,R.id.remind);

            ImageView imgImportance = (ImageView) ViewFinder.findViewCached(convertView, R.id.img_importance);
            ImageView china_img = (ImageView) ViewFinder.findViewCached(convertView, R.id.img_country);

            // item color setting, title
            textView.setTextColor(getResources().getColor(R.color.item_title_color));

            String importance = getEvent(position).getImportance();
            // Importance "3", "2" and "1" choose the icon; only "3" also highlights the title.
            if ("3".equals(importance)) {
                textView.setTextColor(getResources().getColor(R.color.calendar_title_calactual));
                imgImportance.setImageResource(R.drawable.m132live_important3);
            } else if ("2".equals(importance)) {
                imgImportance.setImageResource(R.drawable.m132live_important2);
            } else if ("1".equals(importance)) {
                imgImportance.setImageResource(R.drawable.m132live_important1);
            }
            final String title = getEvent(position).getTitle();
            textView.setText(title);
            txt_countryCity.setText(getEvent(position).getCountry()+" "+getEvent(position).getCity());

            // Events with remind flag "1" show their time and may get a reminder control; others
            // show a placeholder time and no control.
            if("1".equals(getEvent(position).getRemindFlag())) {
                final int now = TimeUtil.getServerTimeInt(context);
                final int cur_event_time = TimeUtil.toSecondsInt(getEvent(position).getTime());
                // Event time and server time are compared in seconds; only future events get the
                // control.
                if( cur_event_time > now) { //只显示未来事件的设置
                    layout_remind.setVisibility(View.VISIBLE);
                    boolean hasReminder = getEvent(position).hasReminder();
                    if( hasReminder){
                        ViewFinder.findViewCached(convertView, R.id.remind_goto).setVisibility(View.GONE);
                        ViewFinder.findViewCached(convertView, R.id.remind_cancel).setVisibility(View.VISIBLE);
                    }else{
                        ViewFinder.findViewCached(convertView, R.id.remind_goto).setVisibility(View.VISIBLE);
                        ViewFinder.findViewCached(convertView, R.id.remind_cancel).setVisibility(View.GONE);
                    }
                    layout_remind.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the flag when clicked, not when bound, so a calendar sync
                            // after binding is honored.
                            boolean _hasReminder = getEvent(position).hasReminder();
                            if(_hasReminder){
                                showDeleteDialog(title);
                            }else {
                                addCalendarReminder(cur_event_time, title); // User reminder, so add event
                            }
                        }
                    });
                }else {
                    layout_remind.setVisibility(View.GONE);
                }

                // Shows the part after the first space, cut before the last colon when there are
                // two colons: "X 20:30:00" gives " 20:30", "X 20:30" gives " 20:30", and a time
                // with no space is shown whole.
                int t = getEvent(position).getTime().indexOf(" ");
                int index2 = getEvent(position).getTime().lastIndexOf(":");
                int index1 = getEvent(position).getTime().indexOf(":");
                if(t>-1) {
                    if(index2==index1){ // 只有一个：
                         txt_time.setText(getEvent(position).getTime().substring(t));
                    } else {// 有两个：
                        txt_time.setText(getEvent(position).getTime().substring(t, index2));
                    }
                }else{
                    txt_time.setText(getEvent(position).getTime());
                }
            } else{
                layout_remind.setVisibility(View.GONE);
                txt_time.setText("--:--");
            }

            // The country name maps to a code and the code to a flag resource; a name not in the
            // map gets the default flag.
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
