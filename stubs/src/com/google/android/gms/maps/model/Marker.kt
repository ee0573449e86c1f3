// Stand-in for Google Maps' Marker and MarkerOptions.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

/**
 * Unlike Google Maps' Marker, these four can't be changed after creation.
 */
class Marker(
    private val map: GoogleMap,
    val position: LatLng,
    val title: String?,
    val snippet: String?,
    val icon: BitmapDescriptor?
) {
    var tag: Any? = null

    val isInfoWindowShown get() = map.infoWindowMarker === this

    fun showInfoWindow() = map.showInfoWindow(this)
    fun hideInfoWindow() { if (isInfoWindowShown) map.hideInfoWindow() }
}

class MarkerOptions {
    var position: LatLng? = null
        private set
    var title: String? = null
    var snippet: String? = null
    var icon: BitmapDescriptor? = null

    fun position(position: LatLng): MarkerOptions = apply { this.position = position }
}
