/*
 * A presenter that loads the signed-in user and the AI token and reports the results to a UserView
 * held weakly. Each load zips several UserService requests, so it emits once after every request
 * has emitted, or fails as a whole if any request fails. Results are observed on the main thread,
 * and each subscription's disposable is handed to BasePresenter for tracking. The two services are
 * set by UserPresenterMembersInjector after construction, so no load may run before injection.
 */
package com.dalsaria.health.fitness.ui.user;

import android.text.TextUtils;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.base.BasePresenter;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.api.LocalSettingsStore;
import com.dalsaria.health.fitness.provider.api.UserService;
import com.dalsaria.health.fitness.provider.bll.interactor.event.UpdateUserInfoEvent;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.user_ai.AIUserTokenData;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public class UserPresenter extends BasePresenter implements BaseUserView {
    /**
     * Package-private and non-final so the injector in this package can assign both fields.
     */
    LocalSettingsStore tokenRepository;
    UserService        userRepository;
    /**
     * Held weakly so the presenter does not keep a finished screen alive.
     */
    private WeakReference<UserView> viewRef;

    UserPresenter(Viewer view) {
        this.viewRef = new WeakReference<>((UserView) view);
    }

    public void loadUser(boolean checkVip) {
        // Requests page 1 of 6 training records and page 1 of 20 collected courses, which
        // UserDataMerger attaches to the user.
        Observable.zip(userRepository.fetchCurrentUser(checkVip), userRepository.fetchTrainRecords(1, 6), userRepository.fetchCollectedCourses(1, 20), UserDataMerger.INSTANCE).observeOn(ServiceBridge.mainThread()).subscribe(new ObserverAdapter<User>() {
            @Override 
            public final void handleSubscribe(Disposable disposable) {
                UserPresenter.this.addDisposable(disposable);
            }

            @Override 
            public final void handleNext(User user) {
                // The user is saved and broadcast before the application switches to its tokens;
                // the view is told last, once the global state is already updated.
                UserPresenter.this.userRepository.saveUser(user);
                EventBus.getInstance().post(new UpdateUserInfoEvent(user));
                FitnessApplication.getInstance().switchUser(user.getToken(), user.getAiToken(), user);
                UserPresenter.this.viewRef.get().onUserLoaded(user);
            }

            @Override
            public final void handleError(RxCompatException rxCompatException) {
                super.handleError(rxCompatException);
                UserPresenter.this.viewRef.get().onLoadFailed(rxCompatException);
            }
        });
    }

    public void loadAiToken(String token, String sonyToken) {
        Observable.zip(userRepository.loginUser(token, sonyToken), userRepository.fetchAiUserToken(token, sonyToken), AiTokenMerger.INSTANCE).observeOn(ServiceBridge.mainThread()).subscribe(new ObserverAdapter<AIUserTokenData>() {
            @Override 
            public final void handleSubscribe(Disposable disposable) {
                UserPresenter.this.addDisposable(disposable);
            }

            @Override 
            public final void handleNext(AIUserTokenData aIUserTokenData) {
                // Treated as failure when the result is null or either token is empty; a full pair
                // is needed for success.
                if (aIUserTokenData == null || TextUtils.isEmpty(aIUserTokenData.getAiToken()) || TextUtils.isEmpty(aIUserTokenData.getOldToken())) {
                    UserPresenter.this.viewRef.get().onAiTokenFailed();
                } else {
                    UserPresenter.this.viewRef.get().onAiTokenReady();
                }
            }

            @Override
            public final void handleError(RxCompatException rxCompatException) {
                super.handleError(rxCompatException);
                UserPresenter.this.viewRef.get().onAiTokenFailed();
            }
        });
    }

    public String getToken() {
        return this.tokenRepository.getCachedToken();
    }
}
