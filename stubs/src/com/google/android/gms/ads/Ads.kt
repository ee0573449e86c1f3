// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): MobileAds, RequestConfiguration,
// AdView, AdSize and AdRequest with only the members the app calls. No ad is fetched or shown; the
// banner keeps the requests it was asked to load.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

object MobileAds {
    fun initialize(context: Context, listener: () -> Unit) = listener()

    fun setRequestConfiguration(configuration: RequestConfiguration) {}
}

/** With no ad fetched, test devices need no test ads: the configuration keeps nothing. */
class RequestConfiguration {
    class Builder {
        fun setTestDeviceIds(ids: List<String>) = this
        fun build() = RequestConfiguration()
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
