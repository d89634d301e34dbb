/*
 * Dialog that shows a rule text in a scrollable layout with a title. The constructor inflates the
 * layout and looks up the four views once, and the public fields expose them to callers. The
 * setters change the background, text and colour of those views after construction.
 */
package com.zalriria.tvvenue.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalriria.common.uicontrol.utils.ColorParseUtil;
import com.zalriria.tvvenue.R;

public class RuleDialog extends Dialog {

    public TextView title;
    public LinearLayout parent;
    public TextView content;
    public ScrollView scrollView;

    public RuleDialog(@NonNull Context context) {
        super(context, R.style.tvtao_venue_bundle_dialog);
        setContentView(R.layout.tvtao_dialog_rule);
        title = findViewById(R.id.tv_rule_title);
        parent = findViewById(R.id.ll_rule_parent);
        content = findViewById(R.id.tv_rule_content);
        scrollView = findViewById(R.id.sl_rule_scroll);
    }

    public void setBackground(Drawable background) {
        // A null background leaves the current one in place.
        if (parent != null && background != null) {
            // setBackground exists only from API 16; older platforms need the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                parent.setBackground(background);
            } else {
                parent.setBackgroundDrawable(background);
            }
        }
    }

    public void setContent(String text) {
        // A null text keeps whatever content is already shown.
        if (text != null && content != null) {
            content.setText(text);
        }
    }

    public void setColor(String color) {
        // The white resource colour is passed alongside the string as the alternative value for
        // the parse.
        int colorResult = ColorParseUtil.parseColor(color, getContext().getResources().getColor(R.color.tvtao_white));
        content.setTextColor(colorResult);
        title.setTextColor(colorResult);
    }
}
