/*
 * Ties a presenter's lifetime to the fragment and attaches it to the view.
 */
package com.welbelia.Module.moduleImpl.view.base;

import android.os.Bundle;
import android.view.View;

import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * MVP 页面的基类: 在 onCreate 中以 {@link #createPresenter()} 建立 presenter,
 * 视图建立后挂上本页面, 视图销毁时卸下
 *
 * @param <V> 本页面实现的视图接口
 * @param <P> presenter
 */
public abstract class CaBaseMvpFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseViewFragment {

    /**
     * 可为 null (不需要 presenter 的页面)
     */
    protected P presenter;

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so it survives view recreation.
        presenter = createPresenter();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            // Unchecked cast: the subclass itself must implement V, because erasure means a
            // mismatch is not caught here.
            presenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // Detached before the super call, while the view still exists, passing whether the
            // fragment is retained.
            presenter.detachView(getRetainInstance());
        }
        super.onDestroyView();
    }
}
