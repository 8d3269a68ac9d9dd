/*
 * Lets the user edit the numeric parameters and line colors of one chart indicator, and store them
 * through PriceConfig. onCreate reads the indicator index from the "index2param_set" extra and
 * loads that indicator's rows from the TechnicalIndicators tables. It then builds one value row
 * (edit box plus seek bar) and one color row per entry, and adds the MA line-count switch. Edits
 * are held in paramValues and paramColors and reach PriceConfig only through saveParams, after the
 * complete button passes the invalidInput check. Colors are picked in ColorPickerA and come back
 * through onActivityResult, keyed by selectedColorIndex.
 */
package com.fx678.finance.forex.m125.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.common.util.ScreenUtil;
import com.fx678.finance.forex.chart.colors.ColorCircleView;
import com.fx678.finance.forex.chart.colors.ColorPickerA;
import com.fx678.finance.forex.m125.indicator.TechnicalIndicators;
import com.fx678.finance.forex.chart.prefs.PriceConfig;
import com.fx678.finance.forex.settings.util.SettingsPrefs;

/**
 * 指标（pricePart2）参数设定
 * 
 * 
 */
public class IndexParamSettingA extends BaseACA {
	
	private Context context;
	private String[] defaultColors;
	private String introduction;
	/**
	 * Per-parameter tables for the chosen indicator, read by position: a value is accepted only
	 * when minValues[i] <= value <= maxValues[i], and the seek bar progress is the value minus
	 * minValues[i].
	 */
	private int[] defaultValues, maxValues, minValues;
	private String[] colorNames;
	/**
	 * Filled by createValueView at each parameter's index; for CDP no rows are built, so these
	 * slots stay null.
	 */
	private EditText[] valueEditTexts;
	private SeekBar[] valueSeekBars;
	private ColorCircleView[] colorViews;
	private LinearLayout paramLayout;
	private LinearLayout valueLayout;
	private LinearLayout colorLayout;
	/** 指标参数值的XML资源ID */
	private int valueItemLayoutId;
	/** 指标颜色值的XML资源ID */
	private int colorItemLayoutId;
	/** 用于接收焦点的输入框 */
	private EditText focusHolder;
	/** 完成按钮 */
	private Button completeButton;
	/** 恢复默认按钮 */
	private TextView resetButton;
	/** 指标参数值列表 */
	private int[] paramValues;

	/** 指标颜色值列表 */
	private String[] paramColors;
	/** 选择的类型 */
	private int indexType = 0;
	/**
	 * Request code for ColorPickerA, matched in onActivityResult.
	 */
	public static final int COLOR_PICKER_VALUE_RESULT = 0x01;
	/** 输入的参数值超出范围 */
	private boolean invalidInput;
	private final int MSG_SAVE_AND_FINISH = 0x122;
	private final int MSG_HIDE_KEYBOARD = 0x123;
	/**
	 * MSG_SAVE_AND_FINISH saves and closes only if invalidInput is still false when the message
	 * arrives, so a value rejected after the complete tap still blocks the save; MSG_HIDE_KEYBOARD
	 * is posted from onResume.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
				case MSG_SAVE_AND_FINISH:
					if (!invalidInput) {
						saveParams();
						finish();
					}
					break;
				case MSG_HIDE_KEYBOARD:
					hideKeyboard();
					break;
			}
		}
	};
	/** 为true时，滑块进度由输入框设置，不回写输入框 */
	private boolean skipProgressUpdate = false;
	/** 当前正在修改的颜色索引 */
	private int selectedColorIndex = -1;

	/**
	 * Takes this indicator's row from each table, so indexType must be set first; colors come from
	 * one shared palette read by line index, so a reset gives line i palette entry i.
	 */
	private void loadIndexData() {
		defaultValues = TechnicalIndicators.defaultParams[indexType];
		minValues = TechnicalIndicators.defaultSizes[indexType];
		maxValues = TechnicalIndicators.paramLimits[indexType];
		colorNames = TechnicalIndicators.lineNames[indexType];
		defaultColors = TechnicalIndicators.colorPalette;
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.sendEmptyMessageDelayed(MSG_HIDE_KEYBOARD, 120);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (SettingsPrefs.isDarkMode(getContext())) {
			setContentView(R.layout.m125index_param_setting_a_night);
			valueItemLayoutId = R.layout.m125index_param_value_night;
			colorItemLayoutId = R.layout.m125index_param_color_night;
			setNotifyWindowColor(R.color.top_notify_night);
		} else {
			setContentView(R.layout.m125index_param_setting_a);
			valueItemLayoutId = R.layout.m125index_param_value;
			colorItemLayoutId = R.layout.m125index_param_color;
			setNotifyWindowColor(R.color.top_notify);
		}
		context = this;

		// On API 23 and above the status bar icons follow the theme, and the window color set
		// above is replaced with the page background color.
		if (Build.VERSION.SDK_INT >= 23) {
			ScreenUtil.initStatusBar(this);
			if (SettingsPrefs.isDarkMode(getContext())) {
				ScreenUtil.setLightStatusBar(this, false);
				setNotifyWindowColor(R.color.m125price_bg_night);
			} else {
				ScreenUtil.setLightStatusBar(this, true);
				setNotifyWindowColor(R.color.activity_bg);
			}
		}

		Toolbar tlb = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		if (tlb != null) {
			setSupportActionBar(tlb);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}


		// 设置指标名称
		indexType = getIntent().getIntExtra("index2param_set", 0);
		((TextView) findViewById(R.id.indexparam_value)).setText(TechnicalIndicators.allIndicatorCodes[indexType]);
		initIntroduction();

		loadIndexData();
		initViews();
		initMaSetting();
	}

	
	/**
	 * 根据MA线数量显示或隐藏第5~8项参数
	 */
	private void updateMaLineVisibility() {
		// The loop touches children 4 to 7 of both layouts, so this must only run after initViews
		// has added at least eight rows to each.
		int macdParam = PriceConfig.getMaLineCount(context);
		int flag = View.GONE;
		// An MA line count of 8 shows all eight lines, and any other value shows only the first
		// four.
		if (macdParam == 8) {
			flag = View.VISIBLE;
		}
		for (int i = 4; i < 8; i++) {
			valueLayout.getChildAt(i).setVisibility(flag);
			colorLayout.getChildAt(i).setVisibility(flag);
		}
	}

	/**
	 * 加载MA的线数设置
	 */
	private void initMaSetting() {
		if ("MA".equals(TechnicalIndicators.allIndicatorCodes[indexType])) {
			findViewById(R.id.ll_indexparam_set_ma).setVisibility(View.VISIBLE);
			updateMaLineVisibility();
			RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_indexparam_set_ma);
			
			// The saved count is shown by checking child 1 (eight lines) or child 0 (four lines)
			// before the listener is attached, so this first check does not write the setting
			// back.
			if (PriceConfig.getMaLineCount(context) == 8) {
				((RadioButton)radioGroup.getChildAt(1)).setChecked(true);
			} else {
				((RadioButton)radioGroup.getChildAt(0)).setChecked(true);
			}
			
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
					// Any button other than the four-line one stores eight; rows 5 to 8 are then
					// shown or hidden at once, and their stored values stay unchanged.
					if (checkedId == R.id.rb_indexparam_set_ma_4) {
						PriceConfig.setMaLineCount(context,4);
					} else {
						PriceConfig.setMaLineCount(context,8);
					}
					updateMaLineVisibility();
				}
			});
		} else {
			findViewById(R.id.ll_indexparam_set_ma).setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化各组件
	 */
	private void initViews() {
		valueLayout = (LinearLayout) findViewById(R.id.ll_param_value);
		paramValues = new int[defaultValues.length];
		valueEditTexts = new EditText[defaultValues.length];
		valueSeekBars = new SeekBar[defaultValues.length];
		// CDP shows a message in place of value rows, so the value arrays keep their length but
		// are not filled, and reset and save skip values for CDP.
		if ("CDP".equals(TechnicalIndicators.allIndicatorCodes[indexType])) {
			findViewById(R.id.indexparam_value_msg).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.indexparam_value_msg).setVisibility(View.GONE);
			if (defaultValues.length > 0) {
				findViewById(R.id.indexparam_value).setVisibility(View.VISIBLE);
				for (int index = 0; index < defaultValues.length; index++) {
					// 从存储中得到相应的配置
					paramValues[index] = PriceConfig.getParamValue(context, indexType, index);
					valueLayout.addView(createValueView(index));
				}

			} else {
				findViewById(R.id.indexparam_value).setVisibility(View.GONE);
			}
		}

		colorLayout = (LinearLayout) findViewById(R.id.ll_param_color);
		paramColors = new String[colorNames.length];
		colorViews = new ColorCircleView[colorNames.length];
		if (colorNames.length > 0) {
			findViewById(R.id.indexparam_color).setVisibility(View.VISIBLE);
			for (int index = 0; index < colorNames.length; index++) {
				// 从存储中得到相应的配置
				paramColors[index] = PriceConfig.getParamColorByIndex(context, indexType, index);
				colorLayout.addView(createColorView(index));
			}

		} else {
			findViewById(R.id.indexparam_color).setVisibility(View.GONE);
		}

		// Moving focus to this box takes it off a value box, which commits that box through its
		// focus listener, and also hides the keyboard.
		focusHolder = (EditText) findViewById(R.id.focused_state);
		focusHolder.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					hideKeyboard();
				}
			}
		});

		paramLayout = (LinearLayout) findViewById(R.id.ll_param);
		// Tapping the empty area of the page commits any open edit the same way.
		paramLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				focusHolder.requestFocus();
				hideKeyboard();
			}
		});

		resetButton = (TextView) findViewById(R.id.btn_reset);
		resetButton.setFocusable(true);
		resetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset only changes the screen and paramValues/paramColors; nothing is stored
				// until the complete button saves.
				if (!"CDP".equals(TechnicalIndicators.allIndicatorCodes[indexType])) {
					for (int index = 0; index < defaultValues.length; index++) {
						paramValues[index] = defaultValues[index];
						// Progress is clamped at 0 for a default below its minimum; the box text
						// is then set directly, divided by ten for the tenths parameter.
						valueSeekBars[index]
							.setProgress(Math.max(defaultValues[index] - minValues[index], 0));
						if (indexType == 1 && index == 1) {
							valueEditTexts[index].setText(String
								.valueOf(defaultValues[index] / 10.0f));
						} else {
							valueEditTexts[index].setText(String.valueOf(defaultValues[index]));
						}
					}
				}
				
				for (int index = 0; index < colorNames.length; index++) {
					paramColors[index] = defaultColors[index];
					colorViews[index].setColorBackground(Color
						.parseColor(defaultColors[index]));
				}
			}
		});

		completeButton = (Button) findViewById(R.id.btn_complete);
		completeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				focusHolder.requestFocus();
				hideKeyboard();
				// Focus moves before the check so the box being edited is committed first and can
				// set invalidInput; a valid state posts the save 200 ms later.
				if (invalidInput) {
					showRangeToast();
				} else {
					handler.sendEmptyMessageDelayed(MSG_SAVE_AND_FINISH, 200);
				}
			}
		});

	}

	/**
	 * Writes values and colors back by position; for CDP only colors are written because no value
	 * rows exist.
	 */
	private void saveParams() {
		if (!"CDP".equals(TechnicalIndicators.allIndicatorCodes[indexType])) {
			for (int index = 0; index < defaultValues.length; index++) {
				PriceConfig.setParamValueByIndex(context, indexType, index, paramValues[index]);
			}
		}
		
		for (int index = 0; index < colorNames.length; index++) {
			PriceConfig.setParamColorByIndex(context, indexType, index, paramColors[index]);
		}

	}

	/**
	 * 隐藏虚拟键盘
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(
			INPUT_METHOD_SERVICE);
		imm
			.showSoftInput(getWindow().getDecorView(),
					InputMethodManager.SHOW_FORCED);
		imm.hideSoftInputFromWindow(getWindow().getDecorView()
			.getWindowToken(), 0);
	}

	/**
	 * 动态加载好值的View
	 * 
	 * @param index
	 *            索引
	 * @return 值的视图
	 */
	private View createValueView(final int index) {
		// Builds one parameter row and registers its box and bar at index, where the reset button
		// and applyInputValue find them later.
		View result =
			LayoutInflater.from(context).inflate(valueItemLayoutId, null);
		TextView nameText = (TextView) result
			.findViewById(R.id.index_param_value_name);
		final EditText valueEdit = (EditText) result
			.findViewById(R.id.index_param_value);
		TextView minText = (TextView) result
			.findViewById(R.id.index_param_value_min);
		TextView maxText = (TextView) result
			.findViewById(R.id.index_param_value_max);
		final SeekBar valueSeekBar = (SeekBar) result
			.findViewById(R.id.index_param_seek_bar);

		valueEditTexts[index] = valueEdit;
		valueSeekBars[index] = valueSeekBar;

		valueEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {

				// Gaining focus puts the cursor at the end; losing it commits the typed text,
				// which is how focusHolder.requestFocus() elsewhere applies pending input.
				if (hasFocus) {
					valueEdit.setSelection(valueEdit.getText().toString().length());
					valueEdit.setCursorVisible(true);
				} else {
					applyInputValue(index, valueEdit, valueSeekBar);
				}
			}
		});

		valueEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				// Only the Done action commits, but returning true consumes every editor action.
				if (actionId == EditorInfo.IME_ACTION_DONE){
					applyInputValue(index, valueEdit, valueSeekBar);
				}
				return true;
			}
		});
		
		nameText.setText(TechnicalIndicators.parameterLabels[indexType][index]);
		// One parameter, index 1 of indicator type 1, is kept in tenths: a stored 25 with limits
		// 10 and 50 shows as 2.5 between 1.0 and 5.0.
		if (indexType == 1 && index == 1) {
			// 该参数按十分之一显示，可设置小数
			valueEdit.setText(String.valueOf(paramValues[index] / 10.0f));
			minText.setText(String.valueOf(minValues[index] / 10.0f));
			maxText.setText(String.valueOf(maxValues[index] / 10.0f));
		} else {
			valueEdit.setText(String.valueOf(paramValues[index]));
			minText.setText(String.valueOf(minValues[index]));
			maxText.setText(String.valueOf(maxValues[index]));
		}
		
		// The bar spans max minus min steps; for min 5, max 120 and value 12 the bar max is 115
		// and the progress 7.
		valueSeekBar.setMax(maxValues[index] - minValues[index]);
		valueSeekBar.setProgress(paramValues[index] - minValues[index]);

		valueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				// paramValues changes only when the drag ends; during the drag onProgressChanged
				// rewrites the box alone.
				paramValues[index] = valueSeekBar.getProgress() + minValues[index];
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
				hideKeyboard();
			}

			@Override
			public void onProgressChanged(SeekBar bar, int progress,
					boolean fromUser) {
				// applyInputValue sets the flag just before it moves the bar, so that one change
				// leaves the typed text alone; the flag clears itself here.
				if (skipProgressUpdate) {
					skipProgressUpdate = false;
				} else {
					int val = minValues[index] + progress;
					if (indexType == 1 && index == 1) {
						valueEdit.setText(String.valueOf((float) val / 10));
					} else {
						valueEdit.setText(String.valueOf(val));
					}
				}
			}
		});

		return result;
	}

	/**
	 * EditText值改变后处理方法
	 * 
	 * @param index
	 *            索引
	 * @param valueEdit
	 *            值输入框
	 * @param valueSeekBar
	 *            滑块
	 */
	private void applyInputValue(final int index, final EditText valueEdit,
			final SeekBar valueSeekBar) {
		// Parses the text as a float, rounds it to the stored integer unit and accepts it only
		// inside the range; "7.6" becomes 8, and for the tenths parameter "2.54" becomes 25 and is
		// shown again as 2.5.
		String value = valueEdit.getText().toString();
		if (!TextUtils.isEmpty(value)) {
			int num2 = paramValues[index];
			float temp;
			try {
				temp = Float.valueOf(value);
			} catch (NumberFormatException e) {
				// Unparseable text sets invalidInput and leaves paramValues and the bar untouched,
				// so the complete button refuses to save until a valid value is entered.
				invalidInput = true;
				showRangeToast();
				return;
			}
			int newNumber = 0;
			if (indexType == 1 && index == 1) {
				newNumber = Math.round(temp * 10);
			} else {
				newNumber = Math.round(temp);
			}

			if (newNumber >= minValues[index]
					&& newNumber <= maxValues[index]) {
				// Set before setProgress so the resulting onProgressChanged does not overwrite the
				// box.
				skipProgressUpdate = true;
				invalidInput = false;
				paramValues[index] = newNumber;
				valueSeekBar.setProgress(newNumber - minValues[index]);

				valueEdit.clearFocus();
				focusHolder.requestFocus();
				hideKeyboard();

				if (indexType == 1 && index == 1) {
					valueEdit.setText(String.valueOf(newNumber / 10.0f));
				}
			} else {
				// Out of range: the stored value is kept and the text stays as typed, flagged as
				// invalid.
				invalidInput = true;
				showRangeToast();
			}
		} else {
			// An empty box is refused, but the last committed value is put back at once, so
			// invalidInput is cleared.
			invalidInput = false;
			showRangeToast();
			if (indexType == 1 && index == 1) {
				valueEdit.setText(String.valueOf(paramValues[index] / 10.0f));
			} else {
				valueEdit.setText(String.valueOf(paramValues[index]));
			}
		}
	}

	/**
	 * 提示输入范围内的数值
	 */
	private void showRangeToast() {
		MyApplication.setToast("请输入范围内的整数！");
	}

	/**
	 * 动态加载好颜色的View
	 * 
	 * @param index
	 *            索引
	 * @return 颜色的视图
	 */
	private View createColorView(final int index) {
		// Builds one color row, registers its ColorCircleView at index, and opens ColorPickerA
		// with the current color when the row is tapped.
		View result =
			LayoutInflater.from(context).inflate(colorItemLayoutId, null);
		TextView nameText = (TextView) result
			.findViewById(R.id.index_param_color_name);
		final ColorCircleView colorView = (ColorCircleView) result
			.findViewById(R.id.index_param_color_value);

		colorViews[index] = colorView;
		nameText.setText(colorNames[index]);

		colorView.setRadiusMultiple(2);
		colorView.setColorBackground(Color.parseColor(paramColors[index]));

		result.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View view) {
				// Remembered so the picker's result lands on this row; onActivityResult clears it
				// after use.
				selectedColorIndex = index;
				
				Intent intent = new Intent(context, ColorPickerA.class);
				intent.putExtra("title_string", colorNames[index]);
				intent.putExtra("color_picker_value", paramColors[index]);
				startActivityForResult(intent, COLOR_PICKER_VALUE_RESULT);
			}
		});

		return result;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case COLOR_PICKER_VALUE_RESULT:
				// 获取用户选择的颜色
				if (data != null) {
					String colorPickerValue =
						data.getStringExtra("color_picker_value");
					// 如果选择了颜色，更新指标颜色及其显示
					if (!TextUtils.isEmpty(colorPickerValue) && selectedColorIndex >= 0) {
						paramColors[selectedColorIndex] = colorPickerValue;
						colorViews[selectedColorIndex].setColorBackground(Color
							.parseColor(colorPickerValue));
						selectedColorIndex = -1;
					}
				}
				break;
		}

	}

	/**
	 * 加载指标介绍文字
	 */
	private void initIntroduction() {
		TextView introduceText = (TextView) findViewById(R.id.tv_introduce);
		// The description is taken only when the type is within the descriptions table; blank text
		// hides the view.
		if (indexType < TechnicalIndicators.descriptions.length) {
			introduction = TechnicalIndicators.descriptions[indexType];
		}
		if (TextUtils.isEmpty(introduction.trim())) {
			introduceText.setVisibility(View.GONE);
		} else {
			introduceText.setText(introduction);
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			// The up arrow closes the page without saving; other items go to the base class.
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

	public void onBackPressed() {
		super.onBackPressed();
	}
	
}
