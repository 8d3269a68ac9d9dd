/*
 * Shows Paijia entries in an indexed list and lets the user add or remove each entry's code in a
 * comma-separated string kept by SettingsPrefs. onCreate reads the entries from QuoteRepository
 * into paijiaList, attaches the adapter, posts message 0 so the handler passes paijiaList to the
 * adapter, and then starts loadPaijia. When the request answers, savePaijiaList rereads the
 * repository and posts message 0 again, so the callback and the handler share paijiaList. A row
 * click asks the adapter whether the code is saved and then changes both the stored string and the
 * row's flag.
 */
package com.fx678.finance.forex.m225.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.network.RestModel;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.fx678.finance.forex.m225.adapter.PaijiaIndexAdapter;
import com.fx678.finance.forex.m225.data.Paijia;
import com.fx678.finance.forex.rate.sync.QuoteRepository;
import com.fx678.finance.forex.rate.sync.RateRequestFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.recyclerview.indexablerv.IndexableLayout;
import me.recyclerview.indexablerv.IndexableAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IndexPaijiaActivity extends BaseACA {

    @BindView(R.id.indexableLayout)
    IndexableLayout indexableLayout;
    private PaijiaIndexAdapter adapter;
    private Context context;
    private List<Paijia> paijiaList;


    /**
     * Message 0 is the only case, and the handler runs it from the message queue after the method
     * that posted it has returned.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // The finish callback adds nothing, and notifyDataSetChanged then redraws the
                    // rows from the new data.
                    adapter.setDatas(paijiaList, new IndexableAdapter.IndexCallback<Paijia>() {
                        @Override
                        public void onFinished(List<Paijia> result) {
                        }
                    });
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    @SuppressLint("CommitPrefEdits")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m225_indexable_paijia);
        ButterKnife.bind(this);
        context = this;
        paijiaList = QuoteRepository.getInstance(context).loadPaijias();

        adapter = new PaijiaIndexAdapter(this);
        indexableLayout.setAdapter(adapter);
        handler.sendEmptyMessage(0);

        loadPaijia();

        indexableLayout.setFastCompare(true);

        //设置条目点击
        IndexableAdapter.OnItemContentClickListener listener = new IndexableAdapter.OnItemContentClickListener<Paijia>() {

            @Override
            public void onItemClick(View view, int indexPath, int suspendedPath, Paijia entity) {
                // A code that the adapter reports as saved is removed and any other code is
                // appended, so each click flips the entry's state.
                if (adapter.isSaved(entity.getCode())) {
                    unmarkSelected(view, entity);
                } else {
                    markSelected(view, entity);
                }
            }
        };
        adapter.setOnItemContentClickListener(listener);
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


    /**
     * The analytics agent's resume and pause calls sit in matching lifecycle methods so that they
     * stay paired.
     */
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
        // For example, stored "EUR," plus code "USD" gives "EUR,USD,". Only the isSaved check in
        // the click listener keeps a code from being appended twice.
        String bankCode = firstConfig + bank.getCode() + ",";
        SettingsPrefs.setMyPaijiaCode(getContext(), bankCode);

        // Only the clicked row's flag changes, and the adapter is not refreshed.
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




    /**
     * 从网络获取排假列表并保存
     */
    private void loadPaijia() {
        // A missing response body is passed on as null. A failure only shows a toast and leaves
        // the list read in onCreate on screen.
        RateRequestFactory.createPaijiaListRequest(this).enqueue(new Callback<RestModel.RestData<Paijia>>() {
            @Override
            public void onResponse(Call<RestModel.RestData<Paijia>> call, Response<RestModel.RestData<Paijia>> response) {
                RestModel.RestData<Paijia> body = response.body();
                savePaijiaList(body != null ? body.data : null);
            }

            @Override
            public void onFailure(Call<RestModel.RestData<Paijia>> call, Throwable t) {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();

            }
        });
    }


    private void savePaijiaList(List<Paijia> bankList) {
        // The delete runs only for a non-null list of more than six entries. Seven entries call
        // deletePaijias, while null or six entries skip straight to the reread below.
        if (bankList != null && bankList.size() > 6) {
            QuoteRepository.getInstance(getContext()).deletePaijias(bankList);
        }
        // The refresh is posted even when nothing changed, with the list read again.
        paijiaList = QuoteRepository.getInstance(getContext()).loadPaijias();
        handler.sendEmptyMessage(0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
