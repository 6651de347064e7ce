package cn.com.elrotor.composebase.mvvm.model

/**
 * A failed request, as MvvmNetworkObserver.onFailure receives it.
 */
class ResponseThrowable(cause: Throwable) : Exception(cause.message, cause)
