package app.ads.inmobi

import app.ads.loader.NativeAdLoader2

class InmobiVideoInfo : NativeAdLoader2() {
    val tag: String = "InmobiVideo"
    var detail = ""
    /**
     * The tracking name is the tag, an at sign, then formatDetail(detail); detail starts empty.
     */
    override fun getTrackingName(): String {
        return "$tag@" + formatDetail(detail)
    }
}
