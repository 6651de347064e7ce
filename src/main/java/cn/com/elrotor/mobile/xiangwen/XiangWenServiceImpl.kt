package cn.com.elrotor.mobile.xiangwen

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.xiangwen.XiangWenService

import com.google.auto.service.AutoService

/**
 * Opens a complaint's detail page, its detailUrl, in the app's web page screen.
 */
@AutoService(XiangWenService::class)
class XiangWenServiceImpl : XiangWenService {
    override fun openComplaintDetail(detailId: String, detailType: String, detailUrl: String, detailData: String) {
        SPIInstance.webViewService.openUrl(ComposeBaseApplication.instance, detailUrl)
    }
}
