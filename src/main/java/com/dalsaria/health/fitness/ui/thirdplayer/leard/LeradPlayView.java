/*
 * View side of the presenter, which calls hideControls when its delay ends.
 */
package com.dalsaria.health.fitness.ui.thirdplayer.leard;

import com.dalsaria.mvparchitecture.viewer.Viewer;

public interface LeradPlayView  extends Viewer{

    void hideControls();
}
