package com.fx678.finance.forex.m218.fragment.manage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.m000.ui.BaseFragment;

/**
 * 管理 tab as first built: for a logged-in user it shows the user's or the analyst's manage page
 * (analyst type "0" is an ordinary user); logged out it stays empty, as the tab asks for a login.
 */
public class AnalystManageSwitchF extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m218analyst_manage_switch_f, container, false);
        // The container check stops a second page from being added when the view is rebuilt while
        // the child fragment is kept, e.g. after a rotation.
        if (LoginPrefs.isLoggedIn(getHostContext()) && getChildFragmentManager().findFragmentById(R.id.manage_container) == null) {
            // Any analyst type other than "0", including an empty one, opens the analyst page.
            Fragment page = LoginPrefs.getAnalystType(getHostContext()).equals("0") ? new AnalystManageUserF() : new AnalystManageAnalystF();
            getChildFragmentManager().beginTransaction().add(R.id.manage_container, page).commit();
        }
        return view;
    }
}
