/*
 * Turns quote JSON into PriceData objects. parseList reads an array of quotes under "data",
 * formats prices by each quote's decimal count, and computes change, change rate and up/down
 * colour codes against the previous close. parseQuote reads a single pushed quote and stores its
 * values without formatting or colours. Missing fields read as "0" through optString, and
 * parseFloat turns unparsable text into 0.
 */
package com.fx678.finance.forex.market.tools;

import android.content.Context;

import com.fx678.finance.forex.base.format.NumberFormats;
import com.fx678.finance.forex.m121.data.PriceData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceDataParser {

	/**
	 * Parallel to marketNames: index q of one array matches index q of the other.
	 */
	private static String[] marketCodes = {"NJS","ZNY","JIN","CNS","JSC","WJY","HUA","HBC","LND"};
	private static String[] marketNames = {"南京","中南","金马甲","南方","江苏","福丽特","华夏","华中","辽宁当代"};

	/**
	 * Any exception stops the loop, and the quotes parsed before it are returned.
	 */
	public static List<PriceData> parseList(Context context, String jsonstr, boolean hasPrefix) {
		List<PriceData> list = new ArrayList<>();

		try {
			JSONObject jsonObject = new JSONObject(jsonstr);
			// The field is read as text and parsed again as an array; when it is missing, the "0"
			// default is not an array, so an empty list comes back.
			JSONArray dataArray = new JSONArray(optString(jsonObject, ("data")));

			for (int i = 0; i < dataArray.length(); i++) {
				PriceData price = new PriceData();
				JSONObject oj = (JSONObject) dataArray.get(i);

				price.setPrice_code(optString(oj, "d"));
				// With a prefix, a name is set only when the code is longer than three characters
				// and its first three letters match a market code; otherwise the name stays unset.
				if( hasPrefix ){
					for(int q=0; q<marketCodes.length; q++){
						if(price.getPrice_code().length() >3 && marketCodes[q].equals(price.getPrice_code().substring(0, 3))){
							price.setPrice_name(marketNames[q] + optString(oj, "name"));
						}
					}
				}else{
					price.setPrice_name(optString(oj, "name"));
				}
				price.setP_draw(optString(oj, "draw"));
				price.setPrice_Decimal(optString(oj, "decimal"));
				price.setP_start(optString(oj, "start"));
				price.setP_middle(optString(oj, "middle"));
				price.setP_end(optString(oj, "end"));

				// Decimal values "0" to "4" pick the matching format; any other value keeps four
				// decimals.
				DecimalFormat df = NumberFormats.fourDecimals; //默认保留四位小数
				if( price.getPrice_Decimal()!=null ){
					if( "0".equals(price.getPrice_Decimal()) ){
						df = NumberFormats.noDecimals;
					}else if( "1".equals(price.getPrice_Decimal())){
						df = NumberFormats.oneDecimal;
					}else if("2".equals(price.getPrice_Decimal())){
						df = NumberFormats.twoDecimals;
					}else if("3".equals(price.getPrice_Decimal())){
						df = NumberFormats.threeDecimals;
					}else if("4".equals(price.getPrice_Decimal())){
						df = NumberFormats.fourDecimals;
					}
				}

				price.setPrice_quotetime(optString(oj, "t"));
				// Prices are rounded here, so the change and the colours below are computed from
				// the rounded values.
				price.setPrice_open(String.valueOf(df.format(Double.parseDouble(optString(oj, "o")))));
				price.setPrice_high(String.valueOf(df.format(Double.parseDouble(optString(oj, "h")))));
				price.setPrice_low(String.valueOf(df.format(Double.parseDouble(optString(oj, "l")))));
				price.setPrice_last(String.valueOf(df.format(Double.parseDouble(optString(oj, "c")))));
				price.setPrice_lastclose(String.valueOf(df.format(Double.parseDouble(optString(oj, "p")))));

				// p is the previous close and c is the change. For example, close 100.00 and last
				// 101.50 give c 1.5 and rate "1.50"; the rate stays 0 when p is not positive.
				float p = parseFloat(price.getPrice_lastclose());
				float c = parseFloat(price.getPrice_last()) - p;

				float updownRate = 0.0f;
				if (p > 0){
					updownRate = c / p * 100;
				}
				price.setPrice_updown(String.valueOf(df.format(c)));
				price.setPrice_updownrate(String.valueOf(NumberFormats.twoDecimals.format(updownRate)));

				// 颜色标记：0 上涨, 1 下跌, 2 持平
				int color_bg;
				// The same code is applied to last, change and rate.
				if (c > 0) {
					color_bg = 0;
				} else if (c < 0) {
					color_bg = 1;
				} else {
					color_bg = 2;
				}

				price.setLast_textcolor(color_bg);
				price.setLast_bgcolor(color_bg);
				price.setUpdown_textcolor(color_bg);
				price.setUpdown_bgcolor(color_bg);
				price.setUpdownrate_textcolor(color_bg);
				price.setUpdownrate_bgcolor(color_bg);

				// Open, high and low are each compared with the float close p.
				double open = Double.parseDouble(price.getPrice_open());
				if(open > p ){
					color_bg = 0;
				}else if( open < p){
					color_bg = 1;
				}else{
					color_bg = 2;
				}
				// Equal text counts as flat even when the widened float differs. For example, open
				// 1.1 and p 1.1f compare as below, but both print "1.1", so the result is 2.
				if(String.valueOf(open).equals(String.valueOf(p))){
					color_bg = 2;
				}
				price.setOpen_textcolor(color_bg);
				price.setOpen_bgcolor(color_bg);

				double high = Double.parseDouble(price.getPrice_high());
				if(high > p){
					color_bg = 0;
				}
				else if( high < p ){
					color_bg = 1;
				}
				else {
					color_bg = 2;
				}
				if (String.valueOf(high).equals(String.valueOf(p))){
					color_bg = 2;
				}
				price.setHigh_textcolor(color_bg);
				price.setHigh_bgcolor(color_bg);

				double low = Double.parseDouble(price.getPrice_low());
				if(low > p) {
					color_bg = 0;
				}else if (low < p){
					color_bg = 1;
				}else {
					color_bg = 2;
				}
				if(String.valueOf(low).equals(String.valueOf(p))){
					color_bg = 2;
				}
				price.setLow_textcolor(color_bg);
				price.setLow_bgcolor(color_bg);

				list.add(price);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}


	/**
	 * 解析 行情推送时返回的 单个 行情quote 数据
	 */
	synchronized public static PriceData parseQuote(String jsonstr, PriceData pd) {

		// Returns null when "e" is empty or missing, or when the JSON is invalid. Values are
		// stored raw; the change is last minus close, and the rate is change / close * 100, both
		// as float text.
		PriceData price = new PriceData();
		try {
			JSONObject j = new JSONObject(jsonstr.trim());

			String ex = optString(j, "e");
			if(ex == null || "".equals(ex)){
				price = null;
			}else{
				price.setPrice_excode(ex);
				price.setPrice_code(optString(j, "d"));
				price.setPrice_quotetime(optString(j, "t")); //时间戳
				price.setPrice_last(optString(j, "c"));
				price.setPrice_open(optString(j, "o"));
				price.setPrice_high(optString(j, "h"));
				price.setPrice_low(optString(j, "l"));
				price.setPrice_lastclose(optString(j, "p"));

				float p = parseFloat(price.getPrice_lastclose());
				float c = parseFloat(price.getPrice_last()) - p;
				price.setPrice_updown(c+"");
				price.setPrice_updownrate(c/p *100+"");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			price = null;
		}
		return price;
	}


	/**
	 * A missing key yields "0", so missing prices parse as 0.
	 */
	private static String optString(JSONObject o, String key) {
		return o.optString(key, "0");
	}

	/**
	 * Any text Float.valueOf rejects, including null, yields 0.
	 */
	public static float parseFloat(String str) {
		float value = 0;
		try {
			value = Float.valueOf(str);
		} catch (Exception e) {

		}
		return value;
	}
}
