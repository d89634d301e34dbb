/*
 * A linear layout that shows an advert hint as an optional icon next to a text line. Callers set
 * the text through setHighlightText, which colours keywords, or through setText, which shows the
 * text plain. The icon comes from a URL or a drawable resource. Hiding through setVisibility keeps
 * the layout space, while setVisibilityImmediately applies any state as given.
 */
package com.dalsaria.health.fitness.ui.playerhint;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.gonzalez.layout.GonLinearLayout;
import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.health.fitness.utils.ViewUtils;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;

public class AdvLayout extends GonLinearLayout {

    private GonImageView advIcon;
    private GonTextView advTxt;
    private int viewType;
    private SpannableString highlightText;

    /**
     * Only the first occurrence of each keyword is coloured, because indexOf searches from the
     * start. For example, text "Press OK now" with keyword "OK" gets a span from 6 to 8. Keywords
     * not found are skipped, and with no keywords the text is shown uncoloured.
     */
    public void setHighlightText(String text, String... keyword) {
        highlightText = new SpannableString(text);
        if (keyword.length > 0) {
            for (String key : keyword) {
                if (text.indexOf(key) < 0) {
                    continue;
                }
                highlightText.setSpan(
                        new ForegroundColorSpan(0xfff0c41c),
                        text.indexOf(key),
                        text.indexOf(key) + key.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }
        advTxt.setText(highlightText);
    }

    public ImageView getAdvIcon() {
        return advIcon;
    }


    public TextView getAdvTxt() {
        return advTxt;
    }

    public int getViewType() {
        return viewType;
    }


    public void setIconIv(String url) {
        ViewUtils.show(advIcon);
        ImageLoader.load(url, advIcon, -1, true);
    }

    public void setText(String text) {
        setHighlightText(text);
    }

    public void setTextSize(int textSize) {
        advTxt.setGonTextSize(textSize);
    }

    @Override
    public void setVisibility(int visibility) {
        // Returns early when the state is unchanged, so repeated calls do not reapply the
        // visibility.
        if (getVisibility() == visibility) {
            return;
        }
        if (visibility == View.VISIBLE) {
            super.setVisibility(View.VISIBLE);
        } else {
            super.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Skips both the no-op check and the INVISIBLE mapping, so GONE can be applied here.
     */
    public void setVisibilityImmediately(int visibility) {
        super.setVisibility(visibility);
    }

    public void setIconIv(int resId) {
        ViewUtils.show(advIcon);
        // The fixed 140 by 40 size applies only to resource icons; the URL variant leaves the size
        // unchanged.
        advIcon.setGonSize(140, 40);
        advIcon.setBackgroundResource(resId);
    }

    protected AdvLayout() {
        super(null);
    }
}
