/*
 * Shows a quote list inside a trading tab, with a title bar and a progress bar that other code can
 * drive. Depending on SettingsPrefs.isDarkModeChangeList, the list fragment is built either once
 * in onCreate or again on every onResume. Each build also reapplies day or night colours. Title
 * text reaches the screen as a message on the handler, so callers on other threads don't touch
 * views directly. The back key is handed to TMainA.setHost1 instead of closing the screen.
 */
package com.fx678.finance.forex.trading.tactivitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.udp.LoadingView;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.quote.list.PriceListFragment;
import com.fx678.finance.forex.news.callback.NewsPageView;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.fx678.finance.forex.trading.api.TradeUtil;
import com.umeng.analytics.MobclickAgent;

public class TabTPriceListA extends BaseACA implements LoadingView, NewsPageView {

    public static String flag ;
    private LinearLayout rootLayout;
    private TextView titleView;
    private ProgressBar progressBar;
    private Toolbar toolbar;

    /**
     * Both progress methods use the progressBar found in onCreate, so they must not be called
     * before onCreate has run.
     */
    @Override
    public void progressVisible() { progressBar.setVisibility(View.VISIBLE); }

    @Override
    public void progressGone() { progressBar.setVisibility(View.GONE); }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_pricelist_a);
        handler.sendEmptyMessage(947);
        // These lookups must happen before showQuoteFragment, because applyThemeColors writes to
        // rootLayout, toolbar and titleView and would hit null fields otherwise.
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        titleView = (TextView) findViewById(R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        // When isDarkModeChangeList is false the list is built only here. When it is true,
        // onResume builds it instead. Either way, exactly one of the two paths shows the list on
        // first start.
        if(!SettingsPrefs.isDarkModeChangeList(this))
            showQuoteFragment();
        rebindTitleView();
    }

    /**
     * Applies the current theme, then puts a new PriceListFragment into fragment_container. Its
     * arguments are the fixed keys flag "hq", controller "custom" and come4 "trading", plus the
     * last selected symbols stored by TradeUtil.
     */
    private void showQuoteFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        applyThemeColors();
        PriceListFragment quoteFragment = new PriceListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("flag", "hq");
        bundle.putString("selected", TradeUtil.getLastWhSelected(this));
        bundle.putString("selected_udp", TradeUtil.getLastWhSelectedUdp(this));
        bundle.putString("controller", "custom");
        bundle.putString("come4","trading");
        quoteFragment.setArguments(bundle);
        // replace removes any fragment already in the container, so repeated calls from onResume
        // still leave a single list.
        transaction.replace(R.id.fragment_container, quoteFragment);
        transaction.commit();
    }

    /**
     * Picks night or day resources as one set: status bar colour, root and toolbar backgrounds and
     * title colour. This keeps the four from mixing themes.
     */
    private void applyThemeColors(){
        if(SettingsPrefs.isDarkMode(getContext())){
            setNotifyWindowColor(R.color.top_notify_night);
            rootLayout.setBackgroundResource(R.drawable.m000toolbar_bg_night);
            toolbar.setBackgroundResource(R.drawable.m000toolbar_bg_night);
            titleView.setTextColor(getResources().getColor(R.color.title_color_night));
        }else{
            setNotifyWindowColor(R.color.top_notify);
            rootLayout.setBackgroundResource(R.drawable.m000toolbar_bg);
            toolbar.setBackgroundResource(R.drawable.m000toolbar_bg);
            titleView.setTextColor(getResources().getColor(R.color.title_color));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            // The toolbar's home arrow closes this activity; every other item is passed to the
            // superclass, whose result is returned.
            case android.R.id.home:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // With this setting on, every resume replaces the list with a fresh fragment and reapplies
        // colours. Returning to this screen therefore picks up a changed theme and the latest
        // stored selection.
        if(SettingsPrefs.isDarkModeChangeList(this))
            showQuoteFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back action of finishing this activity does not run.
        TMainA.setHost1();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }


    /**
     * Looks up the same title id again and stores it in titleView.
     */
    private void rebindTitleView() {
        titleView = (TextView) findViewById(R.id.title);
    }

    @Override
    public void setDrawOpen(boolean b) {

    }

    @Override
    public void setTopNewsTitle(String str) {
        // The text travels as message 936 to the handler, which was created with this activity on
        // the main thread. The view is therefore updated there, whichever thread calls this.
        Message msg = new Message();
        msg.obj = str;
        msg.what = 936;
        handler.sendMessage(msg);
    }

    @Override
    public void openReferenceAD(String str) {
        Message msg = new Message();
        msg.obj = str;
        msg.what = 937;
        handler.sendMessage(msg);
    }

    // Only message 936 is handled: it puts the given text into the title view
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 936:
                    String titleStr = (String) msg.obj;
                    titleView.setText(titleStr);

                    break;
            }
        }
    };


}
