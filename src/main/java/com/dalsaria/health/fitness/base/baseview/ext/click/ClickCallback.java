/*
 * Callback that receives the view a recognised click belongs to.
 */
package com.dalsaria.health.fitness.base.baseview.ext.click;

import android.view.View;

public interface ClickCallback {
    void onViewClicked(View v);
}
