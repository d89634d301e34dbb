package adkit.media.engine.view.image.holder;

import android.widget.ImageView;

/**
 * An ad view that shows its ad in an image view.
 */
public interface AdImageHolder {
    ImageView getAdImageView();
}
