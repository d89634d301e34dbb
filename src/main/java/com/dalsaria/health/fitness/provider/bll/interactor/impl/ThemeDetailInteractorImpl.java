/*
 * Issues the AI course calls behind AiThemeService, and turns the course detail into a feed list
 * that the caller renders section by section. Each call builds a request from the injected
 * UrlBuilder and adds requestType=aijs, then runs on the network scheduler and unwraps through the
 * inherited mapResponse transformer. The two GETs, detail and comments, send plain parameters. The
 * three POSTs, licence, play info and sport record, send a body built by SignedJsonBuilder. The
 * licence and record posts ignore the response content and emit true.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import android.text.TextUtils;

import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.rx.transform.RxTransforms;
import com.dalsaria.health.fitness.provider.api.AiThemeService;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.AIThemeDetailFeed;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.AIThemeDetailFeedItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.AIThemeDetailInfoRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemAction;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemCenterTitle;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemComment;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemHead;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemRecommend;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemTitle;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemType;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.net.AIThemeDetailNewNetInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.net.CourseActionRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.net.Recommend;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video.VideoInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.detail_ai.AIThemeDetailCommentResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.detail_ai.AIThemeDetailNetResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.detail_ai.AIThemeDetailPlayInfoResponse;
import com.dalsaria.health.fitness.provider.dal.util.SignedJsonBuilder;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.url.endpoint.ApiUrls;
import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import io.reactivex.Observable;
import lib.net.http.client.request.builder.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ThemeDetailInteractorImpl extends RxTransforms implements AiThemeService {

  /**
   * Package-private so ThemeDetailInteractorImpl_MembersInjector can assign it; it stays null
   * until the constructor's inject call.
   */
  UrlBuilder httpClient;

  public ThemeDetailInteractorImpl() {
    getApiComponent().inject(this);
  }

  @Override
  public Observable<AIThemeDetailInfoRoot> fetchAiThemeDetail(String courseId) {
    RequestBuilder request = httpClient.buildUrl(ApiUrls.CourseApi.courseDetail);
    request.get();
    request.addParameter("requestType", "aijs");
    request.addParameter("course_id", courseId);
    return request
        .execute(AIThemeDetailNetResponse.class)
        .subscribeOn(RxSchedulers.getNetScheduler())
        .compose(mapResponse(response -> toThemeDetailInfo(response.getData())));
  }

  @Override
  public Observable<Boolean> setAiThemeCollected(String licence) {
    Map<String, Object> params = new HashMap<>();
    params.put("licence", licence);
    JSONObject formBody = SignedJsonBuilder.buildSignedJson(params);
    RequestBuilder request = httpClient.buildUrl(ApiUrls.CourseApi.licence);
    request.post();
    request.addParameter("requestType", "aijs");
    request.setBody(formBody.toString());
    return request
        .execute(BaseHttpResponse.class)
        .subscribeOn(RxSchedulers.getNetScheduler())
        .compose(mapResponse(response -> true));
  }

  @Override
  public Observable<VideoInfo> fetchAiVideoInfo(String courseId) {
    Map<String, Object> params = new HashMap<>();
    // A null or empty courseId is sent as 0, while a non-numeric one makes Integer.valueOf throw
    // NumberFormatException synchronously, before the request is built.
    params.put("course_id", Integer.valueOf(TextUtils.isEmpty(courseId) ? "0" : courseId));
    JSONObject formBody = SignedJsonBuilder.buildSignedJson(params);
    RequestBuilder request = httpClient.buildUrl(ApiUrls.CourseApi.coursePlay);
    request.post();
    request.addParameter("requestType", "aijs");
    request.setBody(formBody.toString());
    return request
        .execute(AIThemeDetailPlayInfoResponse.class)
        .subscribeOn(RxSchedulers.getNetScheduler())
        .compose(mapResponse(AIThemeDetailPlayInfoResponse::getData));
  }

  @Override
  public Observable<List<AIThemeDetailItemComment>> fetchAiThemeComments(
      String courseId, int page, int pageSize) {
    RequestBuilder request = httpClient.buildUrl(ApiUrls.CourseApi.courseComment);
    request.get();
    request.addParameter("requestType", "aijs");
    request.addParameter("course_id", courseId);
    // page and pageSize are forwarded unchanged, with no range checks in this method.
    request.addParameter("page", page);
    request.addParameter("page_size", pageSize);
    return request
        .execute(AIThemeDetailCommentResponse.class)
        .subscribeOn(RxSchedulers.getNetScheduler())
        .compose(mapResponse(AIThemeDetailCommentResponse::getData));
  }

  @Override
  public Observable<Boolean> submitAiThemeRecord(
      String userPlanId,
      String currentDay,
      String courseId,
      String actionId,
      String isFinish,
      long spendSecond,
      long spendCalorie) {
    // Null or empty ids are replaced by "0", so the signed body always carries all four ids.
    // isFinish is not defaulted and is put in as given.
    String userPlanId1 = TextUtils.isEmpty(userPlanId) ? "0" : userPlanId;
    String currentDay1 = TextUtils.isEmpty(currentDay) ? "0" : currentDay;
    String courseId1 = TextUtils.isEmpty(courseId) ? "0" : courseId;
    String actionId1 = TextUtils.isEmpty(actionId) ? "0" : actionId;
    Map<String, Object> params = new HashMap<>();
    params.put("user_plan_id", userPlanId1);
    params.put("current_day", currentDay1);
    params.put("course_id", courseId1);
    params.put("action_id", actionId1);
    params.put("is_finish", isFinish);
    // The long values are sent as decimal strings, for example 90 seconds becomes "90".
    params.put("spend_second", String.valueOf(spendSecond));
    params.put("spend_calorie", String.valueOf(spendCalorie));
    JSONObject formBody = SignedJsonBuilder.buildSignedJson(params);
    RequestBuilder request = httpClient.buildUrl(ApiUrls.CourseApi.upSport);
    request.post();
    request.addParameter("requestType", "aijs");
    request.setBody(formBody.toString());
    return request
        .execute(BaseHttpResponse.class)
        .subscribeOn(RxSchedulers.getNetScheduler())
        .compose(mapResponse(response -> true));
  }

  /**
   * Feeds are appended in a fixed order: head, then the action title and action list, then the
   * tip, centre title, recommendation title and recommendation list. With three actions and two
   * recommendations the list holds 1 + 2 + 4 = 7 feeds; with one action and none, only the head
   * feed.
   */
  private AIThemeDetailInfoRoot toThemeDetailInfo(AIThemeDetailNewNetInfo netInfo) {
    if (netInfo == null) {
      // A null detail gives a null root rather than an empty feed list.
      return null;
    }
    AIThemeDetailInfoRoot result = new AIThemeDetailInfoRoot();
    List<AIThemeDetailFeed> list = new ArrayList<>();
    result.setList(list);
    if (netInfo != null) {
      {
        AIThemeDetailFeed feed = new AIThemeDetailFeed();
        feed.setType(AIThemeDetailItemType.HEAD.getCode());

        List<AIThemeDetailFeedItem> items = new ArrayList<>();
        // The head feed is always present and always first, with one item wrapping the whole
        // detail and two null arguments.
        items.add(new AIThemeDetailItemHead(netInfo, null, null));
        feed.setItems(items);
        list.add(feed);
      }

      if (!CollectionUtils.isEmpty(netInfo.getActionList())) {
        AIThemeDetailFeed real_action_title_feed = new AIThemeDetailFeed();
        real_action_title_feed.setType(AIThemeDetailItemType.TITLE.getCode());
        List<AIThemeDetailFeedItem> items = new ArrayList<>();

        AIThemeDetailItemTitle title = new AIThemeDetailItemTitle();
        // The title counts the actions, so a list of three gives "3组动作".
        title.setTitle(String.format("%s组动作", netInfo.getActionList().size()));
        items.add(title);
        real_action_title_feed.setItems(items);
        AIThemeDetailFeed real_action_feeds = new AIThemeDetailFeed();
        real_action_feeds.setType(AIThemeDetailItemType.ACTION.getCode());
        List<AIThemeDetailFeedItem> real_action_items = new ArrayList<>();
        // Each action item carries its free flag and its action plus the whole detail, keeping
        // server order.
        for (CourseActionRoot action : netInfo.getActionList()) {
          real_action_items.add(
              new AIThemeDetailItemAction(action.isFree(), action.getAction(), netInfo));
        }
        real_action_feeds.setItems(real_action_items);

        // The action section is only shown when there is more than one action.
        if (netInfo.getActionList().size() > 1) {
          list.add(real_action_title_feed);
          list.add(real_action_feeds);
        }
      }
    }

    // The recommendation section is all or nothing: a non-empty recommendation list adds all four
    // of its feeds, an empty or null one adds none.
    if (!CollectionUtils.isEmpty(netInfo.getRecList())) {
      {
        AIThemeDetailFeed feed = new AIThemeDetailFeed();
        feed.setType(AIThemeDetailItemType.MORE_TIP.getCode());

        List<AIThemeDetailFeedItem> items = new ArrayList<>();
        AIThemeDetailItemTitle title = new AIThemeDetailItemTitle();
        title.setTitle("向下发现更多精彩");
        items.add(title);
        feed.setItems(items);
        list.add(feed);
      }

      {
        AIThemeDetailFeed feed = new AIThemeDetailFeed();
        feed.setType(AIThemeDetailItemType.CENTER_TITLE.getCode());

        List<AIThemeDetailFeedItem> items = new ArrayList<>();
        AIThemeDetailItemCenterTitle centerTitle = new AIThemeDetailItemCenterTitle();
        // The centre title repeats the course title from the detail.
        centerTitle.setTitle(netInfo.getTitle());
        items.add(centerTitle);
        feed.setItems(items);
        list.add(feed);
      }

      {
        AIThemeDetailFeed feed = new AIThemeDetailFeed();
        feed.setType(AIThemeDetailItemType.TITLE.getCode());

        List<AIThemeDetailFeedItem> items = new ArrayList<>();
        AIThemeDetailItemTitle recommendTitle = new AIThemeDetailItemTitle();
        recommendTitle.setTitle("课程推荐");
        items.add(recommendTitle);
        feed.setItems(items);
        list.add(feed);
      }

      {
        AIThemeDetailFeed feed = new AIThemeDetailFeed();
        feed.setType(AIThemeDetailItemType.RECOMMEND.getCode());

        List<AIThemeDetailFeedItem> items = new ArrayList<>();

        // One recommend item is made per entry, in server order.
        for (Recommend recommend : netInfo.getRecList()) {
          items.add(new AIThemeDetailItemRecommend(recommend));
        }
        feed.setItems(items);
        list.add(feed);
      }
    }
    return result;
  }
}
