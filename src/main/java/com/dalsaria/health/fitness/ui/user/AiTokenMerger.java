/*
 * A stateless singleton BiFunction that UserPresenter.loadAiToken passes to Observable.zip to pair
 * the login result with the AI token result.
 */
package com.dalsaria.health.fitness.ui.user;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.user.UserTokenEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.user_ai.AIUserTokenData;

/**
 * Copies the login access token into the AI token result as the old token.
 */
public final class AiTokenMerger implements io.reactivex.functions.BiFunction<UserTokenEntity, AIUserTokenData, AIUserTokenData> {
    public static final AiTokenMerger INSTANCE = new AiTokenMerger();

    private AiTokenMerger() {
    }

    @Override 
    public final AIUserTokenData apply(UserTokenEntity userTokenEntity, AIUserTokenData aIUserTokenData) throws Exception {
        // Mutates and returns the same AI token object it receives, so no new instance is created.
        aIUserTokenData.setOldToken(userTokenEntity.getAccess_token());
        return aIUserTokenData;
    }
}
