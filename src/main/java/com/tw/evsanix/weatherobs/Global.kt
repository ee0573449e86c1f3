package com.tw.evsanix.weatherobs

import com.google.android.gms.maps.model.Marker

/** The stations of the last load, read by the info window. */
object Global {
    var G_OBSList: ArrayList<obs_data> = ArrayList()
}

/** The station whose index in list MainActivity stored as the marker's tag. */
fun getObsData(marker: Marker, list: ArrayList<obs_data>): obs_data = list[(marker.tag as String).toInt()]
