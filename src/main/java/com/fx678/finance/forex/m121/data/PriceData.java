/*
 * Holds one instrument's quote as text fields, plus int display colours and an icon id, and lets
 * Android pass it between components as a Parcelable. writeToParcel writes every field in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order,
 * so the two lists must stay aligned. Getters and setters only return or assign, except the
 * price_last pair, which goes through price_close. Prices stay as strings, so any parsing or
 * number formatting is left to callers.
 */
package com.fx678.finance.forex.m121.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品详细行情报价 DTO
 * 
 */
public class PriceData implements Parcelable {
	
	
	/**
	 * Kept separate from price_excode below, and each has its own slot in the parcel order.
	 */
	private String priceExCodeT;
	// Protocol
	private String p_start;
	/**
	 * The four p_ fields are stored as plain strings and carried through the parcel, but no logic
	 * in this class reads them.
	 */
	private String p_middle;
	private String p_end;
	private String p_draw;
	/**
	 * Parcels as a single byte, 1 for true and 0 for false, because this class writes booleans
	 * with writeByte.
	 */
	private boolean udp_flag; 
	
	// Price
	private String price_code; 
	/**
	 * Each price field is a String and may stay null; Parcel writeString and readString round-trip
	 * null, so unset fields survive a parcel trip.
	 */
	private String price_name; 
	private String price_quotetime;
	private String price_low; 
	/**
	 * Filled only by the Parcel constructor; the getPrice_last and setPrice_last accessors use
	 * price_close instead.
	 */
	private String price_last;
	/**
	 * Backs both the price_last accessor pair and the close position in the parcel.
	 */
	private String price_close;
	private String price_updown; 
	private String price_updownrate;
	private String price_average; 
	private String price_high;
	private String price_lastclose; 
	private String price_lastsettle;
	private String price_open;
	private String price_turnover;
	private String price_volume; 
	private String price_excode;
	/**
	 * Decimal setting for the price, kept as text like the prices; no rounding is applied inside
	 * this class.
	 */
	private String price_Decimal;
	
	/**
	 * Colour ints default to 0 until a setter runs, and are parcelled with writeInt as raw values.
	 */
	private int    last_textcolor; 		//最新价字体颜色
	private int    last_bgcolor;  		//最新价背景色
	private int    updown_textcolor;  	 //点数
	private int    updown_bgcolor;  	
	private int    updownrate_textcolor; //涨跌幅
	private int    updownrate_bgcolor;
	private int    open_textcolor; 		//开盘价字体颜色
	private int    open_bgcolor;
	private int    high_textcolor; 		//最高价字体颜色
	private int    high_bgcolor;
	private int    low_textcolor; 		//最低价字体颜色
	private int    low_bgcolor;
	
	/**
	 * Buy and sell text written to the parcel after the colour block, in the order buy then sell.
	 */
	private String priceTTJbuy; 
	private String priceTTJsell; 
	
	/** 点差 */
	private String price_limitpoint;
	/** 买卖点差 */
	private String price_buyselldc;
	/** 行情图标 */
	private int price_image;

	/**
	 * Parcelled last, so a new field added after it must be written and read after this int.
	 */
	public int getPrice_image() {
		return price_image;
	}

	public void setPrice_image(int price_image) {
		this.price_image = price_image;
	}

	/**
	 * @return the udp_flag
	 */
	public boolean isUdp_flag() {
		return udp_flag;
	}

	/**
	 * @param udp_flag the udp_flag to set
	 */
	public void setUdp_flag(boolean udp_flag) {
		this.udp_flag = udp_flag;
	}

	/**
	 * @return the p_start
	 */
	public String getP_start() {
		return p_start;
	}

	/**
	 * @param p_start the p_start to set
	 */
	public void setP_start(String p_start) {
		this.p_start = p_start;
	}

	/**
	 * @return the p_middle
	 */
	public String getP_middle() {
		return p_middle;
	}

	/**
	 * @param p_middle the p_middle to set
	 */
	public void setP_middle(String p_middle) {
		this.p_middle = p_middle;
	}

	/**
	 * @return the p_end
	 */
	public String getP_end() {
		return p_end;
	}

	/**
	 * @param p_end the p_end to set
	 */
	public void setP_end(String p_end) {
		this.p_end = p_end;
	}

	/**
	 * @return the p_draw
	 */
	public String getP_draw() {
		return p_draw;
	}

	/**
	 * @param p_draw the p_draw to set
	 */
	public void setP_draw(String p_draw) {
		this.p_draw = p_draw;
	}

	/**
	 * @return the price_code
	 */
	public String getPrice_code() {
		return price_code;
	}

	/**
	 * @param price_code the price_code to set
	 */
	public void setPrice_code(String price_code) {
		this.price_code = price_code;
	}

	/**
	 * @return the price_name
	 */
	public String getPrice_name() {
		return price_name;
	}

	/**
	 * @param price_name the price_name to set
	 */
	public void setPrice_name(String price_name) {
		this.price_name = price_name;
	}

	/**
	 * @return the price_quotetime
	 */
	public String getPrice_quotetime() {
		return price_quotetime;
	}

	/**
	 * @param price_quotetime the price_quotetime to set
	 */
	public void setPrice_quotetime(String price_quotetime) {
		this.price_quotetime = price_quotetime;
	}

	/**
	 * @return the price_low
	 */
	public String getPrice_low() {
		return price_low;
	}

	/**
	 * @param price_low the price_low to set
	 */
	public void setPrice_low(String price_low) {
		this.price_low = price_low;
	}

	
	/**
	 * Returns price_close, not the price_last field, so a value set here shows up in getPrice_last
	 * and in the close slot of the parcel.
	 */
	public String getPrice_last() {
		return price_close;
	}

	/**
	 * @param price_close the price_close to set
	 */
	public void setPrice_last(String price_close) {
		// Writes price_close; the price_last field itself stays whatever the Parcel constructor
		// read, or null on a new object.
		this.price_close = price_close;
	}

	/**
	 * @return the price_updown
	 */
	public String getPrice_updown() {
		return price_updown;
	}

	/**
	 * @param price_updown the price_updown to set
	 */
	public void setPrice_updown(String price_updown) {
		this.price_updown = price_updown;
	}

	/**
	 * @return the price_updownrate
	 */
	public String getPrice_updownrate() {
		return price_updownrate;
	}

	/**
	 * @param price_updownrate the price_updownrate to set
	 */
	public void setPrice_updownrate(String price_updownrate) {
		this.price_updownrate = price_updownrate;
	}

	/**
	 * @return the price_average
	 */
	public String getPrice_average() {
		return price_average;
	}

	/**
	 * @param price_average the price_average to set
	 */
	public void setPrice_average(String price_average) {
		this.price_average = price_average;
	}

	/**
	 * @return the price_high
	 */
	public String getPrice_high() {
		return price_high;
	}

	/**
	 * @param price_high the price_high to set
	 */
	public void setPrice_high(String price_high) {
		this.price_high = price_high;
	}

	/**
	 * @return the price_lastclose
	 */
	public String getPrice_lastclose() {
		return price_lastclose;
	}

	/**
	 * @param price_lastclose the price_lastclose to set
	 */
	public void setPrice_lastclose(String price_lastclose) {
		this.price_lastclose = price_lastclose;
	}

	/**
	 * @return the price_lastsettle
	 */
	public String getPrice_lastsettle() {
		return price_lastsettle;
	}

	/**
	 * @param price_lastsettle the price_lastsettle to set
	 */
	public void setPrice_lastsettle(String price_lastsettle) {
		this.price_lastsettle = price_lastsettle;
	}

	/**
	 * @return the price_open
	 */
	public String getPrice_open() {
		return price_open;
	}

	/**
	 * @param price_open the price_open to set
	 */
	public void setPrice_open(String price_open) {
		this.price_open = price_open;
	}

	/**
	 * @return the price_turnover
	 */
	public String getPrice_turnover() {
		return price_turnover;
	}

	/**
	 * @param price_turnover the price_turnover to set
	 */
	public void setPrice_turnover(String price_turnover) {
		this.price_turnover = price_turnover;
	}

	/**
	 * @return the price_volume
	 */
	public String getPrice_volume() {
		return price_volume;
	}

	/**
	 * @param price_volume the price_volume to set
	 */
	public void setPrice_volume(String price_volume) {
		this.price_volume = price_volume;
	}

	public String getPrice_limitpoint() {
		return price_limitpoint;
	}

	public void setPrice_limitpoint(String price_limitpoint) {
		this.price_limitpoint = price_limitpoint;
	}
	
	public String getPrice_buyselldc() {
		return price_buyselldc;
	}

	public void setPrice_buyselldc(String price_buyselldc) {
		this.price_buyselldc = price_buyselldc;
	}
	
	public String getPriceExCodeT() {
		return priceExCodeT;
	}

	public void setPriceExCodeT(String priceExCodeT) {
		this.priceExCodeT = priceExCodeT;
	}

	/**
	 * @return the price_excode
	 */
	public String getPrice_excode() {
		return price_excode;
	}

	/**
	 * @param price_excode the price_excode to set
	 */
	public void setPrice_excode(String price_excode) {
		this.price_excode = price_excode;
	}

	public String getPriceTTJbuy() {
		return priceTTJbuy;
	}

	public void setPriceTTJbuy(String priceTTJbuy) {
		this.priceTTJbuy = priceTTJbuy;
	}

	public String getPriceTTJsell() {
		return priceTTJsell;
	}

	public void setPriceTTJsell(String priceTTJsell) {
		this.priceTTJsell = priceTTJsell;
	}

	public String getPrice_Decimal() {
		return price_Decimal;
	}

	public void setPrice_Decimal(String price_Decimal) {
		this.price_Decimal = price_Decimal;
	}

	public int getLast_textcolor() {
		return last_textcolor;
	}

	public void setLast_textcolor(int last_textcolor) {
		this.last_textcolor = last_textcolor;
	}

	public int getLast_bgcolor() {
		return last_bgcolor;
	}

	public void setLast_bgcolor(int last_bgcolor) {
		this.last_bgcolor = last_bgcolor;
	}

	public int getUpdown_textcolor() {
		return updown_textcolor;
	}

	public void setUpdown_textcolor(int updown_textcolor) {
		this.updown_textcolor = updown_textcolor;
	}

	public int getUpdown_bgcolor() {
		return updown_bgcolor;
	}

	public void setUpdown_bgcolor(int updown_bgcolor) {
		this.updown_bgcolor = updown_bgcolor;
	}

	public int getUpdownrate_textcolor() {
		return updownrate_textcolor;
	}

	public void setUpdownrate_textcolor(int updownrate_textcolor) {
		this.updownrate_textcolor = updownrate_textcolor;
	}

	public int getUpdownrate_bgcolor() {
		return updownrate_bgcolor;
	}

	public void setUpdownrate_bgcolor(int updownrate_bgcolor) {
		this.updownrate_bgcolor = updownrate_bgcolor;
	}

	public int getOpen_textcolor() {
		return open_textcolor;
	}

	public void setOpen_textcolor(int open_textcolor) {
		this.open_textcolor = open_textcolor;
	}

	public int getOpen_bgcolor() {
		return open_bgcolor;
	}

	public void setOpen_bgcolor(int open_bgcolor) {
		this.open_bgcolor = open_bgcolor;
	}

	public int getHigh_textcolor() {
		return high_textcolor;
	}

	public void setHigh_textcolor(int high_textcolor) {
		this.high_textcolor = high_textcolor;
	}

	
	public int getHigh_bgcolor() {
		return high_bgcolor;
	}

	public void setHigh_bgcolor(int high_bgcolor) {
		this.high_bgcolor = high_bgcolor;
	}

	public int getLow_textcolor() {
		return low_textcolor;
	}

	public void setLow_textcolor(int low_textcolor) {
		this.low_textcolor = low_textcolor;
	}

	public int getLow_bgcolor() {
		return low_bgcolor;
	}

	public void setLow_bgcolor(int low_bgcolor) {
		this.low_bgcolor = low_bgcolor;
	}
	

	/**
	 * Lists the protocol strings and the main price strings only; the colours, icon id, udp_flag,
	 * volume, turnover, last settle, decimal, limit point and buy/sell spread are left out.
	 */
	@Override
	public String toString() {
		return "PriceData{" +
		    "priceExCodeT='" + priceExCodeT + '\'' +
				"p_start='" + p_start + '\'' +
				", p_middle='" + p_middle + '\'' +
				", p_end='" + p_end + '\'' +
				", p_draw='" + p_draw + '\'' +
				", price_code='" + price_code + '\'' +
				", price_name='" + price_name + '\'' +
				", price_quotetime='" + price_quotetime + '\'' +
				", price_low='" + price_low + '\'' +
				", price_last='" + price_last + '\'' +
				", price_close='" + price_close + '\'' +
				", price_updown='" + price_updown + '\'' +
				", price_updownrate='" + price_updownrate + '\'' +
				", price_average='" + price_average + '\'' +
				", price_high='" + price_high + '\'' +
				", price_lastclose='" + price_lastclose + '\'' +
				", price_open='" + price_open + '\'' +
				", price_excode='" + price_excode + '\'' +
				'}';
	}

	/**
	 * Returns 0 because no field is a file descriptor, so no CONTENTS_FILE_DESCRIPTOR flag
	 * applies.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Leaves every String null, the flag false and every int 0 until setters run.
	 */
	public PriceData() {
	}

	/**
	 * Reads fields strictly in the order writeToParcel wrote them; inserting, removing or
	 * reordering a line here without the same change there shifts every later value into the wrong
	 * field.
	 */
	protected PriceData(Parcel in) {
		p_start = in.readString();
		p_middle = in.readString();
		p_end = in.readString();
		p_draw = in.readString();
		// Any nonzero byte reads as true, matching the 1 or 0 written for the flag.
		udp_flag = in.readByte() != 0;
		price_code = in.readString();
		price_name = in.readString();
		price_quotetime = in.readString();
		price_low = in.readString();
		price_last = in.readString();
		price_close = in.readString();
		price_updown = in.readString();
		price_updownrate = in.readString();
		price_average = in.readString();
		price_high = in.readString();
		price_lastclose = in.readString();
		price_lastsettle = in.readString();
		price_open = in.readString();
		price_turnover = in.readString();
		price_volume = in.readString();
		// priceExCodeT sits between price_volume and price_excode in the parcel, not first as in
		// the field list, so the parcel order follows these lines, not the declarations.
		priceExCodeT = in.readString();
		price_excode = in.readString();
		price_Decimal = in.readString();
		last_textcolor = in.readInt();
		last_bgcolor = in.readInt();
		updown_textcolor = in.readInt();
		updown_bgcolor = in.readInt();
		updownrate_textcolor = in.readInt();
		updownrate_bgcolor = in.readInt();
		open_textcolor = in.readInt();
		open_bgcolor = in.readInt();
		high_textcolor = in.readInt();
		high_bgcolor = in.readInt();
		low_textcolor = in.readInt();
		low_bgcolor = in.readInt();
		priceTTJbuy = in.readString();
		priceTTJsell = in.readString();
		price_limitpoint = in.readString();
		price_buyselldc = in.readString();
		// Last value read; if the parcel ended early this read would not match the writer, so it
		// must stay paired with the last write.
		price_image= in.readInt();
	}

	/**
	 * flags is not consulted, since every field is a String, boolean or int written the same way
	 * in all cases.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(p_start);
		dest.writeString(p_middle);
		dest.writeString(p_end);
		dest.writeString(p_draw);
		// Encodes the boolean as 1 or 0 so the reader can rebuild it from one byte.
		dest.writeByte((byte) (udp_flag ? 1 : 0));
		dest.writeString(price_code);
		dest.writeString(price_name);
		dest.writeString(price_quotetime);
		dest.writeString(price_low);
		dest.writeString(price_last);
		dest.writeString(price_close);
		dest.writeString(price_updown);
		dest.writeString(price_updownrate);
		dest.writeString(price_average);
		dest.writeString(price_high);
		dest.writeString(price_lastclose);
		dest.writeString(price_lastsettle);
		dest.writeString(price_open);
		dest.writeString(price_turnover);
		dest.writeString(price_volume);
		// Keeps the same slot as the read of priceExCodeT in the Parcel constructor.
		dest.writeString(priceExCodeT);
		dest.writeString(price_excode);
		dest.writeString(price_Decimal);
		dest.writeInt(last_textcolor);
		dest.writeInt(last_bgcolor);
		dest.writeInt(updown_textcolor);
		dest.writeInt(updown_bgcolor);
		dest.writeInt(updownrate_textcolor);
		dest.writeInt(updownrate_bgcolor);
		dest.writeInt(open_textcolor);
		dest.writeInt(open_bgcolor);
		dest.writeInt(high_textcolor);
		dest.writeInt(high_bgcolor);
		dest.writeInt(low_textcolor);
		dest.writeInt(low_bgcolor);
		dest.writeString(priceTTJbuy);
		dest.writeString(priceTTJsell);
		dest.writeString(price_limitpoint);
		dest.writeString(price_buyselldc);
		// Final write; a field added to the class needs a write here and a read in the same
		// position in the Parcel constructor.
		dest.writeInt(price_image);
	}

	/**
	 * Android finds this public static CREATOR field by name when unmarshalling, so it must keep
	 * that name and stay static.
	 */
	public static final Creator<PriceData> CREATOR = new Creator<PriceData>() {
		@Override
		public PriceData createFromParcel(Parcel in) {
			// Delegates to the protected Parcel constructor, which does all the field-by-field
			// reading.
			return new PriceData(in);
		}

		@Override
		public PriceData[] newArray(int size) {
			// Returns an array of the requested size with every slot null; the framework fills it.
			return new PriceData[size];
		}
	};
}
