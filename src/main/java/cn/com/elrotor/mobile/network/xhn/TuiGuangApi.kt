package cn.com.elrotor.mobile.network.xhn

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import java.lang.reflect.Proxy

/**
 * The promotion back end. Its base URL is the setting "tuiguang.url" (a system property; by default
 * the link-check server on this machine). Requests run off the UI thread and their results arrive
 * on it.
 */
object TuiGuangApi {
    fun <T> getService(service: Class<T>): T {
        val api = Retrofit.Builder()
            .baseUrl(System.getProperty("tuiguang.url", "http://localhost:8088/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build().create(service)
        return service.cast(Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, method, args ->
            (method.invoke(api, *args.orEmpty()) as Observable<*>).observeOn(AndroidSchedulers.mainThread())
        })
    }
}
