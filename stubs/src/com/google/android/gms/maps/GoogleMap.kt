// Stand-in for Google Maps' GoogleMap, its InfoWindowAdapter, UiSettings and OnMapReadyCallback.
// It keeps markers, camera and listeners and draws nothing; tap and tapInfoWindow do what
// a touch on the real map does.
package com.google.android.gms.maps

import android.view.View
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

/** The map's controls and gestures; with nothing drawn, the settings take no effect. */
class UiSettings {
    fun e(enabled: Boolean) {}
    fun f(enabled: Boolean) {}
    fun g(enabled: Boolean) {}
    fun h(enabled: Boolean) {}
    fun i(enabled: Boolean) {}
    fun j(enabled: Boolean) {}
    fun k(enabled: Boolean) {}
}

class GoogleMap {
    interface InfoWindowAdapter {
        fun getInfoWindow(marker: Marker): View?
        fun getInfoContents(marker: Marker): View?
    }

    val uiSettings = UiSettings()
    private var infoWindowAdapter: InfoWindowAdapter? = null
    private var onMarkerClick: ((Marker) -> Boolean)? = null
    private var onInfoWindowClick: ((Marker) -> Unit)? = null
    private var onCameraMoveStarted: ((Int) -> Unit)? = null

    val markers = ArrayList<Marker>()
    var mapType = 0
    var isMyLocationEnabled = false
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
        private set

    /** The marker whose info window is open, and the view the adapter gave for it. */
    var infoWindowMarker: Marker? = null
        private set
    var infoWindow: View? = null
        private set

    fun addMarker(options: MarkerOptions): Marker? =
        Marker(this, options.position!!, options.title, options.snippet, options.icon).also { markers.add(it) }

    fun moveCamera(update: CameraPosition) {
        onCameraMoveStarted?.invoke(3) // REASON_DEVELOPER_ANIMATION
        cameraPosition = update
    }

    fun clear() {
        markers.clear()
        hideInfoWindow()
    }

    fun setInfoWindowAdapter(adapter: InfoWindowAdapter) { infoWindowAdapter = adapter }
    fun setOnMarkerClickListener(listener: (Marker) -> Boolean) { onMarkerClick = listener }
    fun setOnInfoWindowClickListener(listener: (Marker) -> Unit) { onInfoWindowClick = listener }
    fun setOnCameraMoveStartedListener(listener: (Int) -> Unit) { onCameraMoveStarted = listener }

    /** A touch on the marker. */
    fun tap(marker: Marker) {
        onMarkerClick?.invoke(marker)
    }

    /** A touch on the open info window. */
    fun tapInfoWindow() {
        infoWindowMarker?.let { onInfoWindowClick?.invoke(it) }
    }

    internal fun showInfoWindow(marker: Marker) {
        val adapter = infoWindowAdapter
        infoWindowMarker = marker
        infoWindow = adapter?.getInfoWindow(marker) ?: adapter?.getInfoContents(marker)
    }

    internal fun hideInfoWindow() {
        infoWindowMarker = null
        infoWindow = null
    }
}
