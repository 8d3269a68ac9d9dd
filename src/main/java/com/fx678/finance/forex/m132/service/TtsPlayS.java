/*
 * Runs a background service that reads short news items aloud through a speech engine wrapper and
 * keeps a notification and the calling pages in step with it. Commands arrive as broadcasts
 * handled by TtsPlayR: play requests load a list of texts with parallel news ids, live push data
 * is filtered and queued, and notification buttons pause, skip, stop or reopen a page. The engine
 * callbacks ttsOnCompleted and ttsOnPaused advance or end playback. Each step reports its state
 * either to the notification or, through sendBR2TtsUp, to the page held in comeFrom. Playback
 * state lives in the fields below and is reset together by ttsDestroy, and an incoming call or SMS
 * also ends reading.
 */
package com.fx678.finance.forex.m132.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Telephony;
import android.telephony.PhoneStateListener;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fx678.finance.forex.common.util.NewsJsonParser;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m131.data.Const131;
import com.fx678.finance.forex.m132.data.Const132;
import com.fx678.finance.forex.m132.data.NewsLive;
import com.fx678.finance.forex.m132.tools.BroadcastSendUtils;
import com.fx678.finance.forex.m132.tools.NewsLiveUtil;
import com.fx678.finance.forex.m132.tools.TTS4News;
import com.fx678.finance.forex.m132.tools.TTS4NewsNotify;
import com.fx678.finance.forex.m132.ui.NewsFlashLiveA;
import com.fx678.finance.forex.m133.ui.NewsLiveAMarketA;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

import java.util.ArrayList;

/**
 * 快讯，语音朗读服务
 */
public class TtsPlayS extends Service {
    /**
     * True while an item is being handed to the engine; queue mode sets it false when it drops
     * into the waiting state, which is what lets addUdpData start speaking the next arrival.
     */
    private boolean isPlaySpeak;// 是否正在语音播放
    /**
     * Decides where progress goes: true sends updates to the notification via upNotify, false
     * broadcasts them to the page via upView.
     */
    private boolean isNotifyState;// 是否处在通知面板中
    /**
     * Reset to false when the phone listener is installed; nothing else in this class sets it.
     */
    public static boolean incomingFlag = false;// 来电标志

    private Context context;// 当前上下文
    private TTS4News tts4News;// 讯飞语音播放工具类
    private TtsPlayR ttsPlayR;// 广播
    private PhoneStateListener psl;// 电话状态监听
    private TTS4NewsNotify tts4NewsNotify;// 通知面板工具类

    private int playType = -1;// 当前播放类型 1：队列、2：单条
    private int playState = -1;// 播放状态 1：开始、2：暂停、4：停止
    /**
     * Static so other classes can read the current source through getComeFrom; -1 means no page
     * owns playback, and it is the target passed by upView and choseView.
     */
    private static int comeFrom = -1;// 来源 -1：无
    /**
     * Selects which pushed items udpFilter accepts; set from outside through setSlidePosition.
     */
    private static int slidePosition = -1;// 第二页的分页 -1：无、0：全部、1：重要、其余按关键字分类

    /**
     * History mode counts upward from the given start; queue mode counts down toward index 0,
     * where the newest item sits, and -1 means the queue is waiting for new items.
     */
    private int playPosition = 0;// 队列播放参看位置
    private String playString = "明远直播室 - 播放资讯";// 播放内容缩略
    private String playNewsId = "-1";// 当前播放资讯ID
    /**
     * Parallel to playArrNewsid: the text at each index belongs to the id at the same index, and
     * ttsDestroy clears both together.
     */
    private ArrayList<String> playArrSpeak;// 队列播放集合-内容缩略
    private ArrayList<String> playArrNewsid;// 队列播放集合-直播ID

    public static int getComeFrom() {
        return comeFrom;
    }

    public static int getSlidePostion() {
        return slidePosition;
    }

    public static void setSlidePosition(int position) {
        TtsPlayS.slidePosition = position;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this.getApplicationContext();
        // Stores a started flag in shared preferences; onDestroy clears it again.
        NewsLiveUtil.setTtsServerStartSP(context, true);
        // 广播
        ttsPlayR = new TtsPlayR();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fx678.finance.forex.m132.service.tts.background");
        filter.addAction("com.fx678.finance.forex.m132.service.tts.foreground");
        filter.addAction("com.fx678.finance.forex.m132.service.tts.soundchannel");// 音频类型更换
        filter.addAction("com.fx678.finance.forex.m132.service.tts.adddata");// 播放流，增加-比较完整的数据更新
        filter.addAction("com.fx678.finance.forex.m132.service.tts.play");// 播放流
        filter.addAction("com.fx678.finance.forex.m132.service.liveudp");// UDP 实时数据
        filter.addAction("com.fx678.finance.forex.m132.service.tts.notify");// 通知
        filter.addAction("com.fx678.finance.forex.m132.service.tts.readvoice");// 读音更换
        registerReceiver(ttsPlayR, filter, "com.fx678.finance.forex.permission.BROADCAST", null);// 只收本应用（同签名）发出的广播
        IntentFilter smsFilter = new IntentFilter();// 短信广播由系统发出，不带上述权限，单独注册
        // SMS_RECEIVED_ACTION exists as a constant from API 19; older systems get the same action
        // name as a literal string.
        if (Build.VERSION.SDK_INT >= 19) {
            smsFilter.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);//4.4及以上系统使用
        } else {
            smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");//4.4以下系统使用
        }
        // One receiver serves both filters, so onReceive tells them apart by action.
        registerReceiver(ttsPlayR, smsFilter);

        initTTS();
        initManager();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 1.初始化语音功能-创建对象
     */
    private void initTTS() {
        // Only completion and pause are forwarded; the other engine callbacks are left empty.
        this.tts4News = new TTS4News(this.context, new SynthesizerListener() {
            // 4.语音播放完成
            @Override
            public void onCompleted(SpeechError error) {
                ttsOnCompleted(error);
            }

            @Override
            public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {
            }

            @Override
            public void onSpeakBegin() {
            }

            // 3.语音暂停
            @Override
            public void onSpeakPaused() {
                ttsOnPaused();
            }

            @Override
            public void onSpeakProgress(int arg0, int arg1, int arg2) {
            }

            @Override
            public void onSpeakResumed() {
            }

            @Override
            public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
            }
        });
    }

    /**
     * ----------------------------------重写播放语音播放相关方法------------------------------------
     */
    // 4.讯飞组件调用的方法--语音播放完毕
    public void ttsOnCompleted(SpeechError error) {
        // A null error means the item finished normally: queue mode steps toward the newer end
        // (position 2 becomes 1), history mode steps forward (2 becomes 3), then ttsSpeeking reads
        // the new position or handles the ends of the list.
        if (error == null) {
            if (this.playType == Const132.TTS_TYPE_UDP) {
                this.playPosition--;
            } else if (this.playType == Const132.TTS_TYPE_HISTORY) {
                this.playPosition++;
            }
            this.ttsSpeeking();
        } else {
            this.isPlaySpeak = false;
            this.playString = "播放失败，请重试";
            this.playState = -1;
            // In history mode ttsDestroy runs after the failure text is set, so playString, type
            // and position are back at their defaults before the view or notification is updated;
            // the error text still reaches the page as upView's argument.
            if (this.playType == Const132.TTS_TYPE_HISTORY) {
                this.ttsDestroy();
            }
            // 操作绘图
            if (this.isNotifyState) {
                this.upNotify();
            } else {
                this.upView(error);
            }
        }
    }

    // 3.讯飞组件调用的方法--语音播放停止
    public void ttsOnPaused() {
        // Passing false keeps comeFrom so that choseView still addresses the page that started
        // reading.
        this.ttsDestroy(false);
        this.choseView();
        if (this.tts4NewsNotify != null) {
            this.tts4NewsNotify.nm.cancel(Const132.NEWS_NOTIFYCATION_ID);
            this.tts4NewsNotify = null;
        }
    }

    // 5.语音播放
    public void ttsPlay() {
        //先不管类型
        if (this.playType == Const132.TTS_TYPE_HISTORY) {
        } else {
            // Queue mode ignores any start position: -1 makes ttsSpeeking show the waiting text,
            // so only items that arrive afterwards through addUdpData are read. Other types keep
            // the position set by the caller.
            if (this.playType == Const132.TTS_TYPE_UDP) {// coming back news in queue
                this.playPosition = -1;// 队列从头重新播放
            }
        }
        // The state must be PLAY before ttsSpeeking, since addUdpData later only starts speech
        // when playState is PLAY.
        this.playState = Const132.TTS_STATE_PLAY;
        this.ttsSpeeking();
    }

    // 6.语音重播放
    public void ttsResume() {
        this.playState = Const132.TTS_STATE_PLAY;
        // The state is set before resuming so later status broadcasts report playing.
        this.tts4News.resume();
    }

    // 7.语音朗读状态
    public boolean isSpeaking() {
        // Reports false when the engine object is absent instead of calling into it.
        return this.tts4News != null ? this.tts4News.isSpeaking() : false;
    }

    // 8.语音暂停
    public void ttsPause() {
        this.playState = Const132.TTS_STATE_PAUSE;
        this.tts4News.pause();
    }

    // 9.语音销毁-默认重置来源
    public void ttsDestroy() {
        this.ttsDestroy(true);
    }

    // 9.语音销毁-isInit为false时不重置来源
    public void ttsDestroy(boolean isInit) {
        // Cancels the notification first, then returns every playback field to its initial value
        // so a later play starts clean; the engine is destroyed last, but the tts4News reference
        // itself is kept.
        this.closeNotify();
        if (isInit) {
            this.comeFrom = -1;// 重置语音开关、来源
        }
        this.playState = -1;// 重置
        this.playType = -1;// 重置
        this.isPlaySpeak = false;// 重置
        this.playPosition = -1;// 重置
        this.playArrSpeak = null;// 重置
        this.playArrNewsid = null;// 重置
        this.playString = "明远直播室 - 播放资讯";// 重置
        this.playNewsId = "-1";// 重置
        this.tts4News.destroy();
    }

    // 10.开始语音播放
    public void ttsSpeeking() {
        // With no list there is nothing to read and no state broadcast is sent.
        if (this.playArrSpeak == null || this.playArrSpeak.size() == 0) {
            return;
        }
        // Three cases by position: below 0 is the queue's idle state with the waiting text; at or
        // past the end (for example position 3 in a list of 3) ends history reading and tears
        // everything down; otherwise the item is spoken with line breaks flattened to spaces and
        // its id recorded for highlighting.
        if (this.playPosition < 0) {// 进入队列播放
            this.isPlaySpeak = false;
            this.playString = "\t新快讯朗读中，有新快讯时将为您自动朗读";
            this.playNewsId = "-1";
        } else if (this.playPosition >= this.playArrSpeak.size()) {
            this.ttsDestroy();// 播放完毕，释放并销毁全部资源
        } else if (this.playArrSpeak.size() > this.playPosition) {
            this.isPlaySpeak = true;
            this.playString = this.playArrSpeak.get(this.playPosition).replace("\r\n", "  ");
            this.playNewsId = this.playArrNewsid.get(this.playPosition);
            this.tts4News.speak(this.playString);
        }
        // 操作绘图
        if (this.isNotifyState) {
            this.upNotify();
        } else {
            this.upView(null);
        }
    }

    // 11.音色更换
    public void ttsChangeSound() {
        if (tts4News != null) {
            this.tts4News.changeSound();
        }
    }

    // udp收到的数据，"队列"播放方式追加该数据
    private void addUdpData(String newsid, String speaking) {
        // 先获取数据，如果没有则初始化
        if (this.playArrSpeak != null && this.playArrNewsid != null) {
            // New items go to index 0, so the index is incremented to keep pointing at the same
            // item. Example: [B, A] reading A at 1; C arrives, giving [C, B, A] at 2, still A. As
            // A, B and C finish, the position goes 1, 0, then -1 (waiting).
            this.playPosition++;
            this.playArrNewsid.add(0, newsid);
            this.playArrSpeak.add(0, speaking);
        } else {
            // First item after a reset: both lists are created holding it at index 0, and the
            // position points to it.
            this.playPosition = 0;
            this.playArrNewsid = new ArrayList<String>();
            this.playArrNewsid.add(newsid);
            this.playArrSpeak = new ArrayList<String>();
            this.playArrSpeak.add(speaking);
        }
        // Items are always stored, but speech only starts in queue mode while playing. If the
        // queue was idle, the increment above turned -1 into 0, so ttsSpeeking reads the new item
        // at once; if something is being read, only the page is refreshed to see the longer list.
        if (this.playType == Const132.TTS_TYPE_UDP && this.playState == Const132.TTS_STATE_PLAY) {
            if (!this.isPlaySpeak) {
                this.isPlaySpeak = true;
                this.ttsSpeeking();
            }
            // 操作绘图
            else if (!this.isNotifyState) {
                this.upView(null);
            }
        }
    }

    // 通知面板更新播放内容
    private void upNotify() {
        // The notification object is created on the first update and afterwards only has its text
        // changed.
        if (this.tts4NewsNotify == null) {
            this.tts4NewsNotify = new TTS4NewsNotify(context, this.playType, this.playString);
        } else {
            this.tts4NewsNotify.upNotifyView(this.playString);
        }
    }

    // 专门针对收到咨询的更新通知
    private void updata(NewsLive live) {
        // Unlike upView, this passes slidePosition as the second argument and carries the parsed
        // item itself.
        BroadcastSendUtils.sendBR2TtsUp(this.context, this.slidePosition, Const132.TTS_UP_TYPE_DATA, this.playType, this.playState,
                this.playPosition, this.playNewsId, "-1", live);
    }

    // 操作对方页面绘图
    private void upView(SpeechError error) {
        // An error travels as its string form; success sends an empty string.
        String com = "";
        if (error == null) {
            com = "";
        } else {
            com = error.toString();
        }
        BroadcastSendUtils.sendBR2TtsUp(this.context, this.comeFrom, Const132.TTS_UP_TYPE_VIEW, this.playType, this.playState, this.playPosition,
                this.playNewsId, com, null);
    }

    // 选择
    private void choseView() {
        // newsid to refresh
        if (this.playType == Const132.TTS_TYPE_HISTORY && this.playArrNewsid != null && playPosition >= 0
                && this.playArrNewsid.size() > this.playPosition) {
            // In history mode the id is re-read at the current position so the page marks the
            // right item; the bounds check skips positions of -1 or past the end.
            this.playNewsId = this.playArrNewsid.get(this.playPosition);
        }
        // CHOSE updates go to the page in comeFrom, so callers that want the page to hear about a
        // stop call this before clearing comeFrom.
        BroadcastSendUtils.sendBR2TtsUp(this.context, this.comeFrom, Const132.TTS_UP_TYPE_CHOSE, this.playType, this.playState, this.playPosition,
                this.playNewsId, "-1", null);
    }

    private void udpFilter(NewsLive live) {
        // 0 accepts every item, 1 only items with importance above 2, and 2 onward maps to keyword
        // group slidePosition - 2 (for example 3 gives group 1). Any other value, including -1,
        // drops the item before udpOperate.
        if (getSlidePostion() == 0) {
            udpOperate(live);
        } else if (getSlidePostion() == 1) {
            if (live.getImportantlevel() > 2) {// 重要快讯
                udpOperate(live);
            }
        } else if (getSlidePostion() > 1 && getSlidePostion() < Const131.NEWS_KUAI_XUN_KEYWORD_S.length + 2) {
            String keyword = live.getKeyword();
            if (!TextUtils.isEmpty(keyword)) {
                int capturePosition = getSlidePostion() - 2;
                String[] arrStrings = Const131.NEWS_KUAI_XUN_KEYWORD_S[capturePosition];
                for (String string : arrStrings) {
                    // One matching keyword is enough; the break keeps an item from being handled
                    // once per matching keyword.
                    if (keyword.contains(string)) {
                        udpOperate(live);
                        break;
                    }
                }
            }
        }
    }

    private void udpOperate(NewsLive live) {
        // The page is always sent the new item, even when it is not queued for speech.
        this.updata(live);
        // 只有来源小于10、新闻类型且正在播放时才执行udp语音播放
        if ((getComeFrom() < 10)
                && ("1".equals(live.getActiontype()))// 只有新闻有语音
                && (this.playState == Const132.TTS_STATE_PLAY)// 必须开启
        ) {
            // Spoken text is the formatted publish time, a space and the title. A source of -1
            // also passes the first check, since -1 is below 10.
            this.addUdpData(live.getNewsid(), TimeUtil.formatChineseDateTime(live.getPublishtime()) + " " + live.getNewstitle());
        }
    }

    // 关闭快讯朗读，默认隐藏通知面板
    private void closeNotify() {
        if (this.tts4NewsNotify != null) {
            // isPlaying is cleared before cancelling so the dropped notification object no longer
            // reports playing.
            this.tts4NewsNotify.isPlaying = false;
            this.tts4NewsNotify.nm.cancel(Const132.NEWS_NOTIFYCATION_ID);
            this.tts4NewsNotify = null;
        }
    }

    @Override
    public void onDestroy() {
        // Playback is torn down, clearing comeFrom too, before the preference flag is cleared and
        // the receiver and call listener are removed.
        this.ttsDestroy();
        NewsLiveUtil.setTtsServerStartSP(context, false);
        if (ttsPlayR != null) unregisterReceiver(ttsPlayR);
        // LISTEN_NONE stops call-state callbacks for this listener.
        if (psl != null) ((TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE)).listen(psl, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /**
     * 初始化电话监听服务
     */
    private void initManager() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        psl = new MyPhoneStateListener();
        // Only call-state changes are requested.
        tm.listen(psl, PhoneStateListener.LISTEN_CALL_STATE);
        incomingFlag = false;
    }

    // 电话状态监听事件
    class MyPhoneStateListener extends PhoneStateListener {
        // 监听电话：来电时停止朗读
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // Ringing ends reading. ttsDestroy() clears comeFrom before choseView runs, so the
                // CHOSE broadcast carries -1 as its target. Other states are ignored, so reading
                // does not resume after the call.
                case TelephonyManager.CALL_STATE_RINGING:
                    ttsDestroy();
                    choseView();
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * 重写广播处理器
     */
    class TtsPlayR extends BroadcastReceiver {
        // 创建初始化
        public TtsPlayR() {
        }

        // 接收
        @Override
        @SuppressLint("ServiceCast")
        public void onReceive(Context context, Intent intent) {
            // Going to the background always builds a fresh notification: the old reference is
            // dropped without cancelling, and an idle queue shows the waiting text instead of
            // whatever was last read.
            if ("com.fx678.finance.forex.m132.service.tts.background".equals(intent.getAction())) {
                // 进后台
                isNotifyState = true;
                if (tts4NewsNotify != null) {
                    tts4NewsNotify = null;
                }
                if (playType == Const132.TTS_TYPE_UDP && !isPlaySpeak) {// 队列停止特殊处理
                    playString = "\t新快讯朗读中，有新快讯时将为您自动朗读";
                    playNewsId = "-1";
                }
                tts4NewsNotify = new TTS4NewsNotify(context, playType, playString);
            } else if ("com.fx678.finance.forex.m132.service.tts.foreground".equals(intent.getAction())) {
                //进前台
                isNotifyState = false;
                // 通知当前状态
                if (!isSpeaking()) {
                    // If nothing is being spoken, type 1 returns to the idle position -1 and keeps
                    // the lists; any other type is torn down but keeps comeFrom so choseView still
                    // reaches the page.
                    if (playType != 1) {// 非队列模式销毁播放
                        ttsDestroy(false);
                    } else {
                        playPosition = -1;
                    }
                }
                choseView();
                if (tts4NewsNotify != null) {
                    tts4NewsNotify.nm.cancel(Const132.NEWS_NOTIFYCATION_ID);
                    tts4NewsNotify = null;
                }
            } else if ("com.fx678.finance.forex.m132.service.tts.soundchannel".equals(intent.getAction())) {
                // A change of audio channel stops reading but keeps the source.
                ttsDestroy(false);
                if (tts4NewsNotify != null) {
                    tts4NewsNotify.nm.cancel(Const132.NEWS_NOTIFYCATION_ID);
                    tts4NewsNotify = null;
                }
            } else if ("com.fx678.finance.forex.m132.service.tts.adddata".equals(intent.getAction())) {
                //用新数据更新列表
                ArrayList<String> list_strings = intent.getStringArrayListExtra("tts_play_array_speaking");
                // Items are appended only to lists that already exist, so with no loaded list the
                // data is ignored. Each list is extended on its own, so they stay parallel only if
                // both extras have the same length.
                if (list_strings != null && playArrSpeak != null)
                    playArrSpeak.addAll(list_strings);
                ArrayList<String> list_newsids = intent.getStringArrayListExtra("tts_play_array_newsid");
                if (list_newsids != null && playArrNewsid != null)
                    playArrNewsid.addAll(list_newsids);
            } else if ("com.fx678.finance.forex.m132.service.tts.play".equals(intent.getAction())) {
                // 收到播放指令后的处理
                isNotifyState = false;
                // 1.获取数据
                int mPlayState = intent.getIntExtra("tts_play_state", -1);
                // A missing type yields 0, which is stored because only -1 is skipped below; a
                // missing state yields -1 and leaves playState untouched.
                int mPlayType = intent.getIntExtra("tts_play_type", 0);
                int mComeFrom = intent.getIntExtra("tts_play_come4", -1);
                // 2.更新来源
                if (mComeFrom != -1) {
                    // 如果已有来源，则清除所有数据。
                    if (comeFrom != -1) {
                        // A new source first ends the session owned by the previous one, so lists
                        // and positions do not carry over; ttsDestroy() clears comeFrom before it
                        // is set to the new source.
                        ttsDestroy();
                    }
                    comeFrom = mComeFrom;// 更新播放组件开启来源
                }
                // 3.播放类型、播放状态，赋值
                if (mPlayState != -1) {
                    playState = mPlayState;
                }
                if (mPlayType != -1) {
                    playType = mPlayType;
                }
                // 4.获取播放集合数据
                ArrayList<String> arrList_speak = intent.getStringArrayListExtra("tts_play_array_speaking");
                if (arrList_speak != null) {
                    playArrSpeak = arrList_speak;
                }
                ArrayList<String> arrList_newsid = intent.getStringArrayListExtra("tts_play_array_newsid");
                if (arrList_newsid != null) {
                    playArrNewsid = arrList_newsid;
                }
                // A missing position defaults to 0, while -1 keeps the current one; ttsPlay then
                // replaces it with -1 in queue mode.
                int capturePosition = intent.getIntExtra("tts_play_position", 0);
                if (capturePosition > -1) {
                    playPosition = capturePosition;// 更新当前播放的位置
                }
                // 5.按照播放状态，开始-停止操作
                switch (mPlayState) {
                    // State 1 starts reading from the loaded data, 4 stops and clears the source;
                    // other states only update the stored fields.
                    case 1:
                        ttsPlay();
                        break;
                    case 4:
                        ttsDestroy();
                        break;
                    default:
                        break;
                }
            } else if ("com.fx678.finance.forex.m132.service.liveudp".equals(intent.getAction())) {
                // ---- for udp data ----
                int capturePosition = intent.getIntExtra("news_udp_type", 0);
                // Type 0 carries raw JSON, parsed only when it holds a '{' and a '}' past the
                // first character; each parsed item is shown as a notification regardless of
                // filter, then udpFilter decides whether the page and queue get it.
                if (capturePosition == 0) {
                    String data = intent.getStringExtra("news_udp_push_data");
                    if (data.trim().contains("{") && data.trim().indexOf("}") > 0) {
                        NewsJsonParser mParser = new NewsJsonParser();
                        NewsLive mNLive = mParser.parseNews(data.trim());
                        if (mNLive != null) {
                            NewsLiveUtil.showNotify(context, TimeUtil.formatChineseDateTime(mNLive.getPublishtime()) + " " + mNLive.getNewstitle(), playType);
                            udpFilter(mNLive);// udp 所有数据筛选
                        }
                    }
                } else if (capturePosition == 1) {// 语音朗读
                    // 来源为102时追加朗读数据
                    if (TtsPlayS.getComeFrom() == 102) {
                        // 获得朗读数据
                        String news_udp_id = intent.getStringExtra("news_udp_push_id");
                        // Ready-made text skips udpFilter and the action-type check; addUdpData
                        // still only speaks it in queue mode while playing.
                        String news_udp_push_speaking = intent.getStringExtra("news_udp_push_speaking");
                        // 追加该数据
                        addUdpData(news_udp_id, news_udp_push_speaking);
                    }
                }
            } else if ("com.fx678.finance.forex.m132.service.tts.notify".equals(intent.getAction())) {
                int capturePosition = intent.getIntExtra("notifyButton", -1);
                // Any button press makes the notification the active display, so later updates go
                // through upNotify.
                isNotifyState = true;
                switch (capturePosition) {
                    case 1:// 播放或暂停
                        // Acts only while the position is before the end of the list; isPlaying is
                        // flipped so the notification shows the new state, then upNotify redraws
                        // it.
                        if (playArrSpeak.size() > playPosition) {
                            if (tts4NewsNotify.isPlaying) {
                                tts4NewsNotify.isPlaying = false;// 停止操作
                                ttsPause();
                            } else {
                                tts4NewsNotify.isPlaying = true;// 重新播放操作
                                ttsResume();
                            }
                            upNotify();
                        }
                        break;
                    case 2:// next
                        tts4News.destroy();// 停下当前一条；暂停的回调会结束整个朗读
                        tts4NewsNotify.isPlaying = true;
                        ttsOnCompleted(null);// 同读完一条：按播放类型移到下一条并朗读
                        break;

                    case 3:// break
                        // The page hears of the stop through choseView while comeFrom still holds
                        // its source, and only then is the source cleared.
                        ttsDestroy(false);
                        choseView();
                        comeFrom = -1;
                        break;
                    case 4:// show
                        // 关闭通知栏
                        tts4NewsNotify.nm.cancel(Const132.NEWS_NOTIFYCATION_ID);
                        tts4NewsNotify = null;
                        // 重新跳转至页面
                        Intent it = new Intent(context, NewsFlashLiveA.class);
                        // Source 102 opens NewsLiveAMarketA instead of NewsFlashLiveA.
                        if (getComeFrom() == 102) {
                            it = new Intent(context, NewsLiveAMarketA.class);
                        }
                        // The receiver's context is not an activity, so the new-task flag is
                        // needed to start an activity from it.
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(it);
                        break;

                    default:
                        break;
                }
            } else if ("com.fx678.finance.forex.m132.service.tts.readvoice".equals(intent.getAction())) {
                // 如果处于快讯播放状态，更换主音色
                if (playState == Const132.TTS_STATE_PLAY && comeFrom != -1) {
                    // The voice is only switched while reading and owned by a source; otherwise
                    // the request is dropped.
                    ttsChangeSound();
                }
            } else if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                // SMS_RECEIVED_ACTION in the API 19 branch has this same value, so one check
                // covers both registrations.
                SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                if (null == messages) return;

                // An incoming SMS stops reading but keeps comeFrom, so choseView can still report
                // the stop to the page.
                ttsDestroy(false);
                choseView();
            }
        }
    }

}
