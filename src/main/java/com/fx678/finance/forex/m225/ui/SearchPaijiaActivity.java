/*
 * Lists Paijia entries in a vertical RecyclerView through PaijiaAdapter and lets the user add or
 * remove each entry's code in the comma-separated string kept by SettingsPrefs. onCreate sets up
 * the adapter, posts message 0 so the handler refreshes it once onCreate has returned, and
 * installs a click listener through setListener. A click checks with the adapter whether the code
 * is saved. It then either removes the code and hides the row's flag, or appends the code and
 * shows the flag. No network request is made here.
 */
package com.fx678.finance.forex.m225.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.fx678.finance.forex.m225.adapter.PaijiaAdapter;
import com.fx678.finance.forex.m225.data.Paijia;
import com.fx678.finance.forex.rate.sync.QuoteRepository;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.recyclerview.indexablerv.IndexableAdapter;

/**
 * 搜索排假
 */

public class SearchPaijiaActivity extends BaseACA {


    /**
     * A plain RecyclerView with a linear layout.
     */
    @BindView(R.id.recyclerview_search)
    RecyclerView searchRecycler;
    private PaijiaAdapter adapter;
    private Context context;
    private List<Paijia> paijiaList;

    /**
     * Message 0 only redraws the adapter, and the null check covers a message handled before the
     * adapter exists.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    @SuppressLint("CommitPrefEdits")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m225_search_paijia);
        ButterKnife.bind(this);
        context = this;
        paijiaList = QuoteRepository.getInstance(context).loadPaijias();

        adapter = new PaijiaAdapter(this);
        // A RecyclerView lays out no rows without a layout manager.
        searchRecycler.setLayoutManager(new LinearLayoutManager(this));

        searchRecycler.setAdapter(adapter);
        handler.sendEmptyMessage(0);

        //设置条目点击
        IndexableAdapter.OnItemContentClickListener listener = new IndexableAdapter.OnItemContentClickListener<Paijia>() {

            @Override
            public void onItemClick(View view, int indexPath, int suspendedPath, Paijia entity) {
                // Saved codes are removed and other codes are added, so each click flips the
                // entry's state.
                if (adapter.isSaved(entity.getCode())) {
                    unmarkSelected(view, entity);
                } else {
                    markSelected(view, entity);
                }
            }
        };
        adapter.setListener(listener);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * 标记选中
     */
    private void markSelected(View v, Paijia bank) {
        String firstConfig = SettingsPrefs.getMyPaijiaCode(context);
        // For example, stored "EUR," plus code "USD" becomes "EUR,USD,". Only the isSaved check in
        // the listener keeps a code from being added twice.
        String bankCode = firstConfig + bank.getCode() + ",";
        SettingsPrefs.setMyPaijiaCode(getContext(), bankCode);

        // The flag is looked up inside the clicked row, so only that row changes and the adapter
        // is not refreshed.
        ImageView imageView = (ImageView) v.findViewById(R.id.index_isFlag);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.m225_index_exist);

    }



    /**
     * 标记未被选中
     */
    private void unmarkSelected(View v,Paijia bank) {
        SettingsPrefs.removeMyPaijiaCode(context, bank.getCode());

        ImageView imageView = (ImageView) v.findViewById(R.id.index_isFlag);
        imageView.setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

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
}
