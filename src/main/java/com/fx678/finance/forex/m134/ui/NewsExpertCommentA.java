/*
 * Hosts NewsExpertTabFragment in its fragment container and shows a side advert for the "PINGLUN"
 * slot when created. Any expert nickname passed to onClickCommentName becomes the title text. The
 * LoadingView progress callbacks are empty, so calls to them change nothing on screen.
 */
package com.fx678.finance.forex.m134.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.udp.LoadingView;
import com.fx678.finance.forex.m001.advert.AdvertFacade;
import com.fx678.finance.forex.m134.callback.CommentNameListener;
import com.fx678.finance.forex.newsexpert.ui.NewsExpertTabFragment;

public class NewsExpertCommentA extends BaseACA implements LoadingView, CommentNameListener {

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m134news_expert_comment_a);
        // init
        titleView = (TextView) findViewById(R.id.title);
        // init fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container before adding, so the container
        // holds one tab fragment after this commit.
        transaction.replace(R.id.fragment_container, new NewsExpertTabFragment());
        transaction.commit();

        AdvertFacade.showRightAd(getContext(), "PINGLUN");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void progressVisible() {

    }

    @Override
    public void progressGone() {

    }

    @Override
    public void onClickCommentName(String expertNIckName) {
        titleView.setText(expertNIckName);
    }
}
