/*
 * A frame layout whose only child is a centred white text view filling the whole widget on a dark,
 * half-transparent background. Callers set the text through getAdTextTv, and the size and
 * placement through the two setters.
 */
package ad.sdk.core.display.mark.tag.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The tag in the corner of an ad: "广告" and the seconds left.
 */
public class AdFontWidget extends FrameLayout {

    private final TextView adTextTv;

    public AdFontWidget(Context context) {
        super(context);
        adTextTv = new TextView(context);
        adTextTv.setGravity(Gravity.CENTER);
        adTextTv.setTextColor(Color.WHITE);
        // setBackgroundColor takes ARGB, so this is black with alpha 0x80.
        adTextTv.setBackgroundColor(0x80000000);
        addView(adTextTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getAdTextTv() {
        return adTextTv;
    }

    public void setTextSize(float size) {
        adTextTv.setTextSize(size);
    }

    public void setWidgetLayoutParams(ViewGroup.LayoutParams params) {
        setLayoutParams(params);
    }
}
