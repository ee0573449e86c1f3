package com.tw.evsanix.weatherobs

import androidx.appcompat.widget.Toolbar
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The program's start, run with `mvn -q test -Dtest=Start`: serves the sample stations in stubs/data
 * on 127.0.0.1, points the app's API setting at them, starts MainActivity as Android would, lets the
 * map load, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class Start : AppScreen() {
    @Test
    fun showTheScreen() {
        val activity = start()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        println("${toolbar.title} / ${toolbar.subtitle}")
        println("stations: " + activity.text(R.id.count_txt))
        println("toast: " + lastToast())
        activity.map().markers.forEach { println("${it.title}  ${it.snippet}") }
    }
}
