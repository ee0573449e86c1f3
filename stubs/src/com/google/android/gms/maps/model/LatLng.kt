// Stand-in for Google Maps' LatLng and CameraPosition.
package com.google.android.gms.maps.model

class LatLng(val latitude: Double, val longitude: Double)

class CameraPosition(val target: LatLng, val zoom: Float, val tilt: Float, val bearing: Float)
