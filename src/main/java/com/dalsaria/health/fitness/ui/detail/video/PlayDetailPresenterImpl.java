/*
 * Bridges the play screen to the theme detail and user services. It uploads training records,
 * loads an action's play info and saves the user. Results are delivered on the main thread to a
 * view reached through a weak reference. The service fields are package-visible and set after
 * construction by the members injector, so no method may run before injection.
 */
package com.dalsaria.health.fitness.ui.detail.video;

import com.dalsaria.health.fitness.base.BasePresenter;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.api.ThemeDetailService;
import com.dalsaria.health.fitness.provider.api.UserService;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.video.VideoPlayInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.response.detail.ThemeDetailUploadRecordResponse;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public class PlayDetailPresenterImpl extends BasePresenter implements PlayDetailPresenter {

  ThemeDetailService playRepository;
  UserService userRepository;

  /**
   * A weak reference, so the presenter does not keep the activity reachable.
   */
  private WeakReference<PlayDetailView> viewRef;

  /**
   * The Viewer has to be a PlayDetailView, or the cast throws ClassCastException.
   */
  public PlayDetailPresenterImpl(Viewer view) {
    this.viewRef = new WeakReference<>((PlayDetailView) view);
  }

  /**
   * Passes the server's record data to onRecordUploaded on the main thread; unlike loadPlayInfo,
   * it does not register its Disposable with addDisposable.
   */
  public void uploadTrainRecord(String planId, String actionId,
      int isFinishTag, long actLastTime, long totalTime, long costCalory, int decodeType) {

    playRepository
            .uploadThemeRecord(planId, actionId, isFinishTag, actLastTime, totalTime, costCalory, decodeType)
            .observeOn(ServiceBridge.mainThread())
            .subscribe(new ObserverAdapter<ThemeDetailUploadRecordResponse.RecordData>(){
              @Override
              public void handleSubscribe(Disposable disposable) {

              }

              @Override
              public void handleNext(ThemeDetailUploadRecordResponse.RecordData recordData) {
                viewRef.get().onRecordUploaded(recordData);
              }
            });
  }

  /**
   * Stamps planId onto the result before switching to the main thread, so later getPlanId calls in
   * the activity return the requested plan. On error, the default handling runs first and then the
   * view shows a message.
   */
  public void loadPlayInfo(String planId, String actionId) {
    playRepository.fetchThemeVideo(planId, actionId)
            .doOnNext((io.reactivex.functions.Consumer<VideoPlayInfo>) videoPlayInfo -> {
              videoPlayInfo.setPlanId(planId);
            })
            .observeOn(ServiceBridge.mainThread()).subscribe(new ObserverAdapter<VideoPlayInfo>() {
      @Override
      public void handleSubscribe(Disposable disposable) {
        PlayDetailPresenterImpl.this.addDisposable(disposable);
      }

      @Override
      public void handleNext(VideoPlayInfo videoPlayInfo) {
        viewRef.get().onPlayInfoLoaded(videoPlayInfo);
      }

      @Override
      public void handleError(RxCompatException e) {
        super.handleError(e);
        viewRef.get().showMessage("请求播放地址错误！！");
      }
    });
  }

  public void saveUser(User user){
    userRepository.saveUser(user);
  }
}
