/*
 * Central table of string constants for the news module: channel codes with their display names
 * and source tags, tab lists for channels that have sub-columns, Intent extra keys, model field
 * keys, article type codes, SharedPreferences names and keys, and image viewer extras. Tab lists
 * come as parallel arrays, where the column code and the display name at the same index belong
 * together. Several constants share one value, so code that compares by value cannot tell those
 * constants apart.
 */
package com.fx678.finance.forex.m131.data;

public class Const131 {

    // *****************
    // News - Channel
    public static final String NEWS_YAO_WEN_COLUMN = "FX02"; // 头条
    /**
     * Top-level channel codes run from FX02 to FX20. Channels with sub-tabs below reuse their code
     * as a prefix, so FX05 becomes FX0500 to FX0508.
     */
    public static final String NEWS_REMOTE_PUSH_COLUMN = "FX03"; // 推送
    public static final String NEWS_ZHI_BO_COLUMN = "FX04"; // 快讯
    public static final String NEWS_WAI_HUI_COLUMN = "FX05"; // 外汇
    public static final String NEWS_JIN_YIN_COLUMN = "FX06"; // 黄金
    public static final String NEWS_SHI_YOU_COLUMN = "FX07"; // 原油
    public static final String NEWS_SHANG_PIN_COLUMN = "FX08"; // 商品
    public static final String NEWS_GU_SHI_COLUMN = "FX09"; // 股市
    public static final String NEWS_ZHAI_SHI_COLUMN = "FX10"; // 债市
    public static final String NEWS_YANG_HANG_COLUMN = "FX11"; // 央行
    public static final String NEWS_MEI_GUO_COLUMN = "FX12"; // 美国
    public static final String NEWS_ZHONG_GUO_COLUMN = "FX13"; // 中国
    public static final String NEWS_OU_ZHOU_COLUMN = "FX14"; // 欧洲
    public static final String NEWS_MEI_ZHOU_COLUMN = "FX15"; // 美洲
    public static final String NEWS_YA_ZHOU_COLUMN = "FX16"; // 亚太
    public static final String NEWS_TRADEREAD_COLUMN = "FX17"; // 交易
    public static final String NEWS_SOUNDS_COLOR_COLUMN = "FX18"; // 汇声绘色
    public static final String NEWS_ONEPIC_COLUMN = "FX19"; // 一张图
    public static final String NEWS_JIONGTU_COLUMN = "FX20"; // 囧图
    /**
     * Codes from here on do not follow the FX numbering. The FXT and BKZZ1 values reappear in the
     * matching COME4 constants below.
     */
    public static final String NEWS_MAGZINE_COLUMN = "BKZZ1";
    public static final String NEWS_KUAI_XUN_COLUMN = "FXT1";
    public static final String NEWS_PUSH_NEWS_COLUMN = "FXT2";
    public static final String NEWS_KEEPED_COLUMN = "FXT3";
    public static final String NEWS_TUI_JIAN_COLUMN = "FXT4";
    // from same web service
    public static final String NEWS_REMOTE_PUSH_COME4 = "HTMDATA_NEWS_PUSH";
    /**
     * Each of these equals its COLUMN twin; for example, NEWS_KUAI_XUN_COME4 and
     * NEWS_KUAI_XUN_COLUMN are both "FXT1", so either name gives the same string. Only
     * NEWS_REMOTE_PUSH_COME4 differs from its column counterpart.
     */
    public static final String NEWS_KUAI_XUN_COME4 = "FXT1";
    public static final String NEWS_KEEPED_COME4 = "FXT3";
    public static final String NEWS_PUSH_NEWS_COME4 = "FXT2";
    public static final String NEWS_TUI_JIAN_COME4 = "FXT4";
    public static final String NEWS_MAGZINE_COME4 = "BKZZ1";
    public static final String NEWS_KEEPED_MAGZINE = "报刊杂志";
    public static final String NEWS_KEEPED_HT = "资讯";
    public static final String NEWS_KEEPED_OTCBETA = "行业动态";
    // kuaixun: 全部 + 重要 + 外汇 + 贵金属 + 原油 *-----
    public final static String NEWS_KUAI_XUN_COLUMN_00 = "NF01"; // column, 全部
    /**
     * The NF codes are numbered 01 to 05 in declaration order, but COLUMN_S below lists them in a
     * different order.
     */
    public final static String NEWS_KUAI_XUN_COLUMN_01 = "NF02"; // column, 重要
    /**
     * Each keyword array shares its numeric suffix with a column constant: KEYWORD_02 with
     * COLUMN_02 (NF03), KEYWORD_03 with COLUMN_03 (NF04) and KEYWORD_04 with COLUMN_04 (NF05).
     * COLUMN_00 and COLUMN_01 have no keyword array.
     */
    public static String[] NEWS_KUAI_XUN_KEYWORD_02 = {
            "304005", "304006", "304007", "304008",
            "304009", "304010", "304012"};
    public final static String NEWS_KUAI_XUN_COLUMN_02 = "NF03"; // column, 原油
    public static String[] NEWS_KUAI_XUN_KEYWORD_03 = {
            "301024", "301038", "301039", "301042"};
    public final static String NEWS_KUAI_XUN_COLUMN_03 = "NF04"; // column, 贵金属
    public static String[] NEWS_KUAI_XUN_KEYWORD_04 = {
            "301034", "301035"};
    public final static String NEWS_KUAI_XUN_COLUMN_04 = "NF05"; // column, 外汇
    /**
     * Holds the keyword arrays in suffix order 02, 03, 04, which makes three entries rather than
     * the five-entry tab order of COLUMN_S. Position 0 here is the NF03 group, while position 0 of
     * COLUMN_S is NF01, so the two arrays do not share an index.
     */
    public static String[][] NEWS_KUAI_XUN_KEYWORD_S = {
            NEWS_KUAI_XUN_KEYWORD_02,
            NEWS_KUAI_XUN_KEYWORD_03, NEWS_KUAI_XUN_KEYWORD_04};
    public final static String NEWS_KUAI_XUN_NAME_00 = "全部";
    public final static String NEWS_KUAI_XUN_NAME_01 = "重要";
    public final static String NEWS_KUAI_XUN_NAME_02 = "原油";
    public final static String NEWS_KUAI_XUN_NAME_03 = "贵金属";
    public final static String NEWS_KUAI_XUN_NAME_04 = "外汇";
    /**
     * Tab order is NF01, NF02, then NF05, NF04, NF03, which reverses the last three. NAME_S uses
     * the same order, so index 2 pairs NF05 with 外汇 and index 4 pairs NF03 with 原油.
     */
    public final static String[] NEWS_KUAI_XUN_COLUMN_S = {NEWS_KUAI_XUN_COLUMN_00, NEWS_KUAI_XUN_COLUMN_01, NEWS_KUAI_XUN_COLUMN_04, NEWS_KUAI_XUN_COLUMN_03, NEWS_KUAI_XUN_COLUMN_02};
    public final static String[] NEWS_KUAI_XUN_NAME_S = {NEWS_KUAI_XUN_NAME_00, NEWS_KUAI_XUN_NAME_01, NEWS_KUAI_XUN_NAME_04, NEWS_KUAI_XUN_NAME_03, NEWS_KUAI_XUN_NAME_02};
    // trade read
    public final static String NEWS_TRADEREAD_COLUMN_00 = "FX1700"; // column, 最新
    /**
     * Trade-read sub-columns append 00 to 04 to the FX17 channel code, one per tab.
     */
    public final static String NEWS_TRADEREAD_COLUMN_01 = "FX1701"; // column, 策略
    public final static String NEWS_TRADEREAD_COLUMN_02 = "FX1702"; // column, 分析
    public final static String NEWS_TRADEREAD_COLUMN_03 = "FX1703"; // column, 提醒
    public final static String NEWS_TRADEREAD_COLUMN_04 = "FX1704"; // column, 前瞻
    /**
     * Unlike the NF and forex lists, this array and NAME_S keep declaration order, so index 1 is
     * FX1701 with 策略.
     */
    public final static String[] NEWS_TRADEREAD_COLUMN_S = {NEWS_TRADEREAD_COLUMN_00, NEWS_TRADEREAD_COLUMN_01, NEWS_TRADEREAD_COLUMN_02, NEWS_TRADEREAD_COLUMN_03, NEWS_TRADEREAD_COLUMN_04};
    public final static String NEWS_TRADEREAD_NAME_00 = "最新";
    public final static String NEWS_TRADEREAD_NAME_01 = "策略";
    public final static String NEWS_TRADEREAD_NAME_02 = "分析";
    public final static String NEWS_TRADEREAD_NAME_03 = "提醒";
    public final static String NEWS_TRADEREAD_NAME_04 = "前瞻";
    public final static String[] NEWS_TRADEREAD_NAME_S = {NEWS_TRADEREAD_NAME_00, NEWS_TRADEREAD_NAME_01, NEWS_TRADEREAD_NAME_02, NEWS_TRADEREAD_NAME_03, NEWS_TRADEREAD_NAME_04};
    // wai hui
    public final static String NEWS_WAI_HUI_COLUMN_00 = "FX0500"; // 外汇最新
    /**
     * Forex sub-columns run from FX0500 to FX0508 under channel FX05. This numbering does not
     * match the tab order used below.
     */
    public final static String NEWS_WAI_HUI_COLUMN_01 = "FX0501"; // 人民币
    public final static String NEWS_WAI_HUI_COLUMN_02 = "FX0502"; // 美元
    public final static String NEWS_WAI_HUI_COLUMN_03 = "FX0503"; // 欧元
    public final static String NEWS_WAI_HUI_COLUMN_04 = "FX0504"; // 日元
    public final static String NEWS_WAI_HUI_COLUMN_05 = "FX0505"; // 英镑
    public final static String NEWS_WAI_HUI_COLUMN_06 = "FX0506"; // 澳元
    public final static String NEWS_WAI_HUI_COLUMN_07 = "FX0507"; // 加元
    public final static String NEWS_WAI_HUI_COLUMN_08 = "FX0508"; // 瑞郎
    /**
     * Moves 人民币 (FX0501) from second to seventh place. Index 0 is FX0500, indexes 1 to 5 are
     * FX0502 to FX0506, index 6 is FX0501, and FX0507 and FX0508 follow. NAME_S repeats this
     * order, so names stay aligned with codes.
     */
    public final static String[] NEWS_WAI_HUI_COLUMN_S = {
            NEWS_WAI_HUI_COLUMN_00, NEWS_WAI_HUI_COLUMN_02,
            NEWS_WAI_HUI_COLUMN_03, NEWS_WAI_HUI_COLUMN_04,
            NEWS_WAI_HUI_COLUMN_05, NEWS_WAI_HUI_COLUMN_06,
            NEWS_WAI_HUI_COLUMN_01, NEWS_WAI_HUI_COLUMN_07,
            NEWS_WAI_HUI_COLUMN_08};
    public final static String NEWS_WAI_HUI_NAME_00 = "最新";
    public final static String NEWS_WAI_HUI_NAME_01 = "人民币";
    public final static String NEWS_WAI_HUI_NAME_02 = "美元";
    public final static String NEWS_WAI_HUI_NAME_03 = "欧元";
    public final static String NEWS_WAI_HUI_NAME_04 = "日元";
    public final static String NEWS_WAI_HUI_NAME_05 = "英镑";
    public final static String NEWS_WAI_HUI_NAME_06 = "澳元";
    public final static String NEWS_WAI_HUI_NAME_07 = "加元";
    public final static String NEWS_WAI_HUI_NAME_08 = "瑞郎";
    /**
     * Has to match the order of NEWS_WAI_HUI_COLUMN_S, because the two arrays are read as a pair:
     * index 6 is 人民币 here and FX0501 there.
     */
    public final static String[] NEWS_WAI_HUI_NAME_S = {
            NEWS_WAI_HUI_NAME_00, NEWS_WAI_HUI_NAME_02,
            NEWS_WAI_HUI_NAME_03, NEWS_WAI_HUI_NAME_04,
            NEWS_WAI_HUI_NAME_05, NEWS_WAI_HUI_NAME_06,
            NEWS_WAI_HUI_NAME_01, NEWS_WAI_HUI_NAME_07,
            NEWS_WAI_HUI_NAME_08};
    // yang hang
    public final static String NEWS_YANG_HANG_COLUMN_00 = "FX1100"; // column, 最新
    /**
     * Central-bank sub-columns run from FX1100 to FX1108 under channel FX11.
     */
    public final static String NEWS_YANG_HANG_COLUMN_01 = "FX1101"; // column, 美联储
    public final static String NEWS_YANG_HANG_COLUMN_02 = "FX1102"; // column, 欧洲央行
    public final static String NEWS_YANG_HANG_COLUMN_03 = "FX1103"; // column, 日本央行
    public final static String NEWS_YANG_HANG_COLUMN_04 = "FX1104"; // column, 英国央行
    public final static String NEWS_YANG_HANG_COLUMN_05 = "FX1105"; // column, 中国央行
    public final static String NEWS_YANG_HANG_COLUMN_06 = "FX1106"; // column, 澳洲联储
    public final static String NEWS_YANG_HANG_COLUMN_07 = "FX1107"; // column, 新西兰联储
    public final static String NEWS_YANG_HANG_COLUMN_08 = "FX1108"; // column, 加拿大央行
    /**
     * Uses declaration order throughout, so index n holds FX110n and NAME_S index n holds its
     * label; for example, index 5 is FX1105 with 中国央行.
     */
    public final static String[] NEWS_YANG_HANG_COLUMN_S = {
            NEWS_YANG_HANG_COLUMN_00, NEWS_YANG_HANG_COLUMN_01,
            NEWS_YANG_HANG_COLUMN_02, NEWS_YANG_HANG_COLUMN_03,
            NEWS_YANG_HANG_COLUMN_04, NEWS_YANG_HANG_COLUMN_05,
            NEWS_YANG_HANG_COLUMN_06, NEWS_YANG_HANG_COLUMN_07,
            NEWS_YANG_HANG_COLUMN_08};
    public final static String NEWS_YANG_HANG_NAME_00 = "最新";
    public final static String NEWS_YANG_HANG_NAME_01 = "美联储";
    public final static String NEWS_YANG_HANG_NAME_02 = "欧洲央行";
    public final static String NEWS_YANG_HANG_NAME_03 = "日本央行";
    public final static String NEWS_YANG_HANG_NAME_04 = "英国央行";
    public final static String NEWS_YANG_HANG_NAME_05 = "中国央行";
    public final static String NEWS_YANG_HANG_NAME_06 = "澳洲联储";
    public final static String NEWS_YANG_HANG_NAME_07 = "新西兰联储";
    public final static String NEWS_YANG_HANG_NAME_08 = "加拿大央行";
    public final static String[] NEWS_YANG_HANG_NAME_S = {
            NEWS_YANG_HANG_NAME_00, NEWS_YANG_HANG_NAME_01,
            NEWS_YANG_HANG_NAME_02, NEWS_YANG_HANG_NAME_03,
            NEWS_YANG_HANG_NAME_04, NEWS_YANG_HANG_NAME_05,
            NEWS_YANG_HANG_NAME_06, NEWS_YANG_HANG_NAME_07,
            NEWS_YANG_HANG_NAME_08};

    /**
     * Display names for the channels. They are matched to the FX codes above only through the
     * shared middle of the constant names, as NEWS_WAI_HUI_NAME goes with NEWS_WAI_HUI_COLUMN.
     */
    public static final String NEWS_JIONGTU_NAME = "全球囧闻";
    public static final String NEWS_ZHI_BO_NAME = "快讯";
    public static final String NEWS_WAI_HUI_NAME = "外汇";
    public static final String NEWS_JIN_YIN_NAME = "黄金";
    public static final String NEWS_SHI_YOU_NAME = "原油";
    public static final String NEWS_YAO_WEN_NAME = "头条";
    public static final String NEWS_SHANG_PIN_NAME = "商品";
    public static final String NEWS_GU_SHI_NAME = "股市";
    public static final String NEWS_ZHAI_SHI_NAME = "债市";
    public static final String NEWS_YANG_HANG_NAME = "央行";
    public static final String NEWS_MEI_GUO_NAME = "美国";
    public static final String NEWS_ZHONG_GUO_NAME = "中国";
    public static final String NEWS_OU_ZHOU_NAME = "欧洲";
    public static final String NEWS_MEI_ZHOU_NAME = "美洲";
    public static final String NEWS_YA_ZHOU_NAME = "亚太";
    public static final String NEWS_ONEPIC_NAME = "一张图";
    public static final String NEWS_SOUNDS_COLOR_NAME = "汇声绘色";
    public static final String NEWS_REMOTE_PUSH_NAME = "推送";
    public static final String NEWS_TRADEREAD_NAME = "交易";

    /**
     * Source tags. The exact spelling of the value matters, and several values differ from their
     * constant names, such as NEWS_SHIYOU for NEWS_SHI_YOU_COME4 and NEWS_KAN_TU for
     * NEWS_SOUNDS_COLOR_COME4. NEWS_XI_DU_SHI_YOU_COLUMN and NEWS_MEI_LIAN_CHU_COME4 have no
     * channel code above.
     */
    public static final String NEWS_JIONGTU_COME4 = "NEWS_JIONGTU";
    public static final String NEWS_MEI_LIAN_CHU_COME4 = "NEWS_MEI_LIAN_CHU";
    public static final String NEWS_ZHI_BO_COME4 = "NEWS_ZHI_BO";
    public static final String NEWS_WAI_HUI_COME4 = "NEWS_WAI_HUI";
    public static final String NEWS_JIN_YIN_COME4 = "NEWS_JIN_YIN";
    public static final String NEWS_SHI_YOU_COME4 = "NEWS_SHIYOU";
    public static final String NEWS_XI_DU_SHI_YOU_COLUMN = "NEWS_XI_DU_SHI_YOU";
    public static final String NEWS_YAO_WEN_COME4 = "NEWS_YAO_WEN";
    public static final String NEWS_SHANG_PIN_COME4 = "NEWS_SHANG_PIN";
    public static final String NEWS_GU_SHI_COME4 = "NEWS_GU_SHI";
    public static final String NEWS_ZHAI_SHI_COME4 = "NEWS_ZHAI_SHI";
    public static final String NEWS_YANG_HANG_COME4 = "NEWS_YANG_HANG";
    public static final String NEWS_MEI_GUO_COME4 = "NEWS_MEI_GUO";
    public static final String NEWS_ZHONG_GUO_COME4 = "NEWS_ZHONG_GUO";
    public static final String NEWS_OU_ZHOU_COME4 = "NEWS_OU_ZHOU";
    public static final String NEWS_MEI_ZHOU_COME4 = "NEWS_MEI_ZHOU";
    public static final String NEWS_YA_ZHOU_COME4 = "NEWS_YA_ZHOU";
    public static final String NEWS_ONEPIC_COME4 = "NEWS_ONEPIC";
    public static final String NEWS_SOUNDS_COLOR_COME4 = "NEWS_KAN_TU";
    public static final String NEWS_TRADEREAD_COME4 = "NEWS_TRADEREAD";

    /**
     * Entries 0 and 1 are short numeric codes, while entry 2 repeats the value of
     * NEWS_COLUMN_MAGZINE, so that constant and DBOpenHelperType[2] name the same type.
     */
    public static final String[] DBOpenHelperType = new String[]{
            "1", // Favorite
            "101", // News Comment
            "news_column_magzine"
    };

    // News ID
    public static final String INTENT_NEWS_ID = "news_id";
    public static final String INTENT_NEWS_TITLE = "news_title";
    public static final String INTENT_NEWS_TIME = "news_time";
    public static final String INTENT_NEWS_IMAGE = "news_image";
    public static final String INTENT_NEWS_COME4 = "come4";
    public static final String INTENT_NEWS_COLUMN = "news_column";
    public static final String NEWS_COLUMN_MAGZINE = "news_column_magzine";
    public static final String INTENT_NEWS_POSITION = "news_position"; // list.position
    public static final String INTENT_CURRENT_ITEM_POSITION = "current_item_position"; // ViewPager currentItem(位置)

    /**
     * Plural counterparts of the single-article keys above; each names a list extra rather than
     * one string.
     */
    public static final String INTENT_NEWS_DATA_IDS = "newsData_ids"; // ArrayList<String>
    public static final String INTENT_NEWS_DATA_TITLES = "newsData_titles"; // ArrayList<String>
    public static final String INTENT_NEWS_DATA_TIMES = "newsData_times"; // ArrayList<String>
    public static final String INTENT_NEWS_DATA_IMAGES = "newsData_images"; // ArrayList<String>
    public static final String INTENT_NEWS_DATA_COLUMNS = "newsData_columns"; // ArrayList<String>

    // 滑动菜单的 current item position
    public static final String INTENT_SLIDING_POSITION = "sliding_position";
    /**
     * Has the same value as MODEL_NEWS_PID, and OID below equals MODEL_NEWS_OID, so extras and
     * model fields use one name for these two.
     */
    public static final String INTENT_PID = "pid";

    // Live 直播
    public static final String OID = "oid";

    // Order RSS
    public static final String AUTHOR_COME4_NEWS = "news_author"; // news 作者
    public static final String AUTHOR_COME4_HT_PING_LUN = "th_pinglun_author"; // hui tuo ping lun 作者数据
    /**
     * The home top column and its source tag are both "FX01", which is the one FX code before
     * NEWS_YAO_WEN_COLUMN's FX02.
     */
    public static final String HOME_NEWS_TOP_COLUMN = "FX01";
    public static final String HOME_NEWS_TOP_COME4 = "FX01";
    public static final String NEWS_EXPERT_COMMENT = "PL";
    /**
     * These keys are mixed case, such as "NewsID" and "ComeFrom", and differ from the lowercase
     * Intent keys above except for "oid" and "pid".
     */
    public static final String MODEL_NEWS_ID = "NewsID";
    public static final String MODEL_NEWS_TITLE = "NewsTitle";
    public static final String MODEL_NEWS_TIME = "NewsTime";
    public static final String MODEL_NEWS_OID = "oid";
    public static final String MODEL_NEWS_COME4 = "ComeFrom";
    public static final String MODEL_NEWS_COLUMN = "COLUMN";
    public static final String MODEL_NEWS_IMAGE = "FirstColImage";
    public static final String MODEL_NEWS_PID = "pid";
    // 文章的 type
    public static final String NEWS_TYPE_PLAY = "10216";// 文章
    public static final String NEWS_TYPE_INDEX = "10217";// 指数+循环新闻
    public static final String NEWS_TYPE_SPEAKING = "10218";// 直播+电台+看图
    public static final String NEWS_TYPE_INTIME = "10219";// 快讯+24国
    // 旧版本的 type
    public static final String NEWS_TYPE_PLAY_OLD = "116";// 文章
    public static final String NEWS_TYPE_INDEX_OLD = "118";// 指数+循环新闻
    public static final String NEWS_TYPE_SPEAKING_OLD = "119";// 直播+电台+看图
    /**
     * The old and new INTIME codes are both "10219", so only three of the four types have a
     * separate old code.
     */
    public static final String NEWS_TYPE_INTIME_OLD = "10219";// 快讯+24国
    // SharedPreferences, Field
    public static final String PREFS_ORDER_RSS = "prefs_rss_order";
    public static final String PREFS_READ_NEWS = "prefs_read_news";
    public static final String ORDER_RSS_ID = "order_rss_id"; // prefs_rss_order
    public static final String ORDER_RSS_NEWS_ID = "order_rss_news_id"; // prefs_rss_order
    public static final String NAME = "name";
    public static final String POSITION = "position";
    /**
     * Ends in an underscore, so appending an id yields one key per id; for example,
     * PREFIX_NEWS_TEMP + "123" gives "prefix_news_temp_123".
     */
    public static final String PREFIX_NEWS_TEMP = "prefix_news_temp_";
    public static final String READ_NEWS_ID = "read_news_id";
    // User Agent
    public static final String PREFIX_USER_AGENT = "appcomfx678financeandroid_";
    // Image Zoom
    public static final String IMAGE_ZOOM_URL_ARRAY = "image_zoom_url_array";
    /**
     * Every image zoom extra starts with image_zoom_, so none of them equals a news key above.
     */
    public static final String IMAGE_ZOOM_TITLE = "image_zoom_title";
    public static final String IMAGE_ZOOM_DETAIL = "image_zoom_detail"; // 描述 details
    public static final String IMAGE_ZOOM_URL = "image_zoom_url";
    public static final String IMAGE_ZOOM_LIVE = "image_zoom_live"; // 是否 live
}
