/*
 * Lazily loads and caches the current User. The first getCurrentUser() reads the stored user token
 * from global prefs, queries the user by that token and attaches its daily, training and VIP lists
 * from their DAOs. When no user results, it caches User.USER_NOT_LOGIN instead. clearUser() drops
 * the cache so the next call loads again.
 */
package com.dalsaria.health.fitness.provider.usercache;

import android.text.TextUtils;

import com.dalsaria.health.fitness.provider.app.AppConfig;
import com.dalsaria.health.fitness.provider.dal.db.model.DayTrainData;
import com.dalsaria.health.fitness.provider.dal.db.model.TrainRecord;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.user_ai.VipData;

import java.util.List;

public class UserCache {
    /**
     * volatile so the unsynchronized outer null check sees a reference fully assigned by another
     * thread.
     */
    private volatile User currentUser;

    public void clearUser() {
        currentUser = null;
    }

    public User getCurrentUser(){
        // Double-checked locking: the inner recheck keeps two threads that both pass the outer
        // check from each running the load.
        if (currentUser ==  null){
            synchronized (this){
                if (currentUser ==  null){
                    User loaded = null;
                    // Any exception from prefs or DAOs is swallowed and loaded keeps its value. A
                    // throw after the user query can therefore cache a user with only some lists
                    // set.
                    try {
                        AppConfig appConfig = AppConfig.getInstance();
                        String token = appConfig.prefsComponent.getPrefs().getString("PREFS_GLOBAL_USER_TOKEN", "not_login_token");
                        // An empty token or the default "not_login_token" means logged out, so no
                        // database query is made.
                        if (!TextUtils.isEmpty(token) && !"not_login_token".equals(token)) {
                             loaded = appConfig.apiComponent.userDao().queryByToken(token);
                            if (loaded != null){
                                List<DayTrainData> dayTrainDataList = appConfig.apiComponent.kcalDataDao().queryByUserId(loaded.getId());//每日数据
                                loaded.setKcalDataList(dayTrainDataList);
                                List<TrainRecord> recordList = appConfig.apiComponent.trainRecordDao().queryByUserId(loaded.getId());//训练数据
                                loaded.setTrainData(recordList);
                                List<VipData> vipDataList = appConfig.apiComponent.vipDataDao().queryByUserId(loaded.getId());//会员数据
                                loaded.setVipDataList(vipDataList);
                            }
                        }
                    }catch (Exception ignore){}

                    if (loaded ==  null){
                        loaded = User.USER_NOT_LOGIN;
                    }
                    // The fallback is cached too, so later calls return USER_NOT_LOGIN until
                    // clearUser() is called.
                    currentUser = loaded;
                }
            }
        }

        return currentUser;

    }
}
