package com.fx678.finance.forex.m000.ui;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments: keeps the context it was attached to.
 */
public class BaseFragment extends Fragment {

    private Context hostContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so getHostContext still answers after detach, when getActivity returns null.
        hostContext = context;
    }

    /**
     * @return the activity this fragment was attached to (also after it was detached)
     */
    public Context getHostContext() {
        // Null before the first attach.
        return hostContext != null ? hostContext : getActivity();
    }
}
