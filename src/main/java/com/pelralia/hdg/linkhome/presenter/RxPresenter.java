/*
 * Base presenter that holds the attached view and creates a single CompositeDisposable the first
 * time one is needed. detachView nulls the view and clears every registered subscription.
 */
package com.pelralia.hdg.linkhome.presenter;

import com.pelralia.hdg.linkhome.base.BaseView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RxPresenter<T extends BaseView>  implements com.pelralia.hdg.linkhome.base.BasePresenter<T> {
    protected T view;
    protected CompositeDisposable disposables;

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        clearDisposables();
    }

    protected void addDisposable(Disposable disposable) {
        // A null disposable is ignored, so the composite is never created just for one.
        if (disposable == null) {
            return;
        }
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    protected void clearDisposables() {
        if (disposables != null) {
            // clear, not dispose, disposes the current entries but leaves the composite usable for
            // additions after a later attach.
            disposables.clear();
        }
    }
}
