/*
 * Gathers constants shared by the trading data code: strings shaped like Android intent actions,
 * keys for extras, SharedPreferences files and entries, JSON and map field names, small int
 * response codes, and shared DecimalFormat instances. Nothing here has behavior, and every user
 * reads the same literal, so changing a value changes every reader at once. TSetting in this
 * package uses TRADING_SPTAG as its preferences file name and appends an index or name to
 * TRADING_CONFIGMAP_SERVERNUMBER and the TRADING_CONFIGMAP_KEY_* prefixes to build entry keys.
 */
package com.fx678.finance.forex.trading.tdata;

import java.text.DecimalFormat;

public class TConst {

    /**
     * Each ACTION_T_* below starts with this value plus a dot and a suffix, so a prefix test on
     * this string would match all of them; equals tells them apart.
     */
    public static final String ACTION_T = "android.intent.action.fx678trading";


    public static final String ACTION_T_CHANGE_CODE = "android.intent.action.fx678trading.changecode";
    public static final String ACTION_T_PRICE_LIST = "android.intent.action.fx678trading.priceList";
    public static final String ACTION_T_USER_INFO = "android.intent.action.fx678trading.userInfo";
    public static final String ACTION_T_USER_ORDER = "android.intent.action.fx678trading.userOrder";
    public static final String ACTION_T_USER_STATE = "android.intent.action.fx678trading.userStateChange";
    public static final String ACTION_T_MAIN_CHANGE_HOST = "android.intent.action.fx678trading.tmainchangehost";

    public static final String CHANGE_HOST_TYPE = "changehost";
    public static final String CHANGE_HOST_MARKET = "marketopenok";
    public static final String CHANGE_HOST_LIMIT = "limitopenok";

    public static final String CHANGE_CODE = "changeCode";
    /**
     * ORDER_TYPE_ENTRUST and ORDER_TYPE_VALENCE are the strings "2" and "1", not ints, so compare
     * them with equals; an int 1 would not match.
     */
    public static final String USER_ORDER_TYPE = "userOrderType";
    public static final String ORDER_TYPE_ENTRUST = "2";//此处是挂单
    public static final String ORDER_TYPE_VALENCE = "1";//此处是市价
    public static final String PRICE_LIST_CODES = "priceListCodes";
    public static final String USER_STATE_TYPE = "userStateType";
    public static final String USER_STATE_ACTION = "userStateTypeAction";
    public static final String USER_STATE_LOGIN = "userStateTypeLogin";
    public static final String USER_STATE_LOGOUT = "userStateTypeLogOut";
    public static final String USER_STATE_ACTIVE_CUT = "userStateTypeActiveCut";
    public static final String USER_INFO_DATA = "userInfoData";


    /**
     * Keys for a saved login name and password, separate from the T_USER_* keys further down.
     */
    public static final String HT_TRADIND_USER_NAME = "trading_username";
    public static final String HT_TRADIND_PASSWORD = "trading_password";

    public static final String T_LIST_DATA_ID = "listDataId";
    public static final String T_LIST_DATA_IS_SHOW_MORE = "isShowMore";
    public static final String T_RESPONSE_TYPE = "tResponseType";
    /**
     * Response kinds are the distinct ints 0 through 3, so a switch on them has one case each;
     * T_RESPONSE_NULL is 0, the same value as an unset int field.
     */
    public static final int T_RESPONSE_NULL = 0;
    public static final int T_RESPONSE_PIRCE = 1;
    public static final int T_RESPONSE_USER_INFO = 2;
    public static final int T_RESPONSE_CLOSE_MARKET = 3;

    /**
     * JSON field names are capitalized and lookups by name are case-sensitive, so "account" would
     * not match T_USER_JSON_ACCOUNT; each has a similarly named T_USER_* preference key further
     * down.
     */
    public static final String T_USER_JSON_ACCOUNT = "Account";
    public static final String T_USER_JSON_ID = "Id";
    public static final String T_USER_JSON_HEAD_IMG = "HeadImg";
    public static final String T_USER_JSON_NICK_NAME = "NickName";
    public static final String T_USER_JSON_OPEN_ID = "OpenId";
    public static final String T_USER_JSON_MOBILE = "Mobile";
    public static final String T_USER_JSON_STATUS = "Status";
    public static final String T_USER_JSON_ADD_TIME = "AddTime";


    /**
     * All T_VALUE_TYPE_* values are distinct strings starting with "tType", so they can share one
     * map without colliding.
     */
    public static final String T_VALUE_TYPE_NAME = "tTypeName";
    public static final String T_VALUE_TYPE_BUY = "tTypeBuy";
    public static final String T_VALUE_TYPE_SELL = "tTypeSell";
    public static final String T_VALUE_TYPE_LOW = "tTypeLow";
    public static final String T_VALUE_TYPE_HGIH = "tTypeHigh";
    public static final String T_VALUE_TYPE_DECIMAL = "tTypeDecimal";
    public static final String T_VALUE_TYPE_TIME = "tTypeTime";

    public static final String T_PRICE_LIST_DATA = "tPriceListData";
    public static final String T_PRICE_LAST = "tPriceLast";


    /**
     * Holds the same string as T_TRADE_CONFIG_SP, so both constants name the same entry;
     * T_CONFIGMAP_TYPE's "trade_config" differs by the leading t.
     */
    public static final String SP_T_TTADE_CONFIG = "ttrade_config";
    public static final String TRADE_CONFIG_VERSION = "trade_config_version";


    public static final String TCONFIGITEM_KEY_CODE = "code";
    public static final String TCONFIGITEM_KEY_BUY = "buy";
    public static final String TCONFIGITEM_KEY_SELL = "sell";
    public static final String TCONFIGITEM_KEY_HIGH = "high";
    public static final String TCONFIGITEM_KEY_LOW = "low";
    public static final String TCONFIGITEM_KEY_QUOTETIME = "quotetime";
    public static final String TCONFIGITEM_KEY_LIMITPOINT = "limitpoint";
    public static final String TCONFIGITEM_KEY_BUYSELLDC = "buyselldc";

    /**
     * Each value equals a TOrderitem field name, and the first eleven also equal the
     * TPOSITIONITEM_KEY_* values, so a key alone does not show whether it belongs to an order or a
     * position.
     */
    public static final String TORDERITEM_KEY_ID = "id";
    public static final String TORDERITEM_KEY_TRADEID = "tradeid";
    public static final String TORDERITEM_KEY_TICKETID = "ticketid";
    public static final String TORDERITEM_KEY_ORDERTYPE = "ordertype";
    public static final String TORDERITEM_KEY_OPENTIME = "opentime";
    public static final String TORDERITEM_KEY_CODE = "code";
    public static final String TORDERITEM_KEY_BUYSELL = "buysell";
    public static final String TORDERITEM_KEY_UNITS = "units";
    public static final String TORDERITEM_KEY_LIMITPRICE = "limitprice";
    public static final String TORDERITEM_KEY_SL = "sl";
    public static final String TORDERITEM_KEY_TP = "tp";
    public static final String TORDERITEM_KEY_FROZENMARGIN = "frozenmargin";
    public static final String TORDERITEM_KEY_FROZENCOMMISSION = "frozencommission";

    /**
     * Adds five keys beyond the shared eleven, each equal to a TPositionitem field name; the two
     * frozen* order keys have no counterpart here.
     */
    public static final String TPOSITIONITEM_KEY_ID = "id";
    public static final String TPOSITIONITEM_KEY_TRADEID = "tradeid";
    public static final String TPOSITIONITEM_KEY_TICKETID = "ticketid";
    public static final String TPOSITIONITEM_KEY_ORDERTYPE = "ordertype";
    public static final String TPOSITIONITEM_KEY_OPENTIME = "opentime";
    public static final String TPOSITIONITEM_KEY_CODE = "code";
    public static final String TPOSITIONITEM_KEY_BUYSELL = "buysell";
    public static final String TPOSITIONITEM_KEY_UNITS = "units";
    public static final String TPOSITIONITEM_KEY_LIMITPRICE = "limitprice";
    public static final String TPOSITIONITEM_KEY_SL = "sl";
    public static final String TPOSITIONITEM_KEY_TP = "tp";
    public static final String TPOSITIONITEM_KEY_KEEPPRICE = "keepprice";
    public static final String TPOSITIONITEM_KEY_LASTPRICE = "lastprice";
    public static final String TPOSITIONITEM_KEY_FLOATPL = "floatpl";
    public static final String TPOSITIONITEM_KEY_EARNRSTCOEF = "earnrstcoef";
    public static final String TPOSITIONITEM_KEY_USEDMARGIN = "usedmargin";


    public static final String T_CONFIGMAP_TYPE_WH = "wh";
    public static final String T_CONFIGMAP_VERSION = "version";
    public static final String T_CONFIGMAP_LIST = "list";
    public static final String T_CONFIGMAP_NAME = "name";
    public static final String T_CONFIGMAP_TYPE = "trade_config";
    public static final String T_CONFIGMAP_SERVER_IP = "trade_server_ip";
    public static final String T_CONFIGMAP_LIST_CODE = "trade_code";
    public static final String T_CONFIGMAP_ALL_CODES = "trade_all";
    public static final String T_CONFIGMAP_DEFAULT_CODES = "trade_default";


    public static final String T_CONFIGMAP_ITEM_CODE = "code";
    public static final String T_CONFIGMAP_ITEM_EXCODE = "excode";
    public static final String T_CONFIGMAP_ITEM_NAME = "name";
    public static final String T_CONFIGMAP_ITEM_DECIMAL = "decimal";
    public static final String T_CONFIGMAP_ITEM_BUYSPREAD = "buyspread";
    public static final String T_CONFIGMAP_ITEM_UNIT_MAX = "max";
    /**
     * T_CONFIGMAP_ITEM_UNITS holds "min", the partner of "max" on the line above.
     */
    public static final String T_CONFIGMAP_ITEM_UNITS = "min";
    //封装了一下，不转成int
    public static final String T_CONFIGMAP_ITEM_UNITS_DOUBLE = "minDouble";


    /**
     * Same "excode" string as T_CONFIGMAP_ITEM_EXCODE.
     */
    public static final String T_CONFIGMAP_EXCODE = "excode";
    public static final String T_CONFIGMAP_SP = "tradeSP";
    public static final String T_CUSTOM_WH_SELECTED = "whSelected";
    public static final String T_CUSTOM_WH_SELECTED_UDP = "whSelectedUdp";

    /**
     * These always pad to a fixed number of decimals: tdf4 turns 1.2 into "1.2000" and tdf2 turns
     * 3.14159 into "3.14". DecimalFormat rounds half-even by default, so tdf0 turns 2.5 into "2"
     * and 3.5 into "4", and it takes separators from the default locale, which may print a comma.
     * DecimalFormat is not synchronized, so threads sharing these static instances need their own
     * locking.
     */
    public static final DecimalFormat tdf4 = new DecimalFormat("0.0000");
    public static final DecimalFormat tdf3 = new DecimalFormat("0.000");
    public static final DecimalFormat tdf2 = new DecimalFormat("0.00");
    public static final DecimalFormat tdf1 = new DecimalFormat("0.0");
    public static final DecimalFormat tdf0 = new DecimalFormat("0");
    public static final String T_TRADE_CONFIG_SP = "ttrade_config";



    /**
     * Same character TUserInfoItem splits on; String.split takes a regex, where a bare "|" is an
     * empty alternation that splits between every character, so pass it escaped, for example
     * through Pattern.quote.
     */
    public static final String POST_MARK = "|";

    /**
     * The keys below are prefixes: with index 2, TRADING_CONFIGMAP_KEY_NAME gives
     * "simutrading_name2", and TRADING_CONFIGMAP_SERVERNUMBER with name "wh" gives
     * "servernumberwh".
     */
    public static final String TRADING_SPTAG = "fx678.trading";
    public static final String TRADING_CONFIGMAP_SERVERNUMBER = "servernumber";
    public static final String TRADING_CONFIGMAP_KEY_IP = "simutrading_ip";
    public static final String TRADING_CONFIGMAP_KEY_NAME = "simutrading_name";
    public static final String TRADING_CONFIGMAP_KEY_EXCODE = "simutrading_excode";

    public static final String TRADING_CONFIGMAP_KEY_MarketListCODE = "simutrading_marketlist_code";

    //用户账户信息
    public static final String T_USER_CONFIG_SP = "tUserConfig";
    /**
     * Preference keys for the stored user record; T_USER_TOKEN has no matching T_USER_JSON_* name.
     */
    public static final String T_USER_ACCOUNT = "tUserAccount";
    public static final String T_USER_ID = "tUserId";
    public static final String T_USER_HEAD_IMG = "tUserHeadImg";
    public static final String T_USER_NICK_NAME = "tUserNickName";
    public static final String T_USER_TRADE_OPEN_ID = "tUserTradeOpenId";
    public static final String T_USER_MOBILE = "tUserMobile";
    public static final String T_USER_STATUS = "tUserStatus";
    public static final String T_USER_ADD_TIME = "tUserAddTime";
    public static final String T_USER_TOKEN = "tUserToken";


    //外汇：
    public static final String[] T_CONFIGMAP_WH_KEY = new String[]{"EURUSD", "AUDUSD", "GBPUSD", "USDCAD", "USDCHF", "USDJPY", "XAUUSD", "XAGUSD", "OIL", "BTCUSD"};

}
