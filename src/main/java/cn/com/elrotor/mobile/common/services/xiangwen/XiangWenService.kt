package cn.com.elrotor.mobile.common.services.xiangwen

interface XiangWenService {
    /**
     * Opens the detail page of a complaint.
     */
    fun openComplaintDetail(detailId: String, detailType: String, detailUrl: String, detailData: String)
}
