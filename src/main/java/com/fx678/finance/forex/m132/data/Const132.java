/*
 * Holds shared constants for the live news module. These are: the live server host, a test host
 * and a single port; command strings and result codes; notification texts and an id; data keys;
 * key names for live item fields; TTS type, state and source codes; floating button ids; and
 * action strings. The class has no behaviour and every member is a public static final value, so
 * changing one alters each place that compares against it.
 */
package com.fx678.finance.forex.m132.data;

public class Const132 {

    /**
     * Only one port constant exists, so both hosts use 26008.
     */
    public static final String URL_LIVE_SERVER = "newsudp.example";
    public static final String URL_LIVE_SERVER_TEST = "192.168.0.132";
    public static final int URL_LIVE_PORT = 26008;
    /**
     * The three command strings end in "=", while the two result codes are bare.
     * UDP_ACTIVE_SUCCESS equals URL_LIVE_ACTIVE without its "=", and UDP_ACTIVE_ERROR differs from
     * it only in the last digit.
     */
    public static final String URL_LIVE_LOGIN = "1001=";
    public static final String URL_LIVE_ACTIVE = "2001=";
    public static final String URL_LIVE_LOGOUT = "3001=";
    public static final String UDP_ACTIVE_SUCCESS = "2001";
    public static final String UDP_ACTIVE_ERROR = "2002";

    public static final int NEWS_NOTIFYCATION_ID = 1322017;
    public static final int NEWS_UDP_PUSH_FRESH = 0;
    public static final int NEWS_UDP_PUSH_A_MARKET = 1;
    /**
     * These are notification texts; the UDP one begins with a tab character.
     */
    public static final String NEWS_NOTIFY_PLAY_ERROR = "播放失败，请重试";
    public static final String NEWS_NOTIFY_DEFALUT_PAUSE = "财经直播室 - 播放资讯";
    public static final String NEWS_NOTIFY_DEFALUT_UDP = "\t新快讯朗读中，有新快讯时将为您自动朗读";

    /**
     * Each key's value is its constant name in lower case.
     */
    public static final String NEWS_UDP_TYPE = "news_udp_type";
    public static final String NEWS_UDP_PUSH_ID = "news_udp_push_id";
    public static final String NEWS_UDP_PUSH_DATA = "news_udp_push_data";
    public static final String NEWS_UDP_PUSH_SPEAKING = "news_udp_push_speaking";
    //非农
    public static final String NEWS_NON_FARM = "112015032410000289";

    //直播实体接口字段
    public static final String ZHIBO_ITEM_NEWSID = "nid";
    public static final String ZHIBO_ITEM_IMAGE = "picture";
    public static final String ZHIBO_ITEM_NEWSTITLE = "title";
    public static final String ZHIBO_ITEM_NEWSTYPE = "newstype";
    public static final String ZHIBO_ITEM_ACTIONTYPE = "actiontype";
    public static final String ZHIBO_ITEM_IMPORTANTLEVEL = "imptlevel";
    public static final String ZHIBO_ITEM_PUBLISHTIME = "publish";
    public static final String ZHIBO_ITEM_COUNTRY = "country";
    public static final String ZHIBO_ITEM_CONTENT = "content";

    public static final String ZHIBO_ITEM_PREVIOUSVALUE = "prevval";
    public static final String ZHIBO_ITEM_FORECASEVALUE = "focstval";
    public static final String ZHIBO_ITEM_CURRENTVALUE = "currval";

    public static final String ZHIBO_ITEM_NEWSANAL = "newsanal";
    public static final String ZHIBO_ITEM_IDXID = "idxid";
    /**
     * Key names are case sensitive. This one is "Keyword" with a capital K, while every other item
     * key here is lower case.
     */
    public static final String ZHIBO_ITEM_KEYWORD = "Keyword";

    public static final String ZHIBO_ITEM_IMPACT_DUO = "impact_duo";//影响
    public static final String ZHIBO_ITEM_IMPACT_KONG = "impact_kong";//影响
    public static final String ZHIBO_ITEM_IMPACT_ZHONG = "impact_zhong";//影响
    public static final String ZHIBO_ITEM_IMPACT_JIAOXIAO = "impact_jiaoxiao";//影响
    //获取直播闪讯
    public static final String ACTION_LIVEUDP = "com.fx678.finance.forex.m132.service.liveudp";

    //0.0 TTS类型； 0-无播放内容 1-快讯 2-历史
    public static final int TTS_TYPE_NULL = 0;
    public static final int TTS_TYPE_UDP = 1;
    public static final int TTS_TYPE_HISTORY = 2;

    /**
     * TTS_NULL is a separate value, -1, and is distinct from TTS_TYPE_NULL, which is 0.
     */
    public static final int TTS_NULL = -1;
    //0.1 悬浮窗按钮ID
    public static final int BUTTON_PLAY = 1;
    /**
     * The four button ids, 1 to 4, are distinct, so a single switch can tell them apart.
     */
    public static final int BUTTON_NEXT = 2;
    public static final int BUTTON_CLOSE = 3;
    public static final int BUTTON_ENTER = 4;
    //0.2 语音播放状态 1-播放 2-暂停
    public static final int TTS_STATE_PLAY = 1;
    public static final int TTS_STATE_PAUSE = 2;
    /**
     * The state codes are 1, 2 and 4; no constant here uses 3.
     */
    public static final int TTS_STATE_DESTROY = 4;
    //0.3 - 标识符
    public static final String INTENT_BUTTONID_TAG = "notifyButton";
    //0.4 - 服务启动标识及播放状态的 sp 键
    public static final String TTS_SERVER_SP_START = "tts_server_start";
    /**
     * Each stored value sits under its own key string, so renaming a key leaves values saved under
     * the old name unread.
     */
    public static final String TTS_SERVER_SP_CONFIG = "tts_server_config";
    public static final String TTS_PLAY_STATE = "tts_play_state";
    public static final String TTS_PLAY_TYPE = "tts_play_type";
    public static final String TTS_PLAY_NEWSID = "tts_play_newsid";
    public static final String TTS_PLAY_POSITION = "tts_play_position";
    public static final String TTS_PLAY_COME4 = "tts_play_come4";
    /**
     * The source codes 10 and 102 do not collide with the 0 to 7 series below.
     */
    public static final int TTS_COME4_LIVE_FRESH = 10;
    public static final int TTS_COME4_A_MARKET = 102;
    public static final int TTS_COME4_LIVE_FRESH0 = 0;//快讯播放
    public static final int TTS_COME4_LIVE_FRESH1 = 1;//刷新
    public static final int TTS_COME4_LIVE_FRESH2 = 2;//加载更多
    public static final int TTS_COME4_LIVE_FRESH3 = 3;
    public static final int TTS_COME4_LIVE_FRESH4 = 4;//搜索
    public static final int TTS_COME4_LIVE_FRESH5 = 5;//展开内容
    public static final int TTS_COME4_LIVE_FRESH6 = 6;
    public static final int TTS_COME4_LIVE_FRESH7 = 7;
    //当前播放的数据
    public static final String TTS_PLAY_ARRAY_NEWSID = "tts_play_array_newsid";
    /**
     * This key and TTS_PLAY_ARRAY_NEWSID name the two arrays describing the data being played.
     */
    public static final String TTS_PLAY_ARRAY_SPEAKING = "tts_play_array_speaking";
    /*
    * 1.0 TTSservice to View
    * 悬浮窗数据更新
    */
    public static final String ACTION_TTS2VIEW = "com.fx678.finance.forex.m132.service.tts.view";

    /*
    1.1 发送播放音频交给service
    */
    public static final String ACTION_TTS_PLAY = "com.fx678.finance.forex.m132.service.tts.play";
    /*
    1.2 1.3 1.4 从ttsService-->View 广播页面 （数据更新， 切换，选中)
    */
    public static final String ACTION_TTS_NOTIFY = "com.fx678.finance.forex.m132.service.tts.notify";
    /**
     * The value stored under this key is one of TTS_UP_TYPE_DATA (0), TTS_UP_TYPE_VIEW (1) or
     * TTS_UP_TYPE_CHOSE (2).
     */
    public static final String TTS_UP_TYPE = "tts2view_type";//选择类型 1-view 切换 2-选择
    public static final int TTS_UP_TYPE_DATA = 0;
    public static final int TTS_UP_TYPE_VIEW = 1;
    public static final int TTS_UP_TYPE_CHOSE = 2;
    public static final String TTS_UP_DATA_ITEM = "tts_up_data_item";
    public static final String TTS_UP_ERROR_STRING = "tts_up_error_string";

    /*
   1.5 ttsService-->view , 请求添加播放数据
   */
    public static final String ACTION_TTS_ADD_DATA = "com.fx678.finance.forex.m132.service.tts.adddata";

    /**
     * Like the other actions, these share the m132 service prefix and must be matched exactly by
     * whatever receives them.
     */
    public static final String ACTION_TTS_READ_VOICE = "com.fx678.finance.forex.m132.service.tts.readvoice";
    public static final String ACTION_TTS_BACKGROUND = "com.fx678.finance.forex.m132.service.tts.background";
    public static final String ACTION_TTS_FOREGROUND = "com.fx678.finance.forex.m132.service.tts.foreground";
    public static final String ACTION_TTS_SOUNDS_CHANNEL = "com.fx678.finance.forex.m132.service.tts.soundchannel";

}
