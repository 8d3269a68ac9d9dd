/*
 * Shows a scrollable list of market quotes whose prices update live from UDP pushes. A
 * PriceLoadTask fetches the whole list over HTTP on a worker thread. Its URL depends on the
 * controller: one market code for "list", or comma-separated custom entries for "custom". Message
 * 902 on uiHandler then passes the new list to the adapter. onUDP_push parses each push and posts
 * it to uiHandler, where updatePrice merges it into the matching row, recomputes change, rate and
 * colour indices, and flashes the row until a delayed message clears it. A popup of radio buttons
 * picks which extra column each row shows, kept in columnType and saved through SettingsPrefs.
 */
package com.fx678.finance.forex.quote.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.base.format.NumberFormats;
import com.fx678.finance.forex.udp.LoadingView;
import com.fx678.finance.forex.udp.PushListener;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.common.util.ScreenUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m121.adapter.PriceAdapter;
import com.fx678.finance.forex.m121.adapter2.ItemBinder;
import com.fx678.finance.forex.m121.data.HQ_NET;
import com.fx678.finance.forex.m121.data.PriceData;
import com.fx678.finance.forex.m121.viewholder.PriceViewHolder;
import com.fx678.finance.forex.m121.threads.UDPThreadManage;
import com.fx678.finance.forex.market.tools.CurrencyFlagRes;
import com.fx678.finance.forex.market.tools.HttpUtil;
import com.fx678.finance.forex.market.tools.MarketNameLookup;
import com.fx678.finance.forex.market.tools.PriceDataParser;
import com.fx678.finance.forex.custom.db.CustomPriceStore;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.fx678.finance.forex.trading.api.TradeUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing a list of quotes that are refreshed by UDP pushes.
 */
public class PriceListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, PushListener {

    /**
     * Message code that PriceLoadTask posts when loadPrices throws.
     */
    private static final int PRICE_LOAD_ALL_FAIL = 900;

    /**
     * Either "list" or "custom". It picks the URL built in loadPrices, the match rule in
     * updatePrice and how persistListState finds a row's code.
     */
    private String controller;

    /**
     * Rows shown by the adapter. loadPrices replaces this reference from a worker thread, while
     * updatePrice, clearUdpFlag and bindPriceView read it on the main thread.
     */
    private List<PriceData> priceList = new ArrayList<>();

    LinearLayout moduleLayout;
    ImageView spinnerIcon;
    /**
     * Drawable ids indexed by a PriceData colour index: 0 red edge, 1 green edge, 2 grey edge.
     * These match the 0/1/2 values that updatePrice stores for up, down and unchanged.
     */
    private int[] holderBackgrounds;
    /**
     * Colour resource ids set by applyTheme and indexed the same way: 0 for a rise, 1 for a fall,
     * 2 for neutral text.
     */
    private int[] textColors;
    private int[] textBackColors;

    private int firstColumn = 0;
    /**
     * Index into priceIdsFull or priceIdsShort for the checked radio button. It is restored from
     * SettingsPrefs when a popup is built and moved forward when the user taps a row's extra
     * column.
     */
    private int columnIndex  = 0;


    /**
     * Every change to the list that redraws views goes through this handler on the main thread.
     * The codes are 902 after a load, 903 for a parsed push, 891 and 892 to flash and unflash a
     * row, 946 to rebind the adapter, and 908/909 for toasts.
     */
    final Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 902:
                    onDataChanged();
                    break;
                case 903:    //udp push
                    final PriceData price = (PriceData) msg.obj;
                    // updatePrice does the parsing and formatting here on the UI thread, and any row
                    // refresh comes back through message 891.
                    updatePrice(price);
                    break;
                // The changed row is redrawn now with its udp flag set, and 892 is queued so the
                // highlight clears 600 ms later. onPause removes both codes, so no delayed redraw
                // fires after the pause.
                case 891:
                    int position = msg.arg1;
                    if (position >= 0) {
                        refreshRow(position);

                        Message message = uiHandler.obtainMessage();
                        message.what = 892;
                        message.arg1 = position;
                        uiHandler.sendMessageDelayed(message, 600);
                    }
                    break;
                case 892:
                    // Resets the flag that updatePrice set and redraws that row.
                    clearUdpFlag(msg.arg1);
                    break;
                case 909:
                    MyApplication.setToast("THREAD_SENDACTIVE_FAIL");
                    break;
                case 908:
                    MyApplication.setToast("THREAD_AUTOUPDATE_FAIL");
                    break;
                case 946:
                    refreshAdapter();
                    break;
            }
        }
    };

    /**
     * For "list" this is one market code. For "custom" it is comma-separated entries containing
     * excode|code pairs; updatePrice searches it for a push's pair and persistListState splits it
     * by row position.
     */
    private String selectedCode;
    /**
     * Codes passed to UDPThreadManage.initDate to choose which pushes arrive. They come from
     * CustomPriceStore for "custom", from TradeUtil or the selected_udp argument for "trading",
     * and otherwise equal selectedCode.
     */
    String hqCode = "";
    /**
     * Passed to HQ_NET for the domain, to the adapter and to CustomPriceStore. The value "flag_yb"
     * switches the parseList mode for custom lists.
     */
    public String flag;
    boolean customLoaded = false;
    /**
     * Set by setUserVisibleHint, so onResume only reloads a page the user can see.
     */
    private boolean userVisible = false;
    /**
     * uptimeMillis of the last accepted pull-to-refresh. onRefresh ignores any pull within 10
     * seconds of it.
     */
    private long lastRefreshTime = 0;
    /**
     * When "trading", codes come from TradeUtil and the first load happens in onCreateView rather
     * than on visibility.
     */
    private String come4;
    /**
     * Store where the trading branch of onCreateView records hqCode under "selected_udp_hq".
     */
    private SharedPreferences prefs;

    /**
     * Last RecyclerView scroll state. updatePrice only posts a row redraw when this is 0, the idle
     * state, so rows are not redrawn during a fling.
     */
    private int scrollState = 0;
    /**
     * Both positions are -1 until the first scroll state change. While lastVisiblePos is negative,
     * updatePrice treats every index from firstVisiblePos up as visible.
     */
    private int firstVisiblePos = -1;
    private int lastVisiblePos = -1;

    /**
     * The host context, cast in onAttach. Each fetch shows its progress indicator and hideLoading
     * hides it.
     */
    private LoadingView progressCallback;
    /**
     * True when the UDP prompt mode setting is 0. bindPriceView then flashes a pushed price in a
     * coloured box; otherwise it only dims the price.
     */
    private boolean isLoggedIn;

    /**
     * Popup content views, inflated again each time showUpdownPopup or showDetailPopup runs. Taps
     * on a row's extra column look up radio buttons in them.
     */
    private View updownView,detailView;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PriceAdapter adapter;

    /**
     * Kept across onCreateView calls, so the layout is inflated once per fragment instance.
     */
    View rootView;
    private LayoutInflater inflater;

    private int position = -1;

    private Context context;
    private PopupWindow popupWindow;
    private RadioGroup popupGroup;
    /**
     * Cleared when a row is tapped, so one tap opens one detail screen; persistListState sets it
     * again after navigating. bindPriceView attaches row click listeners only while it is true.
     */
    private boolean clickEnabled = true;

    /**
     * Placeholder created on first need and returned by getPriceAt when priceList is null.
     */
    private PriceData emptyPrice;

    /**
     * Which value the extra column shows in bindPriceView: 0 change, 1 change rate, 2 open, 3 last
     * close, 4 high, 5 low.
     */
    private int columnType =0;
    /**
     * Opens the current popup; its text shows the label of the chosen column.
     */
    Button paramButton;

    /**
     * Runs on the push thread. Only strings containing both "{" and "}" are parsed, and a non-null
     * result goes to the main thread as message 903, so the list and views are only touched there.
     */
    @Override
    public void onUDP_push(String add) {
        PriceData price = null;
        if (add.indexOf("{") >= 0 && add.indexOf("}") >= 0) {
            price = PriceDataParser.parseQuote(add, null);
        }
        if (price != null) {
            // send a message to update item price when activity is showing
            Message msg = uiHandler.obtainMessage();
            msg.what = 903;
            msg.obj = price;
            uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // stop the UDP service
        UDPThreadManage.getInstance().stopUDP();
        // Drops pending flash and clear messages, so they cannot redraw rows after the fragment
        // pauses.
        uiHandler.removeMessages(892);
        uiHandler.removeMessages(891);
    }

    /**
     * Chooses the night or day palette for text, module background and spinner icon. It must run
     * before any row is bound, because bindPriceView indexes textColors.
     */
    private void applyTheme() {
        if (SettingsPrefs.isDarkMode(getActivity())) {
            textColors = new int[]{R.color.red_graph, R.color.green_graph, R.color.item_title_color_night};
            textBackColors = new int[]{R.color.red_graph0, R.color.green_graph0, R.color.item_title_bg};
            moduleLayout.setBackgroundColor(getResources().getColor(R.color.activity_module_bg_night));
            spinnerIcon.setImageResource(R.drawable.m121spinner_right_img_night);
        } else {
            textColors = new int[]{R.color.red_graph, R.color.green_graph, R.color.item_title_color};
            textBackColors = new int[]{R.color.red_graph2, R.color.green_graph2, R.color.item_title_color2};
            moduleLayout.setBackgroundColor(getResources().getColor(R.color.activity_module_bg));
            spinnerIcon.setImageResource(R.drawable.m121spinner_right_img);
        }
    }

    /**
     * Reads the UDP prompt mode again on every resume. In trading mode it reconnects pushes with
     * the codes last chosen in TradeUtil and rebuilds the column popup. Otherwise a visible page
     * calls reloadData, which also restarts the pushes that onPause stopped.
     */
    @Override
    public void onResume() {
        super.onResume();

        isLoggedIn = (SettingsPrefs.getPriceUdpPromptMode(context) == 0);
        if (come4 != null && come4.equals("trading")) { //连接udp
            selectedCode = TradeUtil.getLastWhSelected(context);
            hqCode = TradeUtil.getLastWhSelectedUdp(context);
            UDPThreadManage.getInstance().initDate(flag, hqCode, this);
            if (SettingsPrefs.isHqLastRadioGroupDetail(context))
                showUpdownPopup();
            else showDetailPopup();
        } else if (userVisible) {
            reloadData();
        }

    }

    /**
     * A pager can call this before the view exists, so viewCreated gates the reload. Without that
     * check, reloadData would reach refreshLayout, paramButton and the other views before
     * onCreateView has found them.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
            if (viewCreated) {
                reloadData();
            }
        } else {
            userVisible = false;
        }
    }

    /**
     * Order matters here. The old UDP subscription stops, the popup is rebuilt in the saved mode,
     * and hqCode (plus selectedCode for custom) is settled. Only then does initDate subscribe and
     * fetchData start the HTTP load, so both use the same codes. The custom store is closed right
     * after it is read.
     */
    private void reloadData() {
        UDPThreadManage.getInstance().stopUDP();

        if (SettingsPrefs.isHqLastRadioGroupDetail(context))
            showUpdownPopup();
        else showDetailPopup();

        if ("custom".equals(controller)) {
            CustomPriceStore store = new CustomPriceStore(context, flag);
            hqCode = store.getLatestSummary();
            selectedCode = store.getPriceSummary();
            store.close();
            customLoaded = true;
        } else {
            hqCode = selectedCode;
        }
        UDPThreadManage.getInstance().initDate(flag, hqCode, this);
        fetchData(selectedCode);
    }

    /**
     * Takes no arguments; onCreate reads all state from the fragment arguments.
     */
    public PriceListFragment() {

    }

    /**
     * A pull is accepted only when the network is up and more than 10 s have passed since the last
     * accepted pull. Example: a pull at 25,000 ms after one at 18,000 ms is 7,000 ms apart, so the
     * spinner just stops. When accepted, scrolling stops, the list clears, message 946 rebinds the
     * adapter, and then the new fetch starts.
     */
    @Override
    public void onRefresh() {
        // let's reload price
        if (NetworkUtil.isNetworkAvailable(context)) {
            long time = SystemClock.uptimeMillis();
            if (time - lastRefreshTime > 10 * 1000) {
                if (recyclerView != null) {
                    recyclerView.stopScroll();
                }
                if (priceList != null && priceList.size() > 0) {
                    priceList.clear();
                    uiHandler.sendEmptyMessage(946);
                }
                fetchData(selectedCode);
                lastRefreshTime = time;
            } else {
                refreshLayout.setRefreshing(false);
            }
        } else {
            refreshLayout.setRefreshing(false);
        }
    }


    /**
     * Builds a vertical list. The adapter's boolean is true only for a custom list not opened from
     * trading. The ItemBinder calls bindPriceView only when the position still falls inside
     * priceList, which a reload may have shrunk.
     */
    private void setupRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PriceAdapter(context, priceList, flag, selectedCode, "custom".equals(controller) && (TextUtils.isEmpty(come4) || !"trading".equals(come4))
                , new ItemBinder() {
            @Override
            public void bindItem(RecyclerView.ViewHolder viewHolder, int position) {
                if (priceList == null || priceList.size() <= position) return;

                bindPriceView((PriceViewHolder) viewHolder, position);

            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The visible range is read only when the scroll state changes, not on every
                // onScrolled call.
                scrollState = newState;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager ll = (LinearLayoutManager) layoutManager;
                    // The first and last visible positions are kept for updatePrice.
                    firstVisiblePos = ll.findFirstVisibleItemPosition();
                    lastVisiblePos = ll.findLastVisibleItemPosition();
                }
            }
        });
    }

    /**
     * Finds the tapped row's code and name, then opens the detail screen with the whole list. For
     * "list" the code is selectedCode. For "custom" it is the text before the first "|" in the
     * position-th comma entry; for example "A|X,B|Y" at position 1 gives "B". Row clicks are
     * enabled again afterwards.
     */
    private void persistListState(int position) {
        String code = "";
        if ("list".equals(controller)) {
            code = selectedCode;
        } else if ("custom".equals(controller)) {
            String[] marketCodes = selectedCode.split(",", -1);
            String marketCodeString = marketCodes[position];
            code = marketCodeString.split("\\|", -1)[0];
        }
        String name = MarketNameLookup.getMarketName(context, code);

        Navigator.openPriceInfoDraw(context, flag, "mainPriceListA", controller, selectedCode, code, name, position, priceList);
        clickEnabled = true;
    }

    /**
     * Runs on the worker thread. An empty code only clears the list. Otherwise HQ_NET.getKey
     * derives a key from the code plus the server time string, and the key goes into the URL. Both
     * branches replace priceList with a new list, which the adapter sees only when message 902
     * calls setPrices.
     */
    private void loadPrices(String code) {
        if (TextUtils.isEmpty(code)) {
            if (priceList != null) {
                priceList.clear();
            }
        } else {
            String priceDomain = HQ_NET.getDomain(flag);
            String timeString = TimeUtil.getServerTimeString(getActivity());

            String string = code + timeString;
            string = HQ_NET.getKey(string);

            if ("list".equals(controller)) {
                String listUrl = HQ_NET.getUrlMarketList(priceDomain, code, timeString, string);

                String response = HttpUtil.get(listUrl);
                priceList = PriceDataParser.parseList(context, response, false);
                // Only the "WH" list gets a flag drawable, looked up from each row's code.
                // bindPriceView falls back to a default flag when the id is 0.
                if (priceList != null && priceList.size() > 0 && "WH".equals(selectedCode)) {
                    for (int i = 0; i < priceList.size(); i++) {
                        int resId = CurrencyFlagRes.getFlagRes(priceList.get(i).getPrice_code());
                        priceList.get(i).setPrice_image(resId);
                    }
                }
            } else if ("custom".equals(controller)) {
                String marketsString = HQ_NET.getUrlMarketCustom(priceDomain, code, timeString, string);
                // Each "|" in the custom URL is percent-encoded as %7C before the request.
                String encodedMarkets = marketsString.replace("|", "%7C");

                String response = HttpUtil.get(encodedMarkets);
                priceList = PriceDataParser.parseList(context, response, "flag_yb".equals(flag));
            }

        }
    }

    /**
     * Scans every row for one whose code matches the push, whose exchange is accepted and whose
     * quote time differs, so a repeated push of the same tick changes nothing. If several rows
     * match, index keeps the last one. Example: last close 1.2000 and pushed last 1.2060 give cha
     * 0.0060, chabi 0.5 and colour index 0 (rise).
     */
    public void updatePrice(PriceData priceData) {
        final List<PriceData> priceList = this.priceList;
        if (priceList == null || priceList.size() <= 0)
            return;
        int index = -1;
        for (int i = 0; i < priceList.size(); i++) {
            // A load may replace priceList from a worker thread while this runs, so a local
            // reference is used and the size is checked again on every pass.
            if (priceList == null || i >= priceList.size()) {
                index = -1;
                break;
            }
            PriceData price = priceList.get(i);
            boolean acceptable = false;
            // For custom, the pair excode|code must appear somewhere in selectedCode. For list,
            // the push's exchange code must equal selectedCode.
            if ("custom".equals(controller)) {
                acceptable = selectedCode.contains(priceData.getPrice_excode() + "|" + priceData.getPrice_code());
            } else {
                acceptable = selectedCode.equals(priceData.getPrice_excode());
            }
            if (price.getPrice_code().equals(priceData.getPrice_code())
                    && acceptable &&
                    !price.getPrice_quotetime().equals(priceData.getPrice_quotetime())) {

                price.setUdp_flag(true);

                // Last close, high and low are read from the stored row before any setter below
                // changes it; only the last price comes from the push.
                double previous_price = Double.parseDouble(price.getPrice_lastclose());
                double current_price = Double.parseDouble(priceData.getPrice_last());
                double hight_price = Double.parseDouble(price.getPrice_high());
                double low_price = Double.parseDouble(price.getPrice_low());

                double cha = current_price - previous_price;
                // A last close of zero gives zero change and zero rate, since the rate is only
                // computed for a positive last close.
                if (previous_price == 0)
                    cha = 0;

                double chabi = 0;
                if (previous_price > 0) {
                    chabi = (cha / previous_price) * 100;
                }


                // Defaults to four decimals. A Decimal of "0" to "4" picks the matching format,
                // and any other value keeps four.
                DecimalFormat fiveDec = NumberFormats.fourDecimals;
                if (price.getPrice_Decimal() != null) {    // 根据Decimal改变server过来的浮点数
                    if ("0".equals(price.getPrice_Decimal())) {
                        fiveDec = NumberFormats.noDecimals;
                    } else if ("1".equals(price.getPrice_Decimal())) {
                        fiveDec = NumberFormats.oneDecimal;
                    } else if ("2".equals(price.getPrice_Decimal())) {
                        fiveDec = NumberFormats.twoDecimals;
                    } else if ("3".equals(price.getPrice_Decimal())) {
                        fiveDec = NumberFormats.threeDecimals;
                    } else if ("4".equals(price.getPrice_Decimal())) {
                        fiveDec = NumberFormats.fourDecimals;
                    }
                }
                price.setPrice_updown(String.valueOf(fiveDec.format(cha)));    //涨跌
                // The change rate always uses two decimals, whatever the row's Decimal value.
                price.setPrice_updownrate(String.valueOf(NumberFormats.twoDecimals.format(chabi)));  //涨跌幅

                price.setPrice_quotetime(priceData.getPrice_quotetime());                //报价时间

                price.setPrice_high(String.valueOf(fiveDec.format(Double.parseDouble(priceData.getPrice_high()))));        //最高
                price.setPrice_low(String.valueOf(fiveDec.format(Double.parseDouble(priceData.getPrice_low()))));        //最低


                // 根据比较的值改变文字====================================================
                // 涨跌和涨跌幅的颜色根据cha(涨跌价)
                int cha_color;
                // Colour index 0 is a rise, 1 a fall and 2 no change; these index textColors and
                // holderBackgrounds.
                if (cha > 0) {
                    cha_color = 0;
                } else if (cha < 0) {
                    cha_color = 1;
                } else {
                    cha_color = 2;
                }

                price.setUpdown_textcolor(cha_color);    //根据cha设置涨跌和涨跌幅的颜色
                price.setUpdown_bgcolor(cha_color);
                price.setUpdownrate_textcolor(cha_color);
                price.setUpdownrate_bgcolor(cha_color);

                //根据最新价改变字体颜色
                int price_color = 2;
                if (current_price > previous_price) {
                    price_color = 0;
                } else if (current_price < previous_price) {
                    price_color = 1;
                }
                price.setPrice_last(String.valueOf(fiveDec.format(current_price)));
                // The open price colour compares the stored open with the last close.
                int open_price = 2;
                double open_doule = Double.parseDouble(price.getPrice_open());
                if (open_doule > previous_price) {
                    open_price = 0;
                } else if (open_doule < previous_price) {
                    open_price = 1;
                }
                // Forces neutral when the open and last close print the same as doubles.
                if ((String.valueOf(open_doule)).equals((String.valueOf(previous_price))))
                    open_price = 2;
                price.setOpen_textcolor(open_price);
                price.setOpen_bgcolor(open_price);

                // These compare the high and low read before setPrice_high and setPrice_low
                // replaced them with pushed values, so the colours reflect the earlier extremes.
                int hight_color = 2;
                if (hight_price > previous_price) {
                    hight_color = 0;
                } else if (hight_price < previous_price) {
                    hight_color = 1;
                }
                price.setHigh_textcolor(hight_color);
                price.setHigh_bgcolor(hight_color);

                int low_color = 2;
                if (low_price > previous_price) {
                    low_color = 0;
                } else if (low_price < previous_price) {
                    low_color = 1;
                }
                price.setLow_textcolor(low_color);
                price.setLow_bgcolor(low_color);
                price.setLast_textcolor(price_color);
                index = i;
            }
        }


        // Redraws only a matched row that lies inside [firstVisiblePos, lastVisiblePos],
        // open-ended while lastVisiblePos is negative, and only while scrolling is idle. Rows off
        // screen show the new values the next time they are bound.
        if (index >= 0 && index >= firstVisiblePos && (lastVisiblePos < 0 || index <= lastVisiblePos))
            if (scrollState == 0) {
                Message msg = uiHandler.obtainMessage();
                msg.what = 891;
                msg.arg1 = index;
                uiHandler.sendMessage(msg);
            }

    }


    /**
     * Called for message 892. The loop clears the flag only when position is below the current
     * size, so if the list shrank in the 600 ms delay, nothing happens.
     */
    public void clearUdpFlag(int position) {
        int sz = priceList.size();
        if (sz > 0 && position > -1) {
            for (int i = 0; i < sz; i++) {
                if (position == i) {
                    priceList.get(i).setUdp_flag(false);
                    refreshRow(position);
                    break;
                }
            }
        }

    }

    /**
     * After a load, lastVisiblePos becomes the list size, so pushes can redraw any row until the
     * next scroll state change reports the real range. The adapter then gets the new list.
     */
    public void onDataChanged() {
        if (priceList != null)
            lastVisiblePos = priceList.size();
        refreshAdapter();
    }

    /**
     * The host must implement LoadingView; otherwise a ClassCastException with a message is thrown
     * and the attach fails.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            progressCallback = (LoadingView) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnItemSelectedListener,LoadDataListener");
        }
    }

    /**
     * Needs non-null arguments. The keys flag, selected, controller, position and come4 are read
     * here, and selected_udp later in trading mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getActivity().getSharedPreferences("setselectedudp", Context.MODE_PRIVATE);
        flag = getArguments().getString("flag");
        selectedCode = getArguments().getString("selected");
        controller = getArguments().getString("controller");
        position = getArguments().getInt("position");
        come4 = getArguments().getString("come4");
    }

    /**
     * Views are looked up on every call even when rootView is reused. applyTheme must run before
     * setupRecyclerView binds rows. In trading mode the first load starts here, and the UDP codes
     * are saved to prefs. viewCreated is set last, so setUserVisibleHint reloads only once the
     * views exist.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holderBackgrounds = new int[]{R.drawable.m121rect_with_edge_red, R.drawable.m121rect_with_edge_green, R.drawable.m121rect_with_edge_grey};

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m121price_list_f, container, false);
        }

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

         paramButton = (Button) rootView.findViewById(R.id.btn_price_param);

        moduleLayout = (LinearLayout) rootView.findViewById(R.id.ll_module);
        spinnerIcon = (ImageView) rootView.findViewById(R.id.iv);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        applyTheme();
        setupRecyclerView();
        if (come4 != null && come4.equals("trading")) {
            hqCode = getArguments().getString("selected_udp");
            fetchData(selectedCode);
            prefs.edit().putString("selected_udp_hq", hqCode).apply();
        } else if (controller.equals("custom")) {

        }

        viewCreated = true;
        return rootView;
    }


    /**
     * Set at the end of onCreateView and checked by setUserVisibleHint before reloading.
     */
    private boolean viewCreated;



    /**
     * A custom controller with an empty code clears the list and hides progress without any
     * network call. Otherwise each call starts its own PriceLoadTask on the shared thread pool, so
     * two loads can overlap; the one that assigns priceList last is the list that stays.
     */
    private synchronized void fetchData(String code) {
        if (controller.equals("custom") && TextUtils.isEmpty(code)) {
            if (priceList != null) {
                priceList.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            hideLoading();
            return;
        }
        if (NetworkUtil.isNetworkAvailable(context)) {
            PriceLoadTask pTask = new PriceLoadTask();
            pTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, code, null, null);
        }
    }

    /**
     * onPreExecute shows progress on the main thread and doInBackground runs loadPrices.
     * onPostExecute hides progress and posts 902. A failed load posts PRICE_LOAD_ALL_FAIL, and 902
     * still follows when the task completes.
     */
    class PriceLoadTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            return loadData(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onLoadDone(aVoid);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressCallback.progressVisible();
        }

        protected Void loadData(String... params) {
            try {
                loadPrices(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
                postMessage(PRICE_LOAD_ALL_FAIL);
            }
            return null;
        }

        /**
         * Runs on the main thread after the load and is skipped when context is null.
         */
        protected void onLoadDone(Void v) {
            super.onPostExecute(v);
            if (context != null) {
                hideLoading();
                postMessage(902);
            }
        }
    }

    /**
     * Stops the pull-to-refresh spinner and hides the host's progress indicator.
     */
    private void hideLoading() {
        refreshLayout.setRefreshing(false);    //关闭刷新
        progressCallback.progressGone();
    }

    private void postMessage(int code) {
        uiHandler.sendEmptyMessage(code);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Bounds-checked against the adapter's count, so a stale index from a delayed message does
     * nothing.
     */
    private void refreshRow(int pos) {
        if (adapter != null
                && pos >= 0
                && pos < adapter.getItemCount()
                && priceList != null
                && priceList.size() > 0) {
            adapter.notifyItemChanged(pos);
        }
    }

    /**
     * Gives the adapter the current list reference, which loadPrices may have replaced.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.setPrices(priceList);
        }
    }

    /**
     * A position past the end falls back to the first row; for example size 3 and position 5
     * returns row 0. When priceList is null, the shared placeholder is returned.
     */
    public PriceData getPriceAt(int position) {
        PriceData price = null;
        if (priceList == null || priceList.size() < 0) {
            if (emptyPrice == null)
                emptyPrice = new PriceData();
            price = emptyPrice;
        } else {
            if (priceList.size() > position)
                price = priceList.get(position);
            else price = priceList.get(0);
        }

        return price;
    }

    /**
     * If the list has become shorter than position, the adapter is rebound instead of binding this
     * row. In detail mode the row shows open, high, low and last close in place of the code. The
     * last-price style depends on isLoggedIn and the row's udp flag.
     */
    public void bindPriceView(PriceViewHolder viewHolder, final int position) {

        if (priceList == null || priceList.size() <= position) {
            refreshAdapter();
            return;
        }

        if (SettingsPrefs.isHqLastRadioGroupDetail(context)) {
            viewHolder.priceCode.setVisibility(View.GONE);
            viewHolder.detailsLayout.setVisibility(View.VISIBLE);
            viewHolder.detailOpen.setText(getPriceAt(position).getPrice_open());
            viewHolder.detailHigh.setText(getPriceAt(position).getPrice_high());
            viewHolder.detailLow.setText(getPriceAt(position).getPrice_low());
            viewHolder.detailLastClose.setText(getPriceAt(position).getPrice_lastclose());

        } else {
            viewHolder.detailsLayout.setVisibility(View.GONE);
            viewHolder.priceCode.setVisibility(View.VISIBLE);
            viewHolder.priceCode.setText(getPriceAt(position).getPrice_code().trim());
        }

        String name = getPriceAt(position).getPrice_name().trim();
        int length = name.length();
        // Name size shrinks with length: under 10 characters 15sp, under 16 13sp, under 20 10sp,
        // otherwise 8sp. A 12-character name gets 13sp.
        if (length < 10) {
            viewHolder.priceName.setTextSize(15F);
        } else if (length < 16) {
            viewHolder.priceName.setTextSize(13F);
        } else if (length < 20) {
            viewHolder.priceName.setTextSize(10F);
        } else {
            viewHolder.priceName.setTextSize(8F);
        }

        viewHolder.priceName.setText(name);
        viewHolder.priceLast.setText(getPriceAt(position).getPrice_last());
        viewHolder.priceName.setTextColor(getResources().getColor(textColors[2]));

        // In prompt mode 0, a flagged row shows the price in the activity_bg colour on a box
        // chosen by its rate colour index. Otherwise the text keeps its rise or fall colour and a
        // flagged row is drawn at half alpha.
        if (isLoggedIn) {
            if (getPriceAt(position).isUdp_flag()) {
                viewHolder.priceLast.setTextColor(getResources().getColor(R.color.activity_bg));
                viewHolder.priceLast.setBackgroundResource(holderBackgrounds[getPriceAt(position).getUpdownrate_bgcolor()]);
            } else {
                viewHolder.priceLast.setTextColor(getResources().getColor(textColors[getPriceAt(position).getLast_textcolor()]));
                viewHolder.priceLast.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            viewHolder.priceLast.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.priceLast.setTextColor(getResources().getColor(textColors[getPriceAt(position).getLast_textcolor()]));
            if (getPriceAt(position).isUdp_flag()) {
                viewHolder.priceLast.setAlpha(0.5f);
            } else viewHolder.priceLast.setAlpha(1f);
        }

        switch (columnType) {

            case 0:
                // A last close printed as "0.00" shows "0.00" rather than the stored change.
                if (getPriceAt(position).getPrice_lastclose().equals("0.00")) {
                    viewHolder.priceOther.setText("0.00");
                } else {
                    viewHolder.priceOther.setText(getPriceAt(position).getPrice_updown());
                }
                viewHolder.priceOther.setTextColor(getResources().getColor(textColors[getPriceAt(position).getUpdown_textcolor()]));
                break;
            case 1:
                viewHolder.priceOther.setText(getPriceAt(position).getPrice_updownrate() + "%");
                viewHolder.priceOther.setTextColor(getResources().getColor(textColors[getPriceAt(position).getUpdown_textcolor()]));
                break;
            case 2:
                viewHolder.priceOther.setText(getPriceAt(position).getPrice_open());
                viewHolder.priceOther.setTextColor(getResources().getColor(textColors[getPriceAt(position).getOpen_textcolor()]));
                break;
            case 3:
                viewHolder.priceOther.setText(getPriceAt(position).getPrice_lastclose());
                viewHolder.priceOther.setTextColor(getResources().getColor(textColors[2]));
                break;
            case 4:
                viewHolder.priceOther.setText(getPriceAt(position).getPrice_high());
                viewHolder.priceOther.setTextColor(getResources().getColor(textColors[getPriceAt(position).getHigh_textcolor()]));
                break;
            case 5:
                viewHolder.priceOther.setText(getPriceAt(position).getPrice_low());
                viewHolder.priceOther.setTextColor(getResources().getColor(textColors[getPriceAt(position).getLow_textcolor()]));
                break;
            default:
                viewHolder.priceOther.setText(getPriceAt(position).getPrice_updown());
                viewHolder.priceOther.setTextColor(getResources().getColor(textColors[getPriceAt(position).getUpdown_textcolor()]));
                break;
        }

        // Tapping the extra column checks the next radio button, which fires that popup's listener
        // to update columnType. In detail mode it toggles between the two short buttons (0 to 1, 1
        // to 0). Otherwise it moves through the six full buttons modulo 6, so 5 goes to 0.
        viewHolder.priceOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SettingsPrefs.isHqLastRadioGroupDetail(context)){
                    ((RadioButton) updownView.findViewById(priceIdsShort[(columnType+1)%2])).setChecked(true);
                }
                else {
                    columnIndex = (columnType+1)%6;
                    ((RadioButton) detailView.findViewById(priceIdsFull[columnIndex])).setChecked(true);
                }
            }
        });

        // Only the "WH" list shows flags; other lists hide the icon.
        if ("WH".equals(selectedCode)) {
            //外汇加旗帜
            int priceImage = getPriceAt(position).getPrice_image();
            if (priceImage == 0)
                priceImage = R.drawable.price_flag_defult;    //设置默认图片
            viewHolder.priceIcon.setImageDrawable(getResources().getDrawable(priceImage));
        } else {
            //设置view
            viewHolder.priceIcon.setVisibility(View.GONE);
        }

        // The listener is attached only while clickEnabled is true. After a tap, clicks stay
        // disabled until persistListState has navigated.
        if (clickEnabled) {
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (priceList != null && position < priceList.size()) {
                        disableClick();
                        persistListState(position);
                    }

                }
            });
        }

    }

    private void disableClick() {
        this.clickEnabled = false;
    }

    /**
     * Position in priceIdsFull matches columnIndex 0 to 5, and the last id switches to the short
     * popup. priceIdsShort holds change and rate, then the id that switches back to the full
     * popup.
     */
    private int[] priceIdsFull = new int[]{R.id.price_updown, R.id.price_updownrate, R.id.price_open, R.id.price_lastclose, R.id.price_high, R.id.price_low,R.id.price_detail};
    private int[] priceIdsShort = new int[]{R.id.price_updown, R.id.price_updownrate,R.id.price_hide};

    /**
     * Inflates a new full popup on each call and points paramButton at it. Picking an option
     * stores the index and label, saves any non-zero index, rebinds the adapter through 946 and
     * dismisses the popup. Picking price_detail saves detail mode and builds the short popup
     * instead.
     */
    private void showDetailPopup(){

        LayoutInflater layoutInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (SettingsPrefs.isDarkMode(getActivity()))
            detailView= layoutInflater.inflate(R.layout.m121price_list_detail_night, null);
        else detailView= layoutInflater.inflate(R.layout.m121price_list_detail, null);


        popupGroup = (RadioGroup) detailView.findViewById(R.id.popup_rg);


        popupGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {

                // Acts only when columnIndex is 0, when the id is the currently saved button, or
                // when the user physically pressed the button.
                if (columnIndex == 0 || id == priceIdsFull[columnIndex]
                        || ((RadioButton)detailView.findViewById(id)).isPressed()) {
                    switch (id) {

                        case R.id.price_updownrate:
                            columnIndex = 1;
                            break;
                        case R.id.price_open:
                            columnIndex = 2;
                            break;
                        case R.id.price_lastclose:
                            columnIndex = 3;
                            break;
                        case R.id.price_high:
                            columnIndex = 4;
                            break;
                        case R.id.price_low:
                            columnIndex = 5;
                            break;
                        // Switching to the short popup resets the column to change, and id is
                        // remapped to the first button so the label is read from it.
                        case R.id.price_detail:
                            columnIndex = 0;
                            columnType = columnIndex;
                            id = priceIdsFull[columnIndex];
                            SettingsPrefs.setHqLastRadioGroupDetail(context,true);
                            SettingsPrefs.setHqLastRadioGroupOption(context,columnIndex);
                            showUpdownPopup();
                            break;
                        default:
                            columnIndex = 0;
                            break;
                    }
                    if (columnIndex!=0)
                        SettingsPrefs.setHqLastRadioGroupOption(getActivity(),columnIndex);
                    paramButton.setText(((RadioButton)detailView.findViewById(id)).getText().toString());
                    columnType = columnIndex;

                    uiHandler.sendEmptyMessage(946);
                    if (popupWindow != null)
                        popupWindow.dismiss();


                }
            }

        });

        // Restores the saved index. Checking its button fires the listener above, because the id
        // now equals priceIdsFull[columnIndex], which sets columnType and the button label while
        // the popup is built.
        columnIndex = SettingsPrefs.getHqLastRadioGroupOption(context);
        ((RadioButton) detailView.findViewById(priceIdsFull[columnIndex])).setChecked(true);

        // The popup is a quarter of the screen width; a 1080 px screen gives 270 px.
        int width = ScreenUtil.getScreenWidth(getContext())/4;

        ViewGroup.LayoutParams params = popupGroup.getLayoutParams();
        params.width = width;
        popupGroup.setLayoutParams(params);

        popupWindow = new PopupWindow(detailView, width, params.height);

        // 获得popupWindow的焦点
        popupWindow.setFocusable(true);
        // 设置触摸外围可以dismiss
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        paramButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                popupWindow.showAsDropDown(paramButton, 10, 0);
            }
        });
    }

    /**
     * Same structure as showDetailPopup, but offers only change and change rate. price_hide saves
     * detail mode as false and builds the full popup. This listener acts on every check, with no
     * pressed filter.
     */
    private void showUpdownPopup(){

        LayoutInflater layoutInflater1 = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (SettingsPrefs.isDarkMode(getActivity()))
            updownView= layoutInflater1.inflate(R.layout.m121price_list_detail_updown_night, null);
        else updownView= layoutInflater1.inflate(R.layout.m121price_list_detail_updown, null);

        popupGroup = (RadioGroup) updownView.findViewById(R.id.popup_rg);

        popupGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {

                switch (id) {

                    case R.id.price_updown:
                        columnIndex = 0;
                        break;
                    case R.id.price_updownrate:
                        columnIndex = 1;
                        break;
                    case R.id.price_hide:
                        columnIndex = 0;
                        columnType = columnIndex;
                        id = priceIdsFull[columnIndex];
                        SettingsPrefs.setHqLastRadioGroupDetail(context,false);
                        SettingsPrefs.setHqLastRadioGroupOption(context,columnIndex);
                        showDetailPopup();
                        break;
                    default:
                        columnIndex = 0;
                        break;
                }
                if (columnIndex!=0)
                    SettingsPrefs.setHqLastRadioGroupOption(getActivity(),columnIndex);
                paramButton.setText(((RadioButton)updownView.findViewById(id)).getText().toString());
                columnType = columnIndex;

                    uiHandler.sendEmptyMessage(946);
                    if (popupWindow != null)
                        popupWindow.dismiss();

            }

        });
        // Restores the saved index into priceIdsShort. Checking that button fires the listener,
        // which sets columnType and the label.
        columnIndex = SettingsPrefs.getHqLastRadioGroupOption(context);
        ((RadioButton) updownView.findViewById(priceIdsShort[columnIndex])).setChecked(true);

        int width = ScreenUtil.getScreenWidth(getContext())/4;
        ViewGroup.LayoutParams params = popupGroup.getLayoutParams();
        params.width = width;
        popupGroup.setLayoutParams(params);

        popupWindow = new PopupWindow(updownView, width, params.height);

        // 获得popupWindow的焦点
        popupWindow.setFocusable(true);
        // 设置触摸外围可以dismiss
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());


        paramButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                popupWindow.showAsDropDown(paramButton,10,0);
            }
        });
    }
}
