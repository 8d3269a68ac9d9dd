package com.fx678.finance.forex.m218.fragment.manage;

import android.support.v4.app.Fragment;

/**
 * 管理 for an analyst: questions waiting for my answer, questions I answered and posting a
 * message; the pager of AnalystManageUserF with these pages.
 */
public class AnalystManageAnalystF extends AnalystManageUserF {

    public AnalystManageAnalystF() {
        // titles needs one entry per page that page() returns, because the pager takes its count
        // from titles.length.
        titles = new String[]{"未回复", "已回复", "发表消息"};
    }

    @Override
    protected Fragment page(int position) {
        // Any position from 2 upward returns the message page.
        if (position == 0) return new AnalystSendNotReplyF();
        if (position == 1) return new AnalystSendRepliedF();
        return new AnalystSendMessageF();
    }
}
