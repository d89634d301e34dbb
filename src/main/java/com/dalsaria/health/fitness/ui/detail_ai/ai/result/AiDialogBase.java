/*
 * Abstract blurred-dialog base that passes a null context to its parent and leaves click and focus
 * handling to subclasses.
 */
package com.dalsaria.health.fitness.ui.detail_ai.ai.result;

import android.view.View;

import com.dalsaria.health.fitness.activity.BlurDialog;

public abstract class AiDialogBase
    extends BlurDialog
    implements View.OnClickListener, View.OnFocusChangeListener {

  protected AiDialogBase() {
    super(null);
  }

  public interface Listener{
  }
}
