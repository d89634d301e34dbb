/*
 * Shows one recommended item (image, title, discount, struck-through price, sales and postage)
 * with three buttons: continue playing, add to favorites, and log out. The item comes in the
 * bundle; when the view is built, an async lookup starts to resolve its id, and the collect button
 * needs that id. GuessLikePresenter is built with this view as its IGuessLikeView. Through that
 * interface, showLogin, loginOut and the addCollect* results come back to update the user row and
 * a short status message. A main-thread handler hides that message after collectShowTime. After a
 * successful collect, it also returns to the game through the action.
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

public class GuessLikeView extends BaseContentView implements View.OnClickListener, IGuessLikeView {

    private static final String TAG = "GuessLikeView";
    private View view;
    private Context context;
    private InnerTaoBaoGameAction action;
    private ImageView ivGoodsLink;
    private TextView tvTitle;
    private TextView tvDiscount;
    private TextView tvPrice;
    //销量
    private TextView tvSold;
    //运费
    private TextView tvPost;
    //用户名
    private TextView tvGuessUser;
    //继续游戏按钮
    private Button btnGuessGoOn;
    //收藏按钮
    private Button btnGuessCollect;
    //注销按钮
    private Button btnGuessLoginOut;
    //收藏成功
    private TextView tvCollectSuccess;
    //推荐商品封装
    private ZTCItem ztcItem;
    private String itemId;
    /**
     * Bound to the main looper so both delayed runnables touch views on the UI thread;
     * onDestroyView clears every pending one.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds: the status text hides 3000 ms after it is shown, and a successful
     * collect switches back to the game after the same 3000 ms.
     */
    private int collectShowTime = 3000;
    /**
     * Kept so onDestroyView can cancel the load for exactly the URL that showZTC started.
     */
    private String loadImage;
    private GuessLikePresenter guessLikePresenter;

    /**
     * The only place context and action are set; onCreateView and the click handlers use both, so
     * instances must come from here.
     */
    public static GuessLikeView getInstance(Context context, InnerTaoBaoGameAction action) {
        GuessLikeView fragment = new GuessLikeView();
        fragment.context = context;
        fragment.action = action;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        view = inflater.inflate(R.layout.tvtabo_layout_guess_like_h, container, false);
        if (getBundle() != null) {
            // The item arrives under the key "data_ztcItem"; without a bundle or that entry,
            // ztcItem stays null and the item fields keep their layout defaults.
            ztcItem = (ZTCItem) getBundle().getSerializable("data_ztcItem");
        }
        guessLikePresenter = new GuessLikePresenter(this);

        ivGoodsLink = view.findViewById(R.id.ivGoodsLink);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvDiscount = view.findViewById(R.id.tvDiscount);
        tvPrice = view.findViewById(R.id.tvPrice);
        tvSold = view.findViewById(R.id.tvSold);
        tvPost = view.findViewById(R.id.tvPost);
        tvGuessUser = view.findViewById(R.id.tvGuessUser);
        btnGuessLoginOut = view.findViewById(R.id.btnGuessLoginOut);
        btnGuessGoOn = view.findViewById(R.id.btnGuessGoOn);
        btnGuessCollect = view.findViewById(R.id.btnGuessCollect);
        tvCollectSuccess = view.findViewById(R.id.tvCollectSuccess);
        btnGuessGoOn.setOnClickListener(this);
        btnGuessCollect.setOnClickListener(this);
        btnGuessLoginOut.setOnClickListener(this);

        // Starts the id lookup before the item is drawn; both this and showZTC return at once when
        // there is no item.
        loadItemId();

        if (ztcItem != null) {
            showZTC();
        }
        TvGameUT.utHalfGameLoginRecommendItemExpose();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Login state is asked for only after the view exists, so the user-row views are already
        // bound.
        guessLikePresenter.showWhetherLogin();
    }

    @Override
    public void showZTC() {
        if (ztcItem == null) {
            return;
        }
        // The image URL is the goods link plus a fixed suffix; the same string is kept for
        // cancelling in onDestroyView.
        loadImage = ztcItem.getTbgoodslink() + "_260x260.jpg";
        TvGameLog.e(TAG, "loadImage : " + loadImage);
        ImageLoaderManager.getImageLoaderManager(context).loadImage(loadImage, ivGoodsLink, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // A default icon is shown while loading; on failure or cancel it stays, because
                // those callbacks do nothing.
                ivGoodsLink.setImageResource(R.drawable.tvgame_icon_guesslike_default);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ivGoodsLink.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        tvTitle.setText(ztcItem.getTitle());
        tvDiscount.setText(ztcItem.getDiscount());
        SpannableString spannableString = new SpannableString(ztcItem.getPrice());
        // The strike starts at index 1, leaving the first character plain: for a price "¥99" only
        // "99" is struck. The price must be non-null and have at least one character, or setSpan
        // has no valid range.
        spannableString.setSpan(new StrikethroughSpan(), 1, ztcItem.getPrice().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvPrice.setText(spannableString);
        tvSold.setText("销量:  " + ztcItem.getSold());
        tvPost.setText("运费:  " + ztcItem.getPost());
        // Focus goes to continue-game, so the remote's OK key continues by default.
        btnGuessGoOn.requestFocus();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ImageLoaderManager.getImageLoaderManager(context).cancelLoadTask(loadImage);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Hides any status text left visible when the view is torn down, since its hiding runnable
        // was just removed.
        if (tvCollectSuccess != null && tvCollectSuccess.getVisibility() == View.VISIBLE) {
            tvCollectSuccess.setVisibility(View.GONE);
        }

    }

    @Override
    public void loadItemId() {
        if (ztcItem == null) {
            return;
        }
        // The id comes back asynchronously; until onSuccess runs, itemId stays null, and a failure
        // leaves it null, so collecting then reports failure.
        ZTCUtils.getZtcItemId(context, ztcItem.getEurl(), ztcItem.getTitle(), ztcItem.getTbgoodslink(), new ZTCUtils.ZTCItemCallback() {
            @Override
            public void onSuccess(String id) {
                itemId = id;
                TvGameLog.e(TAG, "获取直通车商品id ： " + itemId);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    @Override
    public void showLogin(String nick) {
        if (!TextUtils.isEmpty(nick)) {
            tvGuessUser.setText(nick);
        }
        tvGuessUser.setVisibility(View.VISIBLE);
        btnGuessLoginOut.setVisibility(View.VISIBLE);
        // Replaces this view as the logout button's listener; both paths call
        // guessLikePresenter.loginOut(), so the behaviour matches.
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
        // Focus moves back to continue-game because the logout button just became GONE.
        btnGuessGoOn.requestFocus();
    }

    @Override
    public void addCollectSuccess() {
        setTvCollectSuccessState(context.getResources().getString(R.string.collect_success), View.VISIBLE);
        if (handler != null) {
            // Only a successful collect schedules the return to the game, and onDestroyView
            // cancels it if the view goes first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    action.showPlayGameView();
                }
            }, collectShowTime);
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

    private void setTvCollectSuccessState(String text, int state) {
        // Concatenating with "" makes a null text show as "null" instead of throwing.
        tvCollectSuccess.setText("" + text);
        tvCollectSuccess.setVisibility(state);
        if (handler != null) {
            // Removing before re-posting restarts the timer: a second message 2 s after the first
            // still stays a full 3000 ms.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, collectShowTime);
        }
    }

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
        int i = v.getId();
        if (i == R.id.btnGuessCollect) {
            TvGameUT.utHalfGameLoginRecommendItemCollection();
            if (UserManager.isLogin()) {
                // A logged-in user can only collect once the id lookup has succeeded; before that,
                // the button reports a collect failure.
                if (!TextUtils.isEmpty(itemId)) {
                    guessLikePresenter.addToFavorite(itemId);
                } else {
                    addCollectFail();
                }
            } else {
                // Logged-out users are sent to login, with the item and the source tag
                // "guess_like" passed along.
                action.showTaoLoginView(ztcItem, "guess_like");
            }
        } else if (i == R.id.btnGuessGoOn) {
            //继续游戏
            TvGameUT.utHalfGameLoginRecommendItemContinueClick();
            action.showPlayGameView();
        } else if (i == R.id.btnGuessLoginOut) {
            guessLikePresenter.loginOut();
        }
    }

    @Override
    public void onDestroy() {
        // With the item nulled, showZTC and loadItemId return early if called after destroy.
        ztcItem = null;
        // The image's drawable is passed to the base class recycleDrawableBitmap before
        // ZTCUtils.destroy() and the superclass teardown.
        if (ivGoodsLink != null) {
            recycleDrawableBitmap(ivGoodsLink.getDrawable());
        }
        ZTCUtils.destroy();
        super.onDestroy();
    }
}
