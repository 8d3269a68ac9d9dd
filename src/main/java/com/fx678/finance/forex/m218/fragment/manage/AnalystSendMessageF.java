/*
 * Lets an analyst post a short message tagged with one product type. onCreateView asks
 * CommunityDataCache for the strategy types and appends them to the list that the StrategyAdapter
 * grid is built on. Tapping a cell only redraws the grid, because the adapter keeps the selection
 * itself. The submit button sends the trimmed text through submitAnalystPost, together with the
 * selected type's type_id, the user's openid and the analyst id. A "-1" reply clears the box.
 */
package com.fx678.finance.forex.m218.fragment.manage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.analyst.tools.CommunityDataCache;
import com.fx678.finance.forex.m000.ui.BaseFragment;
import com.fx678.finance.forex.m000.widget.ripple.MButton;
import com.fx678.finance.forex.m218.adapter.StrategyAdapter;
import com.fx678.finance.forex.m218.callback.MessageCallback;
import com.fx678.finance.forex.m218.callback.StrategyTypeCallback;
import com.fx678.finance.forex.m218.data_1706.StrategyTypeResponse_1706;

import java.util.ArrayList;
import java.util.List;

/**
 * 分析师管理 - 发表消息页: the analyst picks a product and posts a short message for it.
 */
public class AnalystSendMessageF extends BaseFragment {

    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.submit)
    MButton submit;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Unbinder unbinder;

    /**
     * The type callback and the adapter share this one instance: the callback appends to it, so
     * the adapter sees the types without being given a new list.
     */
    private List<StrategyTypeResponse_1706.StrategyBean> strategies = new ArrayList<>();
    private StrategyAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m218analyst_send_message_f, container, false);
        unbinder = ButterKnife.bind(this, view);
        CommunityDataCache.getInstance().getStrategyTypes(getHostContext(), new StrategyTypeCallback() {
            @Override
            public void onSuccess(List<StrategyTypeResponse_1706.StrategyBean> strategyBeanList, List<StrategyTypeResponse_1706.StarsBean> starsBeanList) {
                strategies.addAll(strategyBeanList);
            }
        });
        adapter = new StrategyAdapter(getHostContext(), strategies);
        // The adapter records which position is selected; the listener only repaints so that the
        // old and new cells change their look.
        adapter.setOnSelectListener(new StrategyAdapter.SelectListener() {
            @Override
            public void onSelect(int position) {
                adapter.notifyDataSetChanged();
            }
        });
        // 每行三个品种，品种间隔空白项
        recyclerView.setLayoutManager(new GridLayoutManager(getHostContext(), 5));
        recyclerView.setAdapter(adapter);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so sendMessage drops it.
                sendMessage(content.getText().toString().trim());
            }
        });
        return view;
    }

    private void sendMessage(String text) {
        // Nothing is sent for empty text or before any type has arrived, since the lookup below
        // would otherwise index an empty list.
        if (text.equals("") || strategies.size() == 0) return;
        // The selection is an adapter position in the five-column grid that contains spacer cells,
        // so toDataPosition turns it into an index into strategies before type_id is read.
        String typeId = strategies.get(adapter.toDataPosition(adapter.getSelectedPosition())).getType_id();
        CommunityDataCache.getInstance().submitAnalystPost(getHostContext(), LoginPrefs.getOpenid(getHostContext()),
                LoginPrefs.getAnalystId(getHostContext()), typeId, text, new MessageCallback() {
                    @Override
                    public void onSuccess(String message) {
                        // The reply "-1" is treated as success: the box is cleared and a success
                        // toast is shown. The null check covers the case where the view has
                        // already been unbound. Any other reply is shown as the toast text.
                        if (message.equals("-1")) {
                            if (content != null) content.setText("");
                            MyApplication.setToast("提交成功");
                        } else {
                            MyApplication.setToast(message);
                        }
                    }

                    // Failures are dropped without any message, and the text stays in the box.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings when the view is destroyed; this sets content to null,
        // which is why the submit callback checks it.
        unbinder.unbind();
    }
}
