package com.zalriria.common.base;

/**
 * Base of the presenters: the model that fetches and the view that shows (mRootView).
 */
public class BasePresenter<M extends IModel, V> {

    protected final String TAG = getClass().getSimpleName();
    protected M mModel;
    protected V mRootView;

    public BasePresenter(M model, V rootView) {
        this.mModel = model;
        this.mRootView = rootView;
    }

    public BasePresenter(V rootView) {
        this.mRootView = rootView;
    }
}
