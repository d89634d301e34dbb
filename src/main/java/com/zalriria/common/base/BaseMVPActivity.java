package com.zalriria.common.base;

import android.os.Bundle;

/**
 * A page with a presenter: it shows its layout, makes its presenter, then sets up its views
 * (initView) and loads its data (initData).
 */
public abstract class BaseMVPActivity<P extends BasePresenter> extends BaseActivity {

    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(provideContentViewId());
        mPresenter = createPresenter();
        initView();
        initData();
    }

    protected abstract int provideContentViewId();

    protected abstract P createPresenter();

    public void initView() {
    }

    public void initData() {
    }
}
