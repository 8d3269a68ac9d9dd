/*
 * Builds a tabbed pager whose tab count and labels come from titles and whose pages come from
 * page(position), then links it to the TabLayout. Subclasses change the pages by replacing titles
 * in their constructor and overriding page, as AnalystManageAnalystF does.
 */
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
import com.fx678.finance.forex.m218.fragment.analyst.CollectAnswerListF;
import com.fx678.finance.forex.m218.fragment.answer.NotReplyAnswerListF;
import com.fx678.finance.forex.m218.fragment.answer.RepliedAnswerListF;

/**
 * 管理 for an ordinary user: my replied questions, my questions waiting for a reply and the
 * answerers I collected.
 */
public class AnalystManageUserF extends BaseFragment {

    /**
     * getCount reads its length, so it needs one entry per page that page() builds; any index
     * above 1 falls to the last branch.
     */
    protected String[] titles = {"已回复", "未回复", "收藏"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m218analyst_manage_f, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.manage_viewpager);
        // The child fragment manager nests the pages inside this fragment. The state adapter may
        // destroy off-screen pages and call getItem again, so page must return a new fragment each
        // time.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return page(position);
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

    protected Fragment page(int position) {
        if (position == 0) return new RepliedAnswerListF();
        if (position == 1) return new NotReplyAnswerListF();
        return new CollectAnswerListF();
    }
}
