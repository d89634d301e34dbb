/*
 * Creates a GifAdData, hands it a GifAdInfo's bytes, then makes it focusable with this presenter
 * as its key listener. Release undoes the key listener and releases the view.
 */
package sdk.view.gif;

import android.content.Context;

import adkit.media.engine.provider.display.presenter.base.AdPresenter;

/**
 * Shows a GIF ad in a {@link GifAdData} view that takes the keys.
 */
public class GifAdPresenter extends AdPresenter<GifAdData, GifAdInfo> {

    @Override
    public GifAdData createView(Context context) {
        return new GifAdData(context);
    }

    @Override
    public boolean bindView(GifAdData view, GifAdInfo response) throws Throwable {
        // Bytes already released by the loader make the bind report false instead of showing an
        // empty view.
        if (response.getGif() == null) {
            return false;
        }
        view.setGif(response.getGif());
        view.setFocusable(true);
        view.setOnKeyListener(this);
        return true;
    }

    @Override
    public void releaseView(GifAdData view) throws Throwable {
        // viewPresenter is inherited and may be null; it is reset before the key listener is
        // cleared.
        if (viewPresenter != null) {
            viewPresenter.reset();
        }
        view.setOnKeyListener(null);
        view.release();
    }
}
