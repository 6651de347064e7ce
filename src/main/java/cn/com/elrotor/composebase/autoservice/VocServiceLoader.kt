package cn.com.elrotor.composebase.autoservice

import java.util.ServiceLoader

object VocServiceLoader {
    /**
     * The implementation of service that is registered with @AutoService.
     */
    fun <S> load(service: Class<S>): S = ServiceLoader.load(service, service.classLoader).first()
}
