package com.fx678.finance.forex.m218.fragment.manage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.ui.BaseFragment;

/**
 * 管理 for an analyst: questions waiting for my answer, questions I answered and posting a
 * message.
 */
public class AnalystManageAnalystF extends BaseFragment {

    private String[] titles = {"未回复", "已回复", "发表消息"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m218analyst_manage_f, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.manage_viewpager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) return new AnalystSendNotReplyF();
                if (position == 1) return new AnalystSendRepliedF();
                return new AnalystSendMessageF();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) view.findViewById(R.id.manage_tablayout)).setupWithViewPager(viewPager);
        return view;
    }
}
