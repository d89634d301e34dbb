package adkit.media.engine.provider.display.presenter.base;

/**
 * What a displayer reports about the ad it shows (the container listens).
 */
public interface AdPresenterListener<V, M> {

    /** The ad is bound to its view and on screen. */
    void onTargetBind(V view, M model);

    /** OK was pressed on a clickable ad: counted as a click while the ad goes on. */
    void onAdSkip();

    /** The ad was clicked through; it ends. */
    void onAdClick();

    /** The user closed (skipped) the ad. */
    void onAdClose();

    /** The ad ran its time, or the user left through an exit ad. */
    void onFinish(String reason);

    /** Showing the ad failed. */
    void onDisplayError(Throwable throwable);
}
