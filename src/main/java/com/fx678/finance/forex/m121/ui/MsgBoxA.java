/*
 * Shows the price-alert messages sent to this device, loaded page by page from the server and
 * grouped by date in an expandable list. loadMessages("0") fetches the first page on resume and on
 * pull-to-refresh, and tapping the footer row asks for the next page, keyed by the id of the last
 * message shown. Each page goes into alertPrices, then buildDateGroups rebuilds dateGroups, which
 * the adapter reads directly, and showList expands every group. A local count of configured alerts
 * picks which empty-state text the footer shows. The clear button asks for confirmation, then
 * requests removal of all messages on the server and empties the local lists on success.
 */
package com.fx678.finance.forex.m121.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.network.RestModel;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.push.PushTokenHelper;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.common.util.ViewFinder;
import com.fx678.finance.forex.m121.data.AlertMsg;
import com.fx678.finance.forex.m121.data.AlertPrice2;
import com.fx678.finance.forex.m121.db.AlertPriceDao;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 预警消息
 */
public class MsgBoxA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener {

    private ExpandableListView listView;

    /**
     * Raw notices from the server in the order received; the first page replaces the list and
     * later pages are appended.
     */
    private List<AlertPrice2> alertPrices;
    /**
     * Derived from alertPrices by buildDateGroups and read directly by the adapter; null until the
     * first non-empty page.
     */
    private List<DateGroup> dateGroups;
    private MsgAdapter adapter;
    private LayoutInflater inflater;
    private SwipeRefreshLayout swipeRefresh;
    private View footerView;
    private TextView footerText;
    private ProgressBar footerProgress;
    LinearLayout removeLayout;
    private AlertPriceDao alertPriceDao;
    private String noAlertText = "　\n　\n　您尚未设置预警价格，请到行情走势页面设置\n　\n　";
    private String noTriggerText = "　\n　\n　您设置的预警价格尚未被触及，暂无预警消息\n　\n　";
    /**
     * Set in loadMessages from the local alert count: noAlertText when no alert is stored,
     * otherwise noTriggerText.
     */
    private String emptyText = noAlertText;
    /**
     * Only message 899 is handled: it stops the refresh spinner and shows a network toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 899:
                    swipeRefresh.setRefreshing(false);
                    MyApplication.setToast("您的网络比较差,无法直播");
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloads from the first page on every resume, so changes made in AlertBoxA show on
        // return.
        loadMessages("0");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.m121menu_alert, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_manage:
                Navigator.openActivity(getContext(), AlertBoxA.class);
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;
        }

        return b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, hence before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.m121msg_box_a);

        removeLayout = (LinearLayout) findViewById(R.id.ll_remove);
        TextView titleText = (TextView) findViewById(R.id.title);
        titleText.setText("预警消息");
        inflater = LayoutInflater.from(this);
        alertPriceDao = new AlertPriceDao(this);
        initViews();

        // The clear button only opens the confirmation dialog; the delete request runs from the
        // dialog's positive button.
        removeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }


    /**
     * Confirming calls deleteAllMessages; cancelling or tapping outside only dismisses the dialog.
     */
    public void showDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle("提示")
                .setMessage("您是否要清空所有预警消息？").setCancelable(true)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteAllMessages();
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        dialog.show();
    }


    /**
     * 初始化视图
     */
    private void initViews() {

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.primary2),
                getResources().getColor(R.color.primary2), getResources()
                        .getColor(R.color.primary2), getResources().getColor(
                        R.color.primary2));

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer serves as the status line (empty text, load-more, spinner, failure) and as
        // the load-more trigger; both of its parts start hidden.
        footerView = inflater.inflate(R.layout.m000load_footer_view, null, false);
        footerText = (TextView) footerView.findViewById(R.id.newsmore);
        footerText.setTextColor(getResources().getColor(R.color.item_time_color));
        footerProgress = (ProgressBar) footerView.findViewById(R.id.newsmore_pb);
        footerText.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);

        listView = (ExpandableListView) findViewById(R.id.newslistview);
        // The footer is added before setAdapter, which older Android versions require for footer
        // views.
        listView.addFooterView(footerView);
        adapter = new MsgAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    if (dateGroups != null && dateGroups.size() > 0) {

                        // Only a tap on the footer loads more. getPosition gives the flat index
                        // just past all group and child rows, which is where the footer sits while
                        // every group is expanded.
                        if (getPosition() == position)
                            if (dateGroups.get(dateGroups.size() - 1).messages != null) {
                                // The next page is requested with the id of the last message in
                                // the last group.
                                String id1 = dateGroups.get(dateGroups.size() - 1).messages.get(dateGroups.get(dateGroups.size() - 1).messages.size() - 1).get_id();
                                loadMessages(id1);
                            }

                    }
                } catch (Exception e) {
                    // Any exception from the lookup is printed and the tap is ignored.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Counts one row per group plus one per message. With two groups of 3 and 1 messages it
     * returns 2 + 4 = 6, the footer's position. Requires dateGroups to be non-null.
     */
    public int getPosition() {
        int i = 0;
        for (int j = 0; j < dateGroups.size(); j++) {
            i++;
            for (int z = 0; z < dateGroups.get(j).messages.size(); z++) {
                i++;
            }
        }
        return i;
    }

    /**
     * An id of "0" means the first page and clears the current data. Any other id is the last
     * loaded message id; the data is kept while the footer shows a spinner.
     */
    private void loadMessages(final String id) {
        // The clear button stays hidden until a non-empty page arrives.
        removeLayout.setVisibility(View.GONE);
        if (id.equals("0")) {
            // 下载第一页并刷新数据
            if (alertPrices != null)
                alertPrices.clear();
            if (dateGroups != null)
                dateGroups.clear();
            adapter.notifyDataSetChanged();
        } else {
            // 下载第N页并更新数据
            showFooterLoading();
        }

        // 判断提示消息
        if (alertPriceDao == null) {
            alertPriceDao = new AlertPriceDao(this);
        }
        // The DAO is opened only around the count and closed again right after.
        alertPriceDao.open();
        int alertPriceCount = alertPriceDao.count();
        alertPriceDao.close();
        if (alertPriceCount <= 0) {
            // 没有添加预警
            emptyText = noAlertText;
        } else {
            emptyText = noTriggerText;
        }
        String timestamp = TimeUtil.getServerTimeString(getContext());
        String packageName = getPackageName();
        // Falls back to the default package name when none is returned.
        if (packageName == null || "".equals(packageName)) {
            packageName = "com.fx678.finance.forex";
        }
        String pushDeviceToken = PushTokenHelper.getPushToken(getContext());
        // The signature input joins id, package name, platform, push token and timestamp in the
        // same order as the request parameters; deleteAllMessages uses the same scheme without the
        // id.
        String orign_sign = id + packageName + "android" + pushDeviceToken + timestamp;
        String sign = TimeUtil.buildSignature(orign_sign);
        RxUtil.subscribe2(RetrofitManager.getInstance().getApi(getContext()).getWarnNotice("YOUR_API_TOKEN", id, packageName, "android", pushDeviceToken, timestamp, sign), new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure the footer shows a retry prompt. Tapping it loads the next page only
                // when some messages are already listed.
                swipeRefresh.setRefreshing(false);
                showFooterText("加载失败，点击重试！", false);
            }

            @Override
            public void onNext(Object o) {
                handleNotice((RestModel.WarnNotice) o);
            }

            public void handleNotice(RestModel.WarnNotice response) {
                swipeRefresh.setRefreshing(false);
                if (response != null) {
                    if (response.code.equals("0")) {
                        // An empty page means there is nothing more. On the first page the
                        // empty-state text is shown; on later pages the footer is hidden as
                        // complete.
                        if (response.notice == null || response.notice.size() == 0) {
                            // 加载完毕
                            if ("0".equals(id)) {
                                showFooterText(emptyText, false);
                            } else {
                                showFooterText("已全部加载完！", true);
                            }
                        } else {
                            removeLayout.setVisibility(View.VISIBLE);
                            // A page of 30 or more is taken to mean more may follow. For example,
                            // 30 notices keep "load more", while 12 end the list and hide the
                            // footer.
                            if (response.notice.size() >= 30) {
                                // 需要继续加载
                                showFooterText("加载更多...", false);
                            } else {
                                // 加载完毕
                                showFooterText("已全部加载完！", true);
                            }

                            // 显示数据
                            if ("0".equals(id)) {
                                // The first page takes the response list itself and later pages
                                // add to it, which relies on a first page having loaded, as the
                                // footer tap requires.
                                alertPrices = response.notice;
                            } else {
                                alertPrices.addAll(response.notice);
                            }
                            buildDateGroups();
                        }
                    } else {
                        // A non-zero result code is treated like an empty page.
                        if ("0".equals(id)) {
                            showFooterText(emptyText, false);
                        } else {
                            showFooterText("已全部加载完！", true);
                        }
                    }
                }

            }
        });
    }

    private void showFooterLoading() {
        footerText.setVisibility(View.GONE);
        footerProgress.setVisibility(View.VISIBLE);
    }

    /**
     * With full set, the footer is hidden and pulled up by its own height through a negative top
     * padding; otherwise it is shown with no padding. Either way the refresh spinner stops and the
     * text replaces the progress bar.
     */
    private void showFooterText(String text, boolean full) {
        if (full) {
            // 加载完毕，隐藏foot
            footerView.setVisibility(View.GONE);
            footerView.setPadding(0, -footerView.getHeight(), 0, 0);
        } else {
            footerView.setVisibility(View.VISIBLE);
            footerView.setPadding(0, 0, 0, 0);
        }
        swipeRefresh.setRefreshing(false);
        footerText.setText(text);
        footerText.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        //下拉刷新
        loadMessages("0");
    }

    /**
     * 生成日期分组
     */
    private synchronized void buildDateGroups() {
        String date = null;
        DateGroup dateGroup = null;

        if (dateGroups == null)
            dateGroups = new ArrayList<>();
        else
            dateGroups.clear();
        for (int i = 0; i < alertPrices.size(); i++) {
            String[] split = alertPrices.get(i).timestamp.split(" ");
            if (date != null && split[0].equals(date)) {

            } else {
                dateGroup = new DateGroup();
                dateGroup.date = split[0];
                date = split[0];
                dateGroup.messages = new ArrayList<>();
                dateGroups.add(dateGroup);
            }
            if (date.equals(split[0])) {
                AlertMsg alertMsg = new AlertMsg();
                alertMsg.set_id(alertPrices.get(i).id);
                alertMsg.setMsg(alertPrices.get(i).content);
                alertMsg.setTime(split[1]);
                // The title joins the exchange-code name and the code name with a hyphen.
                alertMsg.setTitle(alertPrices.get(i).excode_name + "-" + alertPrices.get(i).code_name);
                dateGroup.messages.add(alertMsg);
            }
        }
        showList();
    }

    /**
     * 显示预警附加视图
     */
    public void showList() {
        adapter.notifyDataSetChanged();
        if (dateGroups != null) {
            for (int i = 0; i < dateGroups.size(); i++) {
                listView.expandGroup(i);
            }
        }
    }

    /**
     * Clears all messages on the server. On result code "0" the local lists are emptied and the
     * clear button is hidden; otherwise the server's message is shown. Network errors are ignored.
     */
    private void deleteAllMessages() {
        String timestamp = TimeUtil.getServerTimeString(getContext());
        String packageName = getPackageName();
        if (packageName == null || "".equals(packageName)) {
            packageName = "com.fx678.finance.forex";
        }
        String pushDeviceToken = PushTokenHelper.getPushToken(getContext());
        String sign = TimeUtil.buildSignature(packageName + "android" + pushDeviceToken + timestamp);
        RxUtil.subscribe2(RetrofitManager.getInstance().getApi(getContext()).removeWarn("YOUR_API_TOKEN", packageName, "android", pushDeviceToken, timestamp, sign), new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                handleResponse((RestModel.CommonResponse) o);
            }

            public void handleResponse(RestModel.CommonResponse response) {
                if (response.getCode().equals("0")) {
                    MyApplication.setToast("删除成功！");
                    if (alertPrices != null)
                        alertPrices.clear();
                    if (dateGroups != null)
                        dateGroups.clear();

                    adapter.notifyDataSetChanged();
                    removeLayout.setVisibility(View.GONE);
                } else {
                    showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * 分组类
     */
    public class DateGroup {
        public String date;
        public List<AlertMsg> messages;

        @Override
        public String toString() {
            return "AlertMsg2{" +
                    "date='" + date + '\'' +
                    ", list=" + messages +
                    '}';
        }
    }

    /**
     * Reads dateGroups from the activity directly, so notifyDataSetChanged is needed after every
     * change to it. Group ids are group indexes, and child ids are indexes within a group.
     */
    private class MsgAdapter extends BaseExpandableListAdapter {

        private LayoutInflater inflater;

        public MsgAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            // A null list counts as zero groups, so the adapter can be attached before any data
            // arrives.
            return dateGroups == null ? 0 : dateGroups.size();
        }

        @Override
        public int getChildrenCount(int i) {
            return getGroupItem(i).messages == null ? 0 : getGroupItem(i).messages.size();
        }

        @Override
        public Object getGroup(int i) {
            return getGroupItem(i);
        }

        @Override
        public Object getChild(int i, int i1) {
            return getChildItem(i, i1);
        }

        @Override
        public long getGroupId(int i) {
            return i;

        }

        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int i, boolean b, View view, ViewGroup viewGroup) {
            // A recycled view is reused, and a new one is inflated only when none is passed in.
            if (view == null) {
                view = inflater.inflate(R.layout.m121msg_box_item_title, null);
            }
            TextView tvDate = (TextView) ViewFinder.findViewCached(view, R.id.tv_date);
            tvDate.setText(getGroupItem(i).date);
            // A clickable header takes the tap itself, so tapping a date does not collapse its
            // group.
            view.setClickable(true);
            return view;
        }

        @Override
        public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = inflater.inflate(R.layout.m121msg_box_item_list, null);
            }
            TextView tvTitle = (TextView) ViewFinder.findViewCached(view, R.id.tv_title);
            TextView tvMsg = (TextView) ViewFinder.findViewCached(view, R.id.tv_msg);
            TextView tvTime = (TextView) ViewFinder.findViewCached(view, R.id.tv_time);
            AlertMsg msg = getChildItem(i, i1);

            tvTitle.setText(msg.getTitle());
            tvMsg.setText(msg.getMsg());
            tvTime.setText(msg.getTime());

            return view;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }

        public DateGroup getGroupItem(int groupPosition) {
            return dateGroups.get(groupPosition);
        }

        public AlertMsg getChildItem(int groupPosition, int childPosition) {
            return getGroupItem(groupPosition).messages.get(childPosition);
        }

    }

}
