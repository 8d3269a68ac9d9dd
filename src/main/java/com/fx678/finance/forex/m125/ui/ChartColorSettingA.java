/*
 * Edits six chart colors stored in PriceConfig. Each color is a row with a circle in its current
 * color. Tapping a row opens ColorPickerA with that color, and onActivityResult saves the returned
 * value and repaints the circle. One index from 0 to 5 links COLOR_NAMES, colorViews, colorOf and
 * saveColor.
 */
package com.fx678.finance.forex.m125.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.chart.colors.ColorCircleView;
import com.fx678.finance.forex.chart.colors.ColorPickerA;
import com.fx678.finance.forex.chart.prefs.PriceConfig;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.settings.util.SettingsPrefs;

/**
 * 图表颜色设定：分时线、均价线、涨跌、标记与收盘线的颜色
 */
public class ChartColorSettingA extends BaseACA {

    /**
     * The order sets the index that colorOf and saveColor switch on. Both switches send every
     * index from 5 up to the close color, so a new name needs its own case in each.
     */
    private static final String[] COLOR_NAMES = {"分时线", "分时均价线", "上涨", "下跌", "TD标记", "收盘线"};
    private Context context;
    /**
     * Filled in createColorView, one circle per name, at the same index.
     */
    private ColorCircleView[] colorViews = new ColorCircleView[COLOR_NAMES.length];
    /** 当前正在修改的颜色索引 */
    private int selectedColorIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m125chart_color_setting_a);
        context = this;
        // Dark mode changes the background and the status area, and it selects the night row
        // layout below.
        boolean dark = SettingsPrefs.isDarkMode(context);
        if (dark) {
            findViewById(R.id.ll_param).setBackgroundResource(R.color.activity_bg_night);
            setNotifyWindowColor(R.color.top_notify_night);
        }
        LinearLayout colorLayout = (LinearLayout) findViewById(R.id.ll_param_color);
        for (int i = 0; i < COLOR_NAMES.length; i++) {
            colorLayout.addView(createColorView(i, dark ? R.layout.m125index_param_color_night : R.layout.m125index_param_color));
        }
    }

    /**
     * Inflates one row and captures index in the click listener, so each row opens the picker for
     * its own color.
     */
    private View createColorView(final int index, int layoutId) {
        View result = LayoutInflater.from(context).inflate(layoutId, null);
        ((TextView) result.findViewById(R.id.index_param_color_name)).setText(COLOR_NAMES[index]);
        colorViews[index] = (ColorCircleView) result.findViewById(R.id.index_param_color_value);
        colorViews[index].setRadiusMultiple(2);
        // Color.parseColor throws on text it cannot parse, so the stored value must be a valid
        // color string.
        colorViews[index].setColorBackground(Color.parseColor(colorOf(index)));
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker result carries only the color, so the row being edited is remembered
                // here.
                selectedColorIndex = index;
                Intent intent = new Intent(context, ColorPickerA.class);
                intent.putExtra("title_string", COLOR_NAMES[index]);
                // The picker starts at the color now stored.
                intent.putExtra("color_picker_value", colorOf(index));
                // The request code is shared with IndexParamSettingA; onActivityResult checks for
                // it.
                startActivityForResult(intent, IndexParamSettingA.COLOR_PICKER_VALUE_RESULT);
            }
        });
        return result;
    }

    /**
     * Reads the stored color string for an index; any index other than 0 to 4 gives the close
     * color.
     */
    private String colorOf(int index) {
        switch (index) {
            case 0:
                return PriceConfig.getTimeLineColor(context);
            case 1:
                return PriceConfig.getTimeAvgLineColor(context);
            case 2:
                return PriceConfig.getUpColor(context);
            case 3:
                return PriceConfig.getDownColor(context);
            case 4:
                return PriceConfig.getBarColor(context);
            default:
                return PriceConfig.getCloseColor(context);
        }
    }

    /**
     * Saves the color for an index; any index other than 0 to 4 sets the close color.
     */
    private void saveColor(int index, String color) {
        switch (index) {
            case 0:
                PriceConfig.setTimeLineColor(context, color);
                break;
            case 1:
                PriceConfig.setTimeAvgLineColor(context, color);
                break;
            case 2:
                PriceConfig.setUpColor(context, color);
                break;
            case 3:
                PriceConfig.setDownColor(context, color);
                break;
            case 4:
                PriceConfig.setBarColor(context, color);
                break;
            default:
                PriceConfig.setCloseColor(context, color);
                break;
        }
        // K线图重新打开时按新颜色重绘
        PriceConfig.setRefresh4KLine(context, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, or with no row waiting for one, is ignored. resultCode is not
        // checked, so any returned intent with a color is applied.
        if (requestCode == IndexParamSettingA.COLOR_PICKER_VALUE_RESULT && data != null && selectedColorIndex >= 0) {
            String colorPickerValue = data.getStringExtra("color_picker_value");
            // An empty color keeps the old value, but the waiting index is still cleared below.
            if (!TextUtils.isEmpty(colorPickerValue)) {
                saveColor(selectedColorIndex, colorPickerValue);
                colorViews[selectedColorIndex].setColorBackground(Color.parseColor(colorPickerValue));
            }
            // Cleared so that a later result without a new tap cannot overwrite this row.
            selectedColorIndex = -1;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
