/*
 * Focusable base item view for D-pad driven lists that routes clicks, focus changes and key
 * presses to optional listeners or overridable hooks. It registers itself as its own click and
 * focus listener, so clicks go through dispatchItemClick, and focus changes update the focused
 * flag before the focus listener is notified. Key events go first to a key listener when one is
 * set; otherwise key-down codes map to onBackKey, onMenuKey and the arrow hooks, and fall back to
 * normal dispatch when a hook returns false. Subclasses call inflateLayout to add their layout
 * plus a hidden corner tag image that bindTagImage later fills in. Page and event statistics are
 * only stored here.
 */
package com.dalsaria.health.fitness.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitRelativeLayout;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.dalsaria.health.fitness.utils.image.loader.ImageOptions;

import java.util.Map;

public class BaseItemView extends FitRelativeLayout implements View.OnFocusChangeListener, View.OnClickListener {

    private OnBaseItemViewClickListener clickListener;
    private OnBaseItemViewKeyListener keyListener;
    private OnBaseItemViewFocusListener focusListener;
    /**
     * Holds the last value from onFocusChange; it stays false until the view first gains focus.
     */
    private boolean focused;

    /**
     * Null until inflateLayout runs, so bindTagImage must only be called after that.
     */
    protected FitImageView tagImage;

    public BaseItemView(Context context) {
        super(context);
        initListeners();
    }

    public BaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public BaseItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    protected View inflateLayout(int layoutId){
        // Inflates with this view as root and attaches the result, then adds the tag image
        // afterwards so it is the last child and sits above the inflated content.
        View layout = View.inflate(getContext(), layoutId, this);
        initTagImage();
        return layout;
    }

    private void initTagImage(){
        tagImage = new FitImageView(getContext());
        RelativeLayout.LayoutParams tagLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pinned to the top-right corner and hidden until bindTagImage decides to show it.
        tagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tagImage.setLayoutParams(tagLayoutParams);
        addView(tagImage);
        tagImage.setVisibility(GONE);
    }

    /**
     * 按两个vip标记("1"/"2")显示右上角标签，均不匹配时隐藏
     */
    protected void bindTagImage(String platformVip,String courseVip){
        // Platform VIP "1" selects the wider combined badges: 120x34 with course "1", 116x34 with
        // course "2", otherwise 68x34. The single-flag badges below are all 68x34.
        if("1".equals(platformVip)){
            if("1".equals(courseVip)){
                tagImage.setGonSize(120,34);
                ImageLoader.load(R.drawable.db_vip_cv,tagImage, ImageOptions.getCornerRadius(),false,true,false,false);
            }else if("2".equals(courseVip)){
                tagImage.setGonSize(116,34);
                ImageLoader.load(R.drawable.db_vip_tjv,tagImage, ImageOptions.getCornerRadius(),false,true,false,false);
            }else{
                tagImage.setGonSize(68,34);
                ImageLoader.load(R.drawable.db_vip,tagImage, ImageOptions.getCornerRadius(),false,true,false,false);
            }
            tagImage.setVisibility(VISIBLE);
        }else if("1".equals(courseVip)){
            tagImage.setGonSize(68,34);
            ImageLoader.load(R.drawable.vip_tag,tagImage, ImageOptions.getCornerRadius(),false,true,false,false);
            tagImage.setVisibility(VISIBLE);
        }else if("2".equals(courseVip)){
            tagImage.setGonSize(68,34);
            ImageLoader.load(R.drawable.member_tag,tagImage, ImageOptions.getCornerRadius(),false,true,false,false);
            tagImage.setVisibility(VISIBLE);
        }else{
            // Clearing the resource as well as hiding the view keeps a reused view from holding an
            // old badge.
            tagImage.setImageResource(0);
            tagImage.setVisibility(GONE);
        }
    }

    private void initListeners() {
        // Being focusable lets the item receive D-pad focus, and turning off clipping lets
        // children draw outside its bounds. Calling setOnClickListener or setOnFocusChangeListener
        // elsewhere would replace these registrations and bypass the listener fields.
        setFocusable(true);
        setClipChildren(false);
        setClipToPadding(false);
        setOnFocusChangeListener(this);
        setOnClickListener(this);
    }

    public boolean onBackKey() {
        return false;
    }

    public boolean onUpKey() {
        return false;
    }

    public boolean onLeftKey() {
        return false;
    }

    public boolean onRightKey() {
        return false;
    }

    public boolean onMenuKey() {
        return false;
    }


    /**
     * The default hooks return false, so a plain item consumes no key. DPAD_DOWN is never
     * consumed, and any exception thrown by a hook is printed and treated as not handled.
     */
    public boolean handleKeyCode(int keyCode) {
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                return onBackKey();
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                return onMenuKey();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                return onLeftKey();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return onRightKey();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                return onUpKey();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A key listener, when set, receives every event, both up and down, and its result is
        // final: handleKeyCode and normal dispatch are skipped.
        if (keyListener != null) {
            return keyListener.onKey(this, event);
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && handleKeyCode(event.getKeyCode())) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        dispatchItemClick();
    }

    /**
     * Returns whether a click listener was present to handle the click, so callers can also
     * trigger a click from code and check the outcome.
     */
    public boolean dispatchItemClick() {
        if (clickListener != null) {
            clickListener.onItemClick(this);
            return true;
        } else {
            return false;
        }
    }

    public android.support.v4.util.ArrayMap<String, String> statisticsParams;
    public String statisticsPageName;
    public String statisticsEventName;
    public Map<String, Object> statisticsEventParams;
    public void setStatisticsParams(android.support.v4.util.ArrayMap<String, String> statisticsParams) {
        // Uses a fixed default page name; setPageStatistics lets callers choose a different one.
        setPageStatistics("dbjs_home_nav", statisticsParams);
    }

    public void setPageStatistics(String statisticsPageName,android.support.v4.util.ArrayMap<String, String> statisticsParams) {
        this.statisticsPageName = statisticsPageName;
        this.statisticsParams = statisticsParams;
    }

    public void setEventStatistics(String statisticsEventName,Map<String, Object> params) {
        this.statisticsEventName = statisticsEventName;
        this.statisticsEventParams = params;
    }

    //------------------//
    // FOCUS
    //------------------//
    public boolean isItemFocused() {
        return focused;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        focused = hasFocus;
        if (hasFocus) {
            if (focusListener != null) {
                focusListener.onFocusGained();
            }
        } else {
            if (focusListener != null) {
                focusListener.onFocusLost();
            }
        }
    }

    public void setOnBaseItemViewClickListener(OnBaseItemViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnBaseItemViewKeyListener(OnBaseItemViewKeyListener listener) {
        this.keyListener = listener;
    }

    protected void setOnBaseItemViewListener(OnBaseItemViewFocusListener listener) {
        this.focusListener = listener;
    }

    public interface OnBaseItemViewClickListener {
        void onItemClick(View itemView);
    }

    public interface OnBaseItemViewKeyListener {
        boolean onKey(View itemView, KeyEvent event);
    }

    public interface OnBaseItemViewFocusListener {
        void onFocusLost();

        void onFocusGained();
    }
}
