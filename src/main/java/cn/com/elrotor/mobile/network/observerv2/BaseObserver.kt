package cn.com.elrotor.mobile.network.observerv2

import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Hands a request's result to observer, and its error as a ResponseThrowable. The subscription
 * joins disposables, when given, so that its owner can cancel it.
 */
class BaseObserver<T : Any>(
    private val disposables: CompositeDisposable?,
    private val observer: MvvmNetworkObserver<T>,
) : Observer<T> {
    override fun onSubscribe(d: Disposable) {
        disposables?.add(d)
    }

    override fun onNext(t: T) {
        observer.onSuccess(t, false)
    }

    override fun onError(e: Throwable) {
        observer.onFailure(e as? ResponseThrowable ?: ResponseThrowable(e))
    }

    override fun onComplete() {
    }
}
