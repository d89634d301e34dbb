/*
 * A half-screen TV game panel that shows one recommended product passed in the bundle, and lets
 * the user add it to favorites, continue to the game or log out. Instances must come from
 * getInstance, because onCreateView reads context and action at once. onCreateView reads the item,
 * makes the presenter, sizes the layout to the display width, starts the async item-id lookup and
 * fills the views. onViewCreated then asks the presenter for the login state. The interface
 * methods below are the presenter's callbacks, and all collect results share one status text that
 * a main-thread handler hides after collectShowTime.
 */
package com.zalriria.tvgame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalriria.common.bean.ZTCItem;
import com.zalriria.common.util.ImageLoaderManager;
import com.zalriria.common.util.UserManager;
import com.zalriria.common.util.ZTCUtils;
import com.zalriria.tvgame.InnerTaoBaoGameAction;
import com.zalriria.tvgame.R;
import com.zalriria.tvgame.base.BaseContentView;
import com.zalriria.tvgame.interfa.IGuessLikeView;
import com.zalriria.tvgame.presenter.GuessLikePresenter;
import com.zalriria.tvgame.utils.TvGameLog;
import com.zalriria.tvgame.utils.TvGameUT;

public class VGuessLikeView extends BaseContentView implements View.OnClickListener,IGuessLikeView {

    private static final String TAG = "VGuessLikeView";

    private TextView tvTitle;
    private TextView tvDiscount;
    private TextView tvPrice;
    private  TextView tvSold;
    private  TextView tvPost;
    private Button btnGuessGoOn;
    private Button btnGuessCollect;
    private ImageView ivGoodsLink;
    private ZTCItem ztcItem;
    private Context context;
    private TextView tvGuessUser;
    private Button btnGuessLoginOut;
    private String loadImage;
    private InnerTaoBaoGameAction action;
    /**
     * Bound to the main looper, so delayed runnables touch views on the UI thread; it holds both
     * the status-hide runnable and the post-success navigation, and onDestroyView clears both.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * In milliseconds, so 3 seconds. It is used both for hiding the status text and for delaying
     * the switch to the play view after a successful collect.
     */
    private int collectShowTime = 3000;
    private TextView tvCollectSuccess;
    private GuessLikePresenter guessLikePresenter;
    private String itemId;
    private View view;

    /**
     * context and action are set only here, so an instance built any other way leaves action null
     * when onCreateView first uses it.
     */
    public static VGuessLikeView getInstance(Context context, InnerTaoBaoGameAction action){
        VGuessLikeView vGuessLikeView = new VGuessLikeView();
        vGuessLikeView.context = context;
        vGuessLikeView.action = action;
        return vGuessLikeView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tvtabo_layout_guess_like_v, container, false);
        // Without a "data_ztcItem" entry, ztcItem stays null and both loadItemId and showZTC
        // return without loading anything.
        if (getBundle() != null) {
            ztcItem = (ZTCItem) getBundle().getSerializable("data_ztcItem");
        }
        guessLikePresenter = new GuessLikePresenter(this);

        ivGoodsLink = view.findViewById(R.id.ivGoodsLink);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvDiscount= view.findViewById(R.id.tvDiscount);
        tvPrice = view.findViewById(R.id.tvPrice);
        tvSold = view.findViewById(R.id.tvSold);
        tvPost = view.findViewById(R.id.tvPost);
        tvGuessUser = view.findViewById(R.id.tvGuessUser);
        btnGuessLoginOut = view.findViewById(R.id.btnGuessLoginOut);
        btnGuessGoOn = view.findViewById(R.id.btnGuessGoOn);
        btnGuessCollect = view.findViewById(R.id.btnGuessCollect);
        tvCollectSuccess = view.findViewById(R.id.tvCollectSuccess);

        FrameLayout flGuessLayout = (FrameLayout)view.findViewById(R.id.layout);
        // The panel width is taken from the host's display pixel value, and the margins below
        // scale from the same number.
        flGuessLayout.getLayoutParams().width = action.getDisplayPixel();

        // Truncated 4% of that width; for example 1920 gives (int)76.8 = 76, used as the resize
        // icon's left margin and the logout button's right margin.
        int cornerSize = (int)(action.getDisplayPixel() * 0.04f);
        //左侧图标缩放view占用4%
        View ivResizeIcon= view.findViewById(R.id.tv_taobao_resize_icon);
        ViewGroup.MarginLayoutParams resizeIconVlp = (ViewGroup.MarginLayoutParams) ivResizeIcon.getLayoutParams();
        resizeIconVlp.leftMargin = cornerSize;
        //占用4%
        ViewGroup.MarginLayoutParams btnGuessLoginOutVlp = (ViewGroup.MarginLayoutParams) btnGuessLoginOut.getLayoutParams();
        btnGuessLoginOutVlp.rightMargin = cornerSize;

        btnGuessGoOn.setOnClickListener(this);
        btnGuessCollect.setOnClickListener(this);
        btnGuessLoginOut.setOnClickListener(this);

        // Started before showZTC so the asynchronous id lookup runs while the item is drawn;
        // collecting depends on its result.
        loadItemId();

        if (ztcItem != null) {
            showZTC();
        }

        // Reports an exposure event every time the view is created.
        TvGameUT.utHalfGameLoginRecommendItemExpose();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after onCreateView, so any callback the presenter makes finds every view already
        // bound.
        guessLikePresenter.showWhetherLogin();
    }

    @Override
    public void showZTC(){
        if(null == ztcItem){
            return;
        }
        // Kept in a field so onDestroyView can cancel the load by the same URI.
        loadImage = ztcItem.getTbgoodslink() + "_260x260.jpg";
        TvGameLog.e(TAG, "loadImage : " + loadImage);
        ImageLoaderManager.getImageLoaderManager(context).loadImage(loadImage, ivGoodsLink ,new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                // The placeholder appears when loading starts; a failed or cancelled load leaves
                // it in place.
                ivGoodsLink.setImageResource(R.drawable.tvgame_icon_guesslike_default);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ivGoodsLink.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });

        tvTitle.setText(ztcItem.getTitle());
        tvDiscount.setText(ztcItem.getDiscount());

        SpannableString spannableString = new SpannableString(ztcItem.getPrice());
        // The strike starts at index 1, so the first character of the price stays plain; for a
        // six-character price, characters 1 to 5 are struck.
        spannableString.setSpan(new StrikethroughSpan(),1, ztcItem.getPrice().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvPrice.setText(spannableString);
        tvSold.setText("销量:" + "  " +  ztcItem.getSold());
        tvPost.setText("运费:" + "  " +ztcItem.getPost());
        // Gives the continue button the remote-control focus once the item is shown.
        btnGuessGoOn.requestFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //在图片未加载过程中退出页面需要取消加载
        ImageLoaderManager.getImageLoaderManager(context).cancelLoadTask(loadImage);
        if (handler != null) {
            // Passing null removes every pending runnable, so neither the status hide nor the
            // play-view switch runs after the view is gone.
            handler.removeCallbacksAndMessages(null);
        }
        if (tvCollectSuccess != null && tvCollectSuccess.getVisibility() == View.VISIBLE) {
            tvCollectSuccess.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadItemId() {
        if (ztcItem == null) {
            return;
        }
        // The item's eurl, title and goods link are sent to resolve the product id; only success
        // writes itemId, so a failure leaves it as it was.
        ZTCUtils.getZtcItemId(context, ztcItem.getEurl(), ztcItem.getTitle(), ztcItem.getTbgoodslink(), new ZTCUtils.ZTCItemCallback() {
            @Override
            public void onSuccess(String s) {
                itemId = s;
                TvGameLog.e(TAG, "获取直通车商品id ： " + itemId);
            }

            @Override
            public void onFailure(String s) {

            }
        });
    }

    @Override
    public void showLogin(String nick) {
        if (!TextUtils.isEmpty(nick)){
            tvGuessUser.setText(nick);
        }
        // Shown even when nick is empty, in which case the text view keeps its earlier text.
        tvGuessUser.setVisibility(View.VISIBLE);
        btnGuessLoginOut.setVisibility(View.VISIBLE);
        // Replaces the listener set in onCreateView with one that calls the presenter's loginOut
        // directly, which is what onClick already does for this button.
        btnGuessLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guessLikePresenter.loginOut();
            }
        });
    }

    @Override
    public void loginOut() {
        tvGuessUser.setVisibility(View.GONE);
        btnGuessLoginOut.setVisibility(View.GONE);
        // Focus moves to the continue button because the focused logout button may just have been
        // hidden.
        btnGuessGoOn.requestFocus();
    }

    @Override
    public void addCollectSuccess() {
        // The status hide and this navigation are both posted with the same 3-second delay, so the
        // success message stays up until the panel changes.
        setTvCollectSuccessState(context.getResources().getString(R.string.collect_success), View.VISIBLE);
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    action.showPlayGameView();
                }
            },collectShowTime);
        }
    }

    @Override
    public void addCollectFail() {
        setTvCollectSuccessState(context.getResources().getString(R.string.collect_fail), View.VISIBLE);
    }

    @Override
    public void addAlreadyCollectFail() {
        setTvCollectSuccessState(context.getResources().getString(R.string.already_collect), View.VISIBLE);
    }

    private void setTvCollectSuccessState(String state, int visible) {
        // Concatenating with an empty string turns a null message into the text "null".
        tvCollectSuccess.setText("" + state);
        tvCollectSuccess.setVisibility(visible);
        if (handler != null) {
            // Removing before re-posting gives the newest message a full delay; a failure at 0 s
            // followed by another at 2 s hides the text at 5 s, not 3 s.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable,collectShowTime);
        }
    }

    /**
     * Hides the status text; the null check covers runs where the view was never bound.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (tvCollectSuccess != null) {
                tvCollectSuccess.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnGuessCollect) {
            TvGameUT.utHalfGameLoginRecommendItemCollection();
            if (UserManager.isLogin()) {
                // itemId is filled asynchronously by loadItemId. Until that lookup succeeds, or
                // if it fails, collecting reports failure instead of calling the presenter.
                if (!TextUtils.isEmpty(itemId)) {
                    guessLikePresenter.addToFavorite(itemId);
                } else {
                    addCollectFail();
                }
            } else {
                // Users who are not logged in are sent to the login view with this item and the
                // "guess_like" source tag.
                action.showTaoLoginView(ztcItem, "guess_like");
            }
        } else if (id == R.id.btnGuessGoOn) {
            TvGameUT.utHalfGameLoginRecommendItemContinueClick();
            // Continuing skips collecting and goes straight to the play view.
            action.showPlayGameView();
        } else if (id == R.id.btnGuessLoginOut) {
            guessLikePresenter.loginOut();
        }
    }

    @Override
    public void onDestroy() {
        // Dropping the item makes later loadItemId or showZTC calls return early; the image bitmap
        // is then recycled and ZTCUtils is torn down.
        ztcItem = null;
        if (null != ivGoodsLink) {
            recycleDrawableBitmap(ivGoodsLink.getDrawable());
        }
        ZTCUtils.destroy();
        super.onDestroy();
    }

}
