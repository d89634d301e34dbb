/*
 * Shows a blurred consent dialog in which four focusable frames drive both the actions and the
 * focus styling. onCreate inflates the layout, lets ButterKnife fill the view fields, puts first
 * focus on the agree frame, registers this dialog as click and focus listener on all four frames,
 * and reads the agreement URL from preferences. Agree and exit report to an optional
 * DialogListener and then close the dialog. The protocol and privacy frames open the same URL with
 * index 0 or 1 and leave the dialog open. onFocusChange recolours labels and button backgrounds as
 * focus moves.
 */
package com.dalsaria.health.fitness.ui.agreement;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.activity.BlurDialog;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.provider.url.endpoint.ApiUrls;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.palaemon.layout.DBFrameLayout;
import com.dalsaria.palaemon.view.DBTextView;

public class AgreementDialog extends BlurDialog implements View.OnClickListener, View.OnFocusChangeListener {


    DBFrameLayout exitApp;


    DBFrameLayout agree;

    DBFrameLayout protocol_tv_sl;

    DBFrameLayout privacy_tv_sl;

    DBTextView privacy_tv;

    DBTextView protocol_tv;

    View dialog_exit_bg;

    View dialog_agree_bg;

    DBTextView cancel_tv;

    DBTextView ok_tv;

    private String agreementUrl;

    private DialogListener listener;
    /**
     * Kept for resource lookups in onFocusChange and as the routing context in onClick.
     */
    private Context context;

    /**
     * May be left unset, in which case clicks on agree or exit just dismiss the dialog.
     */
    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    public interface DialogListener {
        void onAgreeClick();

        void onExitClick();
    }

    public AgreementDialog(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Runs before any focus listener is registered, so requesting focus here fires no
     * onFocusChange, and the agree button's focused background has to be set by hand.
     */
    private void initWindow() {
        agree.requestFocus();
        dialog_agree_bg.setBackgroundResource(R.drawable.bg_dialog_focus);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With no listener the dialog still closes, and the choice is not reported anywhere.
            case R.id.item_exit_app:
                if (listener != null) {
                    listener.onExitClick();
                }
                dismiss();
                break;
            case R.id.agree:
                if (listener != null) {
                    listener.onAgreeClick();
                }
                dismiss();
                break;
            case R.id.protocol_tv_sl:
                // Both links share one URL, and only the index query selects the document, for
                // example index=0 here and index=1 for privacy.
                DeepLinkRouter.routeTo(context, agreementUrl + "?index=0");
                break;
            case R.id.privacy_tv_sl:
                DeepLinkRouter.routeTo(context, agreementUrl + "?index=1");
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement_message);
        // Must follow setContentView because the views are looked up in the inflated layout, and
        // every id listed in the binding class has to exist there.
        ButterKnife.bind(this);
        initWindow();

        protocol_tv_sl.setOnFocusChangeListener(this);
        exitApp.setOnClickListener(this);
        protocol_tv_sl.setOnClickListener(this);
        privacy_tv_sl.setOnClickListener(this);
        privacy_tv_sl.setOnFocusChangeListener(this);
        agree.setOnClickListener(this);
        agree.setOnFocusChangeListener(this);
        exitApp.setOnFocusChangeListener(this);

        // Falls back to the built-in agreement endpoint when no URL has been stored.
        agreementUrl = SpUtil.getString(SpUtil.SpKey.SP_KEY_AGREEMENT_URL, ApiUrls.PublicApi.agreement);
    }


    /**
     * First restyles the view that raised the event, then sets both button labels from where focus
     * currently sits.
     */
    @Override
    public void onFocusChange(View v, boolean focus) {
        if (v.getId() == R.id.privacy_tv_sl) {
            privacy_tv.setTextColor(context.getResources().getColor(focus ? R.color.item_text_focused_color : R.color.white));
        } else if (v.getId() == R.id.protocol_tv_sl) {
            protocol_tv.setTextColor(context.getResources().getColor(focus ? R.color.item_text_focused_color : R.color.white));
        } else if (v.getId() == R.id.item_exit_app) {
            dialog_exit_bg.setBackgroundResource(focus ? R.drawable.bg_dialog_focus : R.drawable.bg_dialog_no_focus);
            cancel_tv.setTextColor(context.getResources().getColor(focus ? R.color.colorAccent : R.color.item_text_focused_color));
        } else if (v.getId() == R.id.agree) {
            dialog_agree_bg.setBackgroundResource(focus ? R.drawable.bg_dialog_focus : R.drawable.bg_dialog_no_focus);
            ok_tv.setTextColor(context.getResources().getColor(focus ? R.color.colorAccent : R.color.item_text_focused_color));
        }

        // Keep both button labels in step with where the focus now sits
        if (privacy_tv_sl.hasFocus() || protocol_tv_sl.hasFocus()) {
            ok_tv.setTextColor(context.getResources().getColor(R.color.colorAccent));
            cancel_tv.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else if (agree.hasFocus()) {
            // This branch and the one below still take their colour from the flag of the view that
            // raised the event, not from the button itself. For example, when agree gains focus
            // (focus true), the first block sets the ok label to the accent colour and this line
            // sets the cancel label to the focused-text colour.
            cancel_tv.setTextColor(context.getResources().getColor(focus ? R.color.item_text_focused_color : R.color.colorAccent));
        } else {
            // Reached when neither link frame nor agree holds focus, for example while the exit
            // frame has it.
            ok_tv.setTextColor(context.getResources().getColor(focus ? R.color.item_text_focused_color : R.color.colorAccent));
        }
    }

    @Override
    public void show() {
        super.show();

    }
}
