package com.fx678.finance.forex.m218.data_1706;

/**
 * A product's latest profit (num) with its tab position, used to pick the default product tab.
 */
public class CompareObj {

    /**
     * num is text. Parse it before comparing profits, because "9.5" is greater than "10" as
     * strings.
     */
    private String num;
    private int position;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
