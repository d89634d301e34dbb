/*
 * Plays one course video and can step through the course's action videos in order, with progress
 * reported to the server each time playback ends or is left. onCreate injects the presenter,
 * builds the player view and reads the intent, which turns the action list into videoIds and
 * hasNext and asks for the user. onStart builds a player config from playInfo and starts playback.
 * Exit and completion call reportPlayProgress; the presenter answers with onRecordUploaded, which
 * rewrites the cached user's training data, saves it and posts a RecordSaveSuccessEvent. playNext
 * picks the following id and asks the presenter for its info, and onVideoInfoLoaded then starts it
 * from zero.
 */
package com.dalsaria.health.fitness.ui.detail.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.activity.BaseActivity;
import com.dalsaria.health.fitness.utils.ToastUtil;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.dal.db.model.DayTrainData;
import com.dalsaria.health.fitness.provider.dal.db.model.TrainRecord;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailFeedItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemAction;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.video.VideoPlayInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.response.detail.ThemeDetailUploadRecordResponse;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.provider.support.util.collection.CollectionUtil;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.statistics.out.data.PlayStatistics;
import com.dalsaria.health.fitness.ui.detail.dialog.PlayExitDialog;
import com.dalsaria.health.fitness.ui.detail.vm.ThemeDetailFeedVM;
import com.dalsaria.health.fitness.ui.home.event.RecordSaveSuccessEvent;
import com.dalsaria.health.fitness.ui.home.setting.player.PlayerSettings;
import com.dalsaria.health.fitness.ui.thirdplayer.leard.HqPlayVideoView;
import com.dalsaria.health.fitness.ui.thirdplayer.leard.entity.LeradPlayerConfig;
import com.dalsaria.health.fitness.ui.widget.BaseVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class PlayDetailActivityV2 extends BaseActivity implements PlayDetailView, BaseVideoView.Listener, PlayExitDialog.Callback {

    /**
     * Injected in onCreate before loadIntentData, which already calls loadUser on it.
     */
    @Inject
    PlayDetailPresenter presenter;

    //播放相关
    private VideoPlayInfo playInfo;
    private String planId;//视频所属课程
    private String videoId;//正在播放视频本身的id
    /**
     * Taken from the last action item in the list, because the loop overwrites it each time; it is
     * the numerator of the calorie estimate.
     */
    private long power;//功率
    private List<String> videoIds;//动作id列表
    /**
     * True while the current video sits in videoIds and is not the last one; playNext updates it
     * as it advances.
     */
    private boolean hasNext = false;//是否有下一个

    private LeradPlayerConfig playerConfig;
    /**
     * Reset on every startPlay, so the time reported measures only the most recent start, as a
     * millisecond difference.
     */
    private long startTimeMillis; //本次播放的开始时间
    private int playerType;//播放类型
    private HqPlayVideoView videoView;
    private User user;


    private void loadIntentData() {
        if (getIntent() != null) {
            // These keys must match the ones written by start.
            playInfo = (VideoPlayInfo) getIntent().getSerializableExtra("videoPlayInfo");
            if (playInfo != null) {
                planId = playInfo.getPlanId();
                videoId = playInfo.getId();

                ThemeDetailFeedVM actionData = (ThemeDetailFeedVM) getIntent().getSerializableExtra("actionData");
                //目前处理视频列表
                loadActionList(actionData);
                // The user arrives later through onUserLoaded; until then user is null.
                presenter.loadUser();

            } else {
                ToastUtil.show("播放参数异常！！");
                finish();
            }
        } else {
            ToastUtil.show("播放参数异常！");
            finish();
        }
    }

    private void initVideoView() {
        videoView = findViewById(R.id.play_detail_video);
        videoView.setOnVideoViewListener(new HqPlayVideoView.VideoViewListener() {
            @Override
            public void onExitRequested() {
                PlayExitDialog videoDialog = PlayExitDialog.create(videoView.getContext());
                videoDialog.setCallback(PlayDetailActivityV2.this);
                videoDialog.show();
                // Passes stop code 4 when a next video exists and 1 otherwise; what each code
                // means is decided by PlayExitDialog.
                if (hasNext && !CollectionUtil.isEmpty(videoIds)) {
                    videoDialog.setPlayInfo(playInfo.getPlanTitle(), playInfo.getTitle(), videoView.getFitVideoView().getCurrentPosition(), 4);
                } else {//没有下一个
                    videoDialog.setPlayInfo(playInfo.getPlanTitle(), playInfo.getTitle(), videoView.getFitVideoView().getCurrentPosition(), 1);
                }
            }
        });
    }

    @Override
    public void exitPlay() {
        //退出播放，更新一次观看记录
        reportPlayProgress();
        // Progress is read and uploaded before finish so the player still holds its position and
        // duration.
        finish();
    }

    @Override
    public void onPlayCompleted() {
        reportPlayProgress();
        playNext();
    }

    @Override
    public void replayFromStart() {
        videoView.getFitVideoView().seekTo(0L);
    }

    @Override
    public void onVideoInfoLoaded(VideoPlayInfo playInfo) {
        this.playInfo = playInfo;
        // Clearing the keep time makes startPlay start the newly loaded video at its beginning
        // rather than at a stored resume point.
        this.playInfo.setKeepTime(0);
        startPlay();
    }

    //播放记录上传成功
    @Override
    public void onRecordUploaded(ThemeDetailUploadRecordResponse.RecordData recordData) {
        // Relies on the user set by onUserLoaded; the cached user is rewritten first so the saved
        // copy and the posted event carry the new totals.
        updateTrainRecord(recordData);
        presenter.saveUser(user);

        EventBus.getInstance().post(new RecordSaveSuccessEvent(user));
    }

    //用户信息加载成功
    @Override
    public void onUserLoaded(User user) {
        this.user = user;
    }


    @Override
    public boolean isAutoPlayEnabled() {
        return false;
    }

    @Override
    public boolean onKeyDown(View videoView, int keyCode, KeyEvent event) {
        return false;
    }


    @Override
    public void onBackPressed() {

        if (videoView != null && playInfo != null) {
            long currentPosition = videoView.getFitVideoView().getCurrentPosition();
            int stopPosition = 2;
            // Example: duration 300000 ms and position 292000 ms leave 8000 ms, under 10000, so
            // stop code 1 is passed instead of 2.
            if (videoView.getFitVideoView().getDuration() - currentPosition < 10 * 1000) {
                stopPosition = 1;
            }
            PlayExitDialog videoDialog = PlayExitDialog.create(this);
            videoDialog.setCallback(this);
            videoDialog.show();

            // Pausing happens after the dialog is shown; the dialog's callbacks resume or exit.
            videoView.pauseIfPlaying();
            videoDialog.setPlayInfo(playInfo.getPlanTitle(), playInfo.getTitle(), currentPosition, stopPosition);
        } else {
            super.onBackPressed();
        }

    }

    private void playNext() {
        if (!hasNext || CollectionUtil.isEmpty(videoIds)) {
            return;
        }
        // Example: videoIds [a, b, c] with current a gives i = 0, videoId b and hasNext true (0 <
        // 1); with current b it gives c and hasNext false (1 < 1). If the id is last, videoId
        // stays the same.
        for (int i = 0; i < videoIds.size(); i++) {
            if (videoId.equals(videoIds.get(i))) {
                if (i < videoIds.size() - 1) {
                    videoId = videoIds.get(i + 1);
                    hasNext = i < videoIds.size() - 2;
                }
                break;
            }
        }

        // Comparing with the loaded info's id keeps an unchanged videoId from reloading the same
        // video.
        if (!playInfo.getId().equals(videoId)) {
            presenter.loadVideoInfo(planId, videoId);
        }
    }

    private void updateTrainRecord(ThemeDetailUploadRecordResponse.RecordData recordData) {
        TrainRecord model = new TrainRecord();
        List<TrainRecord> all = new ArrayList<>();
        List<TrainRecord> trainData = user.getTrainData();
        // With no training list, none of the totals or today's values are updated either.
        if (trainData == null) {
            return;
        }

        boolean hasExist = false;
        for (int i = 0; i < trainData.size(); i++) {
            // Drops this course's old entry so the new record can be put back at the head of the
            // list.
            if (trainData.get(i).getCourseId().equals(playInfo.getPlanId())) {
                trainData.remove(i);
                hasExist = true;
            }
        }

        // When the course had no entry, the oldest (last) entry is dropped so the list keeps its
        // length after the new record is added.
        if (!hasExist && trainData.size() > 0) {
            trainData.remove(trainData.size() - 1);
        }

        model.setUserId(user.getId());
        model.setCourseId(recordData.getCourseId());
        model.setCourseTitle(recordData.getCourseTitle());
        model.setCourseCoverPic(recordData.getCourseCoverPic());
        model.setActId(recordData.getActId());
        model.setActName(recordData.getActName());
        model.setActLastDuration(recordData.getActLastDuration());
        model.setSubTitle(recordData.getActDesc());
        model.setJumpConfig(recordData.getJumpConfig());
        user.setAllCalorie(recordData.getTotalKcal());
        user.setAllMins(recordData.getTotalMin());
        user.setAllDays(recordData.getTotalDay());


        List<DayTrainData> kcalDataList = user.getKcalDataList();


        // The last element of the daily list is treated as today.
        DayTrainData today = kcalDataList.get(kcalDataList.size() - 1);
        today.setMin(recordData.getTodayMin());
        today.setKcal(recordData.getTodayKcal());

        // The new record goes first, followed by the remaining entries in their earlier order.
        all.add(model);
        all.addAll(trainData);
        user.setTrainData(all);
    }


    //整合视频列表
    private void loadActionList(ThemeDetailFeedVM actionData) {
        if (actionData == null || CollectionUtil.isEmpty(actionData.getModel().getItems())) {
            hasNext = false;
            return;
        }
        List<ThemeDetailFeedItem> actions = actionData.getModel().getItems();
        videoIds = new ArrayList<>();
        for (int i = 0; i < actions.size(); i++) {
            ThemeDetailFeedItem themeDetailFeedItem = actions.get(i);
            if (themeDetailFeedItem instanceof ThemeDetailItemAction) {
                ThemeDetailItemAction data = (ThemeDetailItemAction) themeDetailFeedItem;
                // Long.parseLong throws NumberFormatException if the power text is not a whole
                // number.
                power = Long.parseLong(data.getPower());
                videoIds.add(data.getId());

                // The index counts every item, not only actions, so a playing action followed only
                // by non-action items still sets hasNext.
                if (i < actions.size() - 1 && data.getId().equals(playInfo.getId())) {
                    hasNext = true;
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection and attachView must come before loadIntentData, which calls the presenter; the
        // content view must exist before initVideoView looks up the player.
        getActivityComponent().inject(this);
        presenter.attachView(this);
        setContentView(R.layout.activity_play_detail_v2);

        //数据转换及数据可用性校验
        initVideoView();

        loadIntentData();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // Releases the player only if initVideoView found it.
            videoView.getFitVideoView().release();
        }
        StatisticsHttpManagerOut.getInstance().onPlayStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Playback is rebuilt on every start, so coming back to the foreground starts again from
        // playInfo's keep time.
        startPlay();
    }


    private void startPlay() {
        // the intent carried no play info and the activity is finishing
        if (playInfo == null) {
            return;
        }
        // Each start gets a fresh session id in the shared statistics fields.
        com.dalsaria.health.fitness.statistics.out.data.PlayStatistics.sessionId = UUID.randomUUID().toString();
        com.dalsaria.health.fitness.statistics.out.data.PlayStatistics.videoId = playInfo.getId();
        com.dalsaria.health.fitness.statistics.out.data.PlayStatistics.videoTitle = playInfo.getTitle();

        startTimeMillis = System.currentTimeMillis();
        // The chosen player type comes from preferences and is later sent with each uploaded
        // record.
        int type = SpUtil.getInt(SpUtil.SpKey.SP_KEY_PLAYER, PlayerSettings.DEFAULT_PLAYER_TYPE);
        playerType = type;
        playerConfig = new LeradPlayerConfig();
        playerConfig.setPlayUrl1080(playInfo.getVideoUrl());
        playerConfig.setPlayStartTime(playInfo.getKeepTime());
        playerConfig.setHasNext(hasNext);


        if (videoView != null && playerConfig != null) {
            videoView.startPlay(playerConfig);
            StatisticsHttpManagerOut.getInstance().onPlayStart();
        }
    }

    public static void start(Context context, VideoPlayInfo playInfo, ThemeDetailFeedVM actionInfo) {
        Intent intent = new Intent(context, PlayDetailActivityV2.class);
        intent.putExtra("videoPlayInfo", playInfo);
        intent.putExtra("actionData", actionInfo);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }


    @Override
    public void onPlayerStateChanged(int playState) {
        // States 1, 2 and 3 pause playback; state 4 leaves through exitPlay, so progress is
        // reported before finishing.
        if (playState == 2 || playState == 3 || playState == 1) {
            videoView.pauseIfPlaying();
        } else if (playState == 4) {
            exitPlay();
        }
    }

    //上传播放进度
    private void reportPlayProgress() {
        if (videoView != null && playInfo != null) {

            long currentPosition = videoView.getFitVideoView().getCurrentPosition(); //已经播放的进度
            long currentTimeMillis = System.currentTimeMillis();
            long costSecond = currentTimeMillis - startTimeMillis;
            Long duration = videoView.getFitVideoView().getDuration();
            int isFinished = 0;
            // 判断是否完成进度，（10*1000：保证播放完成的时候状态完成），10秒以内即为完成状态
            if (duration - currentPosition < 10 * 1000) {
                isFinished = 1;
            }

            long calorie = 0;
            if (duration != null && duration != 0) {
                // Example: power 300, elapsed 120000 ms and duration 600000 ms give 300 × 120000 /
                // 600000 = 60; long division drops any fraction.
                calorie = (power * costSecond) / duration;
            }
            presenter.uploadRecord(playInfo.getPlanId(), playInfo.getId(), isFinished, currentPosition, costSecond, calorie, playerType);
        }
    }


    @Override
    public void onContinueTrain(int fromVote, long keepTime) {
        sendStatistics("continue_train");
        // Playback resumes before any seek or switch below.
        videoView.getFitVideoView().resume();

        // Only vote 3 with a positive keep time moves the position: it seeks there unless a next
        // video exists and less than 5000 ms would remain. Example: duration 200000 and keep time
        // 197000 leave 3000, so playNext runs instead.
        if (fromVote == 3 && keepTime > 0) {
            if (!hasNext || videoView.getFitVideoView().getDuration() - keepTime >= 5 * 1000) {
                videoView.getFitVideoView().seekTo(keepTime);
            } else {
                playNext();
            }
        }
    }



    /**
     * Sends a click event whose parameters come from the shared PlayStatistics fields plus the
     * given function name.
     */
    private void sendStatistics(String function) {
        android.support.v4.f.a<String, String> map = new android.support.v4.f.a<>();
        map.put("function", function);
        map.put("nav_id", PlayStatistics.navId);
        map.put("nav_name", PlayStatistics.navName);
        map.put("source", PlayStatistics.source);
        map.put("content_name", PlayStatistics.contentName);
        StatisticsHttpManagerOut.getInstance().reportEvent("dbjs_detail_page", "click", System.currentTimeMillis(), map);
    }


}
