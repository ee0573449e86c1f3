// Stand-in for Google Maps' CameraUpdateFactory: the update is the position the camera moves to.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition

object CameraUpdateFactory {
    fun newCameraPosition(position: CameraPosition) = position
}
