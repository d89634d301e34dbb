package lib.player.scale;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes PlayerView's render view for the video. The area is the display size given to applyScale,
 * or else the player view's own size. Scale types: 0 fits the whole video inside the area, 1 fills
 * the area and crops the video, 2 shows the video at its own size, 3 stretches it over the area.
 * Any other type fits.
 */
public class ScaleHelper {
    public static final int SCALE_FIT = 0;
    public static final int SCALE_CROP = 1;
    public static final int SCALE_ORIGINAL = 2;
    public static final int SCALE_STRETCH = 3;

    public static class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * The render view's size; -1 by -1 while the video or the area has no size yet.
     */
    public static Size calculateSize(int scaleType, View parent, View child, int videoWidth, int videoHeight,
                                     int displayWidth, int displayHeight) {
        int areaWidth = displayWidth > 0 ? displayWidth : parent.getMeasuredWidth();
        int areaHeight = displayHeight > 0 ? displayHeight : parent.getMeasuredHeight();
        if (videoWidth <= 0 || videoHeight <= 0 || areaWidth <= 0 || areaHeight <= 0) {
            return new Size(-1, -1);
        }
        switch (scaleType) {
            case SCALE_STRETCH:
                return new Size(areaWidth, areaHeight);
            case SCALE_ORIGINAL:
                return new Size(videoWidth, videoHeight);
            case SCALE_CROP: {
                // the larger of the two ratios covers the area
                boolean widthLimits = (long) videoWidth * areaHeight < (long) videoHeight * areaWidth;
                return widthLimits
                        ? new Size(areaWidth, (int) ((long) areaWidth * videoHeight / videoWidth))
                        : new Size((int) ((long) areaHeight * videoWidth / videoHeight), areaHeight);
            }
            default: {
                boolean widthLimits = (long) videoWidth * areaHeight > (long) videoHeight * areaWidth;
                return widthLimits
                        ? new Size(areaWidth, (int) ((long) areaWidth * videoHeight / videoWidth))
                        : new Size((int) ((long) areaHeight * videoWidth / videoHeight), areaHeight);
            }
        }
    }

    /**
     * Gives the render view its size for the video, or the whole player view while the size is
     * not known yet.
     */
    public static void applyScale(int scaleType, View parent, View child, int videoWidth, int videoHeight,
                                  int displayWidth, int displayHeight) {
        if (child == null) return;
        Size size = calculateSize(scaleType, parent, child, videoWidth, videoHeight, displayWidth, displayHeight);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) return;
        params.width = size.width > 0 ? size.width : ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = size.height > 0 ? size.height : ViewGroup.LayoutParams.MATCH_PARENT;
        child.setLayoutParams(params);
    }
}
