/*
 * Settings page for the price chart: it shows three chart-type choices as check boxes and stores
 * the chosen type in PriceConfig as soon as one is tapped. onCreate picks the day or night layout,
 * sets the K-line refresh flag, then calls setupChartTypes, which reads the stored type and wires
 * each option through setupChartType. onClick maps an indicator view to its position in
 * indexTypeIds and opens IndexParamSettingA with that position as "index2param_set".
 */
package com.fx678.finance.forex.m125.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.ScreenUtil;
import com.fx678.finance.forex.chart.prefs.PriceConfig;
import com.fx678.finance.forex.settings.util.SettingsPrefs;

/**
 * PricePart1_设定
 * 
 * 
 */
public class PriceSettingA extends BaseACA {

	private Context context;

	private LinearLayout chartType0Layout;

	private LinearLayout chartType1Layout;

	private LinearLayout chartType2Layout;

	private CheckBox chartType0Check;

	private CheckBox chartType1Check;

	private CheckBox chartType2Check;

	private int selectedChartType;

	private int selectedIndexType = 0;

	/**
	 * Slots start as null and are filled by setupChartType from chartTypeLayoutIds and
	 * chartTypeCheckIds; all four arrays are matched by position, which is also the chart type
	 * that gets stored.
	 */
	private LinearLayout[] chartTypeLayouts = { chartType0Layout,
			chartType1Layout, chartType2Layout };

	private CheckBox[] chartTypeChecks = { chartType0Check, chartType1Check,
			chartType2Check, };

	private int[] chartTypeLayoutIds = { R.id.ll_chart_type0,
			R.id.ll_chart_type1, R.id.ll_chart_type2 };

	private int[] chartTypeCheckIds = { R.id.cb_chart_type0,
			R.id.cb_chart_type1, R.id.cb_chart_type2 };

	/**
	 * Replaced by the stored type in setupChartTypes; it decides which box starts checked.
	 */
	private int initialChartType = 1;

	/**
	 * A clicked view's position in this list is the indicator type sent to IndexParamSettingA, so
	 * the order must match the TechnicalIndicators tables.
	 */
	private int[] indexTypeIds = { R.id.index_type_ma, R.id.index_type_boll,
			R.id.index_type_expma, R.id.index_type_cdp, R.id.index_type_td,
			R.id.index_type_macd, R.id.index_type_volume, R.id.index_type_rsi,
			R.id.index_type_kdj, R.id.index_type_cci, R.id.index_type_psy,
			R.id.index_type_wr, R.id.index_type_dmi, R.id.index_type_roc,
			R.id.index_type_tris, R.id.index_type_mtm, R.id.index_type_dma, };

	/**
	 * 设置K线类型
	 */
	private void setupChartTypes() {
		initialChartType = PriceConfig.getChartType(context);
		selectedChartType = initialChartType;

		// One option per slot, so adding a chart type needs a matching entry in all four arrays.
		for (int i = 0; i < chartTypeLayouts.length; i++) {
			setupChartType(i);
		}

		findViewById(R.id.tv_chart_color).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Navigator.openActivity(context, ChartColorSettingA.class);
					}
				});
	}

	/**
	 * 设置单一的K线类型
	 * 
	 * @param index
	 *            索引值
	 */
	private void setupChartType(final int index) {
		// 获取线型设置选项视图
		chartTypeLayouts[index] = 
			(LinearLayout) findViewById(chartTypeLayoutIds[index]);
		chartTypeChecks[index] = 
			(CheckBox) findViewById(chartTypeCheckIds[index]);

		// 设定选中和未选择时的状态
		chartTypeChecks[index].setChecked(index == initialChartType);

		// 单击事件
		chartTypeLayouts[index].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the selected option does nothing; otherwise the type is saved at once,
				// e.g. moving from 1 to 2 clears box 1, checks box 2 and stores 2.
				if (index != selectedChartType) {
					// 成功更改线型设置
					PriceConfig.setChartType(context, index);
					chartTypeChecks[selectedChartType].setChecked(false);
					chartTypeChecks[index].setChecked(true);
					selectedChartType = index;
				}
			}

		});
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this precedes
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// 加一个判断布局的代码。
		if(SettingsPrefs.isDarkMode(getContext())) {
			setContentView(R.layout.m125price_setting_a_night);
			if (Build.VERSION.SDK_INT >= 23) {
				ScreenUtil.setLightStatusBar(this, false);
				setNotifyWindowColor(R.color.m125price_bg_night);
			} else {
				setNotifyWindowColor(R.color.top_notify_night);
			}
		} else {
			setContentView(R.layout.m125price_setting_a);
			if (Build.VERSION.SDK_INT >= 23) {
				ScreenUtil.setLightStatusBar(this, true);
				setNotifyWindowColor(R.color.activity_bg);
			} else {
				setNotifyWindowColor(R.color.top_notify);
			}
		}
		context = this;
		
		// 设定可以刷新KLine
		PriceConfig.setRefresh4KLine(context, true);

		setupChartTypes();
	}

	public void onClick(View v) {
		// An id not in the list leaves selectedIndexType unchanged, so the previous choice (0 at
		// first) is opened.
		for (int i = 0; i < indexTypeIds.length; i++) {
			if (v.getId() == indexTypeIds[i]) {
				selectedIndexType = i;
				break;
			}
		}

		Intent intent = new Intent(context, IndexParamSettingA.class);
		intent.putExtra("index2param_set", selectedIndexType);
		startActivity(intent);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				result = true;
				break;

			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
	
}
