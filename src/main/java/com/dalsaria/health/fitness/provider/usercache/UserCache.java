package com.dalsaria.health.fitness.provider.usercache;

import android.text.TextUtils;

import com.dalsaria.health.fitness.provider.app.AppConfig;
import com.dalsaria.health.fitness.provider.dal.db.model.DayTrainData;
import com.dalsaria.health.fitness.provider.dal.db.model.TrainRecord;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.user_ai.VipData;

import java.util.List;

public class UserCache {
    private User currentUser;

    /**
     * USER_NOT_LOGIN is cached too. After a login or logout, clear the user so the next get
     * reloads from prefs and the database.
     */
    public void clearUser() {
        currentUser = null;
    }

    /**
     * Loads the user once under a lock. It falls back to USER_NOT_LOGIN when the token is empty or
     * the placeholder, when no row matches, or when the lookup throws.
     */
    public User getCurrentUser(){
        if (currentUser ==  null){
            synchronized (this){
                if (currentUser ==  null){
                    try {
                        AppConfig appConfig = AppConfig.getInstance();
                        String st = appConfig.prefsComponent.getPrefs().getString("PREFS_GLOBAL_USER_TOKEN", "not_login_token");
                        // An empty or placeholder token means logged out, and the database is not
                        // queried.
                        if (!TextUtils.isEmpty(st) && !"not_login_token".equals(st)) {
                             currentUser = appConfig.apiComponent.userDao().queryByToken(st);
                            if (currentUser != null){
                                List<DayTrainData> dayTrainDataList = appConfig.apiComponent.kcalDataDao().queryByUserId(currentUser.getId());//每日数据
                                currentUser.setKcalDataList(dayTrainDataList);
                                List<TrainRecord> recordList = appConfig.apiComponent.trainRecordDao().queryByUserId(currentUser.getId());//训练数据
                                currentUser.setTrainData(recordList);
                                List<VipData> vipDataList = appConfig.apiComponent.vipDataDao().queryByUserId(currentUser.getId());//会员数据
                                currentUser.setVipDataList(vipDataList);
                            }
                        }
                    }catch (Exception ignore){}

                    // If a list query throws after the user row loaded, the partly filled user is
                    // kept rather than replaced.
                    if (currentUser ==  null){
                        currentUser = User.USER_NOT_LOGIN;
                    }
                }
            }
        }

        return currentUser;

    }
}
