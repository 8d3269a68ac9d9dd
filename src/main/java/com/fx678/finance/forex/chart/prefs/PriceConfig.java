/*
 * Reads and writes chart settings in one SharedPreferences file, "price_config_sp", each through a
 * static getter and setter that fall back to a fixed default. Colours are stored as hex strings.
 * The time-line colours keep separate day and night keys, and setting them also turns on the
 * time-chart refresh flag. Indicator parameters and colours are keyed by indicator code plus
 * parameter slot, and parameter reads are clamped to the tables in TechnicalIndicators. The chart,
 * master and deputy selections are stored as code strings under "price_detail" keys and turned
 * back into array indexes when read.
 */
package com.fx678.finance.forex.chart.prefs;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.fx678.finance.forex.m125.indicator.TechnicalIndicators;
import com.fx678.finance.forex.settings.util.SettingsPrefs;

/**
 * @ClassName PriceConfig
 * @Description 行情图表配置项，存储于SharedPreferences
 */
public class PriceConfig {
    /**
     * 图表文字颜色
     */
    public static int getChartTextColor(Context context) {
        //线上文字：白天#202840;黑夜#c8cfe5
        int result = SettingsPrefs.isDarkMode(context) ? Color.parseColor("#c8cfe5"):Color.parseColor("#202840");
        // Parsed on each call. Which colour is returned depends only on the current dark-mode
        // setting.
        return result; }

    /**
     * Returns the same day and night pair as getChartTextColor.
     */
    public static int getChartGridColor(Context context) {
        //网格线：白天#202840;黑夜#c8cfe5
        int result = SettingsPrefs.isDarkMode(context) ? Color.parseColor("#c8cfe5"):Color.parseColor("#202840");
        return result; }

    /**
     * 分时刷新行情
     */
    public static void setRefresh4Time(Context context, boolean refresh) {
        // apply() writes in the background, so a read right after sees the new value in memory.
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE)
                .edit().putBoolean("chart_refresh4time", refresh).apply(); }
    /**
     * False until a time-line colour setter or this setter has stored true.
     */
    public static boolean isRefresh4Time(Context context) {
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE)
                .getBoolean("chart_refresh4time", false); }
    /**
     * K线刷新行情
     */
    public static void setRefresh4KLine(Context context, boolean refresh) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE)
                .edit().putBoolean("chart_refresh4k_line", refresh).apply(); }
    public static boolean isRefresh4KLine(Context context) {
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE)
                .getBoolean("chart_refresh4k_line", false); }

    /**
     * 线型，默认为1
     */
    public static void setChartType(Context context, int type) {
        // When nothing is stored, getChartType returns 1.
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putInt("chart_type", type).apply(); }
    public static int getChartType(Context context) {
        int type = context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getInt("chart_type", 1);
        return type; }

    /**
     * 分时图
     */
    public static void setTimeLineColor(Context context, String color) {
        // Raises the refresh flag before storing, so the time chart knows a colour changed.
        setRefresh4Time(context, true);
        // The colour is saved only for the theme that is active now; the other theme keeps its own
        // value.
        if (SettingsPrefs.isDarkMode(context)) {
            context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("chart_color_timenight", color).apply();
        } else {
            context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("chart_color_timeday", color).apply();
        }
    }
    /**
     * The key and the default both follow the current theme, so switching modes changes what is
     * returned.
     */
    public static String getTimeLineColor(Context context) {
        String color = "";
        if (SettingsPrefs.isDarkMode(context)) {
            color = context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_color_timenight", "#fff9c80a");
        } else {
            color = context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_color_timeday", "#ff356ead");
        }
        return color;
    }
    //分时图—均线
    public static void setTimeAvgLineColor(Context context, String color) {
        // Same flow as setTimeLineColor, with its own day and night keys.
        setRefresh4Time(context, true);
        if (SettingsPrefs.isDarkMode(context)) {
            context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("chart_color_time_avgnight", color).apply();
        } else {
            context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("chart_color_time_avgday", color).apply();
        }
    }
    public static String getTimeAvgLineColor(Context context) {
        String color = "";
        if (SettingsPrefs.isDarkMode(context)) {
            color = context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_color_time_avgnight", "#ffffffff");
        } else {
            color = context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_color_time_avgday", "#fff9c80a");
        }
        return color;
    }
    /**
     * K线图
     */
    public static void setBarColor(Context context, String color) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("chart_color_bar", color).apply(); }
    public static String getBarColor(Context context) {
        // When no value is stored, each of these K-line colour getters returns its own fixed
        // default.
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_color_bar", "#ff93f773"); }

    public static void setUpColor(Context context, String color) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("chart_color_up", color).apply(); }
    public static String getUpColor(Context context) {
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_color_up", "#ffe32222"); }

    public static void setDownColor(Context context, String color) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("chart_color_down", color).apply(); }
    public static String getDownColor(Context context) {
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_color_down", "#ff119e11"); }
    /**
     * Reads the same "chart_color_down" key as getDownColor; only the default differs. Once a down
     * colour is set, both return it.
     */
    public static String getDownColorNight(Context context) {
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_color_down", "#ffc0c6d6"); }

    public static void setCloseColor(Context context, String color) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("chart_color_close", color).apply(); }
    public static String getCloseColor(Context context) {
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_color_close", "#ff93f773"); }

    /**
     * MA线数量（4或8），默认为4
     */
    public static void setMaLineCount(Context context, int param) {
        // No check is made; getMaLineCount simply returns whatever was stored.
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putInt("chart_param_ma_lines", param).apply(); }
    public static int getMaLineCount(Context context) {
        // The MA line count defaults to 4 when unset.
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getInt("chart_param_ma_lines", 4); }
    /**
     * K线图--指标参数值，按 指标代码 + 参数序号 存储
     */
    public static void setParamValueByIndex(Context context, int index, int param, int value) {
        // The key is "param_value" + code + param, for example code "MA" and param 2 give
        // "param_valueMA2". Index must be within allIndicatorCodes.
        setParamValue(context, TechnicalIndicators.allIndicatorCodes[index], param, value); }
    /**
     * Writes the raw value with no clamp. getParamValue clamps it on the next read.
     */
    public static void setParamValue(Context context, String code, int param, int value) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putInt("param_value" + code + param, value).apply(); }

    /**
     * Indexes of 17 or more always return 2. Other values are clamped to [defaultSizes,
     * paramLimits], and a clamped value is written back so the next read returns it
     * directly.
     */
    public static int getParamValue(Context context, int index, int param) {
        // 2 is the result for any index of 17 or more.
        int result = 2;
        if (index < 17) {
            String key = "param_value" + TechnicalIndicators.allIndicatorCodes[index] + param;
            // The built-in default also passes through the clamp below, so a default outside its
            // limits is corrected too.
            int defaultValue = TechnicalIndicators.defaultParams[index][param];//取系统数据给默认设置值
            int value = context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getInt(key, defaultValue);
            int min = TechnicalIndicators.defaultSizes[index][param];
            int max = TechnicalIndicators.paramLimits[index][param];
            // Example: with limits 1 and 100, a stored 150 returns 100 and stores 100; a stored 0
            // returns 1 and stores 1.
            if (value > max) {
                result = max;
                context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putInt(key, max).apply();//超出范围时存为max
            } else if (value < min) {
                result = min;
                context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putInt(key, min).apply();//超出范围时存为min
            } else { result = value; }
        } else {result = 2;}
        return result;
    }

    /**
     * K线图--指标颜色，按 指标代码 + 参数序号 存储
     */
    public static void setParamColorByIndex(Context context, int index, int param, String value) {
        setParamColor(context, TechnicalIndicators.allIndicatorCodes[index], param, value); }
    /**
     * Key is "param_color" + code + param, in the same way as the parameter values.
     */
    public static void setParamColor(Context context, String code, int param, String value) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("param_color" + code + param, value).apply(); }

    public static String getParamColorByIndex(Context context, int index, int param) {
        return getParamColor(context, TechnicalIndicators.allIndicatorCodes[index], param); }
    public static String getParamColor(Context context, String code, int param) {
        // The default colour depends only on the parameter slot, not the indicator, so param must
        // be within colorPalette.
        String color = TechnicalIndicators.colorPalette[param];// 默认颜色值
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("param_color" + code + param, color); }

    /**
     * An unset detail gives an empty string, which the index lookups below treat as 0.
     */
    public static String getPriceDetail(Context context, String k) {
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("price_detail" + k, ""); }
    public static void setPriceDetail(Context context, String k, String v) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("price_detail" + k, v).apply(); }

    /**
     * K线图--线型
     */
    public static int getChartIndex(Context context) {
        // The selection is saved as a timeframe string, not a position, and is matched back to its
        // index here. An unknown or empty value gives 0.
        String detail = getPriceDetail(context, "chart");
        if (!TextUtils.isEmpty(detail)) {
            for (int i = 0; i < TechnicalIndicators.timeframes.length; i++) {
                if (detail.equals(TechnicalIndicators.timeframes[i])) { return i; } }
        } return 0;
    }
    public static void setChart(Context context, String v) { setPriceDetail(context, "chart", v); }
    /**
     * Stores the string at that position, so index must be within timeframes.
     */
    public static void setChartByIndex(Context context, int index) { setChart(context, TechnicalIndicators.timeframes[index]); }

    /**
     * Same lookup against shortCodes; an unknown or empty value gives 0.
     */
    public static int getMasterIndex(Context context) {
        String detail = getPriceDetail(context, "index_master");
        if (!TextUtils.isEmpty(detail)) {
            for (int i = 0; i < TechnicalIndicators.shortCodes.length; i++) {
                if (detail.equals(TechnicalIndicators.shortCodes[i])) { return i; } }
        } return 0;
    }
    public static void setMaster(Context context, String v) { setPriceDetail(context, "index_master", v); }
    /**
     * index must be within shortCodes.
     */
    public static void setMasterByIndex(Context context, int index) { setMaster(context, TechnicalIndicators.shortCodes[index]); }

    /**
     * Same lookup against macdVolumeCodes; an unknown or empty value gives 0.
     */
    public static int getDeputyIndex(Context context) {
        String detail = getPriceDetail(context, "index_deputy");
        if (!TextUtils.isEmpty(detail)) {
            for (int i = 0; i < TechnicalIndicators.macdVolumeCodes.length; i++) {
                if (detail.equals(TechnicalIndicators.macdVolumeCodes[i])) { return i; } }
        } return 0;
    }
    public static void setDeputy(Context context, String v) { setPriceDetail(context, "index_deputy", v); }
    /**
     * index must be within macdVolumeCodes.
     */
    public static void setDeputyByIndex(Context context, int index) { setDeputy(context, TechnicalIndicators.macdVolumeCodes[index]); }

    // 详情界面的指标位置
    public static int getDetailIndexPosition(Context context) {
        // Defaults to position 0.
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getInt("price_detailindex_position", 0); }
    public static void setDetailIndexPosition(Context context, int position) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putInt("price_detailindex_position", position).apply(); }
}
