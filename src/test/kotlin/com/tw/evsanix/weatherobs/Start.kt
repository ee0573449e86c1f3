package com.tw.evsanix.weatherobs

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.maps.SupportMapFragment
import java.io.File
import obsapi.ObsApiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The program's start, run with `mvn -q test -Dtest=Start`: serves the sample stations in stubs/data
 * on 127.0.0.1, points the app's API setting at them, starts MainActivity as Android would, lets the
 * map load, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        ObsApiServer(File("stubs/data/stations.tsv")).use { server ->
            System.setProperty("weatherobs.api", server.baseUrl)
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
            val map = (activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).map
            println("${toolbar.title} / ${toolbar.subtitle}")
            println("stations: " + activity.findViewById<TextView>(R.id.count_txt).text)
            println("toast: " + (ShadowToast.getLatestToast() as? j5.a_2)?.f?.text)
            map.markers.forEach { println("${it.title}  ${it.b()}") }
        }
    }
}
