/*
 * Turns JSON response text into KLineBean candles using org.json. The string entry points parse
 * the outer object and pass each array found under a data key to getKLineDatas(JSONArray), which
 * builds one bean per element. Small getters turn missing or malformed values into 0, 0f or "".
 * JSONExceptions are caught and printed, so callers receive whatever was parsed before the
 * failure.
 */
package com.fx678.finance.forex.m122.bean;

import com.fx678.finance.forex.base.format.NumberFormats;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataParse {

    /**
     * Fills the envelope fields first and the candle list last. If "data" is missing or is not an
     * array, the JSONArray step throws, so data stays null while code, msg, timestamp and more
     * keep their parsed values.
     */
    public static ListDataMsg<KLineBean> getListDataMsg(String strJson) {

        ListDataMsg<KLineBean> listDataMsg=new ListDataMsg<>();
        ArrayList<KLineBean> retList=new ArrayList<KLineBean>();
        JSONObject json_obj= null;
        JSONArray json_array_list= null;

        try {
            json_obj = new JSONObject(strJson);

            listDataMsg.code=getJsonValueInt(json_obj,"code");
            listDataMsg.msg=getJsonValue(json_obj,"msg");
            listDataMsg.timestamp=getJsonValue(json_obj,"timestamp");
            listDataMsg.more=getJsonValueInt(json_obj,"more");
            // The array is read back as text and reparsed, so a value that is a JSON string
            // holding an array is accepted as well.
            json_array_list = new JSONArray(getJsonValue(json_obj,"data"));
            listDataMsg.data=getKLineDatas(json_array_list);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  listDataMsg;
    }

    /**
     * Follows the same path for callers that need only the candles; any parse failure yields an
     * empty list, not null.
     */
    public static ArrayList<KLineBean> getKLineDatas(final String strJson) {
        ArrayList<KLineBean> retList=new ArrayList<KLineBean>();
        JSONObject json_obj= null;
        JSONArray json_array_list= null;
        try {
            retList.clear();
            json_obj = new JSONObject(strJson);
            json_array_list = new JSONArray(getJsonValue(json_obj,"data"));

            retList.addAll(getKLineDatas(json_array_list));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  retList;
    }

    /**
     * Reads five arrays in the fixed order data4, data3, data2, data1, data, one inner list each.
     * A failure stops the sequence there: if "data2" is missing, the result holds only the data4
     * and data3 lists.
     */
    public static List<List<KLineBean>> getKLineDatas5(String strJson) {

        JSONObject json_obj= null;
        JSONArray json_array_list= null;
        List<List<KLineBean>> retListTotal2 = new ArrayList<List<KLineBean>>();

        try {
            retListTotal2.clear();
            json_obj = new JSONObject(strJson);

            json_array_list = new JSONArray(getJsonValue(json_obj,"data4"));
            retListTotal2.add(getKLineDatas(json_array_list));

            json_array_list = new JSONArray(getJsonValue(json_obj,"data3"));
            retListTotal2.add(getKLineDatas(json_array_list));

            json_array_list = new JSONArray(getJsonValue(json_obj,"data2"));
            retListTotal2.add(getKLineDatas(json_array_list));

            json_array_list = new JSONArray(getJsonValue(json_obj,"data1"));
            retListTotal2.add(getKLineDatas(json_array_list));

            json_array_list = new JSONArray(getJsonValue(json_obj,"data"));
            retListTotal2.add(getKLineDatas(json_array_list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  retListTotal2;
    }

    /**
     * Builds one bean per array element; each element is cast to a JSON object with keys o, h, l,
     * c, v and t. A missing or bad field becomes 0 rather than dropping the element.
     */
    public static List<KLineBean> getKLineDatas(JSONArray json_array_list) {
        List<KLineBean> retList=new ArrayList<KLineBean>();
        JSONObject json_user= null;
        try {
            for (int i = 0; i < json_array_list.length(); i++)
            {
                KLineBean baseBean=new KLineBean();
                json_user = (JSONObject) json_array_list.get(i);

                baseBean.open=getValue4Key(json_user,"o");
                baseBean.high=getValue4Key(json_user,"h");
                baseBean.low=getValue4Key(json_user,"l");
                baseBean.close=getValue4Key(json_user,"c");
                baseBean.vol=getValue4Key(json_user,"v");
                baseBean.dateUnix=getJsonValueLong(json_user,"t");
                retList.add(baseBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retList;
    }

    /**
     * Reads the value as text, formats it through NumberFormats.fourDecimals and parses that text
     * back to float. A missing key or non-numeric text gives 0f; for example "abc" throws
     * NumberFormatException, so the field becomes 0.
     */
    private static float getValue4Key(JSONObject json_user, String keyValue) {
        float value=0f;
        try {
             value=Float.valueOf(NumberFormats.fourDecimals.format(Float.valueOf(json_user.getString(keyValue))));
        } catch (JSONException e) {
        }catch (NumberFormatException e) {
        }catch (NullPointerException e) {
        }
        return value;
    }

    /**
     * A missing key gives ""; JSONObject.getString also returns non-string values as their JSON
     * text.
     */
    private static String getJsonValue(JSONObject json_obj, String key) {

        String rtnJsonValue = "";
        try {
            rtnJsonValue = json_obj.getString(key);
        } catch (JSONException e) {

        }

        return rtnJsonValue;
    }

    /**
     * org.json's getInt accepts numbers and numeric strings; a missing or non-numeric value gives
     * 0.
     */
    private static int getJsonValueInt(JSONObject json_obj, String key) {
        int rtnJsonValue = 0;
        try {
            rtnJsonValue = json_obj.getInt(key);
        } catch (JSONException e) {

        }
        return rtnJsonValue;
    }

    /**
     * Used for the candle time "t"; a missing or unparsable value gives 0.
     */
    private static long getJsonValueLong(JSONObject json_obj, String key) {
        long rtnJsonValue = 0;
        try {
            rtnJsonValue = json_obj.getLong(key);
        } catch (JSONException e) {

        }
        return rtnJsonValue;
    }
}
