/*
 * Builds a black view holding one ImageView tagged "ad_image", added before the superclass's
 * initView runs. Any view that the superclass adds therefore comes later in child order and draws
 * on top of the picture. setAdImageBitmap ties the ready flag to the bitmap being non-null, and
 * release clears the picture after the parent's own release.
 */
package sdk.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import adkit.media.engine.view.image.holder.AdImageHolder;
import adsdk.core.ad.ui.widget.AdView;

/**
 * A picture ad: the picture fills the view, under the tag and hints of {@link AdView}.
 */
public class ImageAdView extends AdView implements AdImageHolder {

    /**
     * Also returned by getAdImageView, which GifAdData loads its animation into.
     */
    public ImageView adImageView;

    public ImageAdView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        setBackgroundColor(Color.BLACK);
        adImageView = new ImageView(context);
        // The positions example finds the picture by this tag with findViewWithTag.
        adImageView.setTag("ad_image");
        // FIT_XY stretches the picture over the whole view without keeping its aspect ratio.
        adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        adImageView.setLayoutParams(createLayoutParams(0, 0, -1, -1));
        addView(adImageView);
        super.initView(context);
    }

    @Override
    public ImageView getAdImageView() {
        return adImageView;
    }

    public void setAdImageBitmap(Bitmap bitmap) {
        adImageView.setImageBitmap(bitmap);
        // A null bitmap leaves the view not ready.
        setReady(bitmap != null);
    }

    @Override
    public void release() {
        super.release();
        adImageView.setImageDrawable(null);
    }
}
