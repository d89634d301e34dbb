/*
 * Handles user account work: two login and logout flows, loading the profile, training records and
 * collected courses, and saving a user with its child lists into local DAOs. The two logins store
 * their tokens in `prefs` under separate keys. `fetchCurrentUser` and `toUser` read both keys
 * back, using a placeholder string when a login has not run. Calls to `ApiUrls.UserApi` endpoints
 * send a signed JSON body plus a `requestType` parameter, while the literal `/v15` and `/v16`
 * paths send plain request parameters. Network calls run on the network scheduler and the local
 * read on the database scheduler.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import android.text.TextUtils;

import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.rx.transform.RxTransforms;
import com.dalsaria.health.fitness.provider.usercache.UserCache;
import com.dalsaria.health.fitness.provider.api.UserService;
import com.dalsaria.health.fitness.provider.data.local.db.dao.KcalDataDao;
import com.dalsaria.health.fitness.provider.data.local.db.dao.TrainRecordDao;
import com.dalsaria.health.fitness.provider.data.local.db.dao.UserDao;
import com.dalsaria.health.fitness.provider.data.local.db.dao.VipDataDao;
import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;
import com.dalsaria.health.fitness.provider.url.endpoint.ApiUrls;
import com.dalsaria.health.fitness.provider.dal.db.model.DayTrainData;
import com.dalsaria.health.fitness.provider.dal.db.model.TrainRecord;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.file.FileLocator;
import com.dalsaria.health.fitness.provider.dal.file.FileStructure;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.collect.CollectCourseEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.mine.AIAllRecordItemEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.user.UserTokenEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.user_ai.AIDayTrainItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.user_ai.AIUser;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.user_ai.AIUserTokenData;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.user_ai.VipData;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.collect.AllCollectCourseListResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.mine.AIAllRecordResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.user.UserTokenResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.user_ai.AIUserInfoResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.user_ai.AIUserTokenResponse;
import com.dalsaria.health.fitness.provider.dal.prefs.PrefsWrapper;
import com.dalsaria.health.fitness.provider.dal.util.SignedJsonBuilder;
import com.dalsaria.health.fitness.provider.dal.util.TimeFormatUtils;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;

import io.reactivex.Observable;

import lib.net.http.client.request.builder.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserInteractorImpl extends RxTransforms implements UserService {

    /**
     * All these fields are assigned by the constructor's inject call; they are package-private so
     * a generated injector in this package can set them.
     */
    UrlBuilder urlBuilder;
    UserDao userDao;
    VipDataDao vipDataDao;
    KcalDataDao kcalDataDao;
    TrainRecordDao trainRecordDao;
    PrefsWrapper userPrefs;
    PrefsWrapper prefs;
    UserCache userCache;
    FileLocator fileLocator;

    /**
     * Injection has to run first, because the next line already uses fileLocator.
     */
    public UserInteractorImpl() {
        getApiComponent().inject(this);
        fileLocator.locate(FileStructure.APP_CACHE_DOWNLOAD_OLD).getPath();
    }

    /**
     * Clears the cached user, inserts the user, then rewrites each of three child tables by
     * deleting all rows and inserting this user's list with `userId` set to the user's id. The
     * tables therefore hold only the last saved user's data. Any exception is caught inside, so a
     * failure partway leaves the earlier steps applied.
     */
    @Override
    public void saveUser(User user) {
        try {
            userCache.clearUser();
            userDao.insert(user);
            List<DayTrainData> dayTrainData = user.getKcalDataList();
            // Deleting before the empty check means a user whose list is null or empty leaves that
            // table empty.
            kcalDataDao.deleteAll();
            if (!CollectionUtils.isEmpty(dayTrainData)) {
                for (int i = 0; i < dayTrainData.size(); i++) {
                    dayTrainData.get(i).setUserId(user.getId());
                    kcalDataDao.insert(dayTrainData.get(i));
                }
            }
            List<TrainRecord> trainRecords = user.getTrainData();
            trainRecordDao.deleteAll();
            if (!CollectionUtils.isEmpty(trainRecords)) {
                for (int i = 0; i < trainRecords.size(); i++) {
                    trainRecords.get(i).setUserId(user.getId());
                    trainRecordDao.insert(trainRecords.get(i));
                }
            }
            List<VipData> vipDataList = user.getVipDataList();
            vipDataDao.deleteAll();
            if (!CollectionUtils.isEmpty(vipDataList)) {
                for (int i = 0; i < vipDataList.size(); i++) {
                    vipDataList.get(i).setUserId(user.getId());
                    vipDataDao.insert(vipDataList.get(i));
                }
            }
        } catch (Exception e) {
            String t = "保存本地记录异常:" + e;
        }
    }

    /**
     * `dbLoginToken` is optional and is added only when non-empty. The access token is stored in
     * `doOnNext`, so it is written only when the request succeeds and before subscribers see it.
     */
    @Override
    public Observable<UserTokenEntity> loginUser(String dbToken, String dbLoginToken) {
        RequestBuilder xRequest = urlBuilder.buildUrl("/v15/auth/login");
        xRequest.post();
        xRequest.addParameter("dblogin_token", dbToken);
        if (!TextUtils.isEmpty(dbLoginToken)) {
            xRequest.addParameter("sony_token", dbLoginToken);
        }
        return xRequest.execute(UserTokenResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.mapResponse(UserTokenResponse::getData))
                .doOnNext(userToken -> {
                    // `toUser` reads this key back; until it is written there, the placeholder
                    // string is used.
                    prefs.putString("PREFS_GLOBAL_USER_TOKEN", userToken.getAccess_token());
                    prefs.commit();
                });
    }

    /**
     * Emits the result of `isBizSucceed(false)` on the plain response; the call sends no
     * parameters.
     */
    @Override
    public Observable<Boolean> logout() {
        RequestBuilder xRequest = urlBuilder.buildUrl("/v15/auth/logout");
        xRequest.post();
        return xRequest.execute(BaseHttpResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.mapResponse(it -> it.isBizSucceed(false)));
    }

    @Override
    public Observable<User> fetchLocalUser() {
        // The cache is read lazily on the database scheduler. Under RxJava 2, a null current user
        // from `fromCallable` ends the stream with a `NullPointerException`.
        return Observable.fromCallable(() -> userCache.getCurrentUser()).subscribeOn(RxSchedulers.getDbScheduler());
    }

    @Override
    public Observable<Boolean> logoutAi() {
        // The body is the signed form of an empty map, so the signing output is the only body
        // content.
        RequestBuilder xRequest = urlBuilder.buildUrl(ApiUrls.UserApi.logout);
        xRequest.post();
        xRequest.addParameter("requestType", "aijs");
        Map<String, Object> data = new HashMap<>();
        JSONObject json = SignedJsonBuilder.buildSignedJson(data);
        xRequest.setBody(json.toString());
        return xRequest.execute(BaseHttpResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.mapResponse(it -> it.isBizSucceed(false)));
    }

    /**
     * Maps each day to a date formatted "MM-dd", its calories, and its seconds times 1000 stored
     * as a string in `min`. For example, 90 seconds becomes "90000". A null or empty input gives
     * an empty list, never null.
     */
    private List<DayTrainData> toDayTrainDataList(List<AIDayTrainItem> aiWeekList) {
        List<DayTrainData> dayTrainDataList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(aiWeekList)) {
            for (AIDayTrainItem day : aiWeekList) {
                DayTrainData trainData = new DayTrainData();
                String t = "aisec:" + day.getDay();
                trainData.setDate(TimeFormatUtils.formatTimestamp(day.getDay(), "MM-dd"));
                String t2 = "item date:" + trainData.getDate();
                trainData.setKcal(day.getCalorie());
                trainData.setMin(String.valueOf(day.getSecond().longValue() * 1000L));
                dayTrainDataList.add(trainData);
            }
        }
        return dayTrainDataList;
    }

    /**
     * Sends `db_login_token`, and `sony_token` only when `dbLoginToken` is non-empty, inside the
     * signed JSON body rather than as parameters. On success the AI token is stored in `prefs`
     * under its own key.
     */
    @Override
    public Observable<AIUserTokenData> fetchAiUserToken(String dbToken, String dbLoginToken) {
        Map<String, Object> data = new HashMap<>();
        data.put("db_login_token", dbToken);
        if (!TextUtils.isEmpty(dbLoginToken)) {
            data.put("sony_token", dbLoginToken);
        }
        JSONObject json = SignedJsonBuilder.buildSignedJson(data);
        RequestBuilder xRequest = urlBuilder.buildUrl(ApiUrls.UserApi.login);
        xRequest.post();
        xRequest.addParameter("requestType", "aijs");
        xRequest.setBody(json.toString());
        return xRequest.execute(AIUserTokenResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.mapResponse(AIUserTokenResponse::getData))
                .doOnNext(aiToken -> {
                    prefs.putString("PREFS_GLOBAL_USER_TOKEN_AI", aiToken.getAiToken());
                    prefs.commit();
                });
    }

    /**
     * `page` and `page_size` go into the signed body, and the whole response is passed to
     * `toTrainRecords`, which reads the data list itself.
     */
    @Override
    public Observable<List<TrainRecord>> fetchTrainRecords(int page, int pageSize) {
        Map<String, Object> data = new HashMap<>();
        data.put("page", page);
        data.put("page_size", pageSize);
        JSONObject json = SignedJsonBuilder.buildSignedJson(data);
        RequestBuilder xRequest = urlBuilder.buildUrl(ApiUrls.UserApi.myCourse);
        xRequest.post();
        xRequest.addParameter("requestType", "aijs");
        xRequest.setBody(json.toString());
        return xRequest.execute(AIAllRecordResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.mapResponse((response) -> {
                    return toTrainRecords(response);
                }));
    }


    @Override
    public Observable<User> fetchCurrentUser(boolean isRefresh) {
        Map<String, Object> data = new HashMap<>();
        // isRefresh is sent to the server as is_refresh.
        data.put("is_refresh", isRefresh);
        JSONObject json = SignedJsonBuilder.buildSignedJson(data);
        RequestBuilder xRequest = urlBuilder.buildUrl(ApiUrls.UserApi.myInfo);
        xRequest.post();
        xRequest.addParameter("requestType", "aijs");
        xRequest.setBody(json.toString());
        return xRequest.execute(AIUserInfoResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.mapResponse(response -> {
                    // The AI token is read when the response arrives, not when the request is
                    // built, so a token stored in between is picked up.
                    String token = prefs.getString("PREFS_GLOBAL_USER_TOKEN_AI", "not_login_token");
                    return toUser(response.getData(), token);
                }));
    }

    /**
     * Uses a GET with plain `per_page` and `page` parameters instead of a signed body.
     */
    @Override
    public Observable<List<CollectCourseEntity>> fetchCollectedCourses(int page, int pageSize) {
        RequestBuilder xRequest = urlBuilder.buildUrl("/v16/getCollectCourseList");
        xRequest.get();
        xRequest.addParameter("per_page", pageSize);
        xRequest.addParameter("page", page);
        return xRequest.execute(AllCollectCourseListResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.mapResponse(response -> {
                    return toCollectCourses(response);
                }));
    }

    /**
     * Combines profile fields with both stored tokens. `sportMinute` is parsed as a long and
     * multiplied by 1000, so "30" becomes "30000"; a non-numeric value throws
     * `NumberFormatException`. The VIP list is passed through as received, while the day list is
     * converted.
     */
    private User toUser(AIUser aiUser, String aiToken) {
        User user = new User();
        String userToken = prefs.getString("PREFS_GLOBAL_USER_TOKEN", "not_login_token");
        user.setToken(userToken);
        user.setAiToken(aiToken);
        user.setId(aiUser.getAiUserId());
        user.setName(aiUser.getNickName());
        user.setLogo(aiUser.getHeadPic());
        user.setAllowNotice(aiUser.getAllowNotice());
        user.setNoticeTitle(aiUser.getNoticeTitle());
        user.setNoticeContent(aiUser.getNoticeContent());
        user.setVipDataList(aiUser.getVipDataList());
        user.setAllCalorie(aiUser.getSportCalorie());
        user.setAllDays(aiUser.getSportDay());
        user.setAllMins("" + Long.parseLong(aiUser.getSportMinute()) * 1000);
        user.setKcalDataList(toDayTrainDataList(aiUser.getSportDataList()));
        return user;
    }

    /**
     * Each record's course id comes from the old course id when `isAI` is 0, otherwise from the
     * course id. `isAI` is stored as text, so 1 becomes "1". Title, cover and description come
     * from the nested record entity.
     */
    private List<TrainRecord> toTrainRecords(AIAllRecordResponse response) {
        List<TrainRecord> trainRecords = new ArrayList<>();
        List<AIAllRecordResponse.AIAllRecordData> aiAllRecordData = response.getData();
        if (!CollectionUtils.isEmpty(aiAllRecordData)) {
            for (AIAllRecordResponse.AIAllRecordData data : aiAllRecordData) {
                TrainRecord trainRecord = new TrainRecord();
                AIAllRecordItemEntity record = data.getRecordItemEntity();
                if (data.getIsAI() == 0) {
                    trainRecord.setCourseId(data.getOldCourseId());
                } else {
                    trainRecord.setCourseId(data.getCourseId());
                }
                trainRecord.setIsAI(data.getIsAI().toString());
                trainRecord.setCourseCoverPic(record.getPic());
                trainRecord.setSubTitle(record.getDesc());
                trainRecord.setCourseTitle(record.getTitle());
                trainRecord.setCourseVip(data.getCourseVip());
                trainRecords.add(trainRecord);
            }
        }
        return trainRecords;
    }

    /**
     * A null or empty server list becomes a new empty list, so callers always get a non-null list
     * from here.
     */
    private List<CollectCourseEntity> toCollectCourses(AllCollectCourseListResponse response) {
        List<CollectCourseEntity> collectCourses = response.getData().getList();
        return CollectionUtils.isEmpty(collectCourses) ? new ArrayList<>() : collectCourses;
    }
}
