package cn.com.elrotor.mobile.xiangwen.common.complaintview

/**
 * One complaint as ComplaintComposable shows it; responderTagColors are colour strings such as
 * "#FF8800".
 */
class ComplaintViewModel(
    var composeTitle: String? = null,
    var content: String? = null,
    var composeContent: String? = null,
    var imageUrl1: String? = null,
    var imageUrl2: String? = null,
    var imageUrl3: String? = null,
    var videoCover: String? = null,
    var address: String? = null,
    var time: String? = null,
    var isResponded: Boolean = false,
    var responderTag: String? = null,
    var responderTagColors: List<String> = emptyList(),
    var responderName: String? = null,
    var showDivider: Boolean = true,
    var checkStatus: String? = null,
    var detailId: String = "",
    var detailType: String = "",
    var detailUrl: String = "",
    var detailData: Any? = null,
)
