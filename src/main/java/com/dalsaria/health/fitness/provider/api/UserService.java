package com.dalsaria.health.fitness.provider.api;

import com.dalsaria.health.fitness.provider.dal.db.model.TrainRecord;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.collect.CollectCourseEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.user.UserTokenEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.user_ai.AIUserTokenData;

import io.reactivex.Observable;

import java.util.List;

public interface UserService {

    /**
     * 获取用户收藏的主题列表
     */
    Observable<List<CollectCourseEntity>> fetchCollectedCourses(int page, int size);

    /**
     * isRefresh is sent to the server as is_refresh. The user arrives through the returned
     * stream.
     */
    Observable<User> fetchCurrentUser(boolean isRefresh);

    /**
     * Returns nothing, so the caller gets no completion or error signal for the save.
     */
    void saveUser(User user);

    Observable<AIUserTokenData> fetchAiUserToken(String dbToken, String dbLoginToken);

    Observable<UserTokenEntity> loginUser(String dbToken, String dbLoginToken);

    /**
     * The answer comes through a stream, not as a direct boolean.
     */
    Observable<Boolean> logout();

    /**
     * 获取训练记录
     */
    Observable<List<TrainRecord>> fetchTrainRecords(int page,int size);

    /**
     * 获取本地暂存的User对象
     * @return user
     */
    Observable<User> fetchLocalUser();

    /**
     * Posts the logout to the AI server (ApiUrls.UserApi.logout).
     */
    Observable<Boolean> logoutAi();

}
