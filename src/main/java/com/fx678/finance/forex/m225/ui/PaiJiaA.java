/*
 * Hosts PaijiaFragment in the framelayout container and exchanges MessageEvent objects with it
 * over EventBus, each carrying a sender and a flag. The fragment's "visible" or "invisible" events
 * set the complete button's visibility and fragmentVisible. While fragmentVisible is true, the
 * complete button, the home item and the back key all post an "activity"/"click" event instead of
 * closing. Otherwise, home and back finish the activity.
 */
package com.fx678.finance.forex.m225.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.m225.data.MessageEvent;
import com.fx678.finance.forex.m225.fragment.PaijiaFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaiJiaA extends BaseACA {


    @BindView(R.id.btn_complete)
    TextView btnComplete;

    /**
     * Only handleEvent writes this flag, and it decides whether home and back post a click or
     * finish.
     */
    private boolean fragmentVisible = false;// fragment是否显示 默认不显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m225_paijia);

        ButterKnife.bind(this);
        // Registration comes before the fragment is added, so events the fragment posts from then
        // on reach handleEvent.
        EventBus.getDefault().register(this);// EventBus 注册

        showPaijiaFragment();
    }


    private void showPaijiaFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        PaijiaFragment fragment = new PaijiaFragment();
        // replace removes any fragment already in the container before adding the new one.
        ft.replace(R.id.framelayout, fragment);
        ft.commit();
    }


    // 完成按钮
    @OnClick(R.id.btn_complete)
    public void onViewClicked() {// 点击完成时
        EventBus.getDefault().post(new MessageEvent("activity", "click"));
    }


    // 根据fragment发来的状态切换完成按钮的显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(MessageEvent event) {
        // This subscriber also receives its own "activity" events, because it listens for every
        // MessageEvent. The sender check drops them, and any flag other than the two below leaves
        // the state unchanged.
        if (event.getFrom().equals("fragment")) {
            if (event.getFlag().equals("visible")) {
                btnComplete.setVisibility(View.VISIBLE);
                fragmentVisible = true;// fragment显示
            } else if (event.getFlag().equals("invisible")) {
                btnComplete.setVisibility(View.INVISIBLE);
                fragmentVisible = false;// fragment不显示
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (fragmentVisible) {// fragment可看见
                    EventBus.getDefault().post(new MessageEvent("activity", "click"));
                } else {
                    finish();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }


    @Override
    public void onBackPressed() {
        if (fragmentVisible) {
            EventBus.getDefault().post(new MessageEvent("activity", "click"));
        } else {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);// EventBus 注销
    }
}
