/*
 * Shows a scaled 120-unit frame holding a circular progress view and a pause icon, stacked in the
 * same 80-unit slot with 20-unit margins, with only one of them visible at a time. pause freezes
 * the progress view and swaps in the icon. setDownloadProgress swaps back and applies the new
 * value half a second later. start only clears the paused flag, so progress updates resume, and
 * the view swap waits for the next setDownloadProgress.
 */
package ad.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import ad.sdk.core.util.ScreenScaler;

public class DownloadProgressFrame extends FrameLayout implements CircleProgressView.ProgressCompleteListener {
    public Drawable normalDrawable;
    public Drawable pauseDrawable;
    public CircleProgressView progressView;
    public ImageView iconView;

    public DownloadProgressFrame(Context context) {
        this(context, null);
    }

    public DownloadProgressFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadResources();
    }

    private void loadResources() {
        try {
            // Both loads share one try block, so if the first one fails the second is skipped,
            // leaving both drawables null and the icon and frame without backgrounds.
            normalDrawable = loadAssetDrawable("app_download_bg.png");
            pauseDrawable = loadAssetDrawable("app_download_pause.png");
        } catch (Exception e) {
        }
        progressView = new CircleProgressView(getContext());
        FrameLayout.LayoutParams layoutParams = new LayoutParams(ScreenScaler.getInstance().scaleX(80), ScreenScaler.getInstance().scaleY(80));
        layoutParams.setMargins(ScreenScaler.getInstance().scaleX(20), ScreenScaler.getInstance().scaleY(20), ScreenScaler.getInstance().scaleX(20), ScreenScaler.getInstance().scaleY(20));
        progressView.setLayoutParams(layoutParams);
        addView(progressView);
        iconView = new ImageView(getContext());
        LayoutParams layoutParams2 = new LayoutParams(ScreenScaler.getInstance().scaleX(80), ScreenScaler.getInstance().scaleY(80));
        layoutParams2.setMargins(ScreenScaler.getInstance().scaleX(20), ScreenScaler.getInstance().scaleY(20), ScreenScaler.getInstance().scaleX(20), ScreenScaler.getInstance().scaleY(20));
        iconView.setBackgroundDrawable(pauseDrawable);
        iconView.setLayoutParams(layoutParams2);
        addView(iconView);
        iconView.setVisibility(GONE);
        // 20 + 80 + 20 gives 120 on each axis, so the frame holds one child plus its margins.
        setLayoutParams(new LayoutParams(ScreenScaler.getInstance().scaleX(120), ScreenScaler.getInstance().scaleY(120)));
        setBackgroundDrawable(normalDrawable);
        progressView.setOnDownloadProgressCompleteListener(this);
    }

    private Drawable loadAssetDrawable(String name) throws IOException {
        InputStream in = getContext().getAssets().open(name);
        try {
            // The stream is closed even if decoding throws; an IOException from open reaches the
            // caller.
            return Drawable.createFromStream(in, name);
        } finally {
            in.close();
        }
    }

    public void start() {
        progressView.resume();
    }

    public void pause() {
        progressView.pause();
        progressView.setVisibility(GONE);
        iconView.setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setDownloadProgress(final float progress) {
        if (progressView == null) {
            return;
        }
        // The visibility swaps happen at once, but the value is applied 500 ms later. If pause
        // runs in that window, the paused view ignores the value.
        if (iconView.getVisibility() == VISIBLE) {
            iconView.setVisibility(GONE);
        }
        if (progressView.getVisibility() != VISIBLE) {
            progressView.setVisibility(VISIBLE);
        }
        // 延迟500毫秒更新进度
        postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.setProgress(progress);
            }
        }, 500);
    }
}
