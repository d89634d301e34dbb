/*
 * Viewer delegate that shows messages as toasts and shows loading state through one LoadingDialog,
 * created lazily from the base class's context reference.
 */
package com.dalsaria.health.fitness.activity;

import android.content.Context;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.loading.LoadingDialog;
import com.dalsaria.health.fitness.utils.ToastUtil2;
import com.dalsaria.mvparchitecture.viewer.BaseViewerDelegate;

public class DialogPresenter extends BaseViewerDelegate {
    public DialogPresenter(Context context) {
        super(context);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil2.showToastIfNotEmpty(msg);
    }

    @Override
    public void hideLoading() {
        // Null until the first showLoadingDialog, so hiding before any show does nothing.
        if (loadingDialog != null) {
            loadingDialog.hideLoading();
        }
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    private LoadingDialog loadingDialog;

    public void showLoadingDialog(String text) {
        // When the context is missing or no longer reachable, the request is dropped silently;
        // once created, the dialog is reused for later calls.
        if (contextReference != null && contextReference.get() != null) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(contextReference.get(), R.style.LoadingStyle);
            }
            loadingDialog.showWithText(text);
        }
    }

    public void showToast(int toastRes) {
        ToastUtil2.showToastRes(toastRes);
    }
}
