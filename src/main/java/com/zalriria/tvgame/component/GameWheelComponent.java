/*
 * Drives a three-reel slot machine. loadSkin stores the prize list and rule, sets the background
 * from the skin URL and builds one adapter shared by all three reels; it has to run before a play,
 * because the adapter only exists after initWheel. playGame either resolves a losing draw locally
 * or asks the presenter for one, and the result comes in through dealLotteryResult. That method
 * picks a target index for each reel and posts three delayed messages, which a main-looper handler
 * turns into scroll calls sized by itemToScroll. isGameFinish blocks new plays while a draw or
 * spin is pending; the third reel's scroll-finished callback clears it and reports the result type
 * to the listener.
 */
package com.zalriria.tvgame.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalriria.common.bean.GameDetail;
import com.zalriria.common.util.CommonConstans;
import com.zalriria.common.util.ImageLoaderManager;
import com.zalriria.common.util.ImageOptionsUtil;
import com.zalriria.tvgame.R;
import com.zalriria.tvgame.listener.OnGameFinishListener;
import com.zalriria.tvgame.presenter.PlayGamePresenter;
import com.zalriria.tvgame.utils.Constans;
import com.zalriria.tvgame.utils.LoginChecker;
import com.zalriria.tvgame.utils.TvGameLog;
import com.zalriria.tvgame.utils.TvGameUT;
import com.zalriria.tvgame.wheel.OnWheelScrollListener;
import com.zalriria.tvgame.wheel.SlotMachineAdapter;
import com.zalriria.tvgame.wheel.WheelView;
import com.ut.device.UTDevice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GameWheelComponent extends FrameLayout{
    private Context context;
    private static final String TAG = "GameWheelComponent";
    private FrameLayout rootView;

    /**
     * True means a new play may start. playGame returns at once while it is false.
     */
    private boolean isGameFinish = true;


    private WheelView wheelView1;
    private WheelView wheelView2;
    private WheelView wheelView3;

    private SlotMachineAdapter adapter;

    private OnGameFinishListener onGameFinishListener;

    /**
     * 数据
     */
    private int currentItem1 = 0;
    /**
     * Each currentItemN holds the index reel N rests on before a spin, and targetItemN holds the
     * index it must stop on. The defaults 0, 1 and 2 start the three reels on different items.
     */
    private int currentItem2 = 1;
    private int currentItem3 = 2;
    private int targetItem1 = 0;
    private int targetItem2 = 1;
    private int targetItem3 = 2;

    /**
     * The handler holds this component only through a weak reference, so a message that arrives
     * after the component has been collected is dropped.
     */
    private PlayGameHandler playGameHandler = new PlayGameHandler(GameWheelComponent.this);

    private List<Integer> integerList;
    private List<GameDetail.ListBean> listBeans;
    /**
     * With "network" the reel items and losing picks come from the prize list. With "local" they
     * come from the three bundled icons in integerList, and plays never reach the presenter.
     */
    private String source = "network";
    /**
     * Holds the last result passed to dealLotteryResult; it is reported to the listener when the
     * third reel stops.
     */
    private String type = "";
    private String rule;

    /**
     * init overwrites this with the device id from UTDevice, and that id is what playGame sends
     * with each lottery request.
     */
    private String uuid = "B41161850C3AF80993E4138508264094";


    public GameWheelComponent(@NonNull Context context) {
        this(context, null, 0);
    }

    public GameWheelComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameWheelComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);

    }

    private void init(Context context){
        // With attachToRoot set to true, inflate returns this view itself, so rootView is this
        // component and loadSkin sets this component's own background.
        rootView = (FrameLayout)LayoutInflater.from(context).inflate(R.layout.tvtabo_component_game_wheel, this, true);
        wheelView1 = (WheelView)findViewById(R.id.wheelView1);
        wheelView2 = (WheelView)findViewById(R.id.wheelView2);
        wheelView3 = (WheelView)findViewById(R.id.wheelView3);
        setDefaultTigerImg();

        currentItem1 = 0;
        currentItem2 = 1;
        currentItem3 = 2;
        targetItem1 = 0;
        targetItem2 = 1;
        targetItem3 = 2;

        uuid = UTDevice.getUtdid(context);

        TvGameLog.e(TAG, "current ： "+currentItem1+"，"+currentItem2+", "+currentItem3+" target : "+targetItem1+", "+targetItem2+", "+targetItem3);
    }

    /**
     * 加载皮肤
     */
    public void loadSkin(GameDetail gameDetail){
        // A null detail leaves listBeans, rule and the adapter unset. With rule still null,
        // playGame on the network source only records the click.
        if(gameDetail == null) return;
        listBeans = gameDetail.getList();
        rule = gameDetail.getRule();
        String skinUrl = gameDetail.getGameSkin();
        ImageLoaderManager.getImageLoaderManager(context).loadImage(skinUrl, ImageOptionsUtil.getOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed skin load falls back to the bundled game background. A completed load
                // with a null bitmap gets the same fallback below.
                rootView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tvtao_img_half_game_backgroung));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if(loadedImage == null){
                    rootView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tvtao_img_half_game_backgroung));
                    return;
                }
                rootView.setBackgroundDrawable(new BitmapDrawable(loadedImage));
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        // The bundled icons always go to the adapter as local data; with "network" the prize list
        // is set as well. initWheel builds a new adapter on each call, so calling loadSkin again
        // replaces the items on all three reels.
        initWheel(gameDetail.getList(), integerList, "network");
    }

    /**
     * 开始玩
     */
    public void playGame(PlayGamePresenter gamePresenter, String buttonText){

        // While a draw or spin is pending, the press is ignored before any tracking event is sent.
        if(!isGameFinish){
            return;
        }
        TvGameLog.e(TAG, "btnGuessClick onClick");
        LoginChecker.check(new LoginChecker.ICheck() {
            @Override
            public void online() {
                TvGameUT.utHalfGameLoginStartClick();
            }

            @Override
            public void offline() {
                TvGameUT.utHalfGameNologinStartClick();
            }
        });
        // The local source skips both the rule check and the presenter: showLocalMessage feeds
        // "unlucky" straight into dealLotteryResult.
        if(source.equals("local")){
            //本地数据
            TvGameLog.e(TAG, "showLocalMessage");
            showLocalMessage();
            return;
        }
        if(!TextUtils.isEmpty(rule)){
            // Play is locked before the request, so repeated presses are ignored until the third
            // reel stops or setGameFinish(true) is called.
            isGameFinish = false;
            //开始抽奖
            TvGameLog.e(TAG, "showNetWorkMessage");
            // A button text of "0" ends the game at once as "unlucky", with no request and no
            // spin, and unlocks play again.
            if("0".equals(buttonText)){
                if(onGameFinishListener!=null){
                    onGameFinishListener.onGameFinished("unlucky");
                }
                isGameFinish = true;
                return;
            }
            // The request only sends the device id. Nothing spins until dealLotteryResult is
            // called with a result.
            gamePresenter.getLotteryDraw(uuid);
        }
    }

    public void setOnGameFinishListener(OnGameFinishListener onGameFinishListener) {
        this.onGameFinishListener = onGameFinishListener;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Counts forward steps from currentItem to targetItem on the cyclic reel. With 10 items,
     * current 7 and target 2 give (10-7)+2 = 5; current 2 and target 7 also give 5; equal indices
     * give 0.
     */
    private int itemToScroll(int currentItem, int targetItem) {
        int itemToScroll = 0;

        if(currentItem > targetItem){
            itemToScroll = (adapter.getItemsCount()-currentItem)+targetItem;
        }else if(currentItem < targetItem){
            itemToScroll = targetItem-currentItem;
        }
        TvGameLog.e(TAG, "before itemToScroll : "+itemToScroll);
        // Adds GAME_SCROLL_RATE full turns. This keeps the final index the same, since each turn
        // is a multiple of the item count, but makes every reel spin visibly; with 10 items the
        // example becomes 5 + 10×GAME_SCROLL_RATE.
        itemToScroll = itemToScroll+(adapter.getItemsCount()* CommonConstans.GAME_SCROLL_RATE);
        TvGameLog.e(TAG, "adapter : "+adapter.getItemsCount()+" , currentItem : "+currentItem+", targetItem : "+targetItem+", 总计本次滚动个数 :"+itemToScroll);
        return itemToScroll;
    }

    /**
     * All three reels share one adapter and so show the same item sequence. Each reel is cyclic so
     * that scrolling past the last item wraps, and disabled so user input cannot turn it.
     */
    private void initWheel(List<GameDetail.ListBean> list, List<Integer> localData, String source){
        adapter = new SlotMachineAdapter(context, SlotMachineAdapter.HalfScreen_H);
        adapter.setLocalData(localData);
        if(source.equals("network")){
            adapter.setItemData(list);
        }
        wheelView1.setViewAdapter(adapter);
        wheelView1.setVisibleItems(1);
        // Each reel starts on its currentItem index, so the starting point used by itemToScroll
        // matches what is on screen.
        wheelView1.setCurrentItem(currentItem1);
        wheelView1.setCyclic(true);
        wheelView1.setEnabled(false);
        wheelView1.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
            }
        });

        wheelView2.setViewAdapter(adapter);
        wheelView2.setVisibleItems(1);
        wheelView2.setCurrentItem(currentItem2);
        wheelView2.setCyclic(true);
        wheelView2.setEnabled(false);
        wheelView2.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
            }
        });

        wheelView3.setViewAdapter(adapter);
        wheelView3.setVisibleItems(1);
        wheelView3.setCurrentItem(currentItem3);
        wheelView3.setCyclic(true);
        wheelView3.setEnabled(false);
        // Only the third reel's listener tracks game state, so the game counts as finished when
        // this reel stops, whatever the other two are doing.
        wheelView3.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                isGameFinish = false;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Unlocks play and reports the stored result type, such as "unlucky" or a prize
                // type.
                isGameFinish = true;
                if(onGameFinishListener!=null){
                    onGameFinishListener.onGameFinished(type);
                }
            }
        });
    }

    /**
     * The three bundled icons serve as the adapter's local data and as the pool for random local
     * picks.
     */
    private void setDefaultTigerImg(){
        integerList = new ArrayList<>();
        integerList.add(R.drawable.tvtao_default_icon1);
        integerList.add(R.drawable.tvtao_default_icon2);
        integerList.add(R.drawable.tvtao_default_icon3);
    }

    /**
     * All three messages use the same 500 ms delay, so the reels start together and differ only in
     * their scroll durations. The handler reads the current and target fields when each message
     * arrives.
     */
    private void sendHandlerMessage(){
        playGameHandler.sendEmptyMessageDelayed(Constans.WHEEL_1, 500);
        playGameHandler.sendEmptyMessageDelayed(Constans.WHEEL_2, 500);
        playGameHandler.sendEmptyMessageDelayed(Constans.WHEEL_3, 500);
    }

    /**
     * 处理抽奖结果
     */
    public void dealLotteryResult(String resultType){
        // The type is stored first so that the finish callback reports this result.
        type = resultType;
        if(resultType.equals("unlucky")){
            // 未中奖

            //随机生成三项下标进行滚动
            Set<Integer> indexRandomSet = new HashSet<>();
            // The loop keeps drawing random indices into a set until it holds three distinct
            // values, so a losing spin never shows three equal items. The network source needs at
            // least three prize beans; with fewer, play is unlocked and nothing spins.
            if(source.equals("network")){
                if(listBeans ==null || listBeans.size()<3){
                    isGameFinish = true;
                    return;
                }
                do{
                    indexRandomSet.add((int)(Math.random()*listBeans.size()));
                }while (indexRandomSet.size()<3);
            }else if(source.equals("local")){
                if(integerList ==null || integerList.size()<3){
                    return;
                }
                do{
                    indexRandomSet.add((int)(Math.random()*integerList.size()));
                }while (indexRandomSet.size()<3);
            }

            TvGameLog.e(TAG, "source"+source+"， 未中奖，随机展现三项 下标为 : "+indexRandomSet.toString());


            // The iteration order of the set decides which index goes to which reel.
            Iterator<Integer> iterator = indexRandomSet.iterator();
            List<Integer> indexList = new ArrayList<>();
            while (iterator.hasNext()){
                indexList.add(iterator.next());
            }

            // The last targets are where the reels now rest, so they become the starting points
            // for this spin.
            currentItem1 = targetItem1;
            currentItem2 = targetItem2;
            currentItem3 = targetItem3;
            targetItem1 = indexList.get(0);
            targetItem2 = indexList.get(1);
            targetItem3 = indexList.get(2);

            if(targetItem1 == targetItem2 && targetItem1==targetItem3){
                int changeTarget1 = targetItem1;
                do{
                    targetItem1 = (int)(Math.random()*listBeans.size());
                }while (targetItem1 == changeTarget1);

                TvGameLog.e(TAG, "source"+source+"， 修改后的三项 下标为 : 【"+targetItem1
                        +","+targetItem2
                        +","+targetItem3+"】");
            }

            // Marks the adapter with a losing result and the three chosen indices before any
            // scrolling starts.
            adapter.setWinFlag(false, targetItem1, targetItem2, targetItem3);
            sendHandlerMessage();
        }else{
            // A win points all three wheels at the index of the first bean whose type equals the
            // result. They start from the last targets, where they rest.
            currentItem1 = targetItem1;
            currentItem2 = targetItem2;
            currentItem3 = targetItem3;
            // If no bean's type matches the result, the targets stay at the last values. Each reel
            // then makes only the extra full turns and lands where it already was.
            for(int i=0; i<listBeans.size(); i++){
                GameDetail.ListBean bean = listBeans.get(i);
                if(resultType.equals(bean.getType())){
                    targetItem1 = targetItem2 = targetItem3 = i;
                    break;
                }
            }
            TvGameLog.e(TAG, "中奖 ，类型 type : "+resultType+", 滚动到的下标为: "+targetItem1);
            // Marks the adapter with a winning result before scrolling, the same way as the losing
            // branch.
            adapter.setWinFlag(true);
            sendHandlerMessage();
        }
    }

    private void showLocalMessage(){
        //本地数据
        String message = "unlucky";
        // A local play always ends as "unlucky", which sends it down the random losing path.
        dealLotteryResult(message);
    }

    /**
     * Lets a caller reset the play lock from outside. This is needed because playGame leaves it
     * false once a request has been sent.
     */
    public void setGameFinish(boolean gameFinish) {
        isGameFinish = gameFinish;
    }

    //延迟消息处理
    private static class PlayGameHandler extends Handler{
        private WeakReference<GameWheelComponent> playReference;
        public PlayGameHandler(GameWheelComponent playGameComponent) {
            // Binding to the main looper makes the scroll calls run on the UI thread, whichever
            // thread the component was created on.
            super(Looper.getMainLooper());
            playReference = new WeakReference<>(playGameComponent);
        }

        @Override
        public void handleMessage(Message msg) {
            GameWheelComponent playGameComponent = playReference.get();
            // If the component has already been collected, the message is dropped.
            if(playGameComponent == null) return;
            switch (msg.what){
                case Constans.WHEEL_1:
                    // Each case scrolls one reel by its computed step count over that reel's own
                    // duration constant.
                    playGameComponent.wheelView1.scroll(playGameComponent.
                            itemToScroll(playGameComponent.currentItem1, playGameComponent.targetItem1)
                            , CommonConstans.GAME_SCROLL_TIME1);
                    break;
                case Constans.WHEEL_2:
                    playGameComponent.wheelView2.scroll(playGameComponent.itemToScroll(playGameComponent.currentItem2, playGameComponent.targetItem2)
                            , CommonConstans.GAME_SCROLL_TIME2);
                    break;
                case Constans.WHEEL_3:
                    playGameComponent.wheelView3.scroll(playGameComponent.itemToScroll(playGameComponent.currentItem3, playGameComponent.targetItem3)
                            , CommonConstans.GAME_SCROLL_TIME3);
                    break;
            }
        }
    }

}
