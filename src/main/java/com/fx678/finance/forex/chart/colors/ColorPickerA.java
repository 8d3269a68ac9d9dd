/*
 * Runs a full-screen colour picker that opens with the colour passed in the "color_picker_value"
 * extra and returns the chosen colour in the same extra. A single shared hsv array holds the
 * working colour: the brightness seek bar writes its value, the colour grid changes hue and
 * saturation through onColorPicked, and the hex text box replaces all three when it loses focus.
 * Each change redraws the preview, the hex text, the brightness gradient or the dark overlay. The
 * grid adapter is built late, from a delayed Handler message posted in onResume. The Done button
 * writes the result and then finishes.
 */
package com.fx678.finance.forex.chart.colors;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.DensityUtil;
import com.fx678.finance.forex.common.util.ScreenUtil;
import com.fx678.finance.forex.m000.ui.BaseActivity;
import com.fx678.finance.forex.settings.util.SettingsPrefs;

/**
 * 自定义色环的颜色选择工具
 */
public class ColorPickerA extends BaseActivity implements ColorPickListener {
    /**
     * Replaced in onCreate by the "title_string" extra when that extra is not empty.
     */
    private String title = "颜色设置";
    /**
     * Hue, saturation and value of the working colour, shared by every listener. The seek bar
     * writes index 2, the grid callback writes indexes 0 and 1, and a typed hex value overwrites
     * all three. The same array is handed to the grid adapter.
     */
    private float[] hsv;
    /**
     * Starts in the caller's "#rrggbb" form. After any edit it becomes "ffrrggbb" with no '#', and
     * saveResult adds the prefix back.
     */
    private String colorValue;
    private Context context;

    private TextView titleView;
    private EditText valueEdit;
    private Button confirmButton;
    private View colorShow;
    private View brightnessBar;
    private SeekBar colorSeekBar;
    private RelativeLayout colorLayout;
    private RecyclerView colorGrid;
    private View brightnessView;
    private Button completeButton;
    /**
     * Exists only to take focus. Moving focus here makes valueEdit lose focus, which is what
     * applies a typed colour.
     */
    private EditText focusedEdit;
    private LinearLayout paramLayout;
    // 色块适配器；格子边长与行数
    private ColorGridAdapter colorAdapter;
    private int cellWidth, cellHeight;
    private final int MSG_SHOW_KEYBOARD = 289;
    private final int MSG_SETUP_ADAPTER = 290;
    private boolean ignoreNextProgress; //函数开关，通知函数过滤下一次SeekBar的onProgressChanged输出数据

    @Override
    protected void onResume() {
        super.onResume();
        // Posted again on every resume: the keyboard call comes after 120 ms, and after 180 ms a
        // new grid adapter is built from the current hsv.
        handler.sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 8 * 15);
        handler.sendEmptyMessageDelayed(MSG_SETUP_ADAPTER, 12 * 15);
    }

    /**
     * Runs the two delayed messages on the main thread, so both calls may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_KEYBOARD:
                    showKeyboard();
                    break;
                case MSG_SETUP_ADAPTER:
                    setupAdapter();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, so it comes before the layout is
        // chosen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        context = ColorPickerA.this;
        // Both layouts must hold every id looked up in initViews, or findViewById returns null.
        if (SettingsPrefs.isDarkMode(context)) {
            setContentView(R.layout.m125color_picker_a_night);
        } else {
            setContentView(R.layout.m125color_picker_a);
        }
        //SET COLOR PICKER TITLE
        title = getIntent().getStringExtra("title_string");
        if (TextUtils.isEmpty(title)) { title = "颜色设置"; }
        // COLOR VALUE
        colorValue = getIntent().getStringExtra("color_picker_value");
        // The value must be a form that Color.parseColor accepts, such as "#rrggbb" or
        // "#aarrggbb". It is parsed in initViews.
        if (TextUtils.isEmpty(colorValue)) { colorValue = "#ffffff"; }

        /**
         * 代替原 actionbar的效果，返回键
         */
        final Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // A tap on the toolbar commits a pending hex edit, because it moves focus away from
        // valueEdit.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                focusedEdit.requestFocus();
                showKeyboard();
            }});

        //INITIALIZE VIEWS
        initViews();
        //SET LISTENERS
        bindListeners();
    }

    private void initViews() {
        //标题
        titleView = (TextView) findViewById(R.id.title);
        //当前颜色回显值
        valueEdit = (EditText) findViewById(R.id.color_text_value);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        //当前颜色显示区域
        colorShow = findViewById(R.id.color_show);
        //亮度的颜色梯度
        brightnessBar = findViewById(R.id.color_brightness);
        //颜色进度条
        colorSeekBar = (SeekBar) findViewById(R.id.color_seek_bar);
        //色块所在区域
        colorLayout = (RelativeLayout) findViewById(R.id.color_layout);
        //色块列表
        colorGrid = (RecyclerView) findViewById(R.id.color_grid);
        // 亮度覆盖层
        brightnessView = findViewById(R.id.brightness_view);
        //完成按钮
        completeButton = (Button) findViewById(R.id.btn_complete);
        //存在焦点的edittext
        focusedEdit = (EditText) findViewById(R.id.focused_state);
        focusedEdit.setCursorVisible(false);
        //方便点击获取焦点
        paramLayout = ((LinearLayout) findViewById(R.id.ll_param));

        //SET TITLE
        titleView.setText(title);
        //set hsv
        hsv = new float[3];
        int color = Color.parseColor(colorValue);//解析当前的颜色值
        Color.colorToHSV(color, hsv);//将当前颜色值转换为HSV
        colorShow.setBackgroundColor(color);//为颜色显示区域设置当前颜色
        // The last six characters drop the '#' and any alpha, so "#ffffff" gives "ffffff".
        valueEdit.setText(colorValue.substring(colorValue.length() - 6));//去除#，编辑框显示颜色数字
        // Progress is (brightness - 0.20) × 100, for example V 0.5 gives 30. The listener maps
        // progress back as 0.20 + 0.01·p, so the two are inverses.
        colorSeekBar.setProgress(Math.round((hsv[2] - 0.20f) / 0.01f));
        updateGradient(hsv);//设置渐变色
        //screen size
        int[] screenSize = ScreenUtil.getScreenSize(context);
        int widthPixels = screenSize[0];
        int heightPixels = screenSize[1] - DensityUtil.dpToPx(this, 172.0F);
        // The grid has 12 columns, and cellHeight is really the number of rows that fit. For
        // example, a 1080×1920 screen at density 3 gives cellWidth 90. Then 1920 − 516 = 1404,
        // 1404 / 90 = 15 rows, and the layout height is 90 × 15 = 1350.
        cellWidth = widthPixels/12;
        cellHeight = heightPixels/cellWidth;
        ViewGroup.LayoutParams params = colorLayout.getLayoutParams();
        params.height = cellWidth*cellHeight;
        colorLayout.setLayoutParams(params);

        // Must run after hsv is filled in above, because the overlay opacity is read from hsv[2].
        updateBrightnessBackground();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 12, GridLayoutManager.VERTICAL, false);
        colorGrid.setLayoutManager(gridLayoutManager);
    }

    private void setupAdapter() {
        // Passes the cell width and row count worked out in initViews, so it relies on initViews
        // having run first.
        colorAdapter = new ColorGridAdapter(this, this, cellWidth, cellHeight, hsv);
        colorGrid.setAdapter( colorAdapter);
    }

    private void updateBrightnessBackground() {
        // Turns brightness into the alpha of a black overlay. V 1.0 gives 0, which is transparent;
        // V 0.5 gives 127, which is "#7f000000"; V 0.2 gives 204, which is "#cc000000".
        int lightness = (int) ((1 - hsv[2])*255);//亮度越低，覆盖层越不透明
        String color;
        // Values below 16 need a leading zero to stay two digits, which keeps the string at eight
        // hex digits for parseColor; for example 5 gives "#05000000".
        if (lightness < hexDigits.length) {
            color = "#"+(hexDigits[lightness] + "000000");
        } else {
            // Caps the alpha at 204 (0xcc), the value that the seek bar's lowest brightness of 0.2
            // produces. A typed colour darker than that gets no darker overlay.
            lightness = lightness > 204 ? 204 : lightness;
            color = "#"+(Integer.toHexString(lightness) + "000000");
        }
        brightnessView.setBackgroundColor(Color.parseColor(color));
    }

    private void applyHexColor(String colorValue) {
        // Takes exactly six hex digits. The "ff" prefix makes the colour opaque, and the value is
        // kept without a '#'. parseColor throws IllegalArgumentException on non-hex input before
        // any state changes.
        colorValue = "ff"+colorValue;
        int color = Color.parseColor("#"+colorValue);
        this.colorValue = colorValue;
        colorShow.setBackgroundColor(color);
        Color.colorToHSV(color, hsv);
        colorAdapter.setCurrentColor(hsv);
        // setProgress sends a callback to onProgressChanged, so the caller sets ignoreNextProgress
        // first. Without it, the listener would rebuild the colour from the rounded brightness and
        // overwrite the typed hex.
        colorSeekBar.setProgress(Math.round((hsv[2] - 0.20f) / 0.01f));
        updateBrightnessBackground();
    }

    private void bindListeners() {
        //拖动进度条改变亮度
        colorSeekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Swallows exactly one callback, the one caused by applyHexColor's setProgress,
                // and then clears the flag.
                if (ignoreNextProgress) { ignoreNextProgress = false; }
                else {//else执行改变文本框数值
                    // Progress 50 gives V 0.70, and progress 80 gives V 1.0.
                    hsv[2] = (0.20f + 0.01f * progress);
                    int color = Color.HSVToColor(hsv);
                    // For an opaque colour this gives eight digits, "ffrrggbb", so the last six
                    // are the RGB part.
                    colorValue = Integer.toHexString(color);//字符串形式的颜色值
                    colorShow.setBackgroundColor(color);//修改当前颜色显示区域
                    valueEdit.setText(colorValue.substring(colorValue.length() - 6));//修改文本框数值
                    updateBrightnessBackground();
                }
            }
                @Override public void onStartTrackingTouch(SeekBar seekBar) { }
                @Override public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        /** 颜色值输入框 */
        valueEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Gaining focus shows the confirm button and puts the cursor at the end. Losing focus
        // checks and applies the typed value.
        valueEdit.setOnFocusChangeListener( new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        confirmButton.setVisibility(View.VISIBLE);
                        //将编辑框中的光标移至尾部并显示
                        valueEdit.setCursorVisible(false);
                        valueEdit.setSelection(valueEdit.getText().toString().length());
                        valueEdit.setCursorVisible(true);
                    } else {
                        confirmButton.setVisibility(View.GONE);
                        String colorValue = valueEdit.getText().toString();
                        // Only the length is checked here. Non-hex characters surface as the
                        // IllegalArgumentException caught below.
                        if (TextUtils.isEmpty(colorValue) || !(colorValue.length() ==6)) {
                            MyApplication.setToast("请输入6位正确颜色值(0-9、a-f 或 A-F)");
                        } else {
                            ignoreNextProgress = true;//忽略setProgress引起的下一次进度回调
                            try {
                                applyHexColor(colorValue);
                            } catch (IllegalArgumentException e) {
                                // The exception comes from parseColor before setProgress runs, so
                                // the flag must be cleared or it would swallow the next real drag.
                                ignoreNextProgress = false;
                                MyApplication.setToast("请输入6位正确颜色值(0-9、a-f 或 A-F)");
                            }
                        }
                    }
                }
            });
            valueEdit.setOnEditorActionListener( new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Done does not apply the colour itself. Moving focus to focusedEdit makes
                    // valueEdit lose focus, and its focus listener does the apply.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String colorValue = valueEdit.getText().toString();
                        if (TextUtils.isEmpty(colorValue) || !(colorValue.length() ==6)) {
                            MyApplication.setToast("请输入6位正确颜色值(0-9、a-f 或 A-F)");
                        } else {
                            valueEdit.clearFocus();
                            focusedEdit.requestFocus();
                            showKeyboard();
                        }
                    }
                    // Returns true for every action, so the IME's default handling never runs.
                    return  true;
                }
            });
        // Confirms only by moving focus away, which fires valueEdit's focus-loss apply.
        confirmButton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    focusedEdit.requestFocus();
                    showKeyboard();
                }
            });
        /** 结果返回 */
        completeButton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // saveResult must come before finish so the result reaches the caller.
                    saveResult();
                    finish();
                }
            });
        // A tap on the parameter area also takes focus from the text box, committing an edit.
        paramLayout.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    focusedEdit.requestFocus();
                    showKeyboard();
                }
            });
        focusedEdit.setOnFocusChangeListener( new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) { showKeyboard(); }
                }
            });
    }

    /**
     * 获取对应的颜色值写入颜色值显示区域 CALLBACK
     */
    @Override
    public void onColorPicked(float[] hsvTemp) {
        // Only hue and saturation change, so the brightness set by the seek bar and the dark
        // overlay stay as they were.
        hsv[0] = hsvTemp[0]; hsv[1] = hsvTemp[1];
        int color = Color.HSVToColor(hsv);//当前颜色值
        colorValue = Integer.toHexString(color);//颜色值--不含#前缀
        colorShow.setBackgroundColor(color);//颜色显示区域更新颜色
        valueEdit.setText(colorValue.substring(colorValue.length() - 6));//编辑框显示颜色数字
        // Redraws the gradient, because its ends depend on the new hue and saturation.
        updateGradient(hsv);//将改变后的渐变色更新brightnessbar
    }

    /**
     * 更新亮度条的色彩渐变
     */
    private void updateGradient(float[] hsv) {
        // The ends are V 0.2 and V 1.0, the same range the seek bar covers.
        brightnessBar.setBackgroundDrawable(new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                Color.HSVToColor(new float[]{hsv[0], hsv[1], 0.2f}),
                Color.HSVToColor(new float[]{hsv[0], hsv[1], 1f})}));
    }

    /**
     * 先请求显示键盘，再从窗口隐藏键盘
     */
    private void showKeyboard() {
        // Asks for the soft keyboard and then hides it from the decor view's window. It is called
        // each time focus moves to focusedEdit.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 将当前选择的颜色作为结果返回
     */
    private void saveResult() {
        // Adds a '#' so that both the "#rrggbb" and the "ffrrggbb" forms come out as strings
        // parseColor accepts.
        if (!colorValue.startsWith("#")) { colorValue = "#"+colorValue; }
        Intent intent=new Intent();
        intent.putExtra("color_picker_value", colorValue);
        // Uses RESULT_FIRST_USER. The home and back paths finish without setResult, so the caller
        // then receives the default cancelled result.
        this.setResult(RESULT_FIRST_USER,intent);
    }
    // 16进制颜色值单位格式化
    private final String[] hexDigits = {
        "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "0A", "0B", "0C", "0D", "0E", "0F"
    };

    /**
     * 返回按钮
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the picker without saving.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() { super.onBackPressed(); }
}
