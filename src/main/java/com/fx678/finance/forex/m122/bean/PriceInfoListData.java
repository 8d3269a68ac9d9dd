/*
 * Process-wide singleton, through the single enum constant, holding shared quote-list state:
 * selection strings, an exchange code and name, a checked position and a PriceData list. Values
 * stay until a setter overwrites them.
 */
package com.fx678.finance.forex.m122.bean;

import android.text.TextUtils;

import com.fx678.finance.forex.m121.data.PriceData;

import java.util.ArrayList;
import java.util.List;

public enum PriceInfoListData {//单实例  统一存储共享
    instance ;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        // A null or empty flag resets to the default "hq", so getFlag never returns null.
        if(TextUtils.isEmpty(flag)) {
            this.flag = "hq";
        }else {
            this.flag = flag;
        }
    }

    private String flag = "hq";
     public String getCome4() {
        return come4;
    }

    public void setCome4(String come4) {
        this.come4 = come4;
    }

    private String come4;
     public String getController() {
        return controller;
    }

    public void setController(String controller) {
        this.controller = controller;
    }

    private String controller;
    public String getSelected() {
        return selected;
    }


    public void setSelected(String selected) {
        this.selected = selected;
    }

    private String selected;

     public String getExCode() {
        return exCode;
    }

    public void setExCode(String exCode) {
        this.exCode = exCode;
    }

    private String exCode;

     public String getExName() {
        return exName;
    }

    public void setExName(String exName) {
        this.exName = exName;
    }

    private String exName;

     public int getCheckPosition() {
        return checkPosition;
    }

    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
    }

    private int checkPosition;

     public List<PriceData> getListData() {
        return listData;
    }

    public void setListData(List<PriceData> listData) {
        // The argument is copied before clearing, so passing the list returned by getListData does
        // not wipe the data; a null argument throws from the ArrayList constructor.
        List<PriceData> items = new ArrayList<>(listData);
        // The list object is created once and then refilled in place, so references from earlier
        // getListData calls see the new items.
        if(this.listData==null) {
            this.listData = new ArrayList<>();
        }else if(this.listData.size() > 0) {
            this.listData.clear();
        }
        this.listData.addAll(items);
    }

    private List<PriceData> listData;
}
