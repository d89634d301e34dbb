/*
 * A centered vertical placeholder built in code at construction from an icon, a one-line title and
 * a retry button. The icon type and message come from XML attributes and go to setState. setState
 * picks the icon and default title for types 0, 1 and 2 and shows the retry button only for type
 * 1. A non-empty message replaces the default title. Clicking retry calls the registered
 * NoDataViewListener, if one is set.
 */
package com.dalsaria.health.fitness.base.baseview.ext;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitLinearLayout;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

public class NoDataView extends FitLinearLayout {
    private FitTextView titleView;
    private FitTextView retryView;
    private FitImageView iconView;

    /**
     * Null until set, and clicks on retry then do nothing.
     */
    private NoDataViewListener listener;

    /**
     * Empty by default, which keeps the type's default title.
     */
    private String message = "";
    /**
     * Types 0, 1 and 2 are recognised by setState.
     */
    private int iconType = 0;

    public interface NoDataViewListener {

        void onRetry();
    }

    public NoDataView(Context context) {
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        // The default style passed on is -1.
        this(context, attrs, -1);
    }

    public NoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }


    public void setOnNoDataViewListener(NoDataViewListener listener) {
        this.listener = listener;
    }

    /**
     * nodata_message is read as the message and nodata_type as the icon type, which defaults to 0. A
     * failed read keeps the defaults. A null or empty message becomes "".
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // With null attributes, reading is skipped but the views are still built with the defaults
        // "" and 0.
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NoDataView);
            try {
                message = a.getString(R.styleable.NoDataView_nodata_message);
                iconType = a.getInt(R.styleable.NoDataView_nodata_type, 0);
            } catch (Exception e) {

            } finally {
                a.recycle();
            }

            if (StringUtils.isEmpty(message)) {
                message = "";
            }
        }

        // Must run after the attributes are read, because it ends by applying iconType and message
        // through setState.
        initViews();
    }

    private void initViews() {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);

        iconView = new FitImageView(getContext());
        // Gon size units are used for the icon, 500 by 280.
        iconView.setGonSize(500, 280);
        addView(iconView);

        titleView = new FitTextView(getContext());
        titleView.setGonSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setMaxLines(1);
        titleView.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.f0234c0));
        titleView.setGonTextSize(28);
        titleView.setGonMarginTop(36);
        addView(titleView);


        retryView = new FitTextView(getContext());

        retryView.setGonSize(240, 72);
        retryView.setText("刷新");

        retryView.setGravity(Gravity.CENTER);
        retryView.setGonTextSize(32);
        retryView.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.f0234c0));
        retryView.setGonMarginTop(50);
        retryView.setBackground(
                ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.f027fff),
                        DimenUtil.scale(155))
        );
        // Focusable and clickable so it can take the focus that setState requests for type 1 and
        // receive clicks.
        retryView.setFocusable(true);
        retryView.setClickable(true);
        // Gaining focus swaps in the focused background and text colors; losing it restores the
        // same colors set at creation.
        retryView.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                retryView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.f0095cf),
                        DimenUtil.scale(155)));
                retryView.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.f023a69));
            } else {
                retryView.setBackground(
                        ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.f027fff),
                                DimenUtil.scale(155))
                );
                retryView.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.f0234c0));
            }
        });

        // The listener is read at click time, so one set after construction still receives clicks.
        retryView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onRetry();
            }
        });

        addView(retryView);

        // Hidden by default. Only setState with type 1 makes it visible, and types 0 and 2 hide it
        // again.
        retryView.setVisibility(GONE);

        // Applies the values read from XML, or type 0 with an empty message.
        setState(iconType, message);

    }

    /**
     * 设置显示的类型和文字
     */
    public void setState(int type, String message) {
        // Both values are stored, even for a type outside 0 to 2.
        this.iconType = type;
        this.message = message;

        // A type outside 0 to 2 leaves the icon, title and retry button as they were, apart from a
        // non-empty message.
        switch (type) {
            case 0:
                iconView.setBackgroundResource(R.drawable.ic_nodata_notsee);
                titleView.setText(ResourceUtil.getString(R.string.nodata_view_message));
                retryView.setVisibility(GONE);
                break;
            case 1:
                iconView.setBackgroundResource(R.drawable.ic_nodata_nonet);
                titleView.setText(ResourceUtil.getString(R.string.nodata_view_retry_message));
                retryView.setVisibility(VISIBLE);
                //刷新
                retryView.requestFocus();
                break;
            case 2:
                iconView.setBackgroundResource(R.drawable.ic_nodata_notyet);
                titleView.setText(ResourceUtil.getString(R.string.comming_soon_message));
                retryView.setVisibility(GONE);
                break;
        }

        // For setState(1, "Offline") the no-network icon and retry button show with the title
        // "Offline"; for setState(0, null) the default string stays.
        if (!StringUtils.isEmpty(message)) {
            titleView.setText(message);
        }
    }


}
