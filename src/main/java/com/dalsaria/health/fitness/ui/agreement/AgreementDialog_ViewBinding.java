/*
 * Looks up each view the agreement dialog needs in the given root view and assigns it straight to
 * the dialog's package-visible fields. ButterKnife's Utils helpers fail when an id is absent or
 * has the wrong type. ButterKnife.bind in the dialog's onCreate runs this constructor, so the
 * layout must contain all ten ids.
 */
package com.dalsaria.health.fitness.ui.agreement;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsaria.health.fitness.R;
import com.dalsaria.palaemon.layout.DBFrameLayout;
import com.dalsaria.palaemon.view.DBTextView;

public class AgreementDialog_ViewBinding implements Unbinder {
  public AgreementDialog_ViewBinding(AgreementDialog target, View view) {
    target.exitApp = Utils.findRequiredViewAsType(view, R.id.item_exit_app, "field 'exitApp'", DBFrameLayout.class);
    target.agree = Utils.findRequiredViewAsType(view, R.id.agree, "field 'agree'", DBFrameLayout.class);
    target.protocol_tv_sl = Utils.findRequiredViewAsType(view, R.id.protocol_tv_sl, "field 'protocol_tv_sl'", DBFrameLayout.class);
    target.privacy_tv_sl = Utils.findRequiredViewAsType(view, R.id.privacy_tv_sl, "field 'privacy_tv_sl'", DBFrameLayout.class);
    target.privacy_tv = Utils.findRequiredViewAsType(view, R.id.privacy_tv, "field 'privacy_tv'", DBTextView.class);
    target.protocol_tv = Utils.findRequiredViewAsType(view, R.id.protocol_tv, "field 'protocol_tv'", DBTextView.class);
    // The two background views are taken as plain Views because only their background resource is
    // ever changed.
    target.dialog_exit_bg = Utils.findRequiredView(view, R.id.dialog_exit_bg, "field 'dialog_exit_bg'");
    target.dialog_agree_bg = Utils.findRequiredView(view, R.id.dialog_agree_bg, "field 'dialog_agree_bg'");
    target.cancel_tv = Utils.findRequiredViewAsType(view, R.id.cancel_tv, "field 'cancel_tv'", DBTextView.class);
    target.ok_tv = Utils.findRequiredViewAsType(view, R.id.ok_tv, "field 'ok_tv'", DBTextView.class);
  }

  /**
   * Nothing is released here, so the fields keep their views after unbind.
   */
  @Override
  public void unbind() {
  }
}
