/*
 * A callback pair through which a request reports its value or its failure.
 */
package cn.com.elrotor.composebase.mvvm.model

interface MvvmNetworkObserver<T> {
    fun onSuccess(t: T?, isFromCache: Boolean)

    fun onFailure(e: ResponseThrowable)
}
