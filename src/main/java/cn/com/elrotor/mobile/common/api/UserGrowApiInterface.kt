package cn.com.elrotor.mobile.common.api

import cn.com.elrotor.mobile.common.api.beans.AppScanCheckResultData

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface UserGrowApiInterface {
    /**
     * Asks whether a scanned link belongs to the app (status 1) or leads elsewhere.
     */
    @GET("{version}/app/scan/check")
    fun checkAppScan(
        @Path("version") version: String,
        @Query("appId") appId: String,
        @Query("url") url: String,
    ): Observable<AppScanCheckResultData>
}
