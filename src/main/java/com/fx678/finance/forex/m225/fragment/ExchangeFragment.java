/*
 * Currency converter screen: one base currency (datum) is shown in a top list with an amount typed
 * on a popup keypad, and a swipeable, draggable list of other currencies shows that amount
 * converted at each row's rate. A Retrofit request fetches rates, and onRatesLoaded refreshes the
 * base rate and the QuoteRepository store, then reloads currencies from it. recalculateScalers
 * then writes each row's converted amount into its scaler string. The base is kept in the
 * "datumDataConfig" preferences and the list in QuoteRepository, and persistCurrencies writes
 * both. UI updates and keypad input run as uiHandler messages; a key press sets pressedDigit
 * first, then posts MSG_APPEND so appendDigit reads it.
 */
package com.fx678.finance.forex.m225.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.network.RestModel;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m225.adapter.DatumAdapter;
import com.fx678.finance.forex.m225.data.IndexUer;
import com.fx678.finance.forex.m225.data.Uer;
import com.fx678.finance.forex.m225.listener.OnActionListener;
import com.fx678.finance.forex.m225.listener.OnPositionListener;
import com.fx678.finance.forex.m225.listener.OnViewListener;
import com.fx678.finance.forex.m225.touch.SwipeItemTouchCallback;
import com.fx678.finance.forex.m225.ui.IndexAbleActivity;
import com.fx678.finance.forex.rate.sync.DefaultDataSeeder;
import com.fx678.finance.forex.rate.sync.KeywordSyncer;
import com.fx678.finance.forex.rate.sync.QuoteRepository;
import com.fx678.finance.forex.rate.sync.RateRequestFactory;
import com.recyclerview.swipe.SwipeMenu;
import com.recyclerview.swipe.SwipeMenuRecyclerView;
import com.recyclerview.swipe.Closeable;
import com.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.recyclerview.swipe.SwipeMenuAdapter;
import com.recyclerview.swipe.SwipeMenuCreator;
import com.recyclerview.swipe.SwipeMenuItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExchangeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.KeyBoardLinear)
    LinearLayout KeyBoardLinear;
    View rootView;
    @BindView(R.id.tv_updatetime)
    TextView tvTime;
    @BindView(R.id.main_datum_rv)
    RecyclerView mainDatumRv;
    @BindView(R.id.main_secret_btn)
    ImageButton mainSecretBtn;
    @BindView(R.id.main_content_rv)
    SwipeMenuRecyclerView mainContentRv;
    @BindView(R.id.srl_mainRefresh)
    SwipeRefreshLayout srlMainRefresh;
    private ItemTouchHelper datumTouchHelper;
    private Context context;
    /**
     * The single base currency, also the only element of datumList; it is changed in place so
     * DatumAdapter shows new values after a notify.
     */
    private Uer datum;
    //记录被替换过的记录
    private Uer previousDatum;
    private List<Uer> datumList;
    /**
     * Replaced wholesale by loadUers() in several places; ExchangeAdapter reads this field at bind
     * time, so reassigning it plus a notify is enough to show new data.
     */
    private List<Uer> currencies;
    private DatumAdapter datumAdapter;
    private ExchangeAdapter contentAdapter;
    /**
     * Adds grouping commas and two decimals, e.g. 1234.5 becomes "1,234.50"; recalculateScalers
     * strips commas before parsing an amount back.
     */
    private DecimalFormat rateFormat;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private PopupWindow keyboardPopup;
    //键盘是否显示
    private boolean keyboardShowing = false;
    private boolean needRefresh = true;
    private int pendingIndex = 0;
    //键盘输入缓存
    private String inputBuffer = "";
    /**
     * Holds the keypad buffer saved when the popup is dismissed, so the first backspace after
     * reopening can continue from it (see deleteDigit).
     */
    private String lastInput = "";
    //键盘按钮对应的数字
    private String pressedDigit = "";
    //内容列表是否作了修改（item被滑动或拖拽）
    private boolean contentDirty = false;
    /**
     * Base amount text view, taken from the first view datumViewListener reports; it turns red
     * while the keypad is open and dark grey when closed.
     */
    private TextView selectedView;
    /**
     * Currency codes handed to IndexAbleActivity under "FlagsName".
     */
    private String[] flagNames;
    //右侧滑出按钮
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            // The row height is used as the delete button width, so the button is square; a height
            // of -1 is MATCH_PARENT.
            int height = getResources().getDimensionPixelSize(R.dimen.item_height);

            // Types 2 (ordinary rows) and 3 (CNY rows) from getItemViewType both get the same
            // delete button; other types (the footer) get an item with no image or width.
            if (viewType == 2) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setBackgroundDrawable(R.drawable.m225_selector_delete);
                deleteItem.setImage(R.drawable.m225_ic_action_delete);
                deleteItem.setWidth(height);
                deleteItem.setHeight(-1);
                rightMenu.addMenuItem(deleteItem);
            } else if (viewType == 3) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setBackgroundDrawable(R.drawable.m225_selector_delete);
                deleteItem.setImage(R.drawable.m225_ic_action_delete);
                deleteItem.setWidth(height);
                deleteItem.setHeight(-1);
                rightMenu.addMenuItem(deleteItem);
            } else {
                SwipeMenuItem addItem = new SwipeMenuItem(context);
                rightMenu.addMenuItem(addItem);
            }
        }

    };
    //滑动monu菜单监听
    private OnSwipeMenuItemClickListener swipeMenuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable menuBridge, int adapterPosition, int menuPosition, int direction) {
            menuBridge.smoothCloseMenu();

            // Only direction -1 is handled, and both menu positions remove the row.
            if (direction == -1) {

                if (menuPosition == 1) {
                    // notifyItemRemoved animates the removal, and the later full refresh rebinds
                    // every row, because each row's tag holds its position and would otherwise
                    // point one slot too far.
                    currencies.remove(adapterPosition);
                    contentAdapter.notifyItemRemoved(adapterPosition);
                    // persistCurrencies ignores its argument and saves the field, which is the
                    // same list here.
                    persistCurrencies(currencies);
                    contentAdapter.notifyDataSetChanged();
                }
                if (menuPosition == 0) {
                    currencies.remove(adapterPosition);
                    contentAdapter.notifyItemRemoved(adapterPosition);
                    persistCurrencies(currencies);
                    contentAdapter.notifyDataSetChanged();
                }
            }
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept across view recreation, so binding and the click listener are
        // set up only once and later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m225_main_fragment_layout, container, false);
            ButterKnife.bind(this, rootView);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击页面其他地方，右侧滑出按钮收回
                    mainContentRv.smoothCloseMenu();
                }
            });
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rateFormat = new DecimalFormat("#,##0.00");
        prefs = context.getSharedPreferences("datumDataConfig", Context.MODE_APPEND);
        prefsEditor = prefs.edit();
        currencies = new ArrayList<>();
        datumList = new ArrayList<>();
        datum = loadDatum();
        datumList.add(datum);
        subscribeForRates();
        setupDatumList();
        setupContentList();
        setupKeyboard();
        // Fixed list of codes passed to the currency picker.
        flagNames = new String[]{"USD", "EUR", "GBP", "JPY", "HKD", "MOP", "CAD", "INR", "THB", "KRW", "XAF", "XOF", "NZD"};
        currencies = QuoteRepository.getInstance(context).loadUers();
        // Shows the base at once; the DATUM message also chains an ITEMS refresh for the stored
        // list.
        uiHandler.sendEmptyMessage(MSG_REFRESH_DATUM);
        // Message 291 runs KeywordSyncer.syncKeywords after a 400 ms delay.
        uiHandler.sendEmptyMessageDelayed(291, 400);
    }

    private void setupContentList() {

        mainContentRv.setLayoutManager(new LinearLayoutManager(context));
        mainContentRv.setItemAnimator(new DefaultItemAnimator());
        mainContentRv.setSwipeMenuCreator(swipeMenuCreator);
        mainContentRv.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        //设置item大小不变
        mainContentRv.setHasFixedSize(true);
        // Long-press drags are reported to itemMoveListener, which reorders currencies.
        mainContentRv.setLongPressDragEnabled(true);
        mainContentRv.setOnItemMoveListener(itemMoveListener);
        contentAdapter = new ExchangeAdapter(context);
        contentAdapter.setItemClickListener(itemClickListener);
        mainContentRv.setAdapter(contentAdapter);
        // The adapter must already exist, because setFooterView stores the footer and notifies the
        // adapter.
        addFooter(mainContentRv);
        mainContentRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger-up, pull-to-refresh is enabled again after a drag or long press turned
                // it off. If rows were moved, a full rebind makes the position tags match the list
                // again.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    srlMainRefresh.setEnabled(true);

                    if (contentDirty) {
                        contentAdapter.notifyDataSetChanged();
                        contentDirty = false;
                    }
                }

                // Returning false lets the RecyclerView still handle the touch for scrolling and
                // dragging.
                return false;
            }
        });
    }

    private void setupDatumList() {
        mainDatumRv.setLayoutManager(new LinearLayoutManager(context));
        mainDatumRv.setItemAnimator(new DefaultItemAnimator());
        datumAdapter = new DatumAdapter(datumList, context);
        datumAdapter.setItemListener(datumClickListener);
        datumAdapter.setRefreshListener(datumAddListener);
        datumAdapter.setCellListener(datumViewListener);
        mainDatumRv.setAdapter(datumAdapter);
        // Swipe and drag gestures on the base list go through SwipeItemTouchCallback, which wraps
        // datumAdapter.
        SwipeItemTouchCallback touchCallback = new SwipeItemTouchCallback(datumAdapter);
        datumTouchHelper = new ItemTouchHelper(touchCallback);
        datumTouchHelper.attachToRecyclerView(mainDatumRv);
        mainSecretBtn.setOnClickListener(keyboardClickListener);
        srlMainRefresh.setOnRefreshListener(this);
        srlMainRefresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.primary2));

    }

    private void subscribeForRates() {
        // The response body carries the rate list (data) and a refresh interval (refresh).
        RateRequestFactory.createUerListRequest(context).enqueue(new Callback<RestModel.RestData<Uer>>() {

            @Override
            public void onResponse(Call<RestModel.RestData<Uer>> call, Response<RestModel.RestData<Uer>> response) {
                // A missing body is handled as a failure: cached rows are reloaded, the spinner
                // stops and a toast is shown.
                if (response.body() == null) {
                    onFailure(call, null);
                } else if (context != null) {
                    // refreshInterval and serverTimestamp both stay -1 until the first good
                    // response; shouldAutoRefresh needs both to be positive.
                    refreshInterval = response.body().refresh;
                    serverTimestamp = TimeUtil.getServerTimeInt(context);
                    onRatesLoaded(response.body().data);
                    srlMainRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<RestModel.RestData<Uer>> call, Throwable t) {
                if (context != null) {
                    // Null skips the database update but still reloads the stored list and
                    // recomputes amounts, so the screen shows cached data.
                    onRatesLoaded(null);
                    srlMainRefresh.setRefreshing(false);
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only flips the flag and recolours the amount; callers show or dismiss the popup themselves.
     * Closing also empties inputBuffer, and the dismiss listener then sets it to "0".
     */
    private void toggleKeyboard() {

        keyboardShowing = !keyboardShowing;
        if (keyboardShowing) {
            if (selectedView != null) {
                selectedView.setTextColor(Color.parseColor("#e83535"));
            }

        } else {
            inputBuffer = "";
            if (selectedView != null) {
                selectedView.setTextColor(Color.parseColor("#333333"));
            }

        }
    }

    private void appendDigit() {

        // With matches() the whole string must fit one of three forms: up to 10 integer digits; up
        // to 9 digits with a trailing "." or one decimal; or up to 8 digits with a trailing "." or
        // one or two decimals. "12.34" passes and "12.345" fails.
        String allow = "^([1-9]\\d{0,9}|0)|(^([1-9]\\d{0,8}|0)([.]?|(\\.\\d{1})?)$)|(^([1-9]\\d{0,7}|0))([.]?|(\\.\\d{1,2})?)$";
        Pattern pattern = Pattern.compile(allow);
        String temp = inputBuffer + pressedDigit;
        temp = temp.replace(",", "");
        // Example: buffer "0" plus "8" gives "08", which fails every form. Its first character is
        // "0" and it has no ".", so the buffer becomes "8". A leading "." on an empty buffer fails
        // and leaves the buffer "".
        if (pattern.matcher(temp).matches()) {
            // 符合正则才追加
            inputBuffer += pressedDigit;
        } else {
            // 不符合正则的话检查是否需要删掉前面的`0`，如`08`、`009`
            String temp2 = temp.substring(0, 1);

            if (temp2.equals("0") && !temp.contains(".")) {
                inputBuffer = pressedDigit;
            }
        }
        // Checked again because the else branch can leave an empty or unchanged buffer; only a
        // buffer that passes here updates the rows and the base amount. The DATUM message then
        // also refreshes the list.
        if (pattern.matcher(inputBuffer).matches()) {
            recalculateScalers(inputBuffer, false);
            datum.setScaler(inputBuffer);
            // 键盘输入缓存同时作为主货币显示金额
            uiHandler.sendEmptyMessage(MSG_REFRESH_DATUM);
        }
    }


    private void deleteDigit() {

        // Accepts up to 10 integer digits, optionally followed by "." or one or two decimals.
        String allow = "^([1-9]\\d{0,9}|0)([.]?|(\\.\\d{1,2})?)$";
        Pattern pattern = Pattern.compile(allow);
        // After the popup is dismissed the buffer is "0" and lastInput holds the old entry, so a
        // backspace first restores it. Example: lastInput "125" gives "125", which is then trimmed
        // to "12".
        if (inputBuffer.equals("0") && !lastInput.equals("")) {
            inputBuffer = lastInput;
            lastInput = "";
        }

        // A single remaining character, e.g. "5", becomes "0" instead of an empty string.
        if (inputBuffer.length() > 1) {
            inputBuffer = inputBuffer.substring(0, inputBuffer.length() - 1);
        } else {
            if (!"0".equals(inputBuffer)) {
                inputBuffer = "0";
            }
        }

        if (pattern.matcher(inputBuffer).matches()) {
            recalculateScalers(inputBuffer, false);
            datum.setScaler(inputBuffer);
            // 键盘输入缓存同时作为主货币显示金额
            uiHandler.sendEmptyMessage(MSG_REFRESH_DATUM);
        }
    }


    /**
     * Swaps the tapped row with the base. The old base is copied first, because datum is the
     * object datumList shows and is overwritten next. The base takes the row's fields but keeps
     * its typed amount, and the copy replaces the row. Example: base USD 100, tap EUR, and the
     * base becomes EUR 100 with USD in EUR's old slot.
     */
    private void selectCurrency(int position) {

        previousDatum = new Uer(datum.getName(), datum.getCode(), datum.getTradeUnit(), datum.getLast(),
                datum.getScaler(), datum.getQuoteTime(), datum.getCountry());
        datum.setTradeUnit(currencies.get(position).getTradeUnit());
        datum.setLast(currencies.get(position).getLast());
        datum.setCode(currencies.get(position).getCode());
        datum.setName(currencies.get(position).getName());
        datum.setScaler(previousDatum.getScaler());//以前的
        datum.setQuoteTime(currencies.get(position).getQuoteTime());
        datum.setCountry(currencies.get(position).getCountry());
        restoreCurrency(position);
        recalculateScalers("", true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-refresh on resume needs a non-empty list and an elapsed refresh interval.
        if (hasCurrencies()) {
            if (shouldAutoRefresh()) {
                onRefresh();
            }
        }
    }

    private boolean hasCurrencies() {
        return currencies != null && currencies.size() > 0;
    }

    private boolean shouldAutoRefresh() {
        // True only after a successful response, once the time since that response is longer than
        // the interval. Example: timestamp 1000 and interval 60 give now 1061 → 1 > 0, so it
        // refreshes; at 1060 the result is 0 and it does not.
        return refreshInterval > 0 && serverTimestamp > 0
                && (TimeUtil.getServerTimeInt(getActivity()) - serverTimestamp - refreshInterval) > 0;
    }

    @Override
    public void onRefresh() {
        needRefresh = true;
        // Called by pull-to-refresh and onResume; both callbacks stop the spinner.
        subscribeForRates();
    }

    private void addFooter(SwipeMenuRecyclerView listView) {
        // Inflated with the list as parent only for layout params; false keeps it unattached so
        // the adapter can place it.
        View footerView = LayoutInflater.from(context).inflate(R.layout.m225_exchange_footer_item, listView, false);
        contentAdapter.setFooterView(footerView);
    }

    // 用之前的主货币替换该位置的货币
    private void restoreCurrency(int position) {
        // The stored list is cleared and saved again so its order matches the in-memory list. The
        // DATUM → ITEMS refresh then drops any row with the new base's code.
        currencies.remove(position);
        currencies.add(position, previousDatum);
        QuoteRepository.getInstance(context).clearUers();
        QuoteRepository.getInstance(context).saveUers(currencies);
        uiHandler.sendEmptyMessage(MSG_REFRESH_DATUM);
    }


    private void onRatesLoaded(List<Uer> datums) {
        //更新数据库
        if (datums != null) {
            // Only the first "KWR" entry is removed, because of the break.
            for (int i = 0; i < datums.size(); i++) {
                if ("KWR".equals(datums.get(i).getCode())) {
                    datums.remove(i);
                    break;
                }
            }
            // A base still coded "KWR" takes the code and rate of the response's "KRW" entry.
            if ("KWR".equals(datum.getCode())) {
                for (Uer item : datums) {
                    if ("KRW".equals(item.getCode())) {
                        datum.setCode(item.getCode());
                        datum.setLast(item.getLast());
                        break;
                    }
                }
            } else {
                for (Uer u : datums) {
                    if (u.getCode() != null) {
                        if (u.getCode().equals(datum.getCode())) {
                            datum.setLast(u.getLast());

                            break;
                        }
                    }
                }
            }
            List<Uer> userList = new ArrayList<>();
            List<IndexUer> allData = new ArrayList<>();
            List<Uer> dbList = QuoteRepository.getInstance(context).loadUers();
            // The USD quote time becomes the base quote time and is saved as both "nowtime" and
            // "usaTime"; MSG_REFRESH_ITEMS shows one of these.
            for (Uer u : datums) {
                if (u.getCode() != null) {
                    if (u.getCode().equals("USD")) {
                        datum.setQuoteTime(u.getQuoteTime());
                        prefsEditor.putString("nowtime", u.getQuoteTime());
                        prefsEditor.putString("usaTime", u.getQuoteTime());
                        prefsEditor.commit();

                        break;
                    }
                }
            }
            // Builds one fresh copy, from the response, for each saved currency whose code is in
            // the response (the break limits it to one match each). Saved entries must have
            // non-null codes, because equals is called on them.
            for (int i = 0; i < dbList.size(); i++) {
                for (int j = 0; j < datums.size(); j++) {
                    if (dbList.get(i).getCode().equals(datums.get(j).getCode())) {
                        Uer user = new Uer(datums.get(j).getName(),
                                datums.get(j).getCode(), datums.get(j).getTradeUnit(),
                                datums.get(j).getLast(), datums.get(j).getScaler(),
                                datums.get(j).getQuoteTime(), datums.get(j).getCountry());
                        userList.add(user);
                        break;
                    }
                }
            }
            QuoteRepository.getInstance(context).deleteUers(userList);
            // Every response entry is wrapped as an IndexUer with an empty last field and handed
            // to updateIndexUers.
            for (int i = 0; i < datums.size(); i++) {
                IndexUer user = new IndexUer(datums.get(i).getName(),
                        datums.get(i).getCode(), datums.get(i).getTradeUnit(),
                        datums.get(i).getLast(), datums.get(i).getScaler(),
                        datums.get(i).getQuoteTime(), datums.get(i).getCountry(), "");
                allData.add(user);

            }
            QuoteRepository.getInstance(context).updateIndexUers(allData);
        }

        // Runs on success and on failure, so the list always comes from the repository and amounts
        // are recomputed from the base's own scaler.
        currencies = QuoteRepository.getInstance(context).loadUers();
        uiHandler.sendEmptyMessage(MSG_REFRESH_DATUM);
        recalculateScalers("", true);
    }


    /**
     * Fills every row's scaler with the base amount converted at the row's rate. The base amount
     * is the datum's scaler when fromDatum is true, otherwise the argument. An empty or "0" amount
     * sets every row to "0.00". Either branch ends with an ITEMS refresh.
     */
    private void recalculateScalers(String scaler, boolean fromDatum) {
        Uer source = datum;
        // 主货币输入金额
        String base = fromDatum ? source.getScaler() : scaler;
        if (!"".equals(base) && !"0".equals(base)) {
            // Formatted amounts can contain grouping commas, which parseDouble would reject.
            base = base.replace(",", "");
            // 主货币为人民币显示金额当作单位数
            if ("CNY".equals(source.getCode())) {
                // CNY base example: row tradeUnit "100", last "690", amount 100 gives 100 / 690 *
                // 100 = 14.49.
                int mSize = currencies.size();
                for (int i = 0; i < mSize; i++) {
                    try {
                        // 金额 = 单位数 / 中间价 * 输入金额
                        double result = Double.parseDouble(currencies.get(i).getTradeUnit())
                                / Double.parseDouble(currencies.get(i).getLast())
                                * Double.parseDouble(base);
                        currencies.get(i).setScaler("" + rateFormat.format(result));
                    } catch (Exception e) {
                    }
                }
            } else {
                // Other base example: base last 690, row last 780, amount 100 gives 690 / 780 *
                // 100 = 88.46.
                int mSize = currencies.size();
                for (int i = 0; i < mSize; i++) {
                    // A row whose numbers fail to parse throws inside the try and keeps its
                    // previous amount.
                    try {
                        // 金额 = 主货币中间价 / 该货币中间价 * 输入金额
                        double result = Double.parseDouble(source.getLast())
                                / Double.parseDouble(currencies.get(i).getLast())
                                * Double.parseDouble(base);
                        currencies.get(i).setScaler("" + rateFormat.format(result));
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            int mSize = currencies.size();
            for (int i = 0; i < mSize; i++) {
                currencies.get(i).setScaler("0.00");
            }
        }

        uiHandler.sendEmptyMessage(MSG_REFRESH_ITEMS);
    }


    /**
     * Writes the base to preferences, then replaces the stored list with the field
     * this.currencies, not the parameter; the callers shown pass that same list.
     */
    private void persistCurrencies(List<Uer> currencies) {

        saveDatum(datum.getName(), datum.getCode(), datum.getTradeUnit(), datum.getLast(),
                datum.getScaler(), datum.getQuoteTime(), datum.getCountry());
        QuoteRepository.getInstance(context).clearUers();
        QuoteRepository.getInstance(context).saveUers(this.currencies);
    }


    /**
     * commit writes synchronously, so the values are on disk before it returns; loadDatum and
     * handleSelectionResult read these keys back.
     */
    private void saveDatum(String name, String code, String tradeUnit, String middlePrice,
                           String scaler, String quoteTime, String country) {

        prefsEditor.putString("name", name);
        prefsEditor.putString("code", code);
        prefsEditor.putString("tradeunit", tradeUnit);
        prefsEditor.putString("middleprice", middlePrice);
        prefsEditor.putString("scaler", scaler);
        prefsEditor.putString("updatetime", quoteTime);
        prefsEditor.putString("country", country);
        prefsEditor.commit();
    }


    /**
     * Missing keys default to empty strings, except the amount, which starts at "100".
     */
    private Uer loadDatum() {

        String name = prefs.getString("name", "");
        String code = prefs.getString("code", "");
        String tradeUnit = prefs.getString("tradeunit", "");
        String middlePrice = prefs.getString("middleprice", "");
        String scaler = prefs.getString("scaler", "100");
        String quoteTime = prefs.getString("updatetime", "");
        String country = prefs.getString("country", "");
        // A stored "KWR" code is mapped to "KRW" for the datum returned here.
        if (code.equals("KWR")) {
            code = "KRW";
            prefs.edit().putString("code", "KRW");
        }
        Uer datum = new Uer(name, code, tradeUnit, middlePrice, scaler, quoteTime, country);
        return datum;
    }


    // 编辑我的货币列表返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode, not resultCode, decides the handling: 0xC8 (200) comes from the base add
        // button and 201 from the list footer.
        super.onActivityResult(requestCode, resultCode, data);
        handleSelectionResult(requestCode);
    }

    //处理编辑我的货币列表返回的值
    private void handleSelectionResult(int position) {
        // 暂存主货币输入的显示金额
        String prevScaler = datum.getScaler();
        currencies = QuoteRepository.getInstance(context).loadUers();
        int size = currencies.size();
        // Only request 200 can change the base, and only when the preferences hold a code
        // different from the current base.
        if (position == 200) {
            if (!datum.getCode().equals(prefs.getString("code", ""))) {
                boolean matched = false;
                int matchedPosition = 0;
                // Looks for a list row whose code equals the stored code; matchedPosition is used
                // only when matched is true.
                for (int i = 0; i < size; i++) {
                    if (currencies.get(i).getCode().equals(prefs.getString("code", ""))) {
                        matchedPosition = i;
                        matched = true;
                        break;
                    }
                }
                Uer item = new Uer(datum.getName(), datum.getCode(),
                        datum.getTradeUnit(), datum.getLast(), datum.getScaler(),
                        datum.getQuoteTime(), datum.getCountry());

                // Example: base USD, stored code EUR with EUR at index 2. The EUR row is deleted
                // from the store and the list, and a USD copy is appended and saved.
                if (matched) {
                    QuoteRepository.getInstance(context).deleteUer(currencies.get(matchedPosition));
                    currencies.remove(matchedPosition);
                    currencies.add(item);
                    QuoteRepository.getInstance(context).saveUer(item);
                } else {
                    currencies.add(item);
                    QuoteRepository.getInstance(context).saveUer(item);
                }
                // The base takes every field from preferences but keeps the amount saved at the
                // start.
                datum.setScaler(prevScaler);
                datum.setCode(prefs.getString("code", ""));
                datum.setName(prefs.getString("name", ""));
                datum.setLast(prefs.getString("middleprice", ""));
                datum.setTradeUnit(prefs.getString("tradeunit", ""));
                datum.setQuoteTime(prefs.getString("updatetime", ""));
                datum.setCountry(prefs.getString("country", ""));
                prefsEditor.commit();
            }

            uiHandler.sendEmptyMessage(MSG_REFRESH_DATUM);
        }

        // Both request codes recompute all rows from the current base amount.
        recalculateScalers(datum.getScaler(), false);
    }


    @SuppressLint("InflateParams")
    private void setupKeyboard() {
        // The popup and its button bindings are created once; the settings below are applied on
        // every call.
        if (keyboardPopup == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.m225_keyboardview, null);
            keyboardPopup = new PopupWindow(view);
            bindKeyboardButtons(view);
        }
        keyboardPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        keyboardPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable plus outside-touchable lets a tap outside the keypad dismiss it,
        // which runs the dismiss listener.
        keyboardPopup.setFocusable(true);
        keyboardPopup.setTouchable(true);
        keyboardPopup.setOutsideTouchable(true);
        keyboardPopup.setBackgroundDrawable(new BitmapDrawable());
        // Any dismissal resets colour and flag, and moves the buffer into lastInput before setting
        // it to "0", which is the state deleteDigit looks for.
        keyboardPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (selectedView != null) {
                    selectedView.setTextColor(Color.parseColor("#333333"));
                }
                keyboardShowing = false;
                lastInput = inputBuffer;
                inputBuffer = "0";
            }
        });
    }


    /**
     * Digit, point, clean, backspace (cancel) and close keys all share keyboardClickListener,
     * which dispatches on view id.
     */
    private void bindKeyboardButtons(View keyboardView) {
        ((Button) keyboardView.findViewById(R.id.keyBoard_1)).setOnClickListener(keyboardClickListener);
        ((Button) keyboardView.findViewById(R.id.keyBoard_2)).setOnClickListener(keyboardClickListener);
        ((Button) keyboardView.findViewById(R.id.keyBoard_3)).setOnClickListener(keyboardClickListener);
        ((Button) keyboardView.findViewById(R.id.keyBoard_4)).setOnClickListener(keyboardClickListener);
        ((Button) keyboardView.findViewById(R.id.keyBoard_5)).setOnClickListener(keyboardClickListener);
        ((Button) keyboardView.findViewById(R.id.keyBoard_6)).setOnClickListener(keyboardClickListener);
        ((Button) keyboardView.findViewById(R.id.keyBoard_7)).setOnClickListener(keyboardClickListener);
        ((Button) keyboardView.findViewById(R.id.keyBoard_8)).setOnClickListener(keyboardClickListener);
        ((Button) keyboardView.findViewById(R.id.keyBoard_9)).setOnClickListener(keyboardClickListener);
        ((Button) keyboardView.findViewById(R.id.keyBoard_0)).setOnClickListener(keyboardClickListener);
        ((Button) keyboardView.findViewById(R.id.keyBoard_point)).setOnClickListener(keyboardClickListener);
        ((Button) keyboardView.findViewById(R.id.keyBoard_clean)).setOnClickListener(keyboardClickListener);
        keyboardView.findViewById(R.id.keyBoard_cancel).setOnClickListener(keyboardClickListener);
        keyboardView.findViewById(R.id.keyBoard_close).setOnClickListener(keyboardClickListener);
    }


    @Override
    public void onStop() {
        super.onStop();
        keyboardPopup.dismiss();
        persistCurrencies(currencies);
    }


    /**
     * Tapping the base row opens or closes the keypad, anchored to the bottom of the activity's
     * content list.
     */
    private OnPositionListener datumClickListener = new OnPositionListener() {
        @Override
        public void onPosition(int position) {
            toggleKeyboard();
            if (keyboardShowing) {
                keyboardPopup.showAtLocation((View) ((Activity) context)
                        .findViewById(R.id.main_content_rv), Gravity.BOTTOM, 0, 0);
            } else {
                keyboardPopup.dismiss();
            }
        }
    };
    /**
     * Ignored while the keypad is open; saves current state, then opens the picker with
     * RequestCode 200.
     */
    private OnActionListener datumAddListener = new OnActionListener() {
        @Override
        public void onAction() {
            if (!keyboardShowing) {
                mainContentRv.smoothCloseMenu();
                persistCurrencies(currencies);
                Intent intent = new Intent(context, IndexAbleActivity.class);
                intent.putExtra("FlagsName", flagNames);
                intent.putExtra("RequestCode", 200);
                startActivityForResult(intent, 0xC8);
            }
        }
    };
    /**
     * Keeps only the first view reported; later views are ignored.
     */
    private OnViewListener datumViewListener = new OnViewListener() {

        @Override
        public void onViewClick(View view) {
            if (selectedView == null) {
                selectedView = (TextView) view;
            }
        }
    };
    private com.recyclerview.swipe.touch.OnItemMoveListener itemMoveListener = new com.recyclerview.swipe.touch.OnItemMoveListener() {

        @Override
        public void onItemDismiss(int fromPosition) {

        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Pull-to-refresh stays off during a drag and is enabled again on finger-up in
            // setupContentList.
            srlMainRefresh.setEnabled(false);
            // A move of more than one slot is done as adjacent swaps, so the rows in between shift
            // by one. Example: from 4 to 1 swaps (4,3), (3,2), (2,1), so the moved row lands at 1
            // and rows 1–3 move down.
            int space = fromPosition - toPosition;
            try {
                if (space > 1) {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(currencies, i, i - 1);
                    }
                } else if (toPosition - fromPosition > 1) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(currencies, i, i + 1);
                    }
                } else {
                    // A swap involving an index outside currencies, such as the footer's, throws;
                    // the catch skips the notify, the save and the dirty flag.
                    Collections.swap(currencies, fromPosition, toPosition);
                }
                contentAdapter.notifyItemMoved(fromPosition, toPosition);
                persistCurrencies(currencies);
                // Blocks row clicks in MenuViewHolder.onClick until a touch-up rebind or
                // MSG_REFRESH_SELECT clears it.
                contentDirty = true;
            } catch (Exception e) {

            }
            return true;
        }
    };
    private OnPositionListener itemClickListener = new OnPositionListener() {

        @Override
        public void onPosition(int position) {
            int itemCount = currencies.size();
            //不是正在编辑，键盘也未显示输入金额
            if (!keyboardShowing) {
                // The footer sits right after the last currency, so a position equal to the list
                // size is the footer.
                if (position == itemCount) {
                    //点击列表最后的增加item
                    persistCurrencies(currencies);
                    // 添加货币，请求码201
                    Intent intent = new Intent(context, IndexAbleActivity.class);
                    intent.putExtra("FlagsName", flagNames);
                    intent.putExtra("RequestCode", 201);
                    // Request 201 only recomputes amounts in handleSelectionResult; it never
                    // changes the base.
                    startActivityForResult(intent, 201);
                } else {
                    //右侧滑出按钮收回时点击无效
                    if (mainContentRv.d) {
                        mainContentRv.d = false;
                    } else {
                        selectCurrency(position);
                    }
                }
            }
        }
    };


    private static final int MSG_REFRESH_ITEMS = 0;
    private static final int MSG_REFRESH_DATUM = 1;
    private static final int MSG_APPEND = 3;
    private static final int MSG_DELETE = 4;
    private static final int MSG_REFRESH_SELECT = 100;
    /**
     * -1 marks "no response yet", which keeps shouldAutoRefresh false.
     */
    private int refreshInterval = -1;
    private int serverTimestamp = -1;
    /**
     * Created with no looper argument on the main thread, so every message below runs on the UI
     * thread in posting order.
     */
    private Handler uiHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_DATUM:
                    // The base list is refreshed first, then an ITEMS message refreshes the other
                    // list.
                    datumAdapter.notifyDataSetChanged();
                    uiHandler.sendEmptyMessage(MSG_REFRESH_ITEMS);
                    break;
                case MSG_REFRESH_ITEMS:
                    // remove the KWR item
                    for (int i = 0; i < currencies.size(); i++) {
                        if ("KWR".equals(currencies.get(i).getCode())) {
                            currencies.remove(i);
                        }
                    }
                    // 删除主货币item
                    for (int i = 0; i < currencies.size(); i++) {
                        if (datum.getCode().equals(currencies.get(i).getCode())) {
                            currencies.remove(i);
                        }
                    }
                    contentAdapter.notifyDataSetChanged();
                    // Both keys are saved from the USD quote time; they differ only in their
                    // default strings.
                    if (datum.getCode().equals("CNY")) {
                        tvTime.setText(TimeUtil.formatShortDateTime(prefs.getString("usaTime", "1495200000")));
                    } else {
                        tvTime.setText(TimeUtil.formatShortDateTime(prefs.getString("nowtime", "0")));
                    }

                    break;
                case MSG_APPEND:
                    // Reads pressedDigit, which the click handler set before posting this message.
                    appendDigit();
                    break;
                case MSG_DELETE:
                    deleteDigit();
                    break;
                case MSG_REFRESH_SELECT:
                    // Posted 300 ms after a row touch-up; allows pull-to-refresh and row clicks
                    // again.
                    srlMainRefresh.setEnabled(true);
                    if (contentDirty) {
                        contentDirty = false;
                    }
                    break;
                case 291:
                    // Message 291 is posted with a delay from onActivityCreated.
                    new KeywordSyncer(getContext()).syncKeywords();
                    break;
            }
        }
    };

    /**
     * Digit and point keys set pressedDigit and post MSG_APPEND. Clean empties the buffer and
     * appends "0", which sets every row to "0.00". Cancel posts MSG_DELETE, and close hides the
     * keypad.
     */
    private View.OnClickListener keyboardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.keyBoard_1:
                    pressedDigit = "1";
                    uiHandler.sendEmptyMessage(MSG_APPEND);
                    break;
                case R.id.keyBoard_2:
                    pressedDigit = "2";
                    uiHandler.sendEmptyMessage(MSG_APPEND);
                    break;
                case R.id.keyBoard_3:
                    pressedDigit = "3";
                    uiHandler.sendEmptyMessage(MSG_APPEND);
                    break;
                case R.id.keyBoard_4:
                    pressedDigit = "4";
                    uiHandler.sendEmptyMessage(MSG_APPEND);
                    break;
                case R.id.keyBoard_5:
                    pressedDigit = "5";
                    uiHandler.sendEmptyMessage(MSG_APPEND);
                    break;
                case R.id.keyBoard_6:
                    pressedDigit = "6";
                    uiHandler.sendEmptyMessage(MSG_APPEND);
                    break;
                case R.id.keyBoard_7:
                    pressedDigit = "7";
                    uiHandler.sendEmptyMessage(MSG_APPEND);
                    break;
                case R.id.keyBoard_8:
                    pressedDigit = "8";
                    uiHandler.sendEmptyMessage(MSG_APPEND);
                    break;
                case R.id.keyBoard_9:
                    pressedDigit = "9";
                    uiHandler.sendEmptyMessage(MSG_APPEND);
                    break;
                case R.id.keyBoard_0:
                    pressedDigit = "0";
                    uiHandler.sendEmptyMessage(MSG_APPEND);
                    break;
                case R.id.keyBoard_point:
                    pressedDigit = ".";
                    uiHandler.sendEmptyMessage(MSG_APPEND);
                    break;
                case R.id.keyBoard_clean:
                    pressedDigit = "0";
                    inputBuffer = "";
                    uiHandler.sendEmptyMessage(MSG_APPEND);
                    break;
                case R.id.keyBoard_cancel:
                    uiHandler.sendEmptyMessage(MSG_DELETE);
                    break;
                case R.id.keyBoard_close:
                    toggleKeyboard();
                    // The dismiss listener then runs too, storing the buffer in lastInput and
                    // resetting it to "0".
                    keyboardPopup.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the DAO session's cached entities when the fragment is destroyed.
        MyApplication.getInstances().getDaoSession().clear();
    }

    /**
     * Inner adapter that reads the fragment's currencies list directly. Row positions are an
     * optional header at 0, the currencies in order, then the footer last. With no header set, a
     * position is the currencies index and the footer is at currencies.size().
     */
    public class ExchangeAdapter extends SwipeMenuAdapter {
        private final Context context;
        private OnPositionListener itemClickListener;
        private View footerView;
        private View headerView;

        @Override
        public RecyclerView.ViewHolder onCompatCreateViewHolder(View view, int viewType) {
            return createViewHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((MenuViewHolder) holder, position);
        }

        /**
         * @param footerView 底部布局
         */
        public void setFooterView(View footerView) {
            this.footerView = footerView;
            // The footer now counts as the last item, so its position is getItemCount() - 1.
            notifyItemInserted(getItemCount() - 1);

        }

        public ExchangeAdapter(Context context) {
            this.context = context;
        }

        public void setItemClickListener(OnPositionListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        /**
         * The tag stores the adjusted position, which MenuViewHolder.onClick passes to the click
         * listener. Types 2 and 3 bind a currency and type 1 (the footer) only gets the listener.
         */
        public void bindItem(MenuViewHolder holder, int position) {
            if (headerView != null) {
                position--;
            }
            holder.itemView.setTag(position);
            if (getItemViewType(position) == 2) {
                holder.bindUer(currencies.get(position));
                holder.setClickListener(itemClickListener);
            } else if (getItemViewType(position) == 1) {
                holder.setClickListener(itemClickListener);
            } else if (getItemViewType(position) == 3) {
                holder.bindUer(currencies.get(position));
                holder.setClickListener(itemClickListener);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // 0 is the header, 1 the footer, 3 a CNY row and 2 any other currency; the swipe menu
            // creator gives types 2 and 3 a delete button.
            return headerView != null && position == 0 ? 0 :
                    footerView != null && position == getItemCount() - 1 ? 1 :
                            "CNY".equals(currencies.get(position).getCode()) ? 3 : 2;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            // Type 1 always returns the one stored footer view; currency rows are inflated fresh.
            return footerView != null && viewType == 1 ? footerView :
                    headerView != null && viewType == 0 ? headerView :
                            LayoutInflater.from(parent.getContext()).inflate(R.layout.m225_exchange_menu_item, parent, false);
        }

        public MenuViewHolder createViewHolder(View itemView, int viewType) {
            return footerView != null && viewType == 1 ? new MenuViewHolder(itemView, context) :
                    headerView != null && viewType == 0 ? new MenuViewHolder(itemView, context) :
                            new MenuViewHolder(itemView, context);
        }
        @Override
        public int getItemCount() {
            // Counts the currencies plus one for each header or footer present, or 0 if the list
            // is null. Example: 5 currencies and a footer give 6, with the footer at position 5.
            int typeSize = 0;
            if (footerView == null && headerView == null) {
                typeSize = currencies != null ? currencies.size() : 0;
            } else if (headerView == null && footerView != null) {
                typeSize = currencies != null ? currencies.size() + 1 : 0;
            } else if (headerView != null && footerView == null) {
                typeSize = currencies != null ? currencies.size() + 1 : 0;
            } else {
                typeSize = currencies != null ? currencies.size() + 2 : 0;
            }
            return typeSize;
        }

        class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            private OnPositionListener clickListener;
            private TextView codeView;
            private TextView rateView;
            private TextView nameView;
            private TextView countryView;
            private Context context;
            private ImageView flagView;

            void setClickListener(OnPositionListener clickListener) {
                this.clickListener = clickListener;
            }


            MenuViewHolder(View itemView, Context context) {
                super(itemView);
                this.context = context;
                // A view that is the stored footer or header gets no listeners and no child
                // lookups.
                if (itemView != footerView && itemView != headerView) {
                    itemView.setOnLongClickListener(this);
                    itemView.setOnClickListener(this);
                    itemView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                // A finger-up schedules MSG_REFRESH_SELECT 300 ms later; returning
                                // false leaves the touch to the click and long-click handling.
                                uiHandler.sendEmptyMessageDelayed(MSG_REFRESH_SELECT, 300);
                            }

                            return false;
                        }
                    });
                    flagView = (ImageView) itemView.findViewById(R.id.menu_country_iv);
                    codeView = (TextView) itemView.findViewById(R.id.menu_code_tv);
                    rateView = (TextView) itemView.findViewById(R.id.menu_exchange_tv);
                    nameView = (TextView) itemView.findViewById(R.id.menu_exname_tv);
                    countryView = (TextView) itemView.findViewById(R.id.menu_flag_tv);
                }
            }

            @Override
            public void onClick(View v) {
                // Clicks are ignored while contentDirty is set, i.e. after a long press or move
                // until it is cleared.
                if (clickListener != null && !contentDirty) {
                    clickListener.onPosition((Integer) v.getTag());
                }
            }

            public void bindUer(Uer uer) {
                this.codeView.setText(uer.getCode());
                this.rateView.setText(uer.getScaler());
                this.nameView.setText(uer.getName());
                // The flag comes from DefaultDataSeeder using the lowercased code, so the code
                // must not be null.
                this.flagView.setBackgroundResource(DefaultDataSeeder.getFlagResId(context, uer.getCode().toLowerCase()));
                this.countryView.setText(uer.getCountry());
            }

            @Override
            public boolean onLongClick(View v) {
                //长按移动后滑动刷新无效
                srlMainRefresh.setEnabled(false);
                // Turns off pull-to-refresh and blocks clicks until touch-up; returning false
                // leaves the long press unconsumed.
                contentDirty = true;
                return false;
            }

        }

    }

}
