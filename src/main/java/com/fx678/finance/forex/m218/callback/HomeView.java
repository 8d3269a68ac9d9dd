/*
 * Host screen hooks: get a tab layout by position, open an ad by fragment name, and set a top news
 * title.
 */
package com.fx678.finance.forex.m218.callback;

import android.support.design.widget.TabLayout;

public interface HomeView {
    TabLayout getTabLayoutTitle(int position);
    void openReferenceAD(String fragment);
    void setTopNewsTitle(int page, int randomId);

}
