/*
 * Base fragment that forwards the Viewer calls to a DialogPresenter and times how long the page
 * stays visible, for statistics. The presenter is created in onCreate and then driven by onResume,
 * onPause and onDestroy, so the Viewer methods need onCreate to have run. Visibility comes from
 * setUserVisibleHint and is kept in userVisible; onResume and onPause start or end a stay span
 * only when that flag is set. A span reports "in" once the page has been visible for two seconds,
 * and "out" when it is hidden after such a report.
 */
package com.dalsaria.health.fitness.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.component.di.AppComponentImpl;
import com.dalsaria.health.fitness.component.di.FitnessInjector;
import com.dalsaria.health.fitness.component.di.WeakViewHolder;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.mvparchitecture.lifecycle.ViewLifecycleListener;
import com.dalsaria.mvparchitecture.view.MvpView;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import java.util.UUID;

public abstract class BaseFragment extends Fragment implements Viewer {
    public static final String LOG_TAG = BaseFragment.class.getSimpleName();

    private DialogPresenter presenter;

    private boolean userVisible;

    /**
     * Builds a new injector on each call, holding this fragment through a WeakViewHolder and
     * taking the application's serviceComponent as its dependency.
     */
    protected FitnessInjector buildComponent() {
        return AppComponentImpl.builder()
                .module(new WeakViewHolder(this))
                .dependency(FitnessApplication.getInstance().serviceComponent)
                .build();
    }

    // ===== 基础页面统计 =====
    // 是否上报
    public boolean stayTimeReported = false;

    // 创建一唯一页面标识
    public String pageId;
    private Handler stayHandler;

    /**
     * Example: the page is shown at t=0 ms, and the delayed check at t=2000 reports "in" stamped
     * 0; when it is hidden at t=5000, pending checks are removed and "out" is stamped 5000. If it
     * is hidden at t=1500 instead, the check is cancelled and neither event is sent.
     */
    private void trackPageStayTime(boolean visible) {
        if (visible) {
            // A fresh id is made on every visible call, including each resume, even when no event
            // is later reported.
            pageId = UUID.randomUUID().toString();

            if (stayHandler == null) {
                // The no-argument Handler binds to the looper of the thread that creates it here.
                stayHandler = new Handler();
            }

            stayHandler.postDelayed(() -> {
                // 页面停留2秒
                if (!stayTimeReported && getPageParams() != null && getPageParams().size() > 0) {
                    // Subtracting 2000 stamps the event at the moment the page became visible
                    // rather than when the delay ended.
                    StatisticsHttpManagerOut.getInstance().reportEvent("dbjs_page_stay_time", "in", System.currentTimeMillis() - 2000L, getPageParams());
                    stayTimeReported = true;
                }
            }, 2000L);
        } else {
            if (stayHandler != null) {
                // Clears every pending check on this handler, so a span shorter than two seconds
                // reports nothing.
                stayHandler.removeCallbacksAndMessages(null);
            }

            // "out" is sent only after a matching "in", and the reset lets the next span report
            // again.
            if (stayTimeReported) {
                StatisticsHttpManagerOut.getInstance().reportEvent("dbjs_page_stay_time", "out", System.currentTimeMillis(), getPageParams());
                stayTimeReported = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
        if (userVisible) {
            trackPageStayTime(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void showLoading(String msg) {
    }

    @Override
    public Viewer bindView(MvpView mvpView) {
        presenter.bindView(mvpView);
        return presenter;
    }

    @Override
    public Viewer addLifecycleListener(ViewLifecycleListener listener) {
        presenter.addLifecycleListener(listener);
        return presenter;
    }

    @Override
    public Context getViewerContext() {
        return presenter.getViewerContext();
    }

    @Override
    public void showMessage(String msg) {
        presenter.showMessage(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new DialogPresenter(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
        if (userVisible) {
            trackPageStayTime(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        trackPageStayTime(isVisibleToUser);
    }

    public boolean isTrackingEnabled() {
        return false;
    }

    public android.support.v4.util.ArrayMap<String, String> getPageParams() {
        return null;
    }

    @Override
    public void hideLoading() {
    }
}
