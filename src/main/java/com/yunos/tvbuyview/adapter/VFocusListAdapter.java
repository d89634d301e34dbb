/*
 * Binds a list of GoodItem objects to the rows of a vertical, D-pad driven shopping list. Position
 * 0 is always a header row with the title, the logged-in nickname and a logout button, and each
 * later position maps to data index position - 1. Each goods row is built by its item type: a
 * load-more placeholder, a recommend row, or a goods row that shows either a shop layout (price,
 * monthly sales, add-to-bag and details buttons) or an image-only game/banner layout. Clicks are
 * passed to the InnerDirectAction, which also remembers the position a detail page was opened
 * from, so that selectedShopItemView can return focus to that row's details button. Images go
 * through loadImage, which may hand the item to the audit path, and otherwise retries with the
 * unsized picture URL when the first load fails.
 */
package com.yunos.tvbuyview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.auth.third.login.callback.LogoutCallback;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalriria.common.bean.GoodItem;
import com.zalriria.common.util.DrawableUtil;
import com.zalriria.common.util.ImageLoaderManager;
import com.zalriria.common.util.TvBuyLog;
import com.zalriria.common.util.UserManager;
import com.yunos.tvbuyview.R;
import com.yunos.tvbuyview.fragments.InnerDirectAction;
import com.yunos.tvbuyview.util.AuditUtil;
import com.yunos.tvbuyview.util.OkHttpManager;
import com.yunos.tvbuyview.util.TvBuyUT;
import com.yunos.tvbuyview.util.TvTaoSDKUri;
import com.yunos.tvbuyview.widget.AutoSplitTextView;
import com.yunos.tvbuyview.widget.InnerFocusListView;
import com.yunos.tvbuyview.widget.LoginOutButton;
import com.yunos.tvbuyview.widget.VItemFocusLayout;
import com.yunos.tvbuyview.widget.tvbuy.FocusJudgeListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VFocusListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Static, so the last constructed adapter's screen density applies to every instance;
     * getNormalItemView compares it with 1.5 to choose the picture size.
     */
    private static Float DENSITY;
    private static String TAG = VFocusListAdapter.class.getName();
    private InnerFocusListView mInnerFocusListView;
    private ImageLoaderManager mImageLoaderManager;
    private InnerDirectAction mAction;
    private List<GoodItem> mData;
    /**
     * Held by reference and spliced into mData in place of the load-more row each time that row is
     * clicked; nothing here clears it.
     */
    private List<GoodItem> mMoreData;//更多进来的数据
    private String mTitle;
    /**
     * Formats with at most two decimals, drops trailing zeros and prefixes the yuan sign, e.g.
     * 19.90 becomes "¥19.9" and 20.0 becomes "¥20".
     */
    private DecimalFormat mFormat = new DecimalFormat("¥#.##");
    /**
     * Holds its own copy of the items passed to setKmItems. The click handlers use membership in
     * this list to choose which tracking call fires, and they report the item's index in this list
     * instead of its row position.
     */
    private List<GoodItem> mKmItems = new ArrayList<>();

    private boolean isFocusLogout = false;//是否是焦点登录退出

    public VFocusListAdapter(Context context, InnerDirectAction action, InnerFocusListView focusListView) {
        mContext = context;
        mAction = action;
        mInnerFocusListView = focusListView;
        mImageLoaderManager = ImageLoaderManager.getImageLoaderManager(mContext);
        DENSITY = mContext.getResources().getDisplayMetrics().density;
    }

    /**
     * Keeps the caller's list itself, not a copy, so the load-more click edits that list in place.
     * A null argument is ignored and the previous data stays. The list is not refreshed here, so
     * the caller has to call notifyDataSetChanged.
     */
    public void setData(List<GoodItem> data) {
        if(data == null) {
            return;
        }
        mData = data;
    }

    public void setMoreData(List<GoodItem> data) {
        if (data == null) {
            return;
        }
        mMoreData = data;
    }

    public void setKmItems(List<GoodItem> data) {
        if (data == null) {
            return;
        }
        // Clearing first means each call replaces the previous set rather than adding to it.
        mKmItems.clear();
        mKmItems.addAll(data);
    }

    private LoadMoreListener loadMoreListener;

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setListTitle(String title) {
        mTitle = title;
    }

    /**
     * Refreshes every visible row through notifyDataSetChanged.
     */
    public void setIsFocusLogout(boolean isLogout) {
        this.isFocusLogout = isLogout;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra slot for the header row, e.g. 10 goods give a count of 11, and with no data
        // the list shows only the header.
        return mData == null ? 1 : (mData.size() + 1);
    }

    @Override
    public GoodItem getItem(int position) {
        GoodItem goodItem = null;
        // Position 0 (header) and out-of-range positions give null. When mData is null the count
        // is 1, so this bound check is never passed and mData is not touched.
        if (position >= 1 && position < getCount()) {
            goodItem = mData.get(position - 1);
        }
        return goodItem;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The header comes first. After it the item's type string chooses the load-more row, the
        // recommend row, or the goods row, in that order.
        if (position == 0) {
            return getTitleView(convertView, parent);
        }
        GoodItem goodItem = getItem(position);
        if (goodItem == null) {
            return null;
        }
        if (!TextUtils.isEmpty(goodItem.getType()) && "sdk_loadmore".equals(goodItem.getType())) {
            return getLoadMoreView(position, convertView, parent);
        }
        if (!TextUtils.isEmpty(goodItem.getType())&&"sdk_recommend".equals(goodItem.getType())) {
            return getRecommendView(position,convertView,parent);
        }
        return getNormalItemView(position, convertView, parent);
    }

    private View getTitleView(View convertView, ViewGroup parent) {
        View view = convertView;
        final TitleViewHolder viewHolder;
        // A recycled view whose tag holds another holder type was built for a different row kind,
        // so a fresh title layout is inflated instead of reusing it.
        if (view == null || !(view.getTag() instanceof TitleViewHolder)) {
            viewHolder = new TitleViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_vertical_head, parent, false);
            viewHolder.tvHeadTitle = (TextView) view.findViewById(R.id.tv_v_list_title);
            viewHolder.zalriRiaLogin = (LoginOutButton) view.findViewById(R.id.tv_taobao_resize_login);
            viewHolder.zalriRiaNick = (TextView) view.findViewById(R.id.tv_taobao_nick);
            view.setTag(viewHolder);
        }else {
            viewHolder = (TitleViewHolder) view.getTag();
        }

        if(TextUtils.isEmpty(mTitle)) {
            viewHolder.tvHeadTitle.setVisibility(View.GONE);
        }else {
            viewHolder.tvHeadTitle.setVisibility(View.VISIBLE);
            viewHolder.tvHeadTitle.setText(mTitle);
        }

        // The listener is set again on every bind, and it captures this holder, so a successful
        // logout hides the views of the row that was bound last.
        viewHolder.zalriRiaLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TvBuyUT.utADVLogoutClick();
                UserManager.logout(new LogoutCallback() {
                    @Override
                    public void onSuccess() {
                        if(viewHolder.zalriRiaNick != null) {
                            viewHolder.zalriRiaNick.setVisibility(View.GONE);
                        }
                        if(viewHolder.zalriRiaLogin != null) {
                            viewHolder.zalriRiaLogin.setVisibility(View.GONE);
                        }
                        // Position 1 is the first goods row after the header, so focus moves off
                        // the logout button once that button is hidden.
                        mInnerFocusListView.setSelection(1);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
            }
        });
        // The right margin is 4% of the value from getDisplayPixel(), truncated, e.g. 1920 gives
        // 76 (76.8 cut down). The params object already on the button is changed in place.
        int marginRight = (int) (mAction.getDisplayPixel() * 0.04f);
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.zalriRiaLogin.getLayoutParams();
        layoutParams.rightMargin = marginRight;

        // Both views are shown or hidden together depending on the current login state, so a
        // recycled header always reflects the latest state.
        if (UserManager.isLogin()) {
            if (viewHolder.zalriRiaNick != null) {
                viewHolder.zalriRiaNick.setVisibility(View.VISIBLE);
                viewHolder.zalriRiaNick.setText(UserManager.getNickName());
            }
            if (viewHolder.zalriRiaLogin != null) {
                viewHolder.zalriRiaLogin.setVisibility(View.VISIBLE);
            }
        } else {
            if (viewHolder.zalriRiaNick != null) {
                viewHolder.zalriRiaNick.setVisibility(View.GONE);
            }
            if (viewHolder.zalriRiaLogin != null) {
                viewHolder.zalriRiaLogin.setVisibility(View.GONE);
            }
        }

        return view;
    }

    private View getRecommendView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The recommend row gets only its inflated layout; its holder has no fields and no data is
        // bound.
        if (view == null || !(view.getTag() instanceof RecommendViewHolder)) {
            RecommendViewHolder viewHolder = new RecommendViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_vertical_recommend, parent, false);
            view.setTag(viewHolder);
        }

        return view;
    }

    private View getLoadMoreView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final LoadMoreViewHolder viewHolder;
        if (view == null || !(view.getTag() instanceof LoadMoreViewHolder)) {
            viewHolder = new LoadMoreViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_vertical_loadmore, parent, false);
            viewHolder.tvLoadMore = (TextView) view.findViewById(R.id.tv_load_more);
            view.setTag(viewHolder);
        } else {
            viewHolder = (LoadMoreViewHolder) view.getTag();
        }

        // The stroke width is rounded to the nearest pixel: getDimension returns pixels as a
        // float, and adding 0.5 before the int cast turns, e.g., 1.95 into 2.
        GradientDrawable drawable = DrawableUtil.getDrawable(0, mContext.getResources().getColor(R.color.color00000000),
                (int) (mContext.getResources().getDimension(R.dimen.dp_1_3) + 0.5f), mContext.getResources().getColor(R.color.color99bbdd));
        // setBackground exists only from API 16 (JELLY_BEAN), so older systems use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
            viewHolder.tvLoadMore.setBackground(drawable);
        } else{
            viewHolder.tvLoadMore.setBackgroundDrawable(drawable);
        }

        viewHolder.tvLoadMore.setFocusable(true);

        viewHolder.tvLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TvBuyUT.utADVLoadMoreClick();
                // The placeholder at data index position - 1 is replaced by the extra items at
                // that same index. Example: 10 items with load-more at index 9 (row 10); after
                // removal 9 remain, inserting 5 gives 14, and the first new item sits at row 10.
                mData.remove(position - 1);
                if (!(mMoreData == null || mMoreData.isEmpty())) {
                    mData.addAll(position - 1, mMoreData);
                }
                notifyDataSetChanged();

                // Selects the row where the first inserted item now sits, offset by the list's
                // header views so that the adapter position maps onto the list position.
                mInnerFocusListView.setSelection(position + mInnerFocusListView.getHeaderViewsCount());
                if (loadMoreListener != null) {
                    loadMoreListener.clickLoadMore();
                }
            }
        });
        return view;
    }

    private View getNormalItemView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder viewHolder;
        if (view == null || !(view.getTag() instanceof ViewHolder)) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_vertical_list, parent, false);
            viewHolder.rlItemFocus = (VItemFocusLayout) view.findViewById(R.id.rl_item_focus);
            viewHolder.ivGoodsPic = (ImageView) view.findViewById(R.id.iv_goods_pic);
            viewHolder.ivGoodsSell = (TextView) view.findViewById(R.id.iv_goods_sell);
            viewHolder.ivGoodsTitle = (AutoSplitTextView) view.findViewById(R.id.iv_goods_title);
            viewHolder.ivGoodsPrice = (TextView) view.findViewById(R.id.iv_goods_price);
            viewHolder.tvDetails = (TextView) view.findViewById(R.id.tv_details);
            viewHolder.tvAddbag = (TextView) view.findViewById(R.id.tv_addbag);
            viewHolder.tvtaoGameLayout = (LinearLayout) view.findViewById(R.id.tvtao_game_layout);
            viewHolder.tvtaoShopLayout = (LinearLayout) view.findViewById(R.id.tvtao_shop_layout);
            viewHolder.ivGame = (ImageView) view.findViewById(R.id.iv_final_game);
            viewHolder.llGoodsTag = (LinearLayout) view.findViewById(R.id.ll_goods_tag);
            viewHolder.tvGoodsTagText = (TextView) view.findViewById(R.id.tv_goods_tag_text);
            viewHolder.tvGoodsTagPrice = (TextView) view.findViewById(R.id.tv_goods_price);
            viewHolder.vAd = view.findViewById(R.id.v_ad);
            // The tag background is created only when the row is inflated, so recycled rows keep
            // the one they already have.
            GradientDrawable drawable = DrawableUtil.getDrawable(mContext.getResources().getDimension(R.dimen.dp_2), mContext.getResources().getColor(R.color.colorff5500), 0,  0xffffff);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
                viewHolder.tvGoodsTagText.setBackground(drawable);
            } else{
                viewHolder.tvGoodsTagText.setBackgroundDrawable(drawable);
            }
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final GoodItem goodItem = getItem(position);
        if (goodItem != null) {
            final String uri = goodItem.getPicUrl();
            String urlString;
            // Screens with density above 1.5 get the 480 image and others get the 320 one, e.g.
            // density 2.0 picks 480 and exactly 1.5 picks 320.
            urlString = (DENSITY > 1.5 ? uri + "_480x480.jpg_.webp" : uri + "_320x320.jpg_.webp");

            viewHolder.ivGoodsTitle.setText(goodItem.getTitle());
            /**
             * ztc 商品
             */
            if ("ztc".equals(goodItem.getType())) {
                // An empty saleprice leaves the price text empty. A missing sales count is
                // shown as 0.
                viewHolder.ivGoodsPrice.setText("");
                if (!TextUtils.isEmpty(goodItem.getSaleprice())) {
                    viewHolder.ivGoodsPrice.setText(normalString(goodItem.getSaleprice()));
                }
                String sell = "";
                if (!TextUtils.isEmpty(goodItem.getSell())) {
                    sell = goodItem.getSell();
                } else {
                    sell = "0";
                }
                // Add-to-bag becomes the view that receives inner focus first when this row gains
                // focus.
                viewHolder.rlItemFocus.setFirstFocusView(viewHolder.tvAddbag);
                // Only ztc items show this view. The default branch hides it again, so recycled
                // rows do not keep it.
                viewHolder.vAd.setVisibility(View.VISIBLE);
                viewHolder.ivGoodsSell.setText("月销" + sell + "笔");
                viewHolder.tvtaoShopLayout.setVisibility(View.VISIBLE);
                viewHolder.tvtaoGameLayout.setVisibility(View.GONE);
                viewHolder.ivGame.setFocusable(false);
                if (!TextUtils.isEmpty(urlString) && mImageLoaderManager != null) {
                    loadImage(goodItem, mImageLoaderManager, uri, urlString, viewHolder.ivGoodsPic);
                }
            } else if ("gameTiger".equals(goodItem.getType())) {
                viewHolder.tvtaoShopLayout.setVisibility(View.GONE);
                viewHolder.tvtaoGameLayout.setVisibility(View.VISIBLE);

                // The game image is made focusable so the D-pad can land on it. The shop and
                // default branches turn this off again.
                viewHolder.ivGame.setFocusable(true);
                viewHolder.ivGame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Showing a game needs ZalriRiaGameImp on the action. Without it the click
                        // throws instead of opening anything.
                        if (mAction.getZalriRiaGameImp() == null) {
                            throw new RuntimeException(" ZalriRiaGameImp is null");
                        }
                        TvBuyUT.utADVGameClick();
                        mAction.showTvGame(goodItem.getgId());
                    }
                });

                if (!TextUtils.isEmpty(urlString) && mImageLoaderManager != null) {
                    // Game and banner images use the raw picture URL with no size suffix, so the
                    // fallback retry asks for the same URL.
                    loadImage(goodItem, mImageLoaderManager, uri, uri, viewHolder.ivGame);
                }
            } else if ("banner".equals(goodItem.getType())) {
                viewHolder.tvtaoShopLayout.setVisibility(View.GONE);
                viewHolder.tvtaoGameLayout.setVisibility(View.VISIBLE);

                viewHolder.ivGame.setFocusable(true);
                viewHolder.ivGame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TvBuyUT.utADVBannerClick(goodItem.getTitle());
                        // parse returns false when the banner's URI cannot be opened; only a log
                        // line is written then.
                        if (!TvTaoSDKUri.parse(mAction, goodItem.getUri()))
                            TvBuyLog.i(TAG, "open banner error 。 original uri : " + goodItem.getUri());
                    }
                });
                if (!TextUtils.isEmpty(urlString) && mImageLoaderManager != null) {
                    loadImage(goodItem, mImageLoaderManager, uri, uri, viewHolder.ivGame);
                }

            } else {
                // Goods without a special type show the discount field as the price and the sold
                // field as the sales count, with 0 when that field is empty.
                viewHolder.ivGoodsPrice.setText("");
                if (!TextUtils.isEmpty(goodItem.getDiscount())) {
                    viewHolder.ivGoodsPrice.setText(normalString(goodItem.getDiscount()));
                }
                String sold = "";
                if (!TextUtils.isEmpty(goodItem.getSold())) {
                    sold = goodItem.getSold();
                } else {
                    sold = "0";
                }
                viewHolder.rlItemFocus.setFirstFocusView(viewHolder.tvAddbag);
                viewHolder.vAd.setVisibility(View.GONE);
                viewHolder.ivGoodsSell.setText("月销" + sold + "笔");
                viewHolder.tvtaoShopLayout.setVisibility(View.VISIBLE);
                viewHolder.tvtaoGameLayout.setVisibility(View.GONE);
                viewHolder.ivGame.setFocusable(false);
                if (!TextUtils.isEmpty(urlString) && mImageLoaderManager != null) {
                    loadImage(goodItem, mImageLoaderManager, uri, urlString, viewHolder.ivGoodsPic);
                }
            }
        }

        viewHolder.tvAddbag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-to-bag action runs first, and only the tracking call then depends on
                // whether the item is in mKmItems.
                mAction.businessOneKeyAddBag(goodItem);
                // For items in mKmItems the loop finds the item's index in that list, reports it
                // and returns. Other items report their adapter position instead.
                if (mKmItems != null && mKmItems.contains(goodItem)) {
                    for (int i = 0; i < mKmItems.size(); i++) {
                        if (goodItem.equals(mKmItems.get(i))) {
                            TvBuyUT.utADVGuessLikeAddBagClick("ztc".equals(goodItem.getType()), i, goodItem.getTid(), goodItem.getTitle());
                            return;
                        }
                    }
                } else {
                    TvBuyUT.utADVAddBagClick("ztc".equals(goodItem.getType()), position, goodItem.getTid(), goodItem.getTitle());
                }
            }
        });

        viewHolder.tvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the adapter position of the opened item. selectedShopItemView compares it
                // later so focus returns to this row's details button when the user comes back.
                mAction.setIntoDetailFromListPosition(position);
                mAction.showGoodDetail(goodItem);
                // Reports the click for the item's action to the audit helper before any tracking
                // call.
                AuditUtil.requestClick(goodItem.getAction());
                if (mKmItems != null && mKmItems.contains(goodItem)) {
                    for (int i = 0; i < mKmItems.size(); i++) {
                        if (goodItem.equals(mKmItems.get(i))) {
                            TvBuyUT.utADVGuessLikeItemClick("ztc".equals(goodItem.getType()), i, goodItem.getTid(), goodItem.getTitle(), goodItem.getShopId(), goodItem.getSellerId());
                            return;
                        }
                    }
                } else {
                    TvBuyUT.utADVViewItemClick("ztc".equals(goodItem.getType()), position, goodItem.getTid(), goodItem.getTitle(), goodItem.getShopId(), goodItem.getSellerId());
                }
            }
        });
        return view;
    }

    /**
     * Restyles a row when its focus changes. Only VItemFocusLayout rows are handled, and a
     * FocusJudgeListener row without a focus view is ignored.
     */
    public void selectedShopItemView(final int position, boolean hasFocus, View view) {
        if (view == null || !(view instanceof VItemFocusLayout)) {
            return;
        }
        if (view instanceof FocusJudgeListener && ((FocusJudgeListener) view).getFocusView() == null) {
            return;
        }

        // 焦点退出登录
        if (view instanceof FocusJudgeListener) {
            // The header's logout button is styled directly here. This branch always returns, so
            // the goods-row index math below never runs for it.
            if (hasFocus) {
                VItemFocusLayout vItem = (VItemFocusLayout) view;
                View focusView = ((FocusJudgeListener) view).getFocusView();
                if (focusView != null) {
                    vItem.setFirstFocusView(focusView);
                    focusView.setBackgroundResource(R.drawable.tvtao_icon_logout_focus);
                }
                // Posting defers the inner focus search until after the current focus change has
                // been handled on the UI thread. clearInnerFocusState then lets
                // manualFindFocusInner start from the first focus view set above.
                mInnerFocusListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mInnerFocusListView.clearInnerFocusState();
                        mInnerFocusListView.manualFindFocusInner(KeyEvent.KEYCODE_DPAD_RIGHT);
                    }
                });
            } else {
                View focusView = ((FocusJudgeListener) view).getFocusView();
                if (focusView != null) {
                    focusView.setBackgroundResource(R.drawable.tvtao_icon_v_logout_normal);
                }
            }
            return;
        }

        // Converts a list position to a data index by removing the header row and any list header
        // views, e.g. position 4 with one header view gives 4 - 1 - 1 = 2. The position must
        // belong to a goods row, or mData.get below gets an index out of range.
        int offPosition = position - 1;
        if (mInnerFocusListView.getHeaderViewsCount() > 0) {
            offPosition -= mInnerFocusListView.getHeaderViewsCount();
        }
        if (hasFocus) {
            view.setAlpha(1.0f);
            GoodItem item = mData.get(offPosition);
            final VItemFocusLayout vItem = (VItemFocusLayout) view;
            if (!TextUtils.isEmpty(item.getType()) && "sdk_loadmore".equals(item.getType())) {
                TextView tvLoadMore = (TextView) vItem.findViewById(R.id.tv_load_more);
                vItem.setFirstFocusView(tvLoadMore);
                if (tvLoadMore != null) {
                    tvLoadMore.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    tvLoadMore.setBackgroundResource(R.drawable.tvtao_button_chose_focuse_bg);
                }
            } else if (!TextUtils.isEmpty(item.getType())
                    && ("gameTiger".equals(item.getType()) || "banner".equals(item.getType()))) {
                vItem.setFirstFocusView(vItem.findViewById(R.id.iv_final_game));
            } else {
                // The stored value is an adapter position, so subtracting 1 gives its data index.
                // On a match, focus goes to the details button once, and -1 is stored so later
                // focus changes go back to add-to-bag.
                if (mAction.getIntoDetailFromListPosition() - 1 == offPosition) {
                    vItem.setFirstFocusView(vItem.findViewById(R.id.tv_details));
                    mAction.setIntoDetailFromListPosition(-1);
                } else {
                    vItem.setFirstFocusView(vItem.findViewById(R.id.tv_addbag));
                }
            }
            mInnerFocusListView.post(new Runnable() {
                @Override
                public void run() {
                    mInnerFocusListView.clearInnerFocusState();
                    mInnerFocusListView.manualFindFocusInner(KeyEvent.KEYCODE_DPAD_RIGHT);
                }
            });
        } else {
            // Rows that lose focus are dimmed to 85% opacity. Only the load-more row needs its
            // border style put back as well.
            view.setAlpha(0.85f);
            GoodItem item = mData.get(offPosition);
            final VItemFocusLayout vItem = (VItemFocusLayout) view;
            if (!TextUtils.isEmpty(item.getType()) && "sdk_loadmore".equals(item.getType())) {
                TextView tvLoadMore = (TextView) vItem.findViewById(R.id.tv_load_more);
                if(tvLoadMore == null) {
                    return;
                }
                tvLoadMore.setTextColor(mContext.getResources().getColor(R.color.color99bbdd));
                // Recreates the same transparent bordered background that getLoadMoreView builds,
                // undoing the focused style set above.
                GradientDrawable drawable = DrawableUtil.getDrawable(0, mContext.getResources().getColor(R.color.color00000000),
                        (int) (mContext.getResources().getDimension(R.dimen.dp_1_3) + 0.5f), mContext.getResources().getColor(R.color.color99bbdd));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
                    tvLoadMore.setBackground(drawable);
                } else{
                    tvLoadMore.setBackgroundDrawable(drawable);
                }
            }
        }

    }

    private void loadImage(final GoodItem goodItem, final ImageLoaderManager imageLoaderManager, final String uri,
            final String urlString, final ImageView imageView) {
        // The tag marks which item this view currently shows. Callbacks compare it by identity, so
        // results for an item the recycled view no longer shows are dropped.
        if (imageView != null) imageView.setTag(goodItem);
        // Items that need an audit get their image only through the audit request, so the normal
        // load is skipped.
        if (isNeedAudit(goodItem, imageView)) {
            return;
        }

        imageLoaderManager.loadImage(urlString, new ImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                TvBuyLog.e(TAG , "loadImage.onLoadingFailed............");
                // After a failure the unsized picture URL is tried once more, and only if the view
                // still shows the same item.
                if (imageView != null && imageView.getTag() == goodItem) {
                    loadImageSecond(imageLoaderManager, uri, imageView);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A null or recycled bitmap is not set, which leaves whatever image the view
                // already had.
                if (imageView != null && imageView.getTag() == goodItem && loadedImage != null && !loadedImage.isRecycled()) {
                    imageView.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * 判断是否需要审核投放创意
     * 
     * @param goodItem
     * @param imageView
     */
    private boolean isNeedAudit(final GoodItem goodItem, final ImageView imageView) {
        // Returns true as soon as the material request is started, before it completes. On failure
        // only a log line is written, so no image is loaded for that item.
        if (AuditUtil.isNeedAudit(goodItem.getAction())) {
            AuditUtil.requestMaterial(goodItem.getAction(), new OkHttpManager.OnHttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    TvBuyLog.e(TAG, "getMaterial data:" + data);
                    String materialUrl = AuditUtil.resolveMaterialUrl(goodItem, data);
                    VFocusListAdapter.this.mImageLoaderManager.loadImage(materialUrl, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
    
                        }
    
                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // The image is set only if the view still shows this item, and
                            // requestComplete is sent only after the audited material is actually
                            // displayed.
                            if (bitmap != null && !bitmap.isRecycled() && imageView.getTag() == goodItem) {
                                imageView.setImageBitmap(bitmap);
                                AuditUtil.requestComplete(goodItem.getAction());
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }

                @Override
                public void onFail(String data, String msg) {
                    TvBuyLog.e(TAG, "getMaterial error data:" + data);
                }
            });
            return true;
        }
        return false;
    }

    private void loadImageSecond(ImageLoaderManager imageLoaderManager, final String uri, final ImageView imageView) {
        // Captures the tag that loadImage set, so a bitmap that arrives after the view has been
        // rebound to another item is not set.
        final Object boundTag = imageView != null ? imageView.getTag() : null;
        imageLoaderManager.loadImage(uri, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (imageView != null && imageView.getTag() == boundTag && loadedImage != null && !loadedImage.isRecycled()) {
                    imageView.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    private static class TitleViewHolder {

        TextView tvHeadTitle;
        LoginOutButton zalriRiaLogin;//退出或登录
        TextView zalriRiaNick;//淘宝用户名

    }

    private static class LoadMoreViewHolder {

        TextView tvLoadMore;
    }

    private static class RecommendViewHolder {
    }

    private static class ViewHolder {

        VItemFocusLayout rlItemFocus;

        ImageView ivGoodsPic;

        TextView ivGoodsSell;

        AutoSplitTextView ivGoodsTitle;

        TextView ivGoodsPrice;

        TextView tvDetails;

        TextView tvAddbag;

        LinearLayout tvtaoGameLayout;

        LinearLayout tvtaoShopLayout;

        ImageView ivGame;//最终推荐游戏

        LinearLayout llGoodsTag;//商品标签布局
        TextView tvGoodsTagText; //满减商品文本
        TextView tvGoodsTagPrice; //满减价格
        View vAd;
    }

    /**
     * 小数改成字符串
     * @param saleprice
     * @return
     */
    public String normalString(String saleprice) {

        // Only the text before the first "-" is used, e.g. "19.9-29.9" becomes "19.9". Text that
        // is not a number makes Float.valueOf throw NumberFormatException.
        String sale[] = saleprice.split("-");
        String test = sale[0].toString();

        float price = Float.valueOf(test);
        String mm = mFormat.format(price);
        int index = mm.indexOf(".");

        // The integer part still includes the "¥" prefix, so "123456" gives "¥123456" (7
        // characters) and is replaced by the fixed text, while "12345" gives "¥12345" (6
        // characters) and is kept. With no decimal point the whole formatted string is measured.
        String priceValue = index != -1 ? mm.substring(0, index) : mm;

        if ((priceValue.length() > 6)) {
            mm = "无价之宝";
        }

        return mm;
    }

    /**
     * Notified after a load-more click has inserted the extra items, refreshed the list and moved
     * the selection.
     */
    public interface LoadMoreListener {

        void clickLoadMore();//点击加载更多
    }
}
