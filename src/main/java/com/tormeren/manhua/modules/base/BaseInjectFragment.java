package com.tormeren.manhua.modules.base;

import androidx.annotation.NonNull;

import com.tormeren.manhua.SinApp;
import com.tormeren.manhua.beans.basic.Meta;
import com.tormeren.manhua.di.components.DaggerFragmentComponent;
import com.tormeren.manhua.di.components.FragmentComponent;

import javax.inject.Inject;

/**
 * A fragment with a presenter injected through FragmentComponent (in initInject). Java, so
 * subclasses may call both getFragmentComponent() and fragmentComponent. The presenter is
 * detached when the view goes.
 */
public abstract class BaseInjectFragment<T extends BaseContract.BasePresenter<?>> extends BaseFragment
        implements BaseContract.BaseView {

    /**
     * Filled when a subclass's initInject injects through the component; null before that.
     */
    @Inject
    public T mPresenter;

    /**
     * Builds a new component on each call.
     */
    protected FragmentComponent getFragmentComponent() {
        // Built on the app-wide component held by SinApp; nothing is cached.
        return DaggerFragmentComponent.builder()
                .appComponent(SinApp.Companion.getInstance().getAppComponent())
                .build();
    }

    protected void initRefreshLayout() {
    }

    protected void clearData() {
    }

    /**
     * Empty defaults, so subclasses override only the callbacks they use.
     */
    @Override
    public void showError(@NonNull String msg) {
    }

    @Override
    public void complete() {
    }

    @Override
    public void setMeta(@NonNull Meta meta) {
    }

    @Override
    public void onDestroyView() {
        // Null if injection never ran. Detaching first disposes running requests while the view
        // still exists.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroyView();
    }
}
