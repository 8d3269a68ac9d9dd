/*
 * Declares the analyst-section HTTP endpoints as a Retrofit interface. Each method maps to one GET
 * request, its annotated parameters become query-string pairs, and it returns an RxJava 1
 * Observable that makes the call only when subscribed. Every method takes s, time and key, and
 * most also take openid and unionid. Elsewhere in this package callers build key as a signature
 * over request values followed by time. Reads and writes alike go out as GET, so free text such as
 * question content is URL-encoded into the query string by Retrofit.
 */
package com.fx678.finance.forex.analyst.tools;

import com.fx678.finance.forex.m218.data_1706.AnalystHomepageSayResponse_1706;
import com.fx678.finance.forex.m218.data_1706.AnalystInfoListResponse_1706;
import com.fx678.finance.forex.m218.data_1706.AnalystInfoResponse_1706;
import com.fx678.finance.forex.m218.data_1706.AnswerDetailResponse_1706;
import com.fx678.finance.forex.m218.data_1706.AnswerListResponse_1706;
import com.fx678.finance.forex.m218.data_1706.AnswerRecomendResponse_1706;
import com.fx678.finance.forex.m218.data_1706.CollectStrategyResponse_1706;
import com.fx678.finance.forex.m218.data_1706.StrategyListResponse_1706;
import com.fx678.finance.forex.m218.data_1706.StrategyTypeResponse_1706;
import com.fx678.finance.forex.m218.data_1706.TeacherListResponse_1706;
import com.fx678.finance.forex.m218.data_1706.UpdateCollectResponse_1706;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Because each path starts with a slash, Retrofit resolves it against the host of the base URL and
 * drops any path that base URL carries. A null argument leaves that query pair out of the URL
 * rather than sending an empty value.
 */
public interface AnalystApi {
    /**
     * The request carries no openid or unionid, so it holds no user identity.
     */
    @GET("/fx678/1706/analyst/strategy_type.php")
    Observable<StrategyTypeResponse_1706> getStrategyTypes(@Query(value = "s") String s, @Query(value = "time") String time, @Query(value = "key") String key);

    /**
     * Sends id alongside anal_id and, like getStrategyTypes, carries no openid or unionid.
     */
    @GET("/fx678/1706/analyst/strategy_note.php")
    Observable<AnalystHomepageSayResponse_1706> getStrategyNotes(@Query(value = "s") String s, @Query(value = "anal_id") String anal_id, @Query(value = "id") String id, @Query(value = "time") String time, @Query(value = "key") String key);

    @GET("/fx678/1706/analyst/strategy_info.php")
    Observable<AnalystInfoResponse_1706> getStrategyInfo(@Query(value = "s") String s, @Query(value = "openid") String openid, @Query(value = "anal_id") String anal_id, @Query(value = "time") String time, @Query(value = "key") String key, @Query("unionid") String unionID);

    /**
     * Filters strategies by type_id and star; unlike filterTeachers it sends no page value.
     */
    @GET("/fx678/1706/analyst/strategy_filtrate.php")
    Observable<StrategyListResponse_1706> filterStrategies(@Query(value = "s") String s, @Query(value = "openid") String openid, @Query(value = "type_id") String type_id, @Query(value = "star") String star, @Query(value = "time") String time, @Query(value = "key") String key, @Query("unionid") String unionID);

    /**
     * Both notice_id and type_id are passed through as given, so a null for either is left out of
     * the URL.
     */
    @GET("/fx678/1706/analyst/strategy_notice.php")
    Observable<AnalystInfoListResponse_1706> getStrategyNotices(@Query(value = "s") String s, @Query(value = "openid") String openid, @Query(value = "anal_id") String anal_id, @Query(value = "type_id") String type_id, @Query(value = "notice_id") String notice_id, @Query(value = "time") String time, @Query(value = "key") String key, @Query("unionid") String unionID);

    @GET("/fx678/1706/analyst/ask_recommen.php")
    Observable<AnswerRecomendResponse_1706> getRecommendedAnswers(@Query("s") String s, @Query("openid") String openid, @Query("time") String time, @Query("key") String key, @Query("unionid") String unionID);

    /**
     * getQuestionDetail, getUnansweredQuestions, getAnalystAnswers, getCollectedQuestions and
     * submitAnswer all decode into AnswerDetailResponse_1706, so a change to that class affects
     * each of them.
     */
    @GET("/fx678/1706/analyst/my_ask.php")
    Observable<AnswerDetailResponse_1706> getQuestionDetail(@Query("s") String s, @Query("openid") String openid, @Query("id") String id, @Query("time") String time, @Query("key") String key, @Query("unionid") String unionID);

    @GET("/fx678/1706/analyst/ask_ansquet.php")
    Observable<AnswerListResponse_1706> getAnswerList(@Query("s") String s, @Query("openid") String openid, @Query("type_id") String type_id, @Query("id") String id, @Query("time") String time, @Query("key") String key, @Query("unionid") String unionID);

    @GET("/fx678/1706/analyst/teacher_filtrate.php")
    Observable<TeacherListResponse_1706> filterTeachers(@Query("s") String s, @Query("openid") String openid, @Query("type_id") String type_id, @Query("star") String star, @Query("page") String page, @Query("time") String time, @Query("key") String key, @Query("unionid") String unionID);

    /**
     * getCollectedStrategies and getCollectedAsks hit different paths but share
     * CollectStrategyResponse_1706 and take the same five parameters.
     */
    @GET("/fx678/1706/analyst/my_collect_strategy.php")
    Observable<CollectStrategyResponse_1706> getCollectedStrategies(@Query("s") String s, @Query("openid") String openid, @Query("time") String time, @Query("key") String key, @Query("unionid") String unionID);

    @GET("/fx678/1706/analyst/my_asknot.php")
    Observable<AnswerDetailResponse_1706> getUnansweredQuestions(@Query("s") String s, @Query("openid") String openid, @Query("id") String id, @Query("time") String time, @Query("key") String key, @Query("unionid") String unionID);

    /**
     * type is sent as an opaque string for the question named by id. The result is decoded as
     * UpdateCollectResponse_1706, as for every up_ endpoint below.
     */
    @GET("/fx678/1706/analyst/up_ask_question_collect.php")
    Observable<UpdateCollectResponse_1706> updateQuestionCollect(@Query("s") String s, @Query("openid") String openid, @Query("id") String id, @Query("type") String type, @Query("time") String time, @Query("key") String key, @Query("unionid") String unionID);

    /**
     * The Java names analyst_id and question_type_id differ from the wire names; only the
     * annotation values anal_id and type_id reach the server.
     */
    @GET("/fx678/1706/analyst/ask_ansquetanalid.php")
    Observable<AnswerDetailResponse_1706> getAnalystAnswers(@Query("s") String s, @Query("openid") String openid, @Query("anal_id") String analyst_id, @Query("type_id") String question_type_id, @Query("id") String id, @Query("time") String time, @Query("key") String key, @Query("unionid") String unionID);

    @GET("/fx678/1706/analyst/my_collect_ask.php")
    Observable<CollectStrategyResponse_1706> getCollectedAsks(@Query("s") String s, @Query("openid") String openid, @Query("time") String time, @Query("key") String key, @Query("unionid") String unionID);

    @GET("/fx678/1706/analyst/my_collect_question.php")
    Observable<AnswerDetailResponse_1706> getCollectedQuestions(@Query("s") String s, @Query("openid") String openid, @Query("id") String id, @Query("time") String time, @Query("key") String key, @Query("unionid") String unionID);

    @GET("/fx678/1706/analyst/up_ask_strategy_collect.php")
    Observable<UpdateCollectResponse_1706> updateAskStrategyCollect(@Query("s") String s, @Query("openid") String openid, @Query("anal_id") String analyst_id, @Query("type") String type, @Query("time") String time, @Query("key") String key, @Query("unionid") String unionID);

    /**
     * content travels in the query string, so the length of a question is bounded by the URL
     * length limits along the request path.
     */
    @GET("/fx678/1706/analyst/up_ask.php")
    Observable<UpdateCollectResponse_1706> submitQuestion(@Query("s") String s, @Query("openid") String openid, @Query("anal_id") String analyst_id, @Query("type_id") String question_type_id, @Query("content") String content, @Query("time") String time, @Query("key") String key, @Query("unionid") String unionID);

    /**
     * Sends no openid or unionid, unlike replyToQuestion, which also posts content against an id.
     */
    @GET("/fx678/1706/analyst/analyst_answer.php")
    Observable<AnswerDetailResponse_1706> submitAnswer(@Query("s") String s, @Query("anal_id") String anal_id, @Query("answer") String answer, @Query("id") String id, @Query("time") String time, @Query("key") String key);

    /**
     * Has the same parameter list and response type as updateStrategyCollect and
     * updateAskStrategyCollect, so only the path tells these three apart.
     */
    @GET("/fx678/1706/analyst/up_strategy_click.php")
    Observable<UpdateCollectResponse_1706> recordStrategyClick(@Query("s") String s, @Query("openid") String openid, @Query("anal_id") String anal_id, @Query("type") String type, @Query("time") String time, @Query("key") String key, @Query("unionid") String unionID);

    @GET("/fx678/1706/analyst/up_analyst_reply.php")
    Observable<UpdateCollectResponse_1706> replyToQuestion(@Query("s") String s, @Query("openid") String openid, @Query("anal_id") String anal_id, @Query("id") String id, @Query("content") String content, @Query("time") String time, @Query("key") String key, @Query("unionid") String unionID);

    @GET("/fx678/1706/analyst/up_strategy_collect.php")
    Observable<UpdateCollectResponse_1706> updateStrategyCollect(@Query("s") String s, @Query("openid") String openid, @Query("anal_id") String anal_id, @Query("type") String type, @Query("time") String time, @Query("key") String key, @Query("unionid") String unionID);

    /**
     * title is the only free text here and is URL-encoded into the query string like content
     * elsewhere.
     */
    @GET("/fx678/1706/analyst/up_analyst_submitsms.php")
    Observable<UpdateCollectResponse_1706> submitAnalystPost(@Query("s") String s, @Query("openid") String openid, @Query("anal_id") String anal_id, @Query("type_id") String type_id, @Query("title") String title, @Query("time") String time, @Query("key") String key, @Query("unionid") String unionID);

    @GET("/fx678/1706/analyst/up_analyst_delanswer.php")
    Observable<UpdateCollectResponse_1706> deleteAnswer(@Query("s") String s, @Query("openid") String openid, @Query("anal_id") String anal_id, @Query("id") String id, @Query("time") String time, @Query("key") String key, @Query("unionid") String unionID);

}
