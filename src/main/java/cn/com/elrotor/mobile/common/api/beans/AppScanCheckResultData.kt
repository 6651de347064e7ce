/*
 * The response body of the scan-link check, holding only its status code.
 */
package cn.com.elrotor.mobile.common.api.beans

class AppScanCheckResultData(val status: Int)
