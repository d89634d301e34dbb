package ad.presenter;

/**
 * Holds no state; AdPresenterImpl and the SDK's reporters extend it.
 */
public class BaseAdPresenter {

    /**
     * Lets go of what the presenter holds; this base holds nothing.
     */
    public void release() {
    }
}
