package sdk.ad.core.container.render;

import android.view.View;

import com.dalsaria.euthenia.ui.AdContainerAlign;

/**
 * A renderer that places the view in a corner of its parent.
 */
public interface AlignableRenderer<V extends View> extends AdViewRenderer<V> {
    void setAlignment(AdContainerAlign alignment);
}
