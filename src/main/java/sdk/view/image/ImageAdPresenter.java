/*
 * Binds a SplashAdResponse's bitmap into a new ImageAdView, which then becomes focusable with this
 * presenter handling its keys. releaseView resets the inherited viewPresenter when there is one,
 * clears the key listener and releases the view.
 */
package sdk.view.image;

import android.content.Context;
import android.graphics.Bitmap;

import ad.sdk.core.display.exit.model.SplashAdResponse;
import adkit.media.engine.provider.display.presenter.base.AdPresenter;

/**
 * Shows a picture ad: its loaded picture in an {@link ImageAdView} that takes the keys.
 */
public class ImageAdPresenter extends AdPresenter<ImageAdView, SplashAdResponse> {

    @Override
    public ImageAdView createView(Context context) {
        return new ImageAdView(context);
    }

    @Override
    public boolean bindView(ImageAdView view, SplashAdResponse response) throws Throwable {
        Bitmap bitmap = response.getBitmap();
        // A null bitmap (load failed or already released) or a recycled one fails the bind with
        // false; drawing a recycled bitmap would throw.
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        // Because the bitmap is non-null here, this also marks the view ready.
        view.setAdImageBitmap(bitmap);
        view.setFocusable(true);
        view.setOnKeyListener(this);
        return true;
    }

    @Override
    public void releaseView(ImageAdView view) throws Throwable {
        if (viewPresenter != null) {
            viewPresenter.reset();
        }
        view.setOnKeyListener(null);
        view.release();
    }
}
