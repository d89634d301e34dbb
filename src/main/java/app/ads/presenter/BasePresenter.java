/*
 * Holds the state shared by presenters. bind stores the controlling AdPresenter, the ad response
 * and a weak view reference. reset clears the first two but leaves the reference in place.
 */
package app.ads.presenter;

import android.view.View;

import java.lang.ref.WeakReference;

import com.ads.sdk.ad.data.model.bean.AdInfo;
import adkit.media.engine.provider.display.response.AdResponse;
import adkit.media.engine.provider.display.presenter.base.AdPresenter;

/**
 * {@link BasePresenter} 展示抽象类
 *
 * @param <V> 广告视图
 */
public abstract class BasePresenter<V extends View, R extends AdResponse<AdInfo>> {

    public R adData;
    public WeakReference<V> viewRef;
    public AdPresenter<V, R> presenter;

    public void bind(AdPresenter<V, R> presenter, R data, WeakReference<V> reference) {
        adData = data;
        this.presenter = presenter;
        viewRef = reference;
    }


    public abstract void present(V view, R data) throws Throwable;

    public void reset() {
        presenter = null;
        adData = null;
    }


    public V getView() {
        // Returns null when nothing was bound or the view has been garbage-collected.
        return viewRef == null ? null : viewRef.get();
    }
}
