/*
 * Tracks RxJava Disposables for a presenter and disposes them together, either on demand or when a
 * view it was attached to reports onDestroy. attachView registers this object as that view's
 * lifecycle listener, and disposeAll then empties the set under the same lock that addDisposable
 * takes.
 */
package com.dalsaria.health.fitness.base;

import android.util.Log;

import com.dalsaria.mvparchitecture.view.MvpView;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public class DisposableManager implements LifecycleListener {

    private static final String TAG = "b";
    /**
     * The keys are weak, so a Disposable that nothing else references may drop out of the set
     * without ever being disposed.
     */
    private final Set<Disposable> disposables = Collections.newSetFromMap(new WeakHashMap<Disposable, Boolean>());

    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            synchronized (disposables) {
                disposables.add(disposable);
            }
        }
    }


    public void disposeAll() {
        synchronized (disposables) {

            for (Iterator<Disposable> iterator = disposables.iterator(); iterator.hasNext(); ) {
                Disposable disposable = iterator.next();
                Log.i(TAG, "closeAllTask[disposableSet]: " + disposable);
                if (disposable != null) {
                    // A throw from one dispose() is swallowed, so the loop still disposes and
                    // removes every remaining entry.
                    try {
                        disposable.dispose();
                    } catch (Throwable e) {
                    }
                }
                iterator.remove();
            }

        }
    }


    public void attachView(MvpView view) {
        view.addLifecycleListener(this);
    }


    @Override
    public void onDestroy() {
        disposeAll();
    }

}
