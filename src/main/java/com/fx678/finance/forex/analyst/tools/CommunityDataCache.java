/*
 * Keeps one shared in-memory store of analyst community data and wraps the calls made to
 * AnalystApi. Each request method reads the server time string, concatenates its own arguments
 * with it in a fixed order (the strategy type request has none), passes that to
 * TimeUtil.buildSignature, and subscribes on the IO scheduler with results delivered on the
 * Android main thread. List requests clear the matching cached list, refill it from the response
 * and hand that same list object to the callback, so callers see later refills of it. Strategy
 * types and star levels have built-in defaults that getStrategyTypes serves until
 * fetchStrategyTypes has filled the cache, after which the first cached read copies the server
 * lists into those defaults. Update requests report a state or message string through
 * ResultCallback or MessageCallback instead of returning data.
 */
package com.fx678.finance.forex.analyst.tools;

import android.content.Context;

import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.m218.callback.AnalystInfoCallback;
import com.fx678.finance.forex.m218.callback.ListCallback;
import com.fx678.finance.forex.m218.callback.MessageCallback;
import com.fx678.finance.forex.m218.callback.PagedListCallback;
import com.fx678.finance.forex.m218.callback.ResultCallback;
import com.fx678.finance.forex.m218.callback.StrategyTypeCallback;
import com.fx678.finance.forex.m218.data_1706.AnalystHomepageSayResponse_1706;
import com.fx678.finance.forex.m218.data_1706.AnalystInfoListResponse_1706;
import com.fx678.finance.forex.m218.data_1706.AnalystInfoResponse_1706;
import com.fx678.finance.forex.m218.data_1706.AnswerDetailResponse_1706;
import com.fx678.finance.forex.m218.data_1706.AnswerListResponse_1706;
import com.fx678.finance.forex.m218.data_1706.AnswerRecomendResponse_1706;
import com.fx678.finance.forex.m218.data_1706.CollectStrategyResponse_1706;
import com.fx678.finance.forex.m218.data_1706.LocalUpvote;
import com.fx678.finance.forex.m218.data_1706.StrategyListResponse_1706;
import com.fx678.finance.forex.m218.data_1706.StrategyTypeResponse_1706;
import com.fx678.finance.forex.m218.data_1706.TeacherListResponse_1706;
import com.fx678.finance.forex.m218.data_1706.UpdateCollectResponse_1706;
import com.fx678.finance.forex.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 分析师页面数据缓存类
 */
public class CommunityDataCache {

    /**
     * Read and cleared only by getStrategyTypes: while true, the first call that finds both cached
     * lists non-empty also starts the background copy into the defaults, and that thread sets it
     * to false once the copy is done.
     */
    private boolean firstLoad = true;

    /**
     * 交易品种
     */
    private List<StrategyTypeResponse_1706.StrategyBean> strategyTypes;
    //默认交易品种数据
    private List<StrategyTypeResponse_1706.StrategyBean> defaultStrategyTypes;

    /**
     * 投资星级
     */
    private List<StrategyTypeResponse_1706.StarsBean> stars;
    //默认投资星级数据
    private List<StrategyTypeResponse_1706.StarsBean> defaultStars;

    /**
     * Plain value kept in the shared instance so screens can store a page index and read it back
     * later; as an int field it starts at 0.
     */
    private int pageIndex;

    /**
     * Refilled by fetchStrategyList; the same list object is handed to its callback, so a later
     * successful fetch clears and refills what an earlier caller still holds.
     */
    private List<StrategyListResponse_1706.DataBean> strategyList;

    /**
     * Refilled by fetchAnalystInfoList and passed to its ListCallback together with the response's
     * more and buy values.
     */
    private List<AnalystInfoListResponse_1706.DataBean> analystInfoList;

    /**
     * Refilled by fetchAnalystSays and reported with the response's more value.
     */
    private List<AnalystHomepageSayResponse_1706.DataBean> analystSayList;

    /**
     * Refilled by fetchTeachers; callers of that request receive this exact list object.
     */
    private List<TeacherListResponse_1706.DataBean> teacherList;

    /**
     * Refilled by fetchAnswers, the one request that forwards the response's refresh value along
     * with the list.
     */
    private List<AnswerListResponse_1706.DataBean> answerList;

    /**
     * Refilled by fetchAnswerRecommends and reported with both paging numbers fixed at 0.
     */
    private List<AnswerRecomendResponse_1706.DataBean> answerRecommendList;

    /**
     * Shared by five requests: fetchAnswerDetail, fetchAnswerDetailSimple, fetchAnswerDetailExtra,
     * fetchAnswerDetailLatest and fetchAnswerDetailSimpleThird. Each clears and refills this one
     * list, so when two of them overlap the list holds whichever response arrived last, and both
     * callbacks hold references to it.
     */
    private List<AnswerDetailResponse_1706.DataBean> answerDetailList;

    /**
     * Refilled by fetchCollectedStrategies only.
     */
    private List<CollectStrategyResponse_1706.DataBean> collectedStrategyList;
    /**
     * Refilled by fetchSubscribedStrategies; it has the same element type as collectedStrategyList
     * but is kept apart so the two requests do not overwrite each other's results.
     */
    private List<CollectStrategyResponse_1706.DataBean> subscribedStrategyList;

    //本地点赞记录
    private List<LocalUpvote> localUpvotes = new ArrayList();

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Returns the live list itself, so changes the caller makes are seen by addLocalUpvote and
     * updateLocalUpvote, and their changes are seen by the caller.
     */
    public List<LocalUpvote> getLocalUpvotes() {
        return localUpvotes;
    }

    /**
     * Appends without looking for an entry with the same id; if duplicates are added,
     * updateLocalUpvote changes only the first of them.
     */
    public void addLocalUpvote(LocalUpvote upvote) {
        localUpvotes.add(upvote);
    }

    /**
     * Finds the first stored entry whose id equals the given one, copies status and num into it
     * and stops; if none matches, nothing is added. Example: stored ids a and b and an upvote with
     * id b, status 1 and num 3 update the second entry in place. Each stored entry needs a
     * non-null id, since equals is called on it.
     */
    public void updateLocalUpvote(LocalUpvote upvote) {
        for (int i = 0; i < localUpvotes.size(); i++) {
            if (localUpvotes.get(i).getId().equals(upvote.getId())) {
                localUpvotes.get(i).setStatus(upvote.getStatus());
                localUpvotes.get(i).setNum(upvote.getNum());
                break;
            }
        }
    }

    /**
     * Lazily created by getInstance; the constructor is public, so an object built directly has
     * its own separate lists and does not share this one's cache.
     */
    private static CommunityDataCache instance;

    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the class lock keeps two threads that both saw null from each
     * creating an instance.
     */
    public static CommunityDataCache getInstance() {
        if (instance == null) {
            synchronized (CommunityDataCache.class) {
                if (instance == null) {
                    instance = new CommunityDataCache();
                }
            }
        }
        return instance;
    }

    /**
     * Starts every cached list empty so the size checks in the request handlers and in
     * getStrategyTypes work before any fetch, then builds the defaults that getStrategyTypes falls
     * back on.
     */
    public CommunityDataCache() {
        strategyTypes = new ArrayList<>();
        stars = new ArrayList<>();
        strategyList = new ArrayList<>();
        analystInfoList = new ArrayList<>();
        analystSayList = new ArrayList<>();
        teacherList = new ArrayList<>();
        answerList = new ArrayList<>();
        answerRecommendList = new ArrayList<>();
        answerDetailList = new ArrayList<>();
        collectedStrategyList = new ArrayList<>();
        subscribedStrategyList = new ArrayList<>();

        initDefaults();
    }

    //初始化全部类型的交易品种和评级等级，解决无网时的空白问题
    private void initDefaults() {
        // Each entry pairs an id string with a display label, and the first entry uses id 0. These
        // contents are replaced by copyStrategyTypesToDefaults once server data has been cached.
        defaultStrategyTypes = new ArrayList<>();
        defaultStrategyTypes.add(new StrategyTypeResponse_1706.StrategyBean("0", "全部"));
        defaultStrategyTypes.add(new StrategyTypeResponse_1706.StrategyBean("5", "黄金"));
        defaultStrategyTypes.add(new StrategyTypeResponse_1706.StrategyBean("6", "外汇"));
        defaultStrategyTypes.add(new StrategyTypeResponse_1706.StrategyBean("7", "原油"));
        defaultStrategyTypes.add(new StrategyTypeResponse_1706.StrategyBean("8", "白银"));
        defaultStrategyTypes.add(new StrategyTypeResponse_1706.StrategyBean("9", "铜"));
        defaultStrategyTypes.add(new StrategyTypeResponse_1706.StrategyBean("20", "天然气"));

        // Star levels follow the id 0 entry from highest to lowest, with ids 5, 4 and 3 matching
        // their labels.
        defaultStars = new ArrayList<>();
        defaultStars.add(new StrategyTypeResponse_1706.StarsBean("0", "全部"));
        defaultStars.add(new StrategyTypeResponse_1706.StarsBean("5", "五星"));
        defaultStars.add(new StrategyTypeResponse_1706.StarsBean("4", "四星"));
        defaultStars.add(new StrategyTypeResponse_1706.StarsBean("3", "三星"));
    }

    /**
     * Requests strategy types and star levels, signing only the server time string. The
     * synchronized modifier holds the instance lock only while the request is built and
     * subscribed; the response handler runs later on the main thread. A null context returns at
     * once with no callback, and callback may be null, as ensureStrategyTypes passes it.
     */
    public synchronized void fetchStrategyTypes(final Context context, final StrategyTypeCallback callback) {
        if (context == null) {
            return;
        }
        String curTime = TimeUtil.getServerTimeString(context);
        // Unlike every other request here, no arguments go into the signed text; it is the server
        // time alone.
        String sign = TimeUtil.buildSignature(curTime);

        ApiClient.getInstance().createService(AnalystApi.class).getStrategyTypes("YOUR_API_KEY", curTime, sign)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StrategyTypeResponse_1706>() {
                    @Override
                    public void onNext(StrategyTypeResponse_1706 response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // A transport failure leaves both cached lists as they were and the callback
                    // is not called, so a caller waiting on it gets no reply.
                    @Override
                    public void onError(Throwable e) {

                    }

                    // Replaces both cached lists in place with the response's data and stars,
                    // keeping the same list objects so anything already holding them sees the new
                    // contents, then reports those cached lists. Returns early on a null response
                    // or any code other than 0.
                    private void handleResponse(StrategyTypeResponse_1706 response) {
                        if (response == null || response.getCode() != 0) {
                            return;
                        }
                        if (strategyTypes == null) {
                            strategyTypes = new ArrayList<>();
                        }
                        if (strategyTypes.size() > 0) {
                            strategyTypes.clear();
                        }
                        // A response with an empty data array leaves strategyTypes empty, which
                        // later makes getStrategyTypes fall back to the defaults.
                        strategyTypes.addAll(response.getData());

                        if (stars == null) {
                            stars = new ArrayList<>();
                        }
                        if (stars.size() > 0) {
                            stars.clear();
                        }
                        // The stars are stored only after the types; both come from the same
                        // response, so the two lists are refreshed together.
                        stars.addAll(response.getStars());

                        if (callback == null){
                            return;
                        }
                        callback.onSuccess(strategyTypes, stars);
                    }
                });
    }

    //本地无数据时从网络中获取
    public void ensureStrategyTypes(Context context) {
        if (context == null) {
            return;
        }
        // A fetch starts when either list is missing or empty, even if the other is filled. No
        // callback is passed, so the result only lands in the cache for later getStrategyTypes
        // calls.
        if(strategyTypes == null || strategyTypes.size() <=0 || stars == null || stars.size() <= 0){
            fetchStrategyTypes(context,null);
        }
    }

    /**
     * Answers synchronously from memory and never starts a request: the cached lists when both are
     * non-empty, otherwise the defaults. The callback must be non-null, since it is called without
     * a check. Example: after a fetch stored 7 types but 0 stars, the defaults are returned,
     * because both lists must be filled.
     */
    public void getStrategyTypes(Context context, StrategyTypeCallback callback) {
        if (context == null) {
            return;
        }

        if (strategyTypes == null) {
            strategyTypes = new ArrayList<>();
        }
        if (stars == null) {
            stars = new ArrayList<>();
        }

        if (strategyTypes.size() > 0 && stars.size() > 0){
            callback.onSuccess(strategyTypes, stars);
            // firstLoad is cleared by the thread after the copy, not before the thread starts.
            if (firstLoad) {
                // The copy runs on a plain background thread after the callback has already
                // received the cached lists on the caller's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        copyStrategyTypesToDefaults();
                        firstLoad = false;
                    }
                }).start();
            }
        }else {
            // Fallback when either cached list is empty: the lists built in initDefaults or, after
            // a copy, the server lists last copied into them.
            callback.onSuccess(defaultStrategyTypes, defaultStars);
        }
    }

    //拷贝只能放在获取之后
    public void copyStrategyTypesToDefaults() {
        // Clears the defaults and refills them from the cached lists, so the defaults keep their
        // own list objects while taking the server content. If strategyTypes or stars were empty
        // at this point, the defaults would end up empty and the fallback in getStrategyTypes
        // would then hand out empty lists.
        if (defaultStrategyTypes == null) {
            defaultStrategyTypes = new ArrayList<>();
        }
        if (defaultStrategyTypes.size() > 0) {
            defaultStrategyTypes.clear();
        }
        defaultStrategyTypes.addAll(strategyTypes);

        if (defaultStars == null) {
            defaultStars = new ArrayList<>();
        }
        if (defaultStars.size() > 0) {
            defaultStars.clear();
        }
        defaultStars.addAll(stars);
    }

    /**
     * Signs typeId, star and newUid followed by the server time, in that order; the unionid from
     * LoginPrefs is sent but not signed. Example: typeId 5, star 4, newUid u1 and time T give the
     * raw text 54u1T. A null argument is concatenated as the text null. The callback may be null
     * and the cache is still refilled.
     */
    public void fetchStrategyList(final Context context, String typeId, String star, String newUid, final PagedListCallback<StrategyListResponse_1706.DataBean> callback) {
        if (context == null) {
            return;
        }

        String unionId = LoginPrefs.getUnionid(context);

        String timeStr = TimeUtil.getServerTimeString(context);
        String raw = typeId + star + newUid + timeStr;
        String sign = TimeUtil.buildSignature(raw);

        ApiClient.getInstance().createService(AnalystApi.class).filterStrategies("YOUR_API_KEY", typeId, star, newUid, timeStr, sign, unionId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StrategyListResponse_1706>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Transport failures go to callback.onError with the original throwable, and
                    // strategyList keeps its previous contents.
                    @Override
                    public void onError(Throwable e) {
                        if (callback == null) return;
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(StrategyListResponse_1706 strategyListResponse) {
                        handleResponse(strategyListResponse);
                    }

                    // On a null response or a non-zero code, reports a new Throwable and leaves
                    // strategyList untouched; otherwise refills it and reports it with both paging
                    // numbers fixed at 0.
                    private void handleResponse(StrategyListResponse_1706 response) {
                        if (response == null || response.getCode() != 0) {
                            if (callback == null) return;
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            return;
                        }
                        if (strategyList == null) {
                            strategyList = new ArrayList<>();
                        }
                        if (strategyList.size() > 0) {
                            strategyList.clear();
                        }
                        // An empty data array leaves strategyList empty and is still reported as
                        // success.
                        strategyList.addAll(response.getData());
                        if (callback == null) return;
                        callback.onSuccess(strategyList, 0, 0);
                    }
                });
    }

    /**
     * Signs newUid, then stgId, then the server time, and passes the response's data straight to
     * the callback without storing it anywhere in this class.
     */
    public void fetchAnalystInfo(final Context context, String newUid, String stgId, final AnalystInfoCallback callback) {
        if (context == null) return;

        String unionid = LoginPrefs.getUnionid(context);

        String timeStr = TimeUtil.getServerTimeString(context);
        String raw = newUid + stgId + timeStr;
        String sign = TimeUtil.buildSignature(raw);

        ApiClient.getInstance().createService(AnalystApi.class).getStrategyInfo("YOUR_API_KEY", newUid, stgId, timeStr, sign, unionid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnalystInfoResponse_1706>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback == null) return;
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(AnalystInfoResponse_1706 analystInfoResponse) {
                        handleResponse(analystInfoResponse);
                    }

                    // A non-zero code goes to onError even though the transport succeeded, so
                    // callers see server refusals and network failures through the same method.
                    private void handleResponse(AnalystInfoResponse_1706 response) {
                        if (response == null || response.getCode() != 0) {
                            if (callback == null) return;
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            return;
                        }
                        if (callback == null) return;
                        callback.onSuccess(response.getData());
                    }
                });
    }

    /**
     * Signs stgId, newUid, bTime, eTime and the server time in the same order the values are
     * passed to getStrategyNotices; keep the two orders in step when adding a parameter.
     */
    public void fetchAnalystInfoList(final Context context, String stgId, String newUid, String bTime, String eTime,
                                     final ListCallback<AnalystInfoListResponse_1706.DataBean> callback) {
        if (context == null) return;


        String timeStr = TimeUtil.getServerTimeString(context);
        String raw = stgId + newUid + bTime + eTime + timeStr;
        String sign = TimeUtil.buildSignature(raw);

        String unionid = LoginPrefs.getUnionid(context);

        ApiClient.getInstance().createService(AnalystApi.class).getStrategyNotices("YOUR_API_KEY",
                stgId, newUid, bTime, eTime, timeStr, sign, unionid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnalystInfoListResponse_1706>() {
                    @Override
                    public void onCompleted() {

                    }

                    // The callback receives null here instead of the throwable, so its onError
                    // must accept a null argument.
                    @Override
                    public void onError(Throwable e) {
                        if (callback == null) return;
                        callback.onError(null);
                    }

                    @Override
                    public void onNext(AnalystInfoListResponse_1706 analystInfoListResponse) {
                        handleResponse(analystInfoListResponse);
                    }

                    // Replaces analystInfoList and reports it with the response's more and buy
                    // values as the second and third arguments.
                    private void handleResponse(AnalystInfoListResponse_1706 response) {
                        if (response == null || response.getCode() != 0) {
                            if (callback == null) return;
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            return;
                        }
                        if (analystInfoList == null) {
                            analystInfoList = new ArrayList<>();
                        }
                        if (analystInfoList.size() > 0) {
                            analystInfoList.clear();
                        }
                        analystInfoList.addAll(response.getData());
                        if (callback == null) return;
                        callback.onSuccess(analystInfoList, response.getMore(), response.getBuy());
                    }
                });
    }

    /**
     * Signs count, newUid and the server time; unlike most requests here, no unionid is read from
     * LoginPrefs or sent.
     */
    public void fetchAnalystSays(final Context context, String count, String newUid, final PagedListCallback<AnalystHomepageSayResponse_1706.DataBean> callback) {
        if (context == null) return;

        String timeStr = TimeUtil.getServerTimeString(context);
        String raw = count + newUid + timeStr;
        String sign = TimeUtil.buildSignature(raw);

        ApiClient.getInstance().createService(AnalystApi.class).getStrategyNotes("YOUR_API_KEY", count, newUid, timeStr, sign)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnalystHomepageSayResponse_1706>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (context == null || callback == null) return;
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(AnalystHomepageSayResponse_1706 analystHomepageSayResponse) {
                        handleResponse(analystHomepageSayResponse);
                    }

                    // Reports analystSayList with 0 as the second argument and the response's more
                    // value as the third.
                    private void handleResponse(AnalystHomepageSayResponse_1706 response) {
                        if (context == null) return;
                        if (response == null || response.getCode() != 0) {
                            if (callback == null) return;
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            return;
                        }
                        if (analystSayList == null) {
                            analystSayList = new ArrayList<>();
                        }
                        if (analystSayList.size() > 0) {
                            analystSayList.clear();
                        }
                        analystSayList.addAll(response.getData());
                        if (callback == null) return;
                        callback.onSuccess(analystSayList, 0, response.getMore());
                    }
                });
    }

    /**
     * Signs stgId, star, newUid, date and the server time in that order, the same order in which
     * they are passed to filterTeachers, then refills teacherList and reports it with 0 and the
     * response's more value.
     */
    public void fetchTeachers(final Context context, String stgId, String star, String newUid, String date, final PagedListCallback<TeacherListResponse_1706.DataBean> callback) {
        if (context == null) return;


        String timeStr = TimeUtil.getServerTimeString(context);
        String raw = stgId + star + newUid + date + timeStr;
        String sign = TimeUtil.buildSignature(raw);

        String unionid = LoginPrefs.getUnionid(context);

        ApiClient.getInstance().createService(AnalystApi.class).filterTeachers("YOUR_API_KEY",
                stgId, star, newUid, date, timeStr, sign, unionid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TeacherListResponse_1706>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback == null) return;
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(TeacherListResponse_1706 teacherListResponse) {
                        handleResponse(teacherListResponse);
                    }

                    private void handleResponse(TeacherListResponse_1706 response) {
                        if (response == null || response.getCode() != 0) {
                            if (callback == null) return;
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            return;
                        }
                        if (teacherList == null) {
                            teacherList = new ArrayList<>();
                        }
                        if (teacherList.size() > 0) {
                            teacherList.clear();
                        }
                        teacherList.addAll(response.getData());
                        if (callback == null) return;
                        callback.onSuccess(teacherList, 0, response.getMore());
                    }
                });
    }

    /**
     * Signs newUid, count, stgId and the server time. On success answerList is refilled and
     * reported with the response's refresh and more values.
     */
    public void fetchAnswers(final Context context, String newUid, String count, String stgId, final PagedListCallback<AnswerListResponse_1706.DataBean> callback) {
        if (context == null) return;

        String timeStr = TimeUtil.getServerTimeString(context);
        String raw = newUid + count + stgId + timeStr;
        String sign = TimeUtil.buildSignature(raw);

        String unionid = LoginPrefs.getUnionid(context);

        ApiClient.getInstance().createService(AnalystApi.class).getAnswerList("YOUR_API_KEY",
                newUid, count, stgId, timeStr, sign, unionid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnswerListResponse_1706>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback == null) return;
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(AnswerListResponse_1706 answerListResponse) {
                        handleResponse(answerListResponse);
                    }

                    private void handleResponse(AnswerListResponse_1706 response) {
                        if (response == null || response.getCode() != 0) {
                            if (callback == null) return;
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            return;
                        }
                        if (answerList == null) {
                            answerList = new ArrayList<>();
                        }
                        if (answerList.size() > 0) {
                            answerList.clear();
                        }
                        answerList.addAll(response.getData());
                        if (callback == null) return;
                        callback.onSuccess(answerList, response.getRefresh(), response.getMore());
                    }
                });
    }

    /**
     * Signs newUid and the server time only; on success answerRecommendList is refilled and
     * reported with both paging numbers fixed at 0.
     */
    public void fetchAnswerRecommends(final Context context, String newUid, final PagedListCallback<AnswerRecomendResponse_1706.DataBean> callback) {
        if (context == null) return;


        String timeStr = TimeUtil.getServerTimeString(context);
        String raw = newUid + timeStr;
        String sign = TimeUtil.buildSignature(raw);

        String unionid = LoginPrefs.getUnionid(context);

        ApiClient.getInstance().createService(AnalystApi.class).getRecommendedAnswers("YOUR_API_KEY",
                newUid, timeStr, sign, unionid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnswerRecomendResponse_1706>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback == null) return;
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(AnswerRecomendResponse_1706 recommendedResponse) {
                        handleResponse(recommendedResponse);
                    }

                    private void handleResponse(AnswerRecomendResponse_1706 response) {
                        if (response == null || response.getCode() != 0) {
                            if (callback == null) return;
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            return;
                        }
                        if (answerRecommendList == null) {
                            answerRecommendList = new ArrayList<>();
                        }
                        if (answerRecommendList.size() > 0) {
                            answerRecommendList.clear();
                        }
                        answerRecommendList.addAll(response.getData());
                        if (callback == null) return;
                        callback.onSuccess(answerRecommendList, 0, 0);
                    }
                });
    }

    /**
     * Signs newUid, askId, uid, timestamp and the server time. The result goes into
     * answerDetailList, which the other answer detail requests also refill, so reading the list
     * after another of them completes shows that request's data.
     */
    public void fetchAnswerDetail(final Context context, String newUid, String askId, String uid, String timestamp, final PagedListCallback<AnswerDetailResponse_1706.DataBean> callback) {
        if (context == null) return;

        String timeStr = TimeUtil.getServerTimeString(context);
        String raw = newUid + askId + uid + timestamp + timeStr;
        String sign = TimeUtil.buildSignature(raw);

        String unionid = LoginPrefs.getUnionid(context);

        ApiClient.getInstance().createService(AnalystApi.class).getAnalystAnswers("YOUR_API_KEY",
                newUid, askId, uid, timestamp, timeStr, sign, unionid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnswerDetailResponse_1706>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback == null) return;
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(AnswerDetailResponse_1706 answersResponse) {
                        handleResponse(answersResponse);
                    }

                    private void handleResponse(AnswerDetailResponse_1706 response) {
                        if (response == null || response.getCode() != 0) {
                            if (callback == null) return;
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            return;
                        }
                        if (answerDetailList == null) {
                            answerDetailList = new ArrayList<>();
                        }
                        if (answerDetailList.size() > 0) {
                            answerDetailList.clear();
                        }
                        answerDetailList.addAll(response.getData());
                        if (callback == null) return;
                        callback.onSuccess(answerDetailList, 0, response.getMore());
                    }
                });
    }

    /**
     * Asks getQuestionDetail for one question by askId and timestamp, signing those two values and
     * then the server time; the result replaces answerDetailList and is reported with 0 and the
     * response's more value.
     */
    public void fetchAnswerDetailSimple(final Context context, String askId, String timestamp, final PagedListCallback<AnswerDetailResponse_1706.DataBean> callback) {
        if (context == null) return;

        String timeStr = TimeUtil.getServerTimeString(context);
        String raw = askId + timestamp + timeStr;
        String sign = TimeUtil.buildSignature(raw);

        String unionid = LoginPrefs.getUnionid(context);

        ApiClient.getInstance().createService(AnalystApi.class).getQuestionDetail("YOUR_API_KEY",
                askId, timestamp, timeStr, sign, unionid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnswerDetailResponse_1706>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (context == null || callback == null) return;
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(AnswerDetailResponse_1706 answerDetailResponse) {
                        handleResponse(answerDetailResponse);
                    }

                    private void handleResponse(AnswerDetailResponse_1706 response) {
                        if (context == null) return;
                        if (response == null || response.getCode() != 0) {
                            if (callback == null) return;
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            return;
                        }
                        if (answerDetailList == null) {
                            answerDetailList = new ArrayList<>();
                        }
                        if (answerDetailList.size() > 0) {
                            answerDetailList.clear();
                        }
                        answerDetailList.addAll(response.getData());
                        if (callback == null) return;
                        callback.onSuccess(answerDetailList, 0, response.getMore());
                    }
                });
    }

    /**
     * Signs newUid and the server time, calls getCollectedStrategies and refills
     * collectedStrategyList, which is reported with 0 and 0.
     */
    public void fetchCollectedStrategies(final Context context, String newUid, final PagedListCallback<CollectStrategyResponse_1706.DataBean> callback) {
        if (context == null) return;


        String timeStr = TimeUtil.getServerTimeString(context);
        String raw = newUid + timeStr;
        String sign = TimeUtil.buildSignature(raw);

        String unionid = LoginPrefs.getUnionid(context);

        ApiClient.getInstance().createService(AnalystApi.class).getCollectedStrategies("YOUR_API_KEY",
                newUid, timeStr, sign, unionid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CollectStrategyResponse_1706>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (context == null || callback == null) return;
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(CollectStrategyResponse_1706 collectStrategyResponse) {
                        handleResponse(collectStrategyResponse);
                    }

                    private void handleResponse(CollectStrategyResponse_1706 response) {
                        if (context == null) return;
                        if (response == null || response.getCode() != 0) {
                            if (callback == null) return;
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            return;
                        }
                        if (collectedStrategyList == null) {
                            collectedStrategyList = new ArrayList<>();
                        }
                        if (collectedStrategyList.size() > 0) {
                            collectedStrategyList.clear();
                        }
                        collectedStrategyList.addAll(response.getData());
                        if (callback == null) return;
                        callback.onSuccess(collectedStrategyList, 0, 0);
                    }
                });
    }

    /**
     * Calls getUnansweredQuestions with newUid and timestamp, signing those two and then the
     * server time. fetchAnswerDetailLatest uses the same raw layout, so the two differ only in the
     * API method called, and both replace answerDetailList.
     */
    public void fetchAnswerDetailExtra(final Context context, String newUid, String timestamp, final PagedListCallback<AnswerDetailResponse_1706.DataBean> callback) {
        if (context == null) return;

        String timeStr = TimeUtil.getServerTimeString(context);
        String raw = newUid + timestamp + timeStr;
        String sign = TimeUtil.buildSignature(raw);

        String unionid = LoginPrefs.getUnionid(context);

        ApiClient.getInstance().createService(AnalystApi.class).getUnansweredQuestions("YOUR_API_KEY",
                newUid, timestamp, timeStr, sign, unionid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnswerDetailResponse_1706>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (context == null || callback == null) return;
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(AnswerDetailResponse_1706 answerDetailResponse) {
                        handleResponse(answerDetailResponse);
                    }

                    private void handleResponse(AnswerDetailResponse_1706 response) {
                        if (context == null) return;
                        if (response == null || response.getCode() != 0) {
                            if (callback == null) return;
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            return;
                        }
                        if (answerDetailList == null) {
                            answerDetailList = new ArrayList<>();
                        }
                        if (answerDetailList.size() > 0) {
                            answerDetailList.clear();
                        }
                        answerDetailList.addAll(response.getData());
                        if (callback == null) return;
                        callback.onSuccess(answerDetailList, 0, response.getMore());
                    }
                });
    }

    /**
     * Calls getCollectedQuestions; like fetchAnswerDetailExtra it refills answerDetailList and
     * reports it with 0 and the response's more value.
     */
    public void fetchAnswerDetailLatest(final Context context, String newUid, String timestamp, final PagedListCallback<AnswerDetailResponse_1706.DataBean> callback) {
        if (context == null) return;

        String timeStr = TimeUtil.getServerTimeString(context);
        String raw = newUid + timestamp + timeStr;
        String sign = TimeUtil.buildSignature(raw);

        String unionid = LoginPrefs.getUnionid(context);

        ApiClient.getInstance().createService(AnalystApi.class).getCollectedQuestions("YOUR_API_KEY",
                newUid, timestamp, timeStr, sign, unionid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnswerDetailResponse_1706>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (context == null || callback == null) return;
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(AnswerDetailResponse_1706 answerDetailResponse) {
                        handleResponse(answerDetailResponse);
                    }

                    private void handleResponse(AnswerDetailResponse_1706 response) {
                        if (context == null) return;
                        if (response == null || response.getCode() != 0) {
                            if (callback == null) return;
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            return;
                        }
                        if (answerDetailList == null) {
                            answerDetailList = new ArrayList<>();
                        }
                        if (answerDetailList.size() > 0) {
                            answerDetailList.clear();
                        }
                        answerDetailList.addAll(response.getData());
                        if (callback == null) return;
                        callback.onSuccess(answerDetailList, 0, response.getMore());
                    }
                });
    }

    /**
     * Calls getCollectedAsks, signing newUid and the server time; results go to
     * subscribedStrategyList rather than collectedStrategyList.
     */
    public void fetchSubscribedStrategies(final Context context, String newUid, final PagedListCallback<CollectStrategyResponse_1706.DataBean> callback) {
        if (context == null) return;


        String timeStr = TimeUtil.getServerTimeString(context);
        String raw = newUid + timeStr;
        String sign = TimeUtil.buildSignature(raw);

        String unionid = LoginPrefs.getUnionid(context);

        ApiClient.getInstance().createService(AnalystApi.class).getCollectedAsks("YOUR_API_KEY",
                newUid, timeStr, sign, unionid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CollectStrategyResponse_1706>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback == null) return;
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(CollectStrategyResponse_1706 collectStrategyResponse) {
                        handleResponse(collectStrategyResponse);
                    }

                    private void handleResponse(CollectStrategyResponse_1706 response) {
                        if (response == null || response.getCode() != 0) {
                            if (callback == null) return;
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            return;
                        }
                        if (subscribedStrategyList == null) {
                            subscribedStrategyList = new ArrayList<>();
                        }
                        if (subscribedStrategyList.size() > 0) {
                            subscribedStrategyList.clear();
                        }
                        subscribedStrategyList.addAll(response.getData());
                        if (callback == null) return;
                        callback.onSuccess(subscribedStrategyList, 0, 0);
                    }
                });
    }

    /**
     * Sends a status change through updateStrategyCollect, signing newUid, eid, status and the
     * server time. A non-null callback receives a state string: on success 1 when status was 1 and
     * 0 otherwise, and on any failure the opposite, which is the state before the request.
     * Example: status 1 with a network error yields 0. status must be non-null, as equals is
     * called on it.
     */
    public void updateStrategyStatus(final Context context, String newUid, String eid, final String status, final ResultCallback callback) {
        if (context == null) return;


        String timeStr = TimeUtil.getServerTimeString(context);
        String raw = newUid + eid + status + timeStr;
        String sign = TimeUtil.buildSignature(raw);

        String unionid = LoginPrefs.getUnionid(context);

        ApiClient.getInstance().createService(AnalystApi.class).updateStrategyCollect("YOUR_API_KEY",
                newUid, eid, status, timeStr, sign, unionid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateCollectResponse_1706>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A transport failure reports the same pre-request state as a non-zero code,
                    // so the caller cannot tell the two apart from the result string.
                    @Override
                    public void onError(Throwable e) {
                        if (callback == null) return;
                        callback.onResult(status.equals("1") ? "0" : "1");
                    }

                    @Override
                    public void onNext(UpdateCollectResponse_1706 updateCollectResponse) {
                        handleResponse(updateCollectResponse);
                    }

                    // Success reports status normalised to 1 or 0; any status other than 1, such
                    // as 2, counts as 0.
                    private void handleResponse(UpdateCollectResponse_1706 response) {
                        if (response == null || response.getCode() != 0) {
                            if (callback == null) return;
                            callback.onResult(status.equals("1") ? "0" : "1");
                            return;
                        }
                        if (callback == null) return;
                        callback.onResult(status.equals("1") ? "1" : "0");
                    }
                });
    }

    /**
     * Same state-string rule as updateStrategyStatus, but calls updateAskStrategyCollect with
     * askId in place of eid; the signed raw text is newUid, askId, status and the server time.
     */
    public void removeCollectStrategy(final Context context, String newUid, String askId, final String status, final ResultCallback callback) {
        if (context == null) return;


        String timeStr = TimeUtil.getServerTimeString(context);
        String raw = newUid + askId + status + timeStr;
        String sign = TimeUtil.buildSignature(raw);

        String unionid = LoginPrefs.getUnionid(context);

        ApiClient.getInstance().createService(AnalystApi.class).updateAskStrategyCollect("YOUR_API_KEY",
                newUid, askId, status, timeStr, sign, unionid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateCollectResponse_1706>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback == null) return;
                        callback.onResult(status.equals("1") ? "0" : "1");
                    }

                    @Override
                    public void onNext(UpdateCollectResponse_1706 updateCollectResponse) {
                        handleResponse(updateCollectResponse);
                    }

                    private void handleResponse(UpdateCollectResponse_1706 response) {
                        if (response == null || response.getCode() != 0) {
                            if (callback == null) return;
                            callback.onResult(status.equals("1") ? "0" : "1");
                            return;
                        }
                        if (callback == null) return;
                        callback.onResult(status.equals("1") ? "1" : "0");
                    }
                });
    }

    /**
     * Calls updateQuestionCollect with target, signing newUid, target, status and the server time,
     * and reports 1 or 0 as updateStrategyStatus does, inverted on failure.
     */
    public void updateCollectStrategy(final Context context, String newUid, String target, final String status, final ResultCallback callback) {
        if (context == null) return;


        String timeStr = TimeUtil.getServerTimeString(context);
        String raw = newUid + target + status + timeStr;
        String sign = TimeUtil.buildSignature(raw);

        String unionid = LoginPrefs.getUnionid(context);

        ApiClient.getInstance().createService(AnalystApi.class).updateQuestionCollect("YOUR_API_KEY",
                newUid, target, status, timeStr, sign, unionid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateCollectResponse_1706>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback == null) return;
                        callback.onResult(status.equals("1") ? "0" : "1");
                    }

                    @Override
                    public void onNext(UpdateCollectResponse_1706 updateCollectResponse) {
                        handleResponse(updateCollectResponse);
                    }

                    private void handleResponse(UpdateCollectResponse_1706 response) {
                        if (response == null || response.getCode() != 0) {
                            if (callback == null) return;
                            callback.onResult(status.equals("1") ? "0" : "1");
                            return;
                        }
                        if (callback == null) return;
                        callback.onResult(status.equals("1") ? "1" : "0");
                    }
                });
    }

    /**
     * Calls recordStrategyClick with stgId and status. Status 1 gives 1 on success and 0 on
     * failure; any other status gives 0 on success and 1 on failure.
     */
    public void updateStrategyFlag(final Context context, String newUid, String stgId, final String status, final ResultCallback callback) {
        if (context == null) return;

        String timeStr = TimeUtil.getServerTimeString(context);
        String raw = newUid + stgId + status + timeStr;
        String sign = TimeUtil.buildSignature(raw);

        String unionid = LoginPrefs.getUnionid(context);

        ApiClient.getInstance().createService(AnalystApi.class).recordStrategyClick("YOUR_API_KEY",
                newUid, stgId, status, timeStr, sign, unionid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateCollectResponse_1706>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback == null) return;
                        callback.onResult(status.equals("1") ? "0" : "1");
                    }

                    @Override
                    public void onNext(UpdateCollectResponse_1706 updateCollectResponse) {
                        handleResponse(updateCollectResponse);
                    }

                    private void handleResponse(UpdateCollectResponse_1706 response) {
                        if (response == null || response.getCode() != 0) {
                            if (callback == null) return;
                            callback.onResult(status.equals("1") ? "0" : "1");
                            return;
                        }
                        if (callback == null) return;
                        callback.onResult(status.equals("1") ? "1" : "0");
                    }
                });
    }

    /**
     * Calls submitQuestion with askId, target and content; the signed raw text is newUid, askId,
     * target and the server time, so content is sent but not signed. Results are 1 on success, the
     * server message on a non-zero code, and -1 on a transport failure.
     */
    public void updateStrategyMark(final Context context, String newUid, String askId, String target, String content, final ResultCallback callback) {
        if (context == null) return;

        String timeStr = TimeUtil.getServerTimeString(context);
        String raw = newUid + askId + target + timeStr;
        String sign = TimeUtil.buildSignature(raw);

        String unionid = LoginPrefs.getUnionid(context);

        ApiClient.getInstance().createService(AnalystApi.class).submitQuestion("YOUR_API_KEY",
                newUid, askId, target, content, timeStr, sign, unionid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateCollectResponse_1706>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback == null) return;
                        callback.onResult("-1");
                    }

                    @Override
                    public void onNext(UpdateCollectResponse_1706 updateCollectResponse) {
                        handleResponse(updateCollectResponse);
                    }

                    // A non-zero code forwards the server message, so a caller tells it apart from
                    // the fixed 1 and -1 only by its text.
                    private void handleResponse(UpdateCollectResponse_1706 response) {
                        if (response == null || response.getCode() != 0) {
                            if (callback == null) return;
                            callback.onResult(response.getMsg());
                            return;
                        }
                        if (callback == null) return;
                        callback.onResult("1");
                    }
                });
    }

    /**
     * Calls submitAnswer with askId, newUid and timestamp, signed in that order before the server
     * time; no unionid is sent. Like the other answer detail requests, its response replaces
     * answerDetailList.
     */
    public void fetchAnswerDetailSimpleThird(final Context context, String askId, String newUid, String timestamp, final PagedListCallback<AnswerDetailResponse_1706.DataBean> callback) {
        if (context == null) return;

        String timeStr = TimeUtil.getServerTimeString(context);
        String raw = askId + newUid + timestamp + timeStr;
        String sign = TimeUtil.buildSignature(raw);

        ApiClient.getInstance().createService(AnalystApi.class).submitAnswer("YOUR_API_KEY",
                askId, newUid, timestamp, timeStr, sign)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnswerDetailResponse_1706>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (context == null || callback == null) return;
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(AnswerDetailResponse_1706 answerDetailResponse) {
                        handleResponse(answerDetailResponse);
                    }

                    private void handleResponse(AnswerDetailResponse_1706 response) {
                        if (context == null) return;
                        if (response == null || response.getCode() != 0) {
                            if (callback == null) return;
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                            return;
                        }
                        if (answerDetailList == null) {
                            answerDetailList = new ArrayList<>();
                        }
                        if (answerDetailList.size() > 0) {
                            answerDetailList.clear();
                        }
                        answerDetailList.addAll(response.getData());
                        if (callback == null) return;
                        callback.onSuccess(answerDetailList, 0, response.getMore());
                    }
                });
    }

    /**
     * Calls replyToQuestion with askId, newUid, startTs and target; target is sent but left out of
     * the signed text. The MessageCallback hears -1 through onSuccess when the code is 0, the
     * server message through onSuccess on a non-zero code, and onError only for a transport
     * failure. Here -1 marks success, while updateStrategyMark uses it for a network error.
     */
    public void updateUpvote(final Context context, String askId, String newUid, String startTs, String target,final MessageCallback callback) {
        if (context == null) return;

        String timeStr = TimeUtil.getServerTimeString(context);
        String raw = askId + newUid + startTs + timeStr;
        String sign = TimeUtil.buildSignature(raw);

        String unionid = LoginPrefs.getUnionid(context);

        ApiClient.getInstance().createService(AnalystApi.class).replyToQuestion("YOUR_API_KEY",
                askId, newUid, startTs, target, timeStr, sign, unionid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateCollectResponse_1706>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback == null) {
                            return;
                        }
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(UpdateCollectResponse_1706 updateCollectResponse) {
                        handleResponse(updateCollectResponse);
                    }

                    private void handleResponse(UpdateCollectResponse_1706 response) {
                        if (response == null || response.getCode() != 0) {
                            if (callback == null) {
                                return;
                            }
                            callback.onSuccess(response.getMsg());
                            return;
                        }
                        if (callback == null) {
                            return;
                        }
                        callback.onSuccess("-1");
                    }
                });
    }

    /**
     * Calls deleteAnswer with newUid, uid and startTs, signed in that order before the server
     * time, and reports through MessageCallback as updateUpvote does: -1 for code 0 and the server
     * message otherwise.
     */
    public void updateUpvoteAlt(final Context context, String newUid, String uid, String startTs,final MessageCallback callback) {
        if (context == null) return;

        String timeStr = TimeUtil.getServerTimeString(context);
        String raw = newUid + uid + startTs + timeStr;
        String sign = TimeUtil.buildSignature(raw);

        String unionid = LoginPrefs.getUnionid(context);

        ApiClient.getInstance().createService(AnalystApi.class).deleteAnswer("YOUR_API_KEY",
                newUid, uid, startTs, timeStr, sign, unionid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateCollectResponse_1706>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (context == null || callback == null) return;
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(UpdateCollectResponse_1706 updateCollectResponse) {
                        handleResponse(updateCollectResponse);
                    }

                    private void handleResponse(UpdateCollectResponse_1706 response) {
                        if (context == null){
                            return;
                        }
                        if (response == null || response.getCode() != 0) {
                            if (callback == null){
                                return;
                            }
                            callback.onSuccess(response.getMsg());
                            return;
                        }
                        if (callback == null){
                            return;
                        }
                        callback.onSuccess("-1");
                    }
                });
    }

    /**
     * Calls submitAnalystPost with newUid, uid, startTs and flag; flag is sent but not signed, so
     * the raw text matches updateUpvoteAlt's newUid, uid, startTs and time. Results follow the
     * updateUpvote rule: -1 on code 0, the server message on any other code, and onError on a
     * transport failure.
     */
    public void submitAnalystPost(final Context context, String newUid, String uid, String startTs, String flag,final MessageCallback callback) {
        if (context == null) return;

        String timeStr = TimeUtil.getServerTimeString(context);
        String raw = newUid + uid + startTs + timeStr;
        String sign = TimeUtil.buildSignature(raw);

        String unionid = LoginPrefs.getUnionid(context);

        ApiClient.getInstance().createService(AnalystApi.class).submitAnalystPost("YOUR_API_KEY",
                newUid, uid, startTs, flag, timeStr, sign, unionid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateCollectResponse_1706>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback == null){
                            return;
                        }
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(UpdateCollectResponse_1706 updateCollectResponse) {
                        handleResponse(updateCollectResponse);
                    }

                    private void handleResponse(UpdateCollectResponse_1706 response) {
                        if (response == null || response.getCode() != 0) {
                            if (callback == null){
                                return;
                            }
                            callback.onSuccess(response.getMsg());
                            return;
                        }
                        if (callback == null){
                            return;
                        }
                        callback.onSuccess("-1");
                    }
                });
    }

}
