/*
 * Plays one action video of a training plan, uploads watch progress and steps through the plan's
 * later actions. onCreate binds the presenter and reads the play info and optional action list
 * from the intent. startPlayback then configures the player. For a non-VIP user, a VIP-only action
 * pauses playback, opens the purchase route and sets needExit so that onResume finishes the
 * activity. Closing or skipping uploads progress, and the server reply returns through
 * onRecordUploaded to update the cached user. Moving on loads the next action's play info, which
 * re-enters startPlayback through onPlayInfoLoaded. One ResultDialog serves the finish, back and
 * resume prompts, and an integer type steers its continue and cancel callbacks.
 */
package com.dalsaria.health.fitness.ui.detail.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.activity.BaseActivity2;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.bll.interactor.event.UpdateUserInfoEvent;
import com.dalsaria.health.fitness.provider.dal.db.model.DayTrainData;
import com.dalsaria.health.fitness.provider.dal.db.model.TrainRecord;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailFeedItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemAction;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.video.VideoPlayInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.response.detail.ThemeDetailUploadRecordResponse;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.rx.BaseSubscriber;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.statistics.out.device.FilterStatistics;
import com.dalsaria.health.fitness.ui.detail.dialog.ResultDialog;
import com.dalsaria.health.fitness.ui.detail.vm.ThemeDetailFeedVM;
import com.dalsaria.health.fitness.ui.home.event.RecordSaveSuccessEvent;
import com.dalsaria.health.fitness.ui.thirdplayer.leard.LeradPlayVideoView;
import com.dalsaria.health.fitness.ui.thirdplayer.leard.entity.LeradPlayerConfig;
import com.dalsaria.health.fitness.ui.video.BasePlayerView;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.health.fitness.utils.HqPlayerDecode;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.ToastUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlayDetailActivity extends BaseActivity2 implements PlayDetailView,
    BasePlayerView.VideoKeyListener, ResultDialog.ResultListener, LeradPlayVideoView.PlayFinishListener {
  private LeradPlayVideoView videoView;
  private VideoPlayInfo playInfo;

  PlayDetailPresenterImpl playPresenter;

  private LeradPlayerConfig playerConfig;
  private int decodeType;
  private User user;

  /**
   * videoId is the selected action and can move ahead of playInfo's id until onPlayInfoLoaded
   * replaces playInfo; planId stays fixed for the whole screen.
   */
  private String videoId, planId;

  /**
   * Holds only the action items of the intent's feed, in feed order; it stays empty when no action
   * data was passed.
   */
  private List<ThemeDetailItemAction> actions = new ArrayList<>();
  /**
   * Overwritten for each action in initActions, so it ends up holding the last action's parsed
   * power; reportProgress treats it as the calories of a fully watched video.
   */
  private long power;

  /**
   * paused is set in onPause and cleared in onResume, so playback restarts only after a real
   * pause. needExit is true while the current action is VIP-only and the user is not a normal VIP,
   * and it makes onResume finish.
   */
  private boolean paused, needExit;

  /**
   * True while at least one more action follows the current one in actions; it is passed to the
   * player config and picks the dialog types.
   */
  private boolean hasNext = false;

  private ResultDialog exitDialog;
  private SubscriptionManager<UpdateUserInfoEvent> userEventSubscription;

  /**
   * Sends a detail-page click event carrying the given function name and the navigation and source
   * values held in FilterStatistics' static fields, stamped with the current time.
   */
  private void reportClick(String function) {
    android.support.v4.util.ArrayMap<String, String> map = new android.support.v4.util.ArrayMap<String, String>();
    map.put("function", function);
    map.put("nav_id", FilterStatistics.navId);
    map.put("nav_name", FilterStatistics.navName);
    map.put("source", FilterStatistics.source);
    map.put("aid", FilterStatistics.aid);
    map.put("aid_name", FilterStatistics.aidName);
    StatisticsHttpManagerOut.getInstance().reportEvent("dbjs_detail_page", "click", System.currentTimeMillis(), map);
  }

  /**
   * On a missing intent or missing play info it shows a toast and finishes, leaving playInfo null
   * so that onCreate returns before any playback.
   */
  private void readIntent() {
    if (getIntent() == null) {
      ToastUtil2.showShortToast("播放参数异常！");
      finish();
      return;
    }
    playInfo = (VideoPlayInfo) getIntent().getSerializableExtra("videoPlayInfo");
    if (playInfo == null) {
      ToastUtil2.showShortToast("播放参数异常！！");
      finish();
      return;
    }
    planId = playInfo.getPlanId();
    videoId = playInfo.getId();

    ThemeDetailFeedVM actionData = (ThemeDetailFeedVM) getIntent().getSerializableExtra("actionData");

    // initActions compares items with playInfo's id, so it has to run after playInfo is set above.
    initActions(actionData);

   user = FitnessApplication.getInstance().getCurrentUser();

  }

  /**
   * Keeps user in step with profile updates. A logged-in normal VIP clears needExit, so a return
   * from the purchase page resumes instead of finishing; onDestroy unregisters the subscription.
   */
  private void subscribeEvents(){
    userEventSubscription = EventBus.getInstance().register(UpdateUserInfoEvent.class);
    userEventSubscription
            .subscribeOn(RxSchedulers.getDbScheduler())
            .observeOn(ServiceBridge.mainThread())
            .subscribe(new BaseSubscriber<UpdateUserInfoEvent>() {
              @Override
              public void handleNext(UpdateUserInfoEvent updateUserInfoEvent) {
                user = updateUserInfoEvent.getUser();
                if(user.isLogin() && user.isNormalVip()){
                  needExit = false;
                }
              }
            });
  }

  private void initVideoView() {
    videoView = (LeradPlayVideoView) findViewById(R.id.detail_video_view);
    videoView.setOnVideoViewListener(this);
  }

  /**
   * Looks up videoId in actions and moves to the following action; hasNext stays true only if yet
   * another action follows. With 3 actions and the current one at index 0, videoId becomes index 1
   * and hasNext = 0 < 1, which is true; from index 1 it becomes index 2 and hasNext = 1 < 1, which
   * is false.
   */
  private void playNextAction() {
    if (!hasNext || CollectionUtils.isEmpty(actions)) {
      return;
    }
    for (int i = 0; i < actions.size(); i++) {
      if (videoId.equals(actions.get(i).getId())) {
        if (i < actions.size() - 1) {
          videoId = actions.get(i + 1).getId();
          hasNext = i < (actions.size() - 2);
          break;
        }
      }
    }
    // A load is requested only when videoId really changed; if the current id was not found or was
    // last, nothing happens.
    if (!playInfo.getId().equals(videoId)) {
      playPresenter.loadPlayInfo(planId, videoId);
    }
  }

  /**
   * Builds the dialog lazily once and reuses it, so every prompt shares one instance and one
   * listener.
   */
  private void showExitDialog() {
    if (exitDialog == null) {
      ResultDialog dialog = ResultDialog.newInstance((Context) this);
      dialog.setListener((ResultDialog.ResultListener) this);
      exitDialog = dialog;
    }
    exitDialog.show();
  }

  /**
   * Starts a new statistics session for the video, then builds the player config from playInfo:
   * URL, resume position from keepTime, hasNext, and a decoder from the saved preference, which
   * defaults to the application's decode mode. Any stored value other than the software type
   * selects hardware.
   */
  private void startPlayback() {
    FilterStatistics.sessionId = UUID.randomUUID().toString();
    FilterStatistics.videoId = playInfo.getId();
    FilterStatistics.videoTitle = playInfo.getTitle();
    decodeType = SpUtil.getInt(SpUtil.SpKey.SP_KEY_PLAYER, FitnessApplication.getInstance().decodeMode.getType());
    playerConfig = new LeradPlayerConfig();
    playerConfig.setPlayUrl1080(playInfo.getVideoUrl());
    playerConfig.setPlayStartTime(playInfo.getKeepTime());
    playerConfig.setHasNext(hasNext);
    playerConfig.setDecodeType(decodeType == HqPlayerDecode.SOFTWARE.getType() ? HqPlayerDecode.SOFTWARE : HqPlayerDecode.HARDWARE);

    if (videoView != null && playerConfig != null) {
      videoView.startPlay(playerConfig);
      StatisticsHttpManagerOut.getInstance().onPlayStart();
    }
    // VIP-only actions stop playback for non-VIP users and open the purchase page
    for(ThemeDetailItemAction action: actions){
      // Only the entry matching videoId sets needExit; if no entry matches, needExit keeps its
      // previous value.
      if(videoId.equals(action.getId())){
        if(user == null || !user.isNormalVip()){
          if(action.isActionVip()){
            needExit = true;
            videoView.pausePlayback();
            ToastUtil2.showLongToast(ResourceUtil.getString(R.string.vip_no_train));
            DeepLinkRouter.routeTo(this, String.format(DeepLinkRouter.BUY_MEMBER_ROUTE, "dbjs","detail_try_end"));
          }else{
            needExit = false;
          }
        }else{
          needExit = false;
        }
      }
    }
  }

  /**
   * Uploads the current position as both last and total time, flagged finished when under 10000 ms
   * remain. Example: power 120 with position 300000 of duration 600000 gives 120 * 300000 / 600000
   * = 60 calories.
   */
  private void reportProgress() {
    if (videoView != null && playInfo != null) {
      long curTime = videoView.getFitVideoView().getCurrentPosition();
      Long duration = videoView.getFitVideoView().getDuration();
      boolean isFinish = duration - curTime < 10000;
      // calories scale with the watched share of the video
      long costCal = duration != null && duration != 0 ? power * curTime / duration : 0;
      playPresenter.uploadTrainRecord(
          playInfo.getPlanId(),
          playInfo.getId(),
          isFinish ? 1 : 0,
          curTime,
          curTime,
          costCal,
          decodeType
      );
    }
  }

  /**
   * At the end of playback, shows the dialog at the current position with type 4 when another
   * action follows, so that cancelling closes through onClose; otherwise it uses type 1.
   */
  @Override
  public void onPlayFinished() {
    showExitDialog();
    if (hasNext && !CollectionUtils.isEmpty(actions)) {
      exitDialog.showResult(playInfo.getPlanTitle(), playInfo.getTitle(),
          videoView.getFitVideoView().getCurrentPosition(),
          4);
    } else {
      exitDialog.showResult(playInfo.getPlanTitle(), playInfo.getTitle(),
          videoView.getFitVideoView().getCurrentPosition(),
          1);
    }
  }

  /**
   * Uploads first, while playInfo still describes the action just watched, and only then requests
   * the next one.
   */
  @Override
  public void onNextVideo() {
    reportProgress();
    playNextAction();
  }

  @Override
  public void onRestart() {
    super.onRestart();
    // Rewinds to the start whenever the activity returns from being stopped.
    videoView.getFitVideoView().seekTo(0L);
  }

  /**
   * Only a positive saved position pauses playback and offers to continue with type 3, which
   * onContinue turns into a seek; zero or less does nothing.
   */
  public void showResumeDialog(long time) {
    if(time > 0) {
      videoView.getFitVideoView().pause(true);
      showExitDialog();
      exitDialog.showResult(playInfo.getPlanTitle(), playInfo.getTitle(), time,
              3);
    }
  }

  @Override
  public void onClose() {
    // The upload reads the player's position, so it has to run before finish releases the player.
    reportProgress();
    finish();
  }

  /**
   * Always unpauses. For type 3 with a positive time, it jumps to the next action when under 5000
   * ms would remain and otherwise seeks there. Example: duration 600000 and time 597000 leave
   * 3000, so playNextAction runs.
   */
  @Override
  public void onContinue(int type, long time) {
    reportClick("continue_train");
    videoView.getFitVideoView().pause(false);
    if (type == 3) {
      if (time > 0) {
        if (hasNext && videoView.getFitVideoView().getDuration() - time < 5000) {
          playNextAction();
          return;
        }
        videoView.getFitVideoView().seekTo(time);
      }
    }
  }

  /**
   * Releases and destroys the player at finish time, so every exit, including needExit and
   * readIntent failures, frees it before onDestroy.
   */
  @Override
  public void finish() {
    super.finish();
    if (videoView != null) {
      videoView.releasePlayer();
      videoView.destroy();
    }
  }

  /**
   * Types 1, 2 and 3 only unpause; type 4, shown at a video's end with an action pending, closes
   * through onClose; other types do nothing.
   */
  @Override
  public void onCancel(int type) {
    if (type == 2 || type == 3
        || type == 1) {
      videoView.getFitVideoView().pause(false);
    }else if(type == 4){
      onClose();
    }
  }

  /**
   * Instead of leaving, it pauses and shows the dialog at the current position: type 1 when within
   * 10000 ms of the end, type 2 otherwise. The default back runs only without a video view or play
   * info.
   */
  @Override
  public void onBackPressed() {
    if (videoView != null && playInfo != null) {
      long curTime = videoView.getFitVideoView().getCurrentPosition();
      Long duration = videoView.getFitVideoView().getDuration();
      boolean isFinish = duration - curTime < 10000;
      videoView.pausePlayback();
      showExitDialog();
      exitDialog.showResult(
          playInfo.getPlanTitle(),
          playInfo.getTitle(),
          curTime, isFinish ? 1 : 2);
      return;
    }
    super.onBackPressed();
  }

  /**
   * The order is required: the presenter is injected and bound before any load, and the view and
   * the fields set by readIntent exist before startPlayback reads them.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getViewerComponent().inject(this);
    playPresenter.attachView(this);
    setContentView(R.layout.activity_video_play);

    initVideoView();
    readIntent();
    // readIntent has already finished the activity here, so event subscription and playback are
    // skipped.
    if (playInfo == null) {
      return;
    }
    subscribeEvents();
    startPlayback();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if(userEventSubscription != null) {
      EventBus.getInstance().unregister(UpdateUserInfoEvent.class, userEventSubscription);
      userEventSubscription = null;
    }
    StatisticsHttpManagerOut.getInstance().onPlayStop();
  }

  /**
   * Saves the play position and suspends the player; the paused flag lets onResume restart it.
   */
  @Override
  protected void onPause() {
    super.onPause();
    if (videoView != null && videoView.getFitVideoView() != null) {
        videoView.savePlayStartTime();
      videoView.getFitVideoView().suspend();
    }
    paused = true;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Finishes at once when needExit is set, which is how a non-VIP user leaves after visiting the
    // purchase page.
    if(needExit){
      finish();
      return;
    }
    // Restarts only after a pause, with no dialog showing and a ready player, so an open dialog
    // keeps the video paused.
    if (paused && (exitDialog == null || !exitDialog.isShowing()) && videoView != null
        && videoView.getFitVideoView() != null && videoView.getFitVideoView().isPlayerReady()) {
      videoView.restartPlay();
    }
    paused = false;
  }

  /**
   * Returning false leaves every key and the menu key to the default handling.
   */
  @Override
  public boolean onPlayerKey(View v, int keyCode, KeyEvent event) {
    return false;
  }

  @Override
  public boolean onMenuKey() {
    return false;
  }

  public static void start(
      Context context,
      VideoPlayInfo playInfo,
      ThemeDetailFeedVM actionData
  ) {
    Intent intent = new Intent(context, PlayDetailActivity.class);
    intent.putExtra("videoPlayInfo", playInfo);
    intent.putExtra("actionData", actionData);
    // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }


  /**
   * Rebuilds the user's train record list with a new record from the server reply at its head,
   * followed by the remaining stored records, and copies total and today figures into the user. It
   * returns without changes when the stored train data is null.
   */
  private void saveTrainRecord(ThemeDetailUploadRecordResponse.RecordData data) {
    TrainRecord themeRecord = new TrainRecord();

    List<TrainRecord> trainRecordList = new ArrayList<>();
    List<TrainRecord> trainDataList =  user.getTrainData();
    if(trainDataList == null){
      return;
    }
    boolean exist = false;
    for (int i = 0; i < trainDataList.size(); i++) {
      if (trainDataList.get(i).getCourseId().equals(playInfo.getPlanId())) {
        trainDataList.remove(i);
        exist = true;
      }
    }
    // When no record of this plan was removed, the last record is dropped so the added head record
    // keeps the list length.
    if (!exist && trainDataList.size() > 0) {
      trainDataList.remove(trainDataList.size() - 1);
    }
    themeRecord.setUserId(user.getId());
    themeRecord.setCourseId(data.getCourseId());
    themeRecord.setCourseTitle(data.getCourseTitle());
    themeRecord.setCourseCoverPic(data.getCourseCoverPic());
    themeRecord.setActId(data.getActId());
    themeRecord.setActName(data.getActName());
    themeRecord.setActLastDuration(data.getActLastDuration());
    themeRecord.setSubTitle(data.getActDesc());
    themeRecord.setJumpConfig(data.getJumpConfig());
    user.setAllCalorie(data.getTotalKcal());
    user.setAllMins(data.getTotalMin());
    user.setAllDays(data.getTotalDay());
    List<DayTrainData> list = user.getKcalDataList();
    // Treats the last day entry as today; the list must be non-empty or get throws.
    DayTrainData todayData = list.get(list.size() - 1);
    todayData.setMin(data.getTodayMin());
    todayData.setKcal(data.getTodayKcal());

    trainRecordList.add(themeRecord);
    trainRecordList.addAll(trainDataList);
    user.setTrainData(trainRecordList);
  }

  /**
   * Keeps only action items, in order. hasNext turns true when the current id sits before the last
   * feed position; that is a feed index, not an action index. Example: feed [header, A, B] with A
   * current at index 1, and 1 < 2, so it is true. Long.parseLong throws on a non-numeric power.
   */
  private void initActions(ThemeDetailFeedVM actionData) {
    if (actionData == null || CollectionUtils.isEmpty(
        actionData.getModel().getItems())) {
      hasNext = false;
    } else {
      List<ThemeDetailFeedItem> list = actionData.getModel().getItems();
      actions = new ArrayList<>();
      for (int i = 0; i < list.size(); i++) {
        ThemeDetailFeedItem item = list.get(i);
        if (!(item instanceof ThemeDetailItemAction)) {
          continue;
        }
        ThemeDetailItemAction action = (ThemeDetailItemAction) item;
        power = Long.parseLong(action.getPower());
        actions.add(action);
        if (i < list.size() - 1 && action.getId().equals(playInfo.getId())) {
          hasNext = true;
        }
      }
    }
  }

  @Override
  public void onPlayInfoLoaded(VideoPlayInfo playInfo) {
    String s = "onRequestVideoUrl url:" + playInfo.getVideoUrl();
    // Zeroing keepTime starts the newly loaded action from the beginning; playInfo is replaced
    // before startPlayback reads it.
    playInfo.setKeepTime(0L);
    this.playInfo = playInfo;
    startPlayback();
  }

  /**
   * Applies the server totals to the cached user, persists it through the presenter and posts
   * RecordSaveSuccessEvent so that subscribers receive the updated user.
   */
  @Override
  public void onRecordUploaded(ThemeDetailUploadRecordResponse.RecordData recordData) {
    saveTrainRecord(recordData);
    playPresenter.saveUser(user);
    EventBus.getInstance().post(new RecordSaveSuccessEvent(user));
  }
}
