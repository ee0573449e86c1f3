// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): MobileAds, RequestConfiguration,
// AdView, AdSize and AdRequest with only the members the app calls. No ad is fetched or shown; the
// banner keeps the requests it was asked to load.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

object MobileAds {
    var configuration: RequestConfiguration? = null
        private set

    fun initialize(context: Context, listener: () -> Unit) = listener()

    fun setRequestConfiguration(configuration: RequestConfiguration) { this.configuration = configuration }
}

class RequestConfiguration(val testDeviceIds: List<String>) {
    class Builder {
        private var testDeviceIds: List<String> = emptyList()
        fun setTestDeviceIds(ids: List<String>) = apply { testDeviceIds = ids }
        fun build() = RequestConfiguration(testDeviceIds)
    }
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize(val width: Int) {
    companion object {
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width)
    }
}

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var adUnitId: String? = null
    var adSize: AdSize? = null
    val requests = ArrayList<AdRequest>()

    fun loadAd(request: AdRequest) { requests.add(request) }
    fun pause() {}
    fun resume() {}
    fun destroy() {}
}
