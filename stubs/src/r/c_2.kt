// Stand-in for Google Maps' CameraUpdateFactory: the update is the position the camera moves to.
package r

import com.google.android.gms.maps.model.CameraPosition

object c_2 {
    fun c(position: CameraPosition) = position
}
