/*
 * Activity screen that shows one ETF's data through a single EtfGoldSilverF fragment and titles
 * itself from the "etf_param_en" intent extra. onCreate must bind views with ButterKnife before pb
 * or show_type is used, then places the fragment into fragment_container and only afterwards
 * attaches the radio listener. The listener forwards the chosen display mode to that fragment.
 * progressVisible and progressGone implement LoadingView by showing or hiding pb.
 */
package com.fx678.finance.forex.m312.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.udp.LoadingView;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.m312.fragment.EtfGoldSilverF;

public class EtfGoldSilverA extends BaseACA implements LoadingView {

    @BindView(R.id.pb)
    ProgressBar pb;

    @BindView(R.id.show_type)
    RadioGroup show_type;

    /**
     * Created once in showFragment, which onCreate runs before the radio listener is attached, and
     * reused on later calls.
     */
    private EtfGoldSilverF fragment;
    private String etfParam;
    private String comeFrom;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m312etf_gold_silver_a);
        ButterKnife.bind(this);
        // getExtras() is used without a null check, so the activity must be started with an intent
        // that carries extras or this line throws.
        comeFrom = getIntent().getExtras().getString("come4");
        etfParam = getIntent().getExtras().getString("etf_param_en");
        TextView tvTitle = (TextView) findViewById(R.id.title);
        // Only the exact value "ishares_xag" selects the silver ETF title. Any other value,
        // including a missing extra (null), falls back to the gold ETF title.
        if ("ishares_xag".equals(etfParam)) {
            tvTitle.setText("白银ETF");
        } else {
            tvTitle.setText("黄金ETF");
        }

        showFragment();

        show_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                if (null != fragment) {
                    // The list radio button maps to mode 0 and every other checked id maps to mode
                    // 1. A cleared group reports -1 and so also gives 1.
                    fragment.setShowType(checkId == R.id.show_type_list ? 0 : 1);
                }
            }
        });
    }

    private void showFragment() {
        if (null == fragment) {
            fragment = new EtfGoldSilverF();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // replace rather than add, so running showFragment again still leaves one fragment in the
        // container. commit is applied asynchronously by the fragment manager.
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The toolbar Up button closes the screen. Every other item goes to the base class,
            // and its result is returned.
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void progressVisible() {
        pb.setVisibility(View.VISIBLE);
    }

    @Override
    public void progressGone() {
        pb.setVisibility(View.GONE);
    }
}
