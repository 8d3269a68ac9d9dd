/*
 * Holds one instrument row of the tradeprice table: TradePriceStore copies these fields into table
 * columns when saving and builds new instances from cursor rows when reading. Only setters and
 * getters are here, with no checks on the values. Fields without a matching column, such as remark
 * and isChecked, live only in memory and are neither saved nor read back.
 */
package com.fx678.finance.forex.trading.tradeprice;

public class TradePrice {

    /**
     * Row _id, set only when reading from the table; saving never writes it because SQLite assigns
     * _id through AUTOINCREMENT.
     */
    private int id;
    private String tcode;     //交易代码
    private String code;      //行情代码
    private String name;      //品种名称
    private String excode;    //交易所代码
    private String exname;    //交易所名称
    private String flag;       //标识："1" 或 "2"
    /**
     * Kept as text and stored in the trade_decimal column; nothing here parses it as a number.
     */
    private String decimal;
    private String unit;
    /**
     * Maps to trade_unit_max, the only text column allowed to be null, so a value read back may be
     * null.
     */
    private String unitMax;
    private String remark;

    /**
     * Zero-based list order. TradePriceStore.replaceAll sets it to the element's index, add()
     * saves it to trade_position, and reads restore it from that column.
     */
    private int position;
    /**
     * Selection flag in memory only; it is not part of the table and starts false on every
     * instance read from it.
     */
    private boolean isChecked;

    public void setId(int id) {
        this.id = id;
    }

    public void setTcode(String tcode) {
        this.tcode = tcode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExcode(String excode) {
        this.excode = excode;
    }

    public void setExname(String exname) {
        this.exname = exname;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setDecimal(String deci) {
        this.decimal = deci;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnitMax(String unitMax) {
        this.unitMax = unitMax;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }


    public String getTcode() {
        return tcode;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getExcode() {
        return excode;
    }

    public String getExname() {
        return exname;
    }

    public String getFlag() {
        return flag;
    }

    public String getDecimal() {
        return decimal;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnitMax() {
        return unitMax;
    }

    public int getPosition() {
        return position;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Covers every field except remark, so two objects that differ only in remark print the same.
     */
    @Override
    public String toString() {
        return "TradePrice{" +
                "id=" + id +
                ", tcode='" + tcode + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", excode='" + excode + '\'' +
                ", exname='" + exname + '\'' +
                ", flag='" + flag + '\'' +
                ", decimal='" + decimal + '\'' +
                ", unit='" + unit + '\'' +
                ", unitMax='" + unitMax + '\'' +
                ", position=" + position +
                ", isChecked=" + isChecked +
                '}';
    }
}
