package sdk.view.gif;

import android.content.Context;

import com.bumptech.glide.Glide;

import sdk.view.image.ImageAdView;

/**
 * A GIF ad: the animation plays in the picture of an {@link ImageAdView}.
 */
public class GifAdData extends ImageAdView {

    public GifAdData(Context context) {
        super(context);
    }

    public void setGif(byte[] gif) {
        Glide.with(getContext()).asGif().load(gif).into(getAdImageView());
        setReady(true);
    }
}
