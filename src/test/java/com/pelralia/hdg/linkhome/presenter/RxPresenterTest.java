package com.pelralia.hdg.linkhome.presenter;

import com.pelralia.hdg.linkhome.base.BaseView;

import org.junit.Test;

import java.lang.reflect.Proxy;

import io.reactivex.processors.PublishProcessor;
import io.reactivex.subscribers.TestSubscriber;

import static org.junit.Assert.assertTrue;

public class RxPresenterTest {

    private final BaseView view = (BaseView) Proxy.newProxyInstance(BaseView.class.getClassLoader(),
            new Class<?>[]{BaseView.class}, (proxy, method, args) -> null);

    @Test
    public void requestAfterDetachAndAttachReachesItsSubscriber() {
        RxPresenter<BaseView> presenter = new RxPresenter<>();
        presenter.attachView(view);
        presenter.addDisposable(PublishProcessor.<String>create().subscribeWith(new TestSubscriber<String>()));
        presenter.detachView();
        presenter.attachView(view);

        PublishProcessor<String> response = PublishProcessor.create();
        TestSubscriber<String> subscriber = response.subscribeWith(new TestSubscriber<String>());
        presenter.addDisposable(subscriber);
        response.onNext("answer");

        subscriber.assertValue("answer");
    }

    @Test
    public void missingRequestIsSkipped() {
        RxPresenter<BaseView> presenter = new RxPresenter<>();
        presenter.attachView(view);
        presenter.addDisposable(null);
        TestSubscriber<String> subscriber = PublishProcessor.<String>create().subscribeWith(new TestSubscriber<String>());
        presenter.addDisposable(subscriber);
        presenter.detachView();

        assertTrue(subscriber.isCancelled());
    }
}
