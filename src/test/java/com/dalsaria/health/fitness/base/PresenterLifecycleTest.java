/*
 * Checks that a BasePresenter's disposables end with the Viewer it is attached to. Pause and
 * resume leave them alone, and destroy disposes them. A Viewer bound to a host through bindView is
 * destroyed together with that host.
 */
package com.dalsaria.health.fitness.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalsaria.mvparchitecture.viewer.BaseViewerDelegate;
import com.dalsaria.mvparchitecture.viewer.ViewerDelegate;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PresenterLifecycleTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The delegate a screen hands its Viewer calls to, like the app's DialogPresenter.
     */
    private ViewerDelegate screen() {
        // The message and loading hooks do nothing, because only the delegate's lifecycle is under
        // test.
        return new BaseViewerDelegate(context) {
            @Override
            public void showMessage(String message) {
            }

            @Override
            public void showLoading(String message) {
            }

            @Override
            public void hideLoading() {
            }
        };
    }

    @Test
    public void destroyingTheViewerDisposesWhatItsPresenterStarted() {
        ViewerDelegate viewer = screen();
        BasePresenter presenter = new BasePresenter() {
        };
        Disposable request = Disposables.empty();
        presenter.addDisposable(request);
        // The disposable is added before attachView, and the test expects destroy to dispose it
        // all the same.
        presenter.attachView(viewer);

        viewer.pause();
        viewer.resume();
        assertFalse(request.isDisposed());

        viewer.destroy();
        assertTrue(request.isDisposed());
    }

    @Test
    public void aViewerBoundToItsHostIsDestroyedWithTheHost() {
        ViewerDelegate activity = screen();
        ViewerDelegate frame = screen();
        frame.bindView(activity);
        BasePresenter framePresenter = new BasePresenter() {
        };
        Disposable request = Disposables.empty();
        framePresenter.addDisposable(request);
        framePresenter.attachView(frame);

        // Only the host is destroyed here, yet the frame's presenter must still see its Viewer
        // end.
        activity.destroy();

        assertTrue(request.isDisposed());
    }
}
