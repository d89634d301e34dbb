package ad.presenter;

/**
 * Holds no state or methods; AdPresenterImpl extends it.
 */
public class BaseAdPresenter {
}
