/*
 * Declares the Retrofit endpoints the app calls: RMB rates and custom quotes, version checks and
 * feedback, price alerts, news lists and flashes, analyst comments, calendars, magazine
 * subscriptions, user accounts and push tokens. RetrofitManager builds the working client from
 * this interface with Gson and scalars converters and the RxJava call adapter, so each method
 * returns an rx Observable whose request runs once it is subscribed. Each method sends time and
 * key, and every method but getCustomPrices also sends s. Registration, login, logout, nickname
 * and password changes and SMS verification post form-encoded fields; every other call is a GET
 * with query parameters.
 */
package com.fx678.finance.forex.common.network;

import com.fx678.finance.forex.m131.data.CommentResponse;
import com.fx678.finance.forex.m131.data.NewsColumnistResponse;
import com.fx678.finance.forex.m131.data.NewsResponse;
import com.fx678.finance.forex.m131.data.NewsShowPrice;
import com.fx678.finance.forex.m131.data.sendCommentResponse;
import com.fx678.finance.forex.m132.data.NewsFlashLive;
import com.fx678.finance.forex.m134.data.NewsAuthorColumnResponse;
import com.fx678.finance.forex.m134.data.NewsExpertComment;
import com.fx678.finance.forex.m135.data.NewsMagazineOrder;
import com.fx678.finance.forex.m135.data.NewsMagazineOrderItem;
import com.fx678.finance.forex.m136.data.NewsNoticeList;
import com.fx678.finance.forex.m138.data.NewsFeatureResponse;
import com.fx678.finance.forex.m141.calendar.CalendarEvent;
import com.fx678.finance.forex.m141.calendar.CalendarEvent2;
import com.fx678.finance.forex.m152.model.ApiResponse;
import com.fx678.finance.forex.newslive.model.NewsLiveResponse;
import com.fx678.finance.forex.m218.data_1706.ManageStrategyResponse_1706;
import com.fx678.finance.forex.m218.data_1706.StrategyNoticeResponse_1706;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Each path begins with a slash, so Retrofit resolves it against the host root of the chosen base
 * URL and drops any path the base URL carries. That holds for getApiWithUrl as well. A null String
 * argument leaves its query key or form field out of the request entirely. The int status of
 * sendAttitude can never be null, so it is always sent.
 */
public interface ApiService {

    /**
     * 人民币汇率
     */
    @GET("/fx678/17/forex/exchange.php")
    Observable<ArrayList<RestModel.RMBprice>> getRmbPrices(@Query("s") String s, @Query("time") String time, @Query("key") String key);

    /**
     * 版本检查
     */
    @GET("/fx678/17/general/appversion.php")
    Observable<RestModel.VersionInfo> getAppVersion(@Query("s") String s, @Query("package") String pack, @Query("platform") String platform,
                                                    @Query("version") String version, @Query("time") String time, @Query("key") String key);

    /**
     * 版本检查，带返回模式
     */
    @GET("/fx678/17/general/appversion.php")
    Observable<RestModel.VersionInfo> getAppVersionWithMode(@Query("s") String s, @Query("package") String pack, @Query("platform") String platform,
                                                            @Query("version") String version, @Query("time") String time, @Query("key") String key, @Query("mode") String mode);

    /**
     * 意见反馈
     */
    @GET("/fx678/17/general/feedback.php")
    Observable<RestModel.CommonResponse> sendFeedback(@Query("s") String s, @Query("platform") String platform, @Query("info") String info,
                                                      @Query("content") String content, @Query("contact") String contact, @Query("time") String time, @Query("key") String key);


    /**
     * The only endpoint without the s parameter; it sends ms and code instead. The reply is read
     * as a RestData list, so callers get the NewsShowPrice entries from its data field next to the
     * code, msg, refresh and timestamp of the envelope.
     */
    @GET("/fx678/17/custom.php")
    Observable<RestModel.RestData<NewsShowPrice>> getCustomPrices(@Query("ms") String ms, @Query("code") String code, @Query("time") String time, @Query("key") String key);

    /**
     * Takes the same s, nc, nid, time and key parameters as getNewsList and getOtcList and parses
     * into the same NewsResponse type, but it hits a different path root. nc and nid go out
     * exactly as passed; a null nid is omitted from the query.
     */
    @GET("/fx678sub/1801/news/home.php")
    Observable<NewsResponse> getHomeNews(@Query("s") String s, @Query("nc") String nc, @Query("nid") String nid, @Query("time") String time, @Query("key") String key);

    /**
     * 单个品种的价格提醒
     */
    @GET("/fx678/17/warn/single.php")
    Observable<RestModel.PriceSingleWarn> getSingleWarn(@Query("s") String s, @Query("package") String pack, @Query("platform") String platform, @Query("device_token") String device_token, @Query("excode") String excode, @Query("code") String code, @Query("time") String time, @Query("key") String key);

    /**
     * 保存价格提醒
     */
    @GET("/fx678/17/warn/save.php")
    Observable<RestModel.CommonResponse> saveWarn(@Query("s") String s, @Query("package") String pack, @Query("platform") String platform, @Query("device_token") String device_token,
                                                  @Query("excode") String excode, @Query("excode_name") String excode_name, @Query("code") String code, @Query("code_name") String code_name,
                                                  @Query("up") String up, @Query("down") String down, @Query("rate") String rate, @Query("time") String time, @Query("key") String key, @Query("sound") String sound);


    /**
     * 删除价格提醒
     */
    @GET("/fx678/17/warn/remove.php")
    Observable<RestModel.CommonResponse> removeWarn(@Query("s") String s, @Query("package") String pack, @Query("platform") String platform, @Query("device_token") String device_token,
                                                    @Query("time") String time, @Query("key") String key);


    /**
     * 价格提醒列表
     */
    @GET("/fx678/17/warn/list.php")
    Observable<RestModel.PriceWarn> getWarnList(@Query("s") String s, @Query("package") String pack, @Query("platform") String platform, @Query("device_token") String device_token, @Query("time") String time, @Query("key") String key);


    /**
     * 价格提醒通知
     */
    @GET("/fx678/17/warn/notice.php")
    Observable<RestModel.WarnNotice> getWarnNotice(@Query("s") String s, @Query("id") String id, @Query("package") String pack, @Query("platform") String platform, @Query("device_token") String deviceToken, @Query("time") String time, @Query("key") String key);

    /**
     * The Java parameter rss_id is sent under the query key pid, so callers pass the paper id in
     * that slot. nid sits between it and time. Items come back in RestData.data as RssNews, which
     * is Serializable and so can be passed between screens.
     */
    @GET("/fx678/17/paper/news.php")
    Observable<RestModel.RestData<RestModel.RssNews>> getPaperNews(@Query("s") String s, @Query("pid") String rss_id, @Query("nid") String nid, @Query("time") String time, @Query("key") String key);

    /**
     * Sends the rss value and parses the reply directly into NewsMagazineOrder rather than into
     * one of the RestModel envelopes, so its layout is set by that class alone.
     */
    @GET("/fx678/17/paper/me.php")
    Observable<NewsMagazineOrder> getPaperMe(@Query("s") String s, @Query("rss") String rss, @Query("time") String time, @Query("key") String key);

    /**
     * Despite the get prefix this call changes subscription state on the server for paper pid
     * according to type. Only a CommonResponse comes back, so the outcome is read from getCode and
     * getMsg.
     */
    @GET("/fx678/17/paper/rss.php")
    Observable<RestModel.CommonResponse> getPaperRss(@Query("s") String s, @Query("pid") String pid, @Query("type") String type, @Query("time") String time, @Query("key") String key);


    /**
     * Needs only s, time and key. The available magazines arrive as NewsMagazineOrderItem entries
     * inside RestData.data, together with the envelope's code and msg.
     */
    @GET("/fx678/17/paper/list.php")
    Observable<RestModel.RestData<NewsMagazineOrderItem>> getPaperList(@Query("s") String s, @Query("time") String time, @Query("key") String key);

    /**
     * 快讯列表
     */
    @GET("/fx678/1706/calendar/kx.php")
    Observable<NewsFlashLive> getNewsFlash(@Query("s") String s, @Query("nid") String nid, @Query("time") String time, @Query("key") String key, @Query("nc") String nc, @Query("nf") String nf);

    /**
     * 股市快讯
     */
    @GET("/fx678/17/capture/stocknewsflash.php")
    Observable<NewsLiveResponse> getStockNewsFlash(@Query("s") String s, @Query("id") String id, @Query("more") String more, @Query("time") String time, @Query("key") String key);

    /**
     * Same parameters and NewsResponse result as getHomeNews and getOtcList, so one parsing and
     * paging path serves all three. It is served from yet another path root than those two.
     */
    @GET("/fx678pro/1801/news/list.php")
    Observable<NewsResponse> getNewsList(@Query("s") String s, @Query("nc") String nc, @Query("nid") String nid, @Query("time") String time, @Query("key") String key);

    /**
     * 点评作者文章
     */
    @GET("/fx678/17/pinglun/authorarticle.php")
    Observable<NewsAuthorColumnResponse> getCommentAuthorArticles(@Query("s") String s, @Query("authorid") String authorid, @Query("nid") String nid, @Query("time") String time, @Query("key") String key);

    /**
     * 分析师点评
     */
    @GET("/fx678/17/pinglun/news.php")
    Observable<RestDataRefresh<NewsExpertComment>> getExpertComments(@Query("s") String s, @Query("nc") String nc, @Query("nid") String nid, @Query("time") String time, @Query("key") String key);

    /**
     * Same s, nc, nid, time and key signature as the other news lists, but the reply is parsed
     * into NewsFeatureResponse instead of NewsResponse.
     */
    @GET("/fx678/1706/news/feature.php")
    Observable<NewsFeatureResponse> getFeatureNews(@Query("s") String s, @Query("nc") String nc, @Query("nid") String nid, @Query("time") String time, @Query("key") String key);

    /**
     * 经济日历
     */
    @GET("/fx678/17/calendar/day.php")
    Observable<RestModel.RestData<CalendarEvent>> getCalendarDay(@Query("s") String s, @Query("day") String day, @Query("time") String time, @Query("key") String key);

    /**
     * 经济事件
     */
    @GET("/fx678/17/calendar/event.php")
    Observable<RestModel.RestData<CalendarEvent2>> getCalendarEvents(@Query("s") String s, @Query("type") String type, @Query("day") String day, @Query("time") String time, @Query("key") String key);

    /**
     * 公告列表
     */
    @GET("/fx678/17/general/notice.php")
    Observable<NewsNoticeList> getNotices(@Query("s") String s, @Query("nid") String nid, @Query("time") String time, @Query("key") String key);

    /**
     * 发表评论
     */
    @GET("/fx678/1706/news/commentsend2.php")
    Observable<sendCommentResponse> sendComment(@Query("s") String s, @Query("nc") String nc, @Query("nid") String nid, @Query("openid") String openid, @Query("unionid") String unionid, @Query("comment") String comment, @Query("parent_id") String parent_id, @Query("time") String time, @Query("key") String key);

    /**
     * 点赞/取消赞
     */
    @GET("/fx678/1706/news/attitude2.php")
    Observable<sendCommentResponse> sendAttitude(@Query("s") String s, @Query("nc") String nc, @Query("id") String id, @Query("type") String type, @Query("openid") String openid, @Query("unionid") String unionid, @Query("user_nickname") String user_nickname, @Query("status") int status, @Query("time") String time, @Query("key") String key);

    /**
     * 手机号注册
     */
    @FormUrlEncoded
    @POST("/fx678/17/user/mobile_user.php")
    Observable<RestModel.CommonResponse> registerMobile(@Field("s") String s, @Field("mobile") String mobile, @Field("password") String password, @Field("nickname") String nickname, @Field("verify_code") String verify_code,
                                              @Field("time") String time, @Field("key") String key);

    /**
     * 修改昵称
     */
    @FormUrlEncoded
    @POST("/fx678/17/user/modify_nickname.php")
    Observable<RestModel.CommonResponse> changeNickname(@Field("s") String s, @Field("token") String token, @Field("nickname") String nickname,
                                              @Field("time") String time, @Field("key") String key);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("/fx678/17/user/modify_password.php")
    Observable<RestModel.CommonResponse> changePassword(@Field("s") String s, @Field("token") String token, @Field("oldpwd") String oldpwd, @Field("newpwd") String newpwd,
                                              @Field("time") String time, @Field("key") String key);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/fx678/17/user/login.php")
    Observable<RestModel.RestSingleData<RestModel.Login>> login(@Field("s") String s, @Field("mobile") String mobile, @Field("password") String password ,@Field("code") String code, @Field("type") String type,
                                            @Field("time") String time, @Field("key") String key);

    /**
     * 刷新token
     */
    @GET("/fx678/17/user/token.php")
    Observable<RestModel.RestSingleData<RestModel.RefreshToken>> refreshToken(@Query("s") String s, @Query("refresh_token") String refresh_token,
                                                                       @Query("time") String time, @Query("key") String key);

    /**
     * 登出
     */
    @FormUrlEncoded
    @POST("/fx678/17/user/logout2.php")
    Observable<RestModel.CommonResponse> logout(@Field("s") String s, @Field("token") String token, @Field("openid") String openid, @Field("unionid") String unionid,
                                      @Field("platform") String platform, @Field("time") String time, @Field("key") String key);

    /**
     * 发送手机验证码
     */
    @FormUrlEncoded
    @POST("/fx678/17/user/mobile_verify.php")
    Observable<RestModel.CommonResponse> verifyMobile(@Field("s") String s, @Field("mobile") String mobile, @Field("type") String type,
                                            @Field("time") String time, @Field("key") String key);

    /**
     * 策略报告
     */
    @GET("/fx678/1706/analyst/strategy_report.php")
    Observable<StrategyNoticeResponse_1706> getStrategyReports(@Query("s") String s, @Query("type") String type,
                                              @Query("time") String time, @Query("key") String key);

    /**
     * Mirrors getNewsList in parameters and result type; only the path differs, so the same
     * NewsResponse handling can be reused for this list.
     */
    @GET("/fx678/17/otcbeta/list.php")
    Observable<NewsResponse> getOtcList(@Query("s") String s, @Query("nc") String nc, @Query("nid") String nid, @Query("time") String time, @Query("key") String key);

    /**
     * 评论列表
     */
    @GET("/fx678/1706/news/comment.php")
    Observable<CommentResponse> getComments(@Query("s") String s, @Query("nc") String nc, @Query("nid") String nid, @Query("id") String id, @Query("time") String time, @Query("key") String key);

    /**
     * The value passed as device_token goes out under the query key openid, and unionid is the
     * last argument rather than following openid. The purchased strategies arrive as
     * ManageStrategyResponse_1706.DataBean items in RestData.data.
     */
    @GET("/fx678/1706/analyst/my_buyed.php")
    Observable<RestModel.RestData<ManageStrategyResponse_1706.DataBean>> getBoughtStrategies(@Query("s") String s, @Query("openid") String device_token,
                                                                                   @Query("time") String time,
                                                                                   @Query("key") String key, @Query("unionid") String unionid);

    /**
     * 作者文章
     */
    @GET("/fx678/1706/news/authorarticle.php")
    Observable<NewsColumnistResponse> getAuthorArticles(@Query("s") String s, @Query("authorid") String authorid, @Query("nid") String nid, @Query("time") String time, @Query("key") String key);

    /**
     * Sends openid, device_token and platform, with unionid last after key. The reply is only a
     * CommonResponse, whose code and msg report the result; no token data comes back.
     */
    @GET("/fx678/1706/analyst/up_token.php")
    Observable<RestModel.CommonResponse> uploadToken(@Query("s") String s, @Query("openid") String openid, @Query("device_token") String device_token,
                                           @Query("platform") String platform, @Query("time") String time, @Query("key") String key, @Query("unionid") String unionid);

    /**
     * 检查推送token
     */
    @GET("/fx678/1706/check/apnspush.php")
    Observable<ApiResponse> registerPush(@Query("s") String s, @Query("platform") String platform, @Query("apnstoken") String apnstoken,
                                         @Query("time") String time, @Query("key") String key);
}
