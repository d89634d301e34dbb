package com.dalsaria.player.view;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import media.player.log.Logger;

/**
 * The SurfaceView that PlayerView renders to below Android 10. There a SurfaceView destroys its
 * surface whenever its window is hidden; while ignoreWindowChange is set, hiding the window leaves
 * the surface, and so the player's decoder, in place.
 */
public class UnderQSurfaceView extends SurfaceView {
    private boolean ignoreWindowChange = false;
    private Logger logger;

    public UnderQSurfaceView(Context context) {
        super(context);
    }

    public void setIgnoreWindowChange(boolean ignoreWindowChange) {
        this.ignoreWindowChange = ignoreWindowChange;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (ignoreWindowChange && visibility != View.VISIBLE) {
            if (logger != null) {
                logger.debug("UnderQSurfaceView", "keep surface, window visibility: " + visibility);
            }
            return;
        }
        super.onWindowVisibilityChanged(visibility);
    }
}
