package cn.com.elrotor.mobile.wxhn.statistical

import android.util.Log
import android.util.Pair

/**
 * Reports the app's events. The analytics back end behind it is a stand-in, as no analytics SDK
 * is to be had: onEvent keeps each event in events and writes it to the log.
 */
class Monitor private constructor() {
    val events = mutableListOf<kotlin.Pair<String, Map<String, String>>>()

    fun onEvent(key: String, params: Map<String, String>) {
        events.add(key to params)
        Log.i("Monitor", "$key $params")
    }

    companion object {
        private val instance = Monitor()

        fun getInstance(): Monitor = instance

        /**
         * The pairs as event parameters; a null value is sent as "".
         */
        fun toParams(vararg pairs: Pair<String, Any?>): Map<String, String> =
            pairs.associate { it.first to (it.second?.toString() ?: "") }
    }
}
