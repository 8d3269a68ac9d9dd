/*
 * Extends the shared share dialog for web pages. After the base dialog is shown, it reveals the
 * refresh and browser buttons. Each button dismisses the dialog and then calls the PageActions
 * given through setPageActions, if any.
 */
package com.fx678.finance.forex.m002.share;

import android.content.Context;
import android.view.View;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.share2.ShareDialog;
import com.fx678.finance.forex.udp.PageActions;

/**
 * The share panel of a web page: the share dialog plus "refresh" and "open in browser" buttons
 * that call the page's PageActions.
 */
public class ShareDialogBuilder extends ShareDialog {

    private PageActions pageActions;

    public ShareDialogBuilder(Context context, int type, String url) {
        super(context, type, url);
        // The same URL goes both to the base constructor and to setTargetUrl.
        setTargetUrl(url);
    }

    public void setPageActions(PageActions pageActions) {
        this.pageActions = pageActions;
    }

    @Override
    public void show() {
        // The buttons are looked up in dialog only after the base show call, then made visible
        // there.
        super.show();
        View refresh = dialog.findViewById(R.id.btn_refresh);
        View browser = dialog.findViewById(R.id.btn_browser);
        refresh.setVisibility(View.VISIBLE);
        browser.setVisibility(View.VISIBLE);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the action, so with no PageActions set both
                // buttons just close the panel.
                dialog.dismiss();
                if (pageActions != null) {
                    pageActions.refreshView();
                }
            }
        });
        browser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (pageActions != null) {
                    pageActions.browserUrl();
                }
            }
        });
    }
}
