/*
 * Supplies the image views for a slot-machine wheel. Each row shows a picture loaded from the URL
 * of the matching GameDetail.ListBean, with a local placeholder shown while it loads. Until
 * setWinFlag is first called, the placeholder comes from the local drawable list. After that, both
 * the placeholder and the image shown on a failed load come from the win or no-win drawables. The
 * type string picks the row layout and whether half-screen or full-screen drawables are used.
 * No-win drawables are cached per index in noWinTargetCache and rotated through a shared
 * three-entry array, so marked indices show different pictures.
 */
package com.zalriria.tvgame.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalriria.common.bean.GameDetail;
import com.zalriria.common.util.ImageLoaderManager;
import com.zalriria.tvgame.R;

import java.util.HashMap;
import java.util.List;

public class SlotMachineAdapter implements WheelViewAdapter {
    /**
     * These are the accepted values for type; any other value, including null, selects the
     * full-screen layout and full-screen drawables.
     */
    public static final String HalfScreen_H  = "HalfScreen_H";
    public static final String HalfScreen_V  = "HalfScreen_V";
    public static final String FullScreen    = "FullScreen";
    private static final String TAG          = "SlotMachineAdapter";

    //本地默认图
    private List<Integer> defaultData;
    /**
     * Stays true only until the first setWinFlag call; while it is true, placeholders come from
     * defaultData.
     */
    private boolean       isDefaultShow = true;

    //云端图
    private List<GameDetail.ListBean> itemsBeans;

    private Context context;

    //    中奖状态
    private boolean isWin    = true;
    /**
     * Built lazily on first use and never reset by setWinFlag, so its rotation carries on from one
     * round to the next.
     */
    private int[]   defaultNoWin;
    //不中奖下标和图片的映射关系
    private HashMap<Integer, Integer> noWinTargetCache = new HashMap<>();
    private String type;

    public SlotMachineAdapter(Context context) {
        this.context = context;
        isDefaultShow = true;
    }

    /**
     * @param context
     * @param type    样式type
     */
    public SlotMachineAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
        isDefaultShow = true;
    }

    public void setLocalData(List<Integer> localData) {
        this.defaultData = localData;
    }

    public void setItemData(List<GameDetail.ListBean> itemsBeans) {
        this.itemsBeans = itemsBeans;
    }

    @Override
    public int getItemsCount() {
        return itemsBeans == null ? 0 : itemsBeans.size();

    }


    public static class ViewHolder {
        private ImageView imageView;
    }

    @Override
    public View getItem(final int index, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (HalfScreen_H.equals(type)) {
                view = LayoutInflater.from(context).inflate(R.layout.tvtabo_item_dialog_tiger_img_h, null);
            } else if (HalfScreen_V.equals(type)) {
                view = LayoutInflater.from(context).inflate(R.layout.tvtabo_item_dialog_tiger_img_v, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.tvtao_full_screen_item_dialog_tiger_img, null);
            }
            viewHolder.imageView = (ImageView) view.findViewById(R.id.ivCoupon);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // itemsBeans must be set and must hold this index, since getItemsCount reports its size to
        // the wheel.
        setImage(index, itemsBeans.get(index).getUrl(), viewHolder.imageView);
        return view;
    }

    private void setImage(final int index, final String url, final ImageView imageView) {
        // The index is stored on the view so the asynchronous callbacks can tell whether this view
        // has since been rebound to another row.
        imageView.setTag(R.id.ivCoupon, index);
        setDefaultImg(index, imageView);
        ImageLoaderManager.getImageLoaderManager(context).loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // Skips the result when the view was recycled for a different index in the
                // meantime, so a late load cannot overwrite the newer row.
                if (!Integer.valueOf(index).equals(imageView.getTag(R.id.ivCoupon))) {
                    return;
                }
                imageView.setImageResource(getNoWinDrawableId(index));
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                if (!Integer.valueOf(index).equals(imageView.getTag(R.id.ivCoupon))) {
                    return;
                }
                imageView.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    private void setDefaultImg(int index, ImageView imageView) {
        if (!isDefaultShow) {
            imageView.setImageResource(getNoWinDrawableId(index));
            return;
        }

        // Leaves the current image unchanged when the local list is missing, too short, or holds
        // null at this index.
        if (defaultData != null && index < defaultData.size() && defaultData.get(index) != null) {
            imageView.setImageResource(defaultData.get(index));
        }
    }

    /**
     * With isWin true, every index gets the same default drawable; otherwise the choice is made
     * per index.
     */
    private int getNoWinDrawableId(int index) {
        if (isWin) {
            return getDefaultWinDrawableId();
        } else {
            return getNoWinDrawableIdForIndex(index);
        }
    }

    private int getDefaultWinDrawableId() {
        if (isFloatGame()) {
            return R.drawable.tvtao_icon_default;
        } else {
            return R.drawable.tvtao_full_screen_icon_default;
        }
    }

    private int getNoWinDrawableIdForIndex(int index) {
        // A null from get covers both an absent key and a marked key with a null value, and the
        // loop below tells them apart. Marked indices get a fresh rotating no-win drawable; all
        // other indices are cached with the default drawable.
        if (noWinTargetCache.get(index) != null) {
            return noWinTargetCache.get(index);
        }

        for (Integer integer : noWinTargetCache.keySet()) {
            if (index == integer) {
                return getDiffNoWinDrawableId(index);
            }
        }
        noWinTargetCache.put(index, getDefaultWinDrawableId());
        return getDefaultWinDrawableId();
    }

    private int getDiffNoWinDrawableId(int index) {
        if (defaultNoWin == null) {
            // 半屏游戏
            if (isFloatGame()) {
                defaultNoWin = new int[]{R.drawable.tvtao_icon_nowin1, R.drawable.tvtao_icon_nowin2, R.drawable.tvtao_icon_nowin3};
            } else {
                // 全屏游戏
                defaultNoWin = new int[]{R.drawable.tvtao_full_screen_icon_nowin1, R.drawable.tvtao_full_screen_icon_nowin2,
                        R.drawable.tvtao_full_screen_icon_nowin3};
            }
        }
        // 左移一位取出一个未中的图片
        int defaultNoWinId = defaultNoWin[0];
        // Rotates the array left by one. Starting from [nowin1, nowin2, nowin3], it becomes
        // [nowin2, nowin3, nowin1] and nowin2 is returned. The next two calls return nowin3 and
        // then nowin1, so three marked indices get three different drawables.
        System.arraycopy(defaultNoWin, 1, defaultNoWin, 0, 2);
        defaultNoWin[2] = defaultNoWinId;
        // Caching the result makes later binds of the same index show the same drawable instead of
        // rotating again.
        noWinTargetCache.put(index, defaultNoWin[0]);
        return defaultNoWin[0];
    }

    private boolean isFloatGame() {
        return HalfScreen_H.equals(type) || HalfScreen_V.equals(type);
    }

    public void setWinFlag(boolean isWin) {
        this.isWin = isWin;
        // Clearing the cache makes each index choose its drawable afresh under the new flag.
        this.isDefaultShow = false;
        noWinTargetCache.clear();
    }

    /**
     * The three indices are marked with null values so that, with isWin false, each gets its own
     * no-win drawable. If two of the indices are equal, only one key is marked.
     */
    public void setWinFlag(boolean isWin, int index1, int index2, int index3) {
        this.isWin = isWin;
        this.isDefaultShow = false;
        noWinTargetCache.clear();
        noWinTargetCache.put(index1, null);
        noWinTargetCache.put(index2, null);
        noWinTargetCache.put(index3, null);
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }
}
