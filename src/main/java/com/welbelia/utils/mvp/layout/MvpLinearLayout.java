/*
 * Lets a LinearLayout act as a Mosby MVP view. The subclass's createPresenter builds the presenter
 * the first time the layout is attached to a window, and that presenter is reused for every later
 * attach. Each attach connects the presenter to this layout, and each detach disconnects it with
 * retainInstance false.
 */
package com.welbelia.utils.mvp.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * 作为 MVP 视图的 LinearLayout:加入窗口时创建(第一次)并连接 presenter,离开窗口时断开
 */
public abstract class MvpLinearLayout<V extends MvpView, P extends MvpPresenter<V>> extends LinearLayout implements MvpView {
    protected P presenter;

    public MvpLinearLayout(Context context) {
        super(context);
    }

    public MvpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MvpLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MvpLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check keeps a single presenter across repeated attach and detach cycles, so its
        // state survives the layout being removed and added again.
        if (presenter == null) {
            presenter = createPresenter();
        }
        // The cast is unchecked, so the subclass must implement V.
        presenter.attachView((V) this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.detachView(false);
        }
    }
}
