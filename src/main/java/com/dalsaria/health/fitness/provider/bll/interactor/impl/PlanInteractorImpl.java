/*
 * Runs the plan-related HTTP calls behind MakePlanService, each returning an Observable that is
 * subscribed on the network scheduler and passed through the inherited checkSucceed transformer.
 * Three of the five calls use ApiUrls.PlanApi endpoints and add requestType=aijs, and two of those
 * reshape their responses into the shared MakePlanQuestion and MakePlan entities through
 * buildPlanQuestion and toMakePlan. fetchMakePlanQuestions and createPlan use literal v15 paths
 * instead. startAiPlanById and createAiPlan post a body built by SignedJsonBuilder, while
 * createPlan sends its fields as plain request parameters.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.rx.transform.RxTransforms;
import com.dalsaria.health.fitness.provider.api.MakePlanService;
import com.dalsaria.health.fitness.provider.dal.file.FileLocator;
import com.dalsaria.health.fitness.provider.dal.file.FileStructure;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.AIStartPlanResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.MakePlan;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.MakePlanQuestion;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.MakePlanQuestion.Answer;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.MakePlanQuestion.Question;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan_ai.AIMakePlanQuestion;
import com.dalsaria.health.fitness.provider.dal.net.http.response.plan.AIMakePlanResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.plan.MakePlanResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.plan.PlanQuestionResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.plan_ai.AIPlanQuestionResponse;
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

public class PlanInteractorImpl extends RxTransforms implements MakePlanService {

  /**
   * Both fields are package-private so PlanInteractorImpl_MembersInjector, in the same package,
   * can assign them directly; they are null until the component's inject call has run.
   */
  UrlBuilder httpClient;
  FileLocator fileManager;

  public PlanInteractorImpl() {
    // Injection has to come first, because the next line dereferences fileManager, which is still
    // null before this call.
    getApiComponent().inject(this);
    fileManager.locate(FileStructure.APP_CACHE_DOWNLOAD_PLAN).getPath();
  }

  @Override
  public Observable<MakePlanQuestion> fetchPlanQuestions() {
    RequestBuilder request = httpClient.buildUrl(ApiUrls.PlanApi.planTag);
    request.get();
    request.addParameter("requestType", "aijs");
    return request
        .execute(AIPlanQuestionResponse.class)
        .subscribeOn(RxSchedulers.getNetScheduler())
        .compose(checkSucceed())
        .map(
            response -> {
              // The AI question list is rebuilt rather than returned, so callers get the same
              // MakePlanQuestion type that fetchMakePlanQuestions emits.
              return buildPlanQuestion(response.getQuestionList());
            });
  }

  /**
   * A null or empty input yields a MakePlanQuestion holding an empty, non-null question list, and
   * a question without answers gets an empty answer list, so callers never see null lists from
   * here.
   */
  private MakePlanQuestion buildPlanQuestion(List<AIMakePlanQuestion> aiQuestionList) {
    MakePlanQuestion planQuestion = new MakePlanQuestion();
    List<Question> questionList = new ArrayList<>();
    if (!CollectionUtils.isEmpty(aiQuestionList)) {
      for (int i = 0; i < aiQuestionList.size(); i++) {
        Question question = new Question();
        AIMakePlanQuestion aiQuestion = aiQuestionList.get(i);
        // Each question text gets its 1-based position, the total and two spaces in front; the
        // second of three questions "X" becomes "2/3  X".
        question.setQuestion((i + 1) + "/" + aiQuestionList.size() + "  " + aiQuestion.getQuestion());
        question.setAnswer("· " + aiQuestion.getAnswer());
        // The AI question id is kept as the key, and answers copy id, name and both pictures one
        // to one in server order.
        question.setKey(aiQuestion.getId());
        List<Answer> answerList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(aiQuestion.getAiAnswerList())) {
          for (AIMakePlanQuestion.AIAnswer aiAnswer : aiQuestion.getAiAnswerList()) {
            Answer answer = new Answer();
            answer.setId(aiAnswer.getId());
            answer.setName(aiAnswer.getName());
            answer.setBoyPic(aiAnswer.getBoyPic());
            answer.setGirlPic(aiAnswer.getGirlPic());
            answerList.add(answer);
          }
        }
        question.setAnswerList(answerList);
        questionList.add(question);
      }
    }
    planQuestion.setQuestionList(questionList);
    return planQuestion;
  }

  @Override
  public Observable<AIStartPlanResponse> startAiPlanById(String planId) {
    Map<String, Object> params = new HashMap<>();
    // planId must be a decimal integer string: a null or non-numeric value makes parseInt throw
    // here, synchronously, before any request or Observable exists.
    params.put("plan_id", Integer.parseInt(planId));
    RequestBuilder request = httpClient.buildUrl(ApiUrls.PlanApi.planStart);
    JSONObject signedParams = SignedJsonBuilder.buildSignedJson(params);
    request.setBody(signedParams.toString());
    request.post();
    request.addParameter("requestType", "aijs");
    return request
        .execute(AIStartPlanResponse.class)
        .subscribeOn(RxSchedulers.getNetScheduler())
        .compose(checkSucceed());
  }

  @Override
  public Observable<MakePlanQuestion> fetchMakePlanQuestions() {
    // No requestType parameter is added here, and the response already carries a MakePlanQuestion,
    // so it is only unwrapped.
    RequestBuilder request = httpClient.buildUrl("/v15/make_project_question");
    request.get();
    return request
        .execute(PlanQuestionResponse.class)
        .subscribeOn(RxSchedulers.getNetScheduler())
        .compose(checkSucceed())
        .map(PlanQuestionResponse::getMakePlanQuestion);
  }

  @Override
  public Observable<MakePlan> createAiPlan(String tagId) {
    RequestBuilder request = httpClient.buildUrl(ApiUrls.PlanApi.planCreate);
    Map<String, Object> params = new HashMap<>();
    // tag_id goes into the signed body as the given string, whereas startAiPlanById converts
    // plan_id to an int first.
    params.put("tag_id", tagId);
    JSONObject signedParams = SignedJsonBuilder.buildSignedJson(params);
    request.setBody(signedParams.toString());
    request.post();
    request.addParameter("requestType", "aijs");
    return request
        .execute(AIMakePlanResponse.class)
        .subscribeOn(RxSchedulers.getNetScheduler())
        .concatWith(Observable.empty())
        .mergeWith(Observable.empty())
        .compose(checkSucceed())
        .map(response -> toMakePlan(response.getPlan()));
  }

  /**
   * The total day count becomes days, the total course count becomes participant, and the plan id
   * is turned into a string by concatenation. The plan is always marked as not added (0) and as an
   * AI plan.
   */
  private MakePlan toMakePlan(AIMakePlanResponse.ResultMakePlan plan) {
    MakePlan makePlan = new MakePlan();
    makePlan.setCover(plan.getImgUrl());
    makePlan.setDays(plan.getTotalDay());
    makePlan.setTitle(plan.getPlanName());
    makePlan.setPlanId(plan.getPlanId() + "");
    makePlan.setParticipant(plan.getTotalCourse());
    makePlan.setDes(plan.getDes());
    makePlan.setIsAdded(0);
    makePlan.setAIPlan(true);
    return makePlan;
  }

  @Override
  public Observable<MakePlan> createPlan(HashMap<String, String> params) {
    RequestBuilder request = httpClient.buildUrl("/v15/user_project_make");
    // Every map entry becomes one request parameter rather than a body field, and nothing is
    // signed; HashMap iteration gives the parameters no fixed order.
    for (Map.Entry<String, String> entry : params.entrySet()) {
      request.addParameter(entry.getKey(), entry.getValue());
    }
    request.post();
    return request
        .execute(MakePlanResponse.class)
        .subscribeOn(RxSchedulers.getNetScheduler())
        .concatWith(Observable.empty())
        .mergeWith(Observable.empty())
        .compose(checkSucceed())
        .map(MakePlanResponse::getMakePlan);
  }
}
