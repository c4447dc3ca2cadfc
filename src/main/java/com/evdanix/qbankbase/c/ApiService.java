package com.evdanix.qbankbase.c;

import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.qbankbase.bean.AnswerSubmit;
import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.CityList;
import com.evdanix.qbankbase.bean.CollectListVo;
import com.evdanix.qbankbase.bean.EmptyVo;
import com.evdanix.qbankbase.bean.ErrorListVo;
import com.evdanix.qbankbase.bean.ExampointListVo;
import com.evdanix.qbankbase.bean.ListYearVo;
import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.PaperList;
import com.evdanix.qbankbase.bean.PaperList4Special;
import com.evdanix.qbankbase.bean.PaperList4SpecialLev2;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.bean.SubjectTitleCountVo;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.TitlesReport;
import com.evdanix.qbankbase.bean.TitlesStatistic;
import com.evdanix.qbankbase.bean.UserSubjectStatistics;
import com.evdanix.qbankbase.bean.XqListVo;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Question-bank API. The first argument of every call is the base URL (ApiUrls.getBaseUrl(),
 * ending in "/"), which replaces the Retrofit base; the paths below are appended to it. The
 * single-letter maps are sent as form fields; submissions are JSON bodies.
 */
public interface ApiService {

    /** 科目列表 */
    @FormUrlEncoded
    @POST("{url}app/subject/list")
    Observable<BaseModle<ASList<Subject>>> getHomeSubjectList(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object> map);

    /** 用户科目数据 */
    @FormUrlEncoded
    @POST("{url}app/user/subjectStatistics")
    Observable<BaseModle<UserSubjectStatistics>> getUserSubjectStatistics(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object> map);

    /** 专项练习一级 */
    @FormUrlEncoded
    @POST("{url}app/paper/specialList")
    Observable<BaseModle<PaperList4Special>> getSpecialPaperList(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object> map);

    /** 专项练习二级 */
    @FormUrlEncoded
    @POST("{url}app/paper/specialListLev2")
    Observable<BaseModle<PaperList4SpecialLev2>> getSpecialPaperListLev2(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object> map);

    /** 城市列表 */
    @GET("{url}app/city/list")
    Observable<BaseModle<CityList>> getCityList(@Path(value = "url", encoded = true) String url);

    /** 科目做题比例 */
    @FormUrlEncoded
    @POST("{url}app/subject/titleCount")
    Observable<BaseModle<SubjectTitleCountVo>> getSubjectTitleCount(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object> map);

    /** 试卷 (grouped titles) */
    @FormUrlEncoded
    @POST("{url}app/exam/paper")
    Observable<BaseModle<Paper<TitleGroup>>> getExamPaper(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object> map);

    /** 摸底试卷, no login needed */
    @FormUrlEncoded
    @POST("{url}app/exam/paperAnonymous")
    Observable<BaseModle<Paper<TitleGroup>>> getAnonymousExamPaper(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object> map);

    /** 题目列表 (flat titles in titleGroups) */
    @FormUrlEncoded
    @POST("{url}app/exam/titles")
    Observable<BaseModle<Paper<Title>>> getExamTitles(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object> map);

    /** 交卷: 摸底 */
    @POST("{url}app/exam/submitPlacement")
    Observable<BaseModle<Paper<TitleGroup>>> submitPlacement(@Path(value = "url", encoded = true) String url, @Header("key") String key, @Body AnswerSubmit submit);

    /** 交卷: title lists */
    @POST("{url}app/exam/submitTitles")
    Observable<BaseModle<Paper<Title>>> submitTitles(@Path(value = "url", encoded = true) String url, @Header("key") String key, @Body AnswerSubmit submit);

    /** 交卷: papers */
    @POST("{url}app/exam/submitPaper")
    Observable<BaseModle<Paper<TitleGroup>>> submitPaper(@Path(value = "url", encoded = true) String url, @Header("key") String key, @Body AnswerSubmit submit);

    /** 答题记录 */
    @FormUrlEncoded
    @POST("{url}app/exam/record")
    Observable<BaseModle<TitlesReport>> getExamRecord(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object> map);

    /** 答题统计, grouped */
    @FormUrlEncoded
    @POST("{url}app/exam/statisticGroup")
    Observable<BaseModle<TitlesStatistic<TitleGroup>>> getExamGroupStatistic(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object> map);

    /** 答题统计, flat */
    @FormUrlEncoded
    @POST("{url}app/exam/statistic")
    Observable<BaseModle<TitlesStatistic<Title>>> getExamStatistic(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object> map);

    /** 收藏列表 */
    @FormUrlEncoded
    @POST("{url}app/collect/list")
    Observable<BaseModle<CollectListVo>> collectList(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object> map);

    /** 收藏题目 */
    @FormUrlEncoded
    @POST("{url}app/collect/add")
    Observable<BaseModle<EmptyVo>> addCollect(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object> map);

    /** 移除收藏 */
    @FormUrlEncoded
    @POST("{url}app/collect/remove")
    Observable<BaseModle<Object>> removeCollect(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object> map);

    /** 错题列表 */
    @FormUrlEncoded
    @POST("{url}app/error/list")
    Observable<BaseModle<ErrorListVo>> errorList(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object> map);

    /** 删除错题 */
    @FormUrlEncoded
    @POST("{url}app/error/remove")
    Observable<BaseModle<EmptyVo>> removeTitleError(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object> map);

    /** 考点列表 */
    @FormUrlEncoded
    @POST("{url}app/examPoint/list")
    Observable<BaseModle<ExampointListVo>> examPointList(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object> map);

    /** 年份列表 */
    @FormUrlEncoded
    @POST("{url}app/paper/listYear")
    Observable<BaseModle<ListYearVo>> listYear(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object> map);

    /** 有试卷的地域 */
    @FormUrlEncoded
    @POST("{url}app/paper/listCity")
    Observable<BaseModle<CityList>> paperListCity(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object> map);

    /** 试卷列表 (real papers, chapter tests, special practice, test records) */
    @FormUrlEncoded
    @POST("{url}app/paper/list")
    Observable<BaseModle<PaperList>> pagerList(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object> map);

    /** 消灭你的 chapter grid */
    @FormUrlEncoded
    @POST("{url}app/chapter/xqList")
    Observable<BaseModle<XqListVo>> xqList(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object> map);
}
