/*
 * Shows one analyst's introduction text, taken from the "introduction" argument, as a single-row
 * list. onViewCreated builds a new list and adapter, then puts the one string into the list and
 * refreshes it, so each recreated view starts from a fresh list.
 */
package com.fx678.finance.forex.m218.fragment.analyst;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m218.adapter.AnalystIntroAdapter;

import java.util.ArrayList;
import java.util.List;

public class AnalystHomepageIntroductionF extends Fragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    Unbinder unbinder;
    private AnalystIntroAdapter introAdapter;
    private List<String> introductionList;
    private String introduction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m218analyst_detail_introduction_f, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAdapter();
        // Requires arguments to be set on the fragment.
        introduction = getArguments().getString("introduction");
        // Clearing first keeps the list at exactly one row.
        introductionList.clear();
        introductionList.add(introduction);
        introAdapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        // Must run before the list is filled, since the adapter is built on this same list object.
        introductionList = new ArrayList<>();
        introAdapter = new AnalystIntroAdapter(getActivity(), introductionList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(introAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound RecyclerView when the view goes away.
        unbinder.unbind();
    }
}
