// Stand-in for Google Maps' Marker (a_2) and MarkerOptions (b_2: d position, i title, j snippet, k icon).
package j3

import com.google.android.gms.maps.model.LatLng

class a_2(
    private val map: h3.b_2,
    private val position: LatLng,
    val title: String?,
    private val snippet: String?,
    val icon: h3.a_2?
) {
    var tag: Any? = null
        private set

    val isInfoWindowShown get() = map.infoWindowMarker === this

    fun a() = position
    fun b() = snippet
    fun c(tag: Any?) { this.tag = tag }
    fun showInfoWindow() = map.showInfoWindow(this)
    fun hideInfoWindow() { if (isInfoWindowShown) map.hideInfoWindow() }
}

class b_2 {
    var position: LatLng? = null
        private set
    var i: String? = null
    var j: String? = null
    var k: h3.a_2? = null

    fun d(position: LatLng): b_2 = apply { this.position = position }
}
