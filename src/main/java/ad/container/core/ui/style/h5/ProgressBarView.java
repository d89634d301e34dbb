package ad.container.core.ui.style.h5;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * A bar that shows its background only up to the current progress (0 to 1) of its width.
 */
public class ProgressBarView extends View {

    private float progress;

    public ProgressBarView(Context context) {
        super(context);
    }

    public void setCurrentProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(0, 0, getWidth() * progress, getHeight());
        super.draw(canvas);
        canvas.restore();
    }
}
