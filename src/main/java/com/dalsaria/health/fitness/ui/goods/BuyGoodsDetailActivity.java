/*
 * Product purchase screen for D-pad input. It takes a product id from the intent and asks an
 * injected presenter to load the product details and the current user. The result fills a pager
 * with an optional video page followed by one image page per picture, along with the title, prices
 * and tag. Enter or centre buys through the presenter when the user is logged in and otherwise
 * opens a login dialog. A later user-info event on the event bus re-injects dependencies and
 * starts the purchase. The presenter replies with a QR code bitmap, a created order that is
 * reposted as a payment event, and member contact data. Video playback follows both the activity
 * lifecycle and the selected page.
 */
package com.dalsaria.health.fitness.ui.goods;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.util.FontManager;
import com.dalsaria.health.fitness.util.ViewAnimUtil;
import com.dalsaria.health.fitness.control.view.FitImageView;
import com.dalsaria.health.fitness.control.view.FitTextView;
import com.dalsaria.health.fitness.control.view.FitViewPager;
import com.dalsaria.health.fitness.control.view.FixedSpeedScroller;
import com.dalsaria.health.fitness.provider.bll.event.PayOrderEvent;
import com.dalsaria.health.fitness.provider.bll.event.TrackEvent;
import com.dalsaria.health.fitness.provider.bll.event.UserInfoEvent;
import com.dalsaria.health.fitness.provider.rx.BaseSubscriber;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.BuyMemberInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.OrderNoInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.response.GoodsInfoResponse;
import com.dalsaria.health.fitness.ui.base.BaseActivity;
import com.dalsaria.health.fitness.ui.login.LoginDialog;
import com.dalsaria.health.fitness.ui.goods.adapter.GoodsPagerAdapter;
import com.dalsaria.health.fitness.ui.goods.dialog.PaySuccessDialog;
import com.dalsaria.health.fitness.ui.goods.dialog.QrCodeDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class BuyGoodsDetailActivity extends BaseActivity
        implements BuyGoodsContract.View  {

    FitImageView iconImage;
    FitTextView nameText;
    FitTextView descText;
    FitImageView tagImage;
    FitTextView priceTagText;
    FitTextView priceText;
    FitTextView oldPriceText;
    FitTextView buyButton;
    FitImageView arrowImage ;
    FitTextView arrowText;
    FitTextView tabText;
    FitViewPager viewPager;
    FitImageView handImage;

    /**
     * Set by showGoodsInfo. The page listener reads its picture list, so page changes depend on
     * this data having arrived.
     */
    GoodsInfoResponse.GoodsInfo goodsInfo;
    String goodsId;
    String contactQrPic;
    /**
     * True when a video page sits in front of the images, which shifts the page-to-picture
     * numbering by one.
     */
    boolean hasVideo;
    User user;

    QrCodeDialog qrCodeDialog;
    private BaseSubscriber<UserInfoEvent> userSubscriber;
    GoodsVideoView videoView;
    GoodsPagerAdapter pagerAdapter;
    /**
     * Pages in pager order: the video view first if there is one, then the image views.
     */
    List<View> pageViews = new ArrayList<>();
    /**
     * Holds -1 until the first page is selected.
     */
    int currentPage =-1;

    @Inject
    BuyGoodsPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_buy_goods_detail);
        super.onCreate(savedInstanceState);
        // Injection has to run before attachView, because presenter is an injected field.
        getViewerComponent().inject(this);
        this.presenter.attachView(this);
        this.goodsId = getIntent().getStringExtra("pid");
        initViews();
        loadGoodsData();
        // The subscriber is kept so that onDestroy can unregister it.
        this.userSubscriber = EventBus.getInstance().register(UserInfoEvent.class);
        userSubscriber
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userSubscriber.new EventSubscriber<UserInfoEvent>() {
                    @Override
                    public void onEvent(UserInfoEvent s) {
                        getViewerComponent().inject(BuyGoodsDetailActivity.this);
                        user = s.getUser();
                        EventBus.getInstance().post(new TrackEvent("xqy_splq_"+goodsId));
                        presenter.buyGoods(goodsId);
                    }
                });
        // Posts a tracking event tagged with the product id when the screen is created.
        EventBus.getInstance().post(new TrackEvent("zb_"+goodsId));

    }

    private void initViews(){
        viewPager = (FitViewPager) findViewById(R.id.activity_buy_goods_vp);
        handImage = (FitImageView) findViewById(R.id.handFiv);
        // Starts the hand hint animation as soon as its view is found.
        ViewAnimUtil.startHandAnimation(handImage);
        viewPager.addOnPageChangeListener(new FitViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                currentPage = i;
                // Any page selection hides the arrow image and its text.
                if (currentPage != -1){
                    arrowImage.postInvalidate();
                    arrowImage.setVisibility(View.GONE);
                    arrowText.setVisibility(View.GONE);
                }
                // Only page 0 can hold the video, so the video plays there and pauses on any other
                // page.
                if(i==0&&videoView!=null){
                    videoView.resume();
                }else {
                    if(videoView!=null){
                        videoView.pause();
                    }
                }
                if (i != -1) {
                    // With a video, page i shows picture i, so the counter reads i/total and is
                    // hidden on the video page. Without one, page i shows picture i+1. For 3
                    // pictures, page 2 reads 2/3 with a video and 3/3 without.
                    if(hasVideo){
                        tabText.setText(i+"/"+goodsInfo.getInfo().size());
                        if(i==0){
                            tabText.setVisibility(View.GONE);
                        }else{
                            tabText.setVisibility(View.VISIBLE);
                        }
                    }else{
                        tabText.setText((i+1)+"/"+goodsInfo.getInfo().size());
                        tabText.setVisibility(View.VISIBLE);
                    }
                }
                super.onPageSelected(i);
            }
        });
        iconImage = (FitImageView) findViewById(R.id.activity_buy_goods_icon_fiv);
        nameText = (FitTextView) findViewById(R.id.activity_buy_goods_name_ftv);
        descText = (FitTextView) findViewById(R.id.activity_buy_goods_desc_ftv);
        tagImage = (FitImageView) findViewById(R.id.activity_buy_goods_tag_fiv);
        priceTagText = (FitTextView) findViewById(R.id.activity_buy_goods_price_tag_ftv);
        priceText = (FitTextView) findViewById(R.id.activity_buy_goods_price_ftv);
        oldPriceText = (FitTextView) findViewById(R.id.activity_buy_goods_old_price_ftv);
        buyButton = (FitTextView) findViewById(R.id.activity_buy_goods_buy_ftv);
        arrowImage = (FitImageView) findViewById(R.id.activity_buy_goods_arrow_fiv);
        arrowText = (FitTextView) findViewById(R.id.activity_buy_goods_arrow_ftv);
        tabText = (FitTextView) findViewById(R.id.activity_buy_goods_tab_ftv);
        try {
            // swap the pager's scroller for one with a fixed, slower duration
            Field field = ViewPager.class.getDeclaredField("x");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(),
                    new AccelerateInterpolator());
            field.set(viewPager, scroller);
            // The 2000 ms duration is set on the installed scroller. The accelerate interpolator
            // makes each scroll start slowly and then speed up.
            scroller.setScrollDuration(2000);
        }catch (Exception e){
            // keep the default scroller if reflection fails
        }
    }

    private void loadGoodsData(){
        // init runs before both loads. Their results come back later through showGoodsInfo and
        // onUserLoaded.
        this.presenter.init();
        this.presenter.loadGoodsInfo(goodsId);
        this.presenter.loadUser();
    }


    @Override
    protected void onPause() {
        if(videoView!=null){
            videoView.pause();
        }
        super.onPause();

    }

    @Override
    protected void onResume() {
        if(videoView!=null){
            videoView.resume();
        }
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Releases the player and unregisters the subscriber, so user events no longer reach this
        // screen once it is destroyed.
        if(videoView!=null){
            videoView.release();
        }
        EventBus.getInstance().unregister(UserInfoEvent.class.getName(),userSubscriber);
        super.onDestroy();
    }

    @Override
    public void onUserLoaded(User user) {
        this.user = user;
    }

    @Override
    public void showQrCode(Bitmap bitmap) {
        qrCodeDialog = new QrCodeDialog(this,bitmap);
        qrCodeDialog.show();
    }

    @Override
    public void showGoodsInfo(GoodsInfoResponse.GoodsInfo info) {
        this.goodsInfo = info;
        //view创建与数据加载
        if(!TextUtils.isEmpty(info.getVideourl())){
            videoView = new GoodsVideoView(this);
            ViewGroup.LayoutParams vvl = videoView.getLayoutParams();
            // A newly created view has no layout params yet, so match-parent params are built for
            // it.
            if(vvl == null){
                vvl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            }
            vvl.height=ViewGroup.LayoutParams.MATCH_PARENT;
            vvl.width=ViewGroup.LayoutParams.MATCH_PARENT;
            videoView.setLayoutParams(vvl);
            pageViews.add(videoView);
            videoView.setData(info.getBgpic(),info.getVideourl());
            hasVideo = true;
        }
        for (int i = 0;info.getInfo().size()>i;i++){
            ImageView view = new ImageView(this);
            ViewGroup.LayoutParams vvl = view.getLayoutParams();
            if(vvl == null){
                vvl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            }
            vvl.height=ViewGroup.LayoutParams.MATCH_PARENT;
            vvl.width=ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(vvl);
            pageViews.add(view);
            Glide.with(this).load(info.getInfo().get(i)).into(view);
        }
        // The counter starts at 1/N and is hidden while page 0 is the video.
        tabText.setVisibility(hasVideo?View.GONE:View.VISIBLE);
        tabText.setText("1/"+info.getInfo().size());
        tabText.setTypeface(FontManager.getInstance().getTypeface());
        pagerAdapter = new GoodsPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        Glide.with(this).load(info.getPic()).into(iconImage);
        Glide.with(this).load(info.getTag()).into(tagImage);
        nameText.setText(info.getTitle());
        descText.setText(info.getDescription());
        priceTagText.setTypeface(FontManager.getInstance().getTypeface());
        priceText.setTypeface(FontManager.getInstance().getTypeface());
        // Concatenation turns the price into a String before it is displayed.
        priceText.setText(info.getPrice()+"");
        oldPriceText.setText("￥"+info.getOldprice());
        // ORs in the strike-through flag and keeps the existing paint flags, so the old price is
        // shown crossed out.
        oldPriceText.getPaint().setFlags(oldPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        ViewAnimUtil.startArrowAnimation(arrowImage);

    }

    @Override
    public void onOrderCreated(OrderNoInfo orderNoInfo) {
        // Tags the order with this activity's simple name before reposting it as a payment event.
        orderNoInfo.setActivityName(BuyGoodsDetailActivity.class.getSimpleName());
        EventBus.getInstance().post(new PayOrderEvent(orderNoInfo));
    }

    @Override
    public void onBuyMemberInfo(BuyMemberInfo buyMemberInfo) {
        this.contactQrPic = buyMemberInfo.getContactqrpic();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter or D-pad centre buys when logged in and opens the login dialog otherwise. Either
        // way, the key then goes on to the default handling.
        if(keyCode== KeyEvent.KEYCODE_ENTER ||keyCode== KeyEvent.KEYCODE_DPAD_CENTER){
            if(user.isLogin()){
                presenter.buyGoods(goodsId);
                EventBus.getInstance().post(new TrackEvent("xqy_splq_"+goodsId));
            }else{
                new LoginDialog(this).show();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN events are tracked, so a release does not count as a second right
        // press.
        if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT
                && event.getAction()==KeyEvent.ACTION_DOWN){
            EventBus.getInstance().post(new TrackEvent("xqy_yj"));
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onPaySuccess() {
        // Closes the QR dialog opened by showQrCode, records a success event for this product and
        // shows the confirmation dialog.
        qrCodeDialog.dismiss();
        EventBus.getInstance().post(new TrackEvent("xqy_spcg_"+goodsId));
        new PaySuccessDialog(this).show();
    }

}
