/*
 * Backs a TV venue grid with a RecyclerView adapter whose positions hold an optional banner at 0,
 * then one cell per goods item, then a trailing base-line item that exists only when there are
 * goods. getItemViewType derives each cell's kind from the position alone, and onBindViewHolder
 * fills the matching holder, attaches focus and click listeners, and sizes cells from the
 * isGoneFloorList flag. Banner and goods images load asynchronously through ImageLoaderManager,
 * and each ImageView's tag records the url last requested for it so that callbacks for a recycled
 * view can be told apart. setBanner and setGoodList refresh the whole list, while setGoneFloorList
 * and setBaseLineTextColor only take effect at the next bind.
 */
package com.zalriria.tvvenue.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalriria.common.bean.GoodItem;
import com.zalriria.common.uicontrol.utils.ColorParseUtil;
import com.zalriria.common.util.DrawableUtil;
import com.zalriria.common.util.FormatUtil;
import com.zalriria.common.util.ImageLoaderManager;
import com.zalriria.common.util.TvBuyLog;
import com.zalriria.tvvenue.R;
import com.zalriria.tvvenue.bean.BannerBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private GoodsListClickListener listener;

    private Context mContext;
    /**
     * True by default; when true, bind uses the wider cell sizes (dp_1104 banner, dp_264 goods),
     * otherwise the narrower ones (dp_944, dp_224).
     */
    private boolean isGoneFloorList = true;
    private BannerBean banner;
    /**
     * Empty until set; at bind it is passed to ColorParseUtil.parseColor together with tvtao_white
     * as the default colour.
     */
    private String baseLineTextColor = "";
    /**
     * setGoodList stores the caller's list itself, and a null argument clears whichever list is
     * currently held, in place.
     */
    private List<GoodItem> goodList = new ArrayList<>();

    /**
     * Arbitrary distinct ids; getItemViewType returns one of these three and onCreateViewHolder
     * treats any id other than banner or base line as goods.
     */
    private static final int VIEW_TYPE_BANNER = 9001;
    private static final int VIEW_TYPE_GOODS = 9002;
    private static final int VIEW_TYPE_BASE_LINE = 9003;

    /**
     * Holds the item view that most recently gained focus, of any type; setGoodList resets it to
     * null because the old views no longer match the data.
     */
    public View lastSelectView;

    public GoodsListAdapter(Context context, GoodsListClickListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Goods is the fallback branch, so VIEW_TYPE_GOODS is never compared explicitly.
        if (viewType == VIEW_TYPE_BANNER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tvtao_item_venue_banner, parent, false);
            return new BannerViewHolder(view);
        } else if (viewType == VIEW_TYPE_BASE_LINE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tvtao_item_venue_base_line, parent, false);
            return new BaseLineViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tvtao_item_venue_goods, parent, false);
            return new GoodsListViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // A new focus listener is installed on every bind so a recycled holder reacts for its
        // current type; on gaining focus a banner grows to 1.08 and a goods cell to 1.1 with its
        // overlay shown, a base-line item only updates lastSelectView, and on losing focus every
        // type returns to scale 1.0.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The equality check keeps the focused branch tied to this holder's own root view.
                if (hasFocus && v.equals(holder.itemView)) {
                    lastSelectView = v;
                    if (holder instanceof BannerViewHolder) {
                        ((BannerViewHolder) holder).focusView.setVisibility(View.VISIBLE);
                        v.setScaleX(1.08f);
                        v.setScaleY(1.08f);
                    } else if (holder instanceof GoodsListViewHolder) {
                        ((GoodsListViewHolder) holder).focusView.setVisibility(View.VISIBLE);
                        v.setScaleX(1.1f);
                        v.setScaleY(1.1f);
                    }
                } else {
                    if (holder instanceof BannerViewHolder) {
                        ((BannerViewHolder) holder).focusView.setVisibility(View.GONE);
                    } else if (holder instanceof GoodsListViewHolder) {
                        ((GoodsListViewHolder) holder).focusView.setVisibility(View.GONE);
                    }
                    v.setScaleX(1.0f);
                    v.setScaleY(1.0f);
                }
            }
        });

        if (holder instanceof BannerViewHolder) {
            // Banner clicks go through NoDoubleListener, so repeats within a second of an accepted
            // click are dropped, whereas goods clicks below are forwarded directly.
            holder.itemView.setOnClickListener(new NoDoubleListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (listener != null) {
                        listener.clickBanner(banner);
                    }
                }
            });

            BannerViewHolder holder1 = (BannerViewHolder) holder;
            holder1.setData(banner);

        } else {
            if (holder instanceof GoodsListViewHolder) {
                // The banner occupies position 0, so goods shift by one: with a banner and five
                // goods, positions 1 to 5 map to indexes 0 to 4 and position 6 is the base line.
                int index = position - (hasBanner() ? 1 : 0);
                // Captured as final so the click listener reports the item bound at this moment,
                // not whatever the holder shows later.
                final GoodItem good = goodList.get(index);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.clickGoods(good);
                        }
                    }
                });

                GoodsListViewHolder holder1 = (GoodsListViewHolder) holder;
                holder1.setData(good);
            } else if (holder instanceof BaseLineViewHolder) {
                ((BaseLineViewHolder) holder).baseLineText.setTextColor(ColorParseUtil.parseColor(
                        baseLineTextColor, mContext.getResources().getColor(R.color.tvtao_white)));
            }
        }

        // Sizing runs after data binding; adding 0.5f before the int cast rounds the pixel
        // dimension to the nearest whole pixel instead of truncating it.
        if (holder instanceof BannerViewHolder) {
            ViewGroup.LayoutParams layoutParams = ((BannerViewHolder) holder).parent.getLayoutParams();
            if (isGoneFloorList) {
                layoutParams.width = (int) (mContext.getResources().getDimension(R.dimen.dp_1104) + 0.5f);
            } else {
                layoutParams.width = (int) (mContext.getResources().getDimension(R.dimen.dp_944) + 0.5f);
            }
        } else if (holder instanceof GoodsListViewHolder) {
            GoodsListViewHolder holder1 = (GoodsListViewHolder) holder;
            ViewGroup.LayoutParams layoutParams = holder1.parent.getLayoutParams();
            ViewGroup.LayoutParams layoutParams1 = holder1.pic.getLayoutParams();
            // The goods cell and its square picture change size together, e.g. a 264-wide cell
            // with a 256 picture, or 224 with 216.
            if (isGoneFloorList) {
                layoutParams.width = (int) (mContext.getResources().getDimension(R.dimen.dp_264) + 0.5f);
                layoutParams.height = (int) (mContext.getResources().getDimension(R.dimen.dp_368_67) + 0.5f);
                layoutParams1.width = layoutParams1.height = (int) (mContext.getResources().getDimension(R.dimen.dp_256) + 0.5f);
            } else {
                layoutParams.width = (int) (mContext.getResources().getDimension(R.dimen.dp_224) + 0.5f);
                layoutParams.height = (int) (mContext.getResources().getDimension(R.dimen.dp_328_67) + 0.5f);
                layoutParams1.width = layoutParams1.height = (int) (mContext.getResources().getDimension(R.dimen.dp_216) + 0.5f);
            }
        }
    }

    @Override
    public int getItemCount() {
        // goods plus one base line item when there are goods, plus the banner
        int len = goodList.size();
        // For example five goods and a banner give 5 + 1 base line + 1 banner = 7; no goods but a
        // banner give 1; neither gives 0.
        if (len >= 1) {
            len += 1;
        }
        return len + (hasBanner() ? 1 : 0);
    }

    public void setBanner(BannerBean banner) {
        this.banner = banner;
        notifyDataSetChanged();
    }

    /**
     * Passing null empties the grid but still notifies, so stale cells disappear.
     */
    public void setGoodList(List<GoodItem> goodList) {
        lastSelectView = null;
        if (goodList != null) {
            this.goodList = goodList;
        } else {
            this.goodList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The banner test comes first, so with a banner and no goods the single position 0 is the
        // banner; the base-line test requires goods because getItemCount only adds that item when
        // goods exist.
        if (banner != null && position == 0) {
            return VIEW_TYPE_BANNER;
        } else if (!goodList.isEmpty() && position == getItemCount() - 1) {
            return VIEW_TYPE_BASE_LINE;
        } else {
            return VIEW_TYPE_GOODS;
        }
    }

    public boolean isBaseLine(int position) {
        return getItemViewType(position) == VIEW_TYPE_BASE_LINE;
    }

    public boolean isBanner(int position) {
        return getItemViewType(position) == VIEW_TYPE_BANNER;
    }

    public boolean hasBanner() {
        return banner != null;
    }

    /**
     * With a banner the first row is just position 0; without one it is the first spanCount
     * positions, e.g. 0 to 3 for a span of 4.
     */
    public boolean isFirstLine(int position, int spanCount) {
        if (hasBanner()) {
            return getItemViewType(position) == VIEW_TYPE_BANNER;
        } else {
            return position < spanCount;
        }
    }

    public boolean isLastGoodsLine(int position, int spanCount) {
        if (goodList.size() > 0 && getItemViewType(position) == VIEW_TYPE_GOODS) {

            // Finds the position where the last row of goods starts. With a banner, seven goods
            // and span 4: count 9, (9-3)/4*4+1 = 5, so positions 5 to 7 qualify. Without a banner:
            // count 8, (8-2)/4*4 = 4, so positions 4 to 6 qualify.
            int lastIndex = hasBanner() ? (getItemCount() - 3) / spanCount * spanCount + 1 :
                   ( getItemCount() - 2) / spanCount * spanCount;

            // The upper bound excludes the final base-line position, which is never a goods row.
            return (position >= lastIndex) && position < getItemCount() - 1;
        } else {
            return false;
        }
    }

    public void setGoneFloorList(boolean isGoneFloorList) {
        this.isGoneFloorList = isGoneFloorList;
    }

    public void setBaseLineTextColor(String colorStr) {
        baseLineTextColor = colorStr;
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        FrameLayout parent;
        View focusView;
        ImageView bannerView;

        BannerViewHolder(View itemView) {
            super(itemView);

            parent = itemView.findViewById(R.id.fl_banner_parent);
            focusView = itemView.findViewById(R.id.v_banner_focus_bg);
            bannerView = itemView.findViewById(R.id.iv_banner);

            // The placeholder is built once per holder, from the default banner bitmap on a
            // white_15 layer sized dp_260 by dp_48, and set as the background so it shows behind
            // an empty or failed image; setBackground requires API 16, hence the branch to
            // setBackgroundDrawable.
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.tvtao_image_banner_default);
            LayerDrawable drawable = DrawableUtil.getImageLoadErrorDrawable(
                    mContext.getResources().getColor(R.color.tvtao_white_15), bitmap,
                    (int) (mContext.getResources().getDimension(R.dimen.dp_260) + 0.5f),
                    (int) (mContext.getResources().getDimension(R.dimen.dp_48) + 0.5f));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                bannerView.setBackground(drawable);
            } else {
                bannerView.setBackgroundDrawable(drawable);
            }
        }

        /**
         * Dereferences bannerBean, so it relies on a banner holder only being bound while banner
         * is non-null.
         */
        public void setData(BannerBean bannerBean) {
            setImage(bannerView, bannerBean.getPic());
        }

    }

    public class GoodsListViewHolder extends RecyclerView.ViewHolder {

        FrameLayout parent;
        View focusView;
        ImageView pic;
        TextView payNum, title, price, tagText, tagPrice;
        LinearLayout tagLl;
        View adView;

        GoodsListViewHolder(View itemView) {
            super(itemView);

            parent = itemView.findViewById(R.id.fl_goods_parent);
            focusView = itemView.findViewById(R.id.v_goods_focus_bg);
            pic = itemView.findViewById(R.id.iv_goods_pic);
            payNum = itemView.findViewById(R.id.tv_goods_pay_num);
            title = itemView.findViewById(R.id.tv_goods_title);
            price = itemView.findViewById(R.id.tv_goods_price);
            tagLl = itemView.findViewById(R.id.ll_goods_tag);
            tagText = itemView.findViewById(R.id.tv_goods_tag_text);
            tagPrice = itemView.findViewById(R.id.tv_goods_tag_price);
            adView = itemView.findViewById(R.id.v_goods_ad);

            // The tag label's background is built from dp_3, the venue divide colour, 0 and a
            // fully transparent white; as with the picture placeholder, the API check selects
            // setBackground or setBackgroundDrawable.
            GradientDrawable drawable = DrawableUtil.getDrawable(
                    mContext.getResources().getDimension(R.dimen.dp_3),
                    mContext.getResources().getColor(R.color.tvtao_venue_default_divide_color),
                    0, 0x00ffffff);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tagText.setBackground(drawable);
            } else {
                tagText.setBackgroundDrawable(drawable);
            }

            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.tvtao_image_default);
            LayerDrawable drawable2 = DrawableUtil.getImageLoadErrorDrawable(
                    mContext.getResources().getColor(R.color.tvtao_white_15), bitmap,
                    (int) (mContext.getResources().getDimension(R.dimen.dp_156) + 0.5f),
                    (int) (mContext.getResources().getDimension(R.dimen.dp_30) + 0.5f));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                pic.setBackground(drawable2);
            } else {
                pic.setBackgroundDrawable(drawable2);
            }
        }

        public void setData(GoodItem data) {
            // 图片
            String picUrl = data.getPicUrl();
            // A non-empty url is tried first with the size suffix appended, then as given if that
            // load fails. An empty url clears the tag so pending callbacks for an earlier url no
            // longer match, and clears the bitmap so the placeholder shows.
            if (!TextUtils.isEmpty(picUrl)) {
                String lowPicUrl = picUrl + "_320x320.jpg_.webp";
                setImage(pic, picUrl, lowPicUrl);
            } else {
                pic.setTag(null);
                pic.setImageBitmap(null);
            }
            // 商品标题
            title.setText(data.getTitle());
            // 商品价格
            if ("ztc".equals(data.getType())) {
                price.setText(FormatUtil.formatPrice(data.getSaleprice(), "¥#.##"));
                payNum.setText(getSold(data.getSell()));
                adView.setVisibility(View.VISIBLE);
            } else {
                payNum.setText(getSold(data.getSold()));
                price.setText(FormatUtil.formatPrice(data.getDiscount(), "¥#.##"));
                adView.setVisibility(View.GONE);
            }
        }

        /**
         * Null, non-numeric or out-of-int-range input leaves count at 0 and yields "0人付款". Counts
         * below 1000 are shown as they are. Larger counts are divided by 10000, formatted to three
         * decimals, and the last digit cut off: 12340 gives "1.234" and then "1.23万人付款", and 1000
         * gives "0.10万人付款".
         */
        private String getSold(String sold) {
            int count = 0;
            try {
                count = Integer.parseInt(sold);
            } catch (Exception e) {

            }

            if (count < 1000) {
                return count + "人付款";
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("0.000");
                String dou = decimalFormat.format((double) count / 10000.0);
                return dou.substring(0, dou.length() - 1) + "万人付款";
            }
        }
    }

    public class BaseLineViewHolder extends RecyclerView.ViewHolder {

        TextView baseLineText;

        BaseLineViewHolder(View itemView) {
            super(itemView);

            baseLineText = itemView.findViewById(R.id.tv_base_line);

        }
    }

    // loads the low-resolution url first and falls back to defUrl on failure
    private void setImage(final ImageView imageView, final String defUrl, final String url) {
        // The tag is this exact String object, and the callbacks compare it with ==, so a later
        // request on the same view, which replaces the tag, makes this request's results ignored.
        if (imageView != null) imageView.setTag(url);
        ImageLoaderManager.getImageLoaderManager(mContext).loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // Clears whatever bitmap the recycled view still shows while the new load runs,
                // leaving the placeholder background visible.
                if (imageView != null) {
                    imageView.setImageBitmap(null);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Only a still-current request falls back to defUrl; the single-url overload then
                // retags the view with defUrl, and if that also fails nothing is set, so the
                // placeholder stays visible.
                if (imageView != null && imageView.getTag() == url) {
                    setImage(imageView, defUrl);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if ((loadedImage != null) && (imageView != null) && imageView.getTag() == url) {
                    imageView.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

    }

    /**
     * Single-attempt loader used for the banner and as the fallback step; its failure and cancel
     * callbacks do nothing.
     */
    private void setImage(final ImageView imageView, final String url) {
        if (imageView != null) imageView.setTag(url);
        ImageLoaderManager.getImageLoaderManager(mContext).loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (imageView != null) {
                    imageView.setImageBitmap(null);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if ((loadedImage != null) && (imageView != null) && imageView.getTag() == url) {
                    imageView.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

    }

    /**
     * Receives banner and goods clicks from bound cells; the adapter checks for a null listener
     * before each call.
     */
    public interface GoodsListClickListener {

        void clickBanner(BannerBean banner);

        void clickGoods(GoodItem good);

    }

    /**
     * Time is read from Calendar in milliseconds and an accepted click must come strictly more
     * than MIN_CLICK_DELAY_TIME after the previous accepted one. lastClickTime starts at 0, so the
     * first click passes. Rejected clicks are logged without updating lastClickTime, so the window
     * counts from the last accepted click.
     */
    public abstract class NoDoubleListener implements View.OnClickListener {
        public static final int MIN_CLICK_DELAY_TIME = 1000;

        private long lastClickTime = 0;

        private static final String TAG = "NoDoubleListener";

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            } else {
                TvBuyLog.w(TAG, "点击过快");
            }
        }

        protected abstract void onNoDoubleClick(View v);
    }

}
