/*
 * Loads one server result for a page. Subclasses supply the request, the Gson target type and the
 * display step. load runs the request through ModelSource, parses the JSON text into T and passes
 * it to showResult, or writes the error message into the given TextView. Only the latest load per
 * page stays active, and it is cancelled when the view is destroyed.
 */
package com.welbelia.NecessityModule.fragment;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welbelia.NecessityModule.NecessityConfiguration;
import com.welbelia.NecessityModule.OnLifeModuleShellListener;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 生活必备页面的基类：向后台取得资料后显示；返回时退出本页
 */
abstract class NecessityBaseFragment<T> extends Fragment implements OnLifeModuleShellListener {

    /**
     * The latest load; replaced on every call to load and cancelled in onDestroyView.
     */
    private Subscription mSubscription;

    protected abstract HttpRequestable createRequest();

    protected abstract Type getResultType();

    protected abstract void showResult(T result);

    protected void load(final TextView messageTv) {
        // Cancels the previous load, so an older reply cannot overwrite a newer one, for example
        // after reAttach starts a second load.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        final Type type = getResultType();
        mSubscription = new ModelSource<T>(getContext(), NecessityConfiguration.getInstance().getServerOption(), createRequest(),
                new Func1<String, T>() {
                    @Override
                    public T call(String s) {
                        return new Gson().fromJson(s, type);
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<T>createPreHandleErrorcodeFunc())
                .setMode(1)
                .Observable()
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T result) {
                        // The reply can arrive after the page is detached; it is then dropped
                        // rather than drawn into a page that is no longer shown.
                        if (isAdded()) {
                            showResult(result);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isAdded()) {
                            messageTv.setText(throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void popBack() {
        // Pops the stack this fragment was added to, not its child stack.
        getParentFragmentManager().popBackStack();
    }
}
