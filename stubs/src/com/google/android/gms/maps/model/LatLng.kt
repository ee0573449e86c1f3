// Stand-in for Google Maps' LatLng (h latitude, i longitude) and CameraPosition (i is the zoom).
package com.google.android.gms.maps.model

class LatLng(val h: Double, val i: Double)

class CameraPosition(val target: LatLng, val i: Float, val tilt: Float, val bearing: Float)
