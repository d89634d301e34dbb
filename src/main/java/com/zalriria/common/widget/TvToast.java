/*
 * Builds a centred, long toast whose view is made in code: a dark rounded panel with the main line
 * on top and, under it, one horizontal row of message, tag and amount. The Builder collects the
 * texts, and create() lays them out, skipping empty ones. It wraps the Toast so that callers only
 * call show().
 */
package com.zalriria.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The game's toast: a main line, and below it a message, a tag and an amount ("领取成功" /
 * "满100减5" / "优惠券" / "5元"). Lines left empty are not shown.
 */
public class TvToast {

    private final Toast toast;

    private TvToast(Toast toast) {
        this.toast = toast;
    }

    public void show() {
        toast.show();
    }

    public static class Builder {

        private final Context context;
        private CharSequence mainContent;
        private CharSequence message;
        private CharSequence messageTag;
        private CharSequence numMessage;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMainContent(CharSequence mainContent) {
            this.mainContent = mainContent;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessageTag(CharSequence messageTag) {
            this.messageTag = messageTag;
            return this;
        }

        public Builder setNumMessage(CharSequence numMessage) {
            this.numMessage = numMessage;
            return this;
        }

        public TvToast create() {
            // Sizes are in dp times density; e.g. at density 2 the padding is 32 px and the corner
            // radius is 16 px.
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            int padding = (int) (16 * density);
            content.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            // The 0xCC alpha makes the panel black at about 80% opacity.
            background.setColor(0xCC000000);
            background.setCornerRadius(8 * density);
            content.setBackground(background);
            addLine(content, mainContent, 24);
            // The row is added only if at least one of its three texts is non-empty, so a toast
            // with only a main line has no empty row under it.
            LinearLayout detail = new LinearLayout(context);
            detail.setOrientation(LinearLayout.HORIZONTAL);
            detail.setGravity(Gravity.CENTER_VERTICAL);
            addLine(detail, message, 18);
            addLine(detail, messageTag, 16);
            addLine(detail, numMessage, 18);
            if (detail.getChildCount() > 0) {
                content.addView(detail);
            }
            // The Toast itself gets the application context, while its text views use the
            // builder's context.
            Toast toast = new Toast(context.getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(content);
            return new TvToast(toast);
        }

        private void addLine(LinearLayout parent, CharSequence text, int sizeSp) {
            // Null or empty text adds nothing, which is how unset lines are left out.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            TextView line = new TextView(context);
            line.setText(text);
            line.setTextColor(Color.WHITE);
            // setTextSize with one argument takes sp.
            line.setTextSize(sizeSp);
            line.setGravity(Gravity.CENTER);
            parent.addView(line);
        }
    }
}
