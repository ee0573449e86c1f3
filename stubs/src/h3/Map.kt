// Stand-in for Google Maps' GoogleMap (b_2), its InfoWindowAdapter (b_2.a_2), UiSettings,
// OnMapReadyCallback (c_2) and BitmapDescriptor (a_2). It keeps markers, camera, settings and
// listeners and draws nothing; tap and tapInfoWindow do what a touch on the real map does.
package h3

import android.graphics.Bitmap
import android.view.View
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

/** An icon: the bitmap or the drawable resource it was made from. */
class a_2(val bitmap: Bitmap?, val resourceId: Int)

interface c_2 {
    fun onMapReady(googleMap: b_2)
}

class b_2 {
    interface a_2 {
        fun getInfoWindow(marker: j3.a_2): View?
        fun getInfoContents(marker: j3.a_2): View?
    }

    class UiSettings {
        val flags = HashMap<String, Boolean>()
        fun e(enabled: Boolean) { flags["e"] = enabled }
        fun f(enabled: Boolean) { flags["f"] = enabled }
        fun g(enabled: Boolean) { flags["g"] = enabled }
        fun h(enabled: Boolean) { flags["h"] = enabled }
        fun i(enabled: Boolean) { flags["i"] = enabled }
        fun j(enabled: Boolean) { flags["j"] = enabled }
        fun k(enabled: Boolean) { flags["k"] = enabled }
    }

    private val uiSettings = UiSettings()
    private var infoWindowAdapter: a_2? = null
    private var onMarkerClick: ((j3.a_2) -> Boolean)? = null
    private var onInfoWindowClick: ((j3.a_2) -> Unit)? = null
    private var onCameraMoveStarted: ((Int) -> Unit)? = null

    val markers = ArrayList<j3.a_2>()
    var mapType = 0
    var isMyLocationEnabled = false
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
        private set

    /** The marker whose info window is open, and the view the adapter gave for it. */
    var infoWindowMarker: j3.a_2? = null
        private set
    var infoWindow: View? = null
        private set

    fun c() = uiSettings

    fun a(options: j3.b_2): j3.a_2? =
        j3.a_2(this, options.position!!, options.i, options.j, options.k).also { markers.add(it) }

    fun b(update: CameraPosition) {
        onCameraMoveStarted?.invoke(3) // REASON_DEVELOPER_ANIMATION
        cameraPosition = update
    }

    fun clear() {
        markers.clear()
        hideInfoWindow()
    }

    fun setInfoWindowAdapter(adapter: a_2) { infoWindowAdapter = adapter }
    fun setOnMarkerClickListener(listener: (j3.a_2) -> Boolean) { onMarkerClick = listener }
    fun setOnInfoWindowClickListener(listener: (j3.a_2) -> Unit) { onInfoWindowClick = listener }
    fun setOnCameraMoveStartedListener(listener: (Int) -> Unit) { onCameraMoveStarted = listener }

    /** A touch on the marker. */
    fun tap(marker: j3.a_2) {
        onMarkerClick?.invoke(marker)
    }

    /** A touch on the open info window. */
    fun tapInfoWindow() {
        infoWindowMarker?.let { onInfoWindowClick?.invoke(it) }
    }

    internal fun showInfoWindow(marker: j3.a_2) {
        val adapter = infoWindowAdapter
        infoWindowMarker = marker
        infoWindow = adapter?.getInfoWindow(marker) ?: adapter?.getInfoContents(marker)
    }

    internal fun hideInfoWindow() {
        infoWindowMarker = null
        infoWindow = null
    }
}
