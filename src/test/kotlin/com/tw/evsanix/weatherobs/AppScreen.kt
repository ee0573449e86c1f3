/*
 * A base for the screen tests that serves sample stations to the app. Before each test it copies
 * the sample rows into a temporary file, serves that file through ObsApiServer and puts the
 * server's address in the weatherobs.api system property; after each test it closes the server.
 * The server reads the file on every request, so a test can rewrite data to change what the next
 * refresh returns. start and awaitToast pump the main looper until a load ends in a toast, and the
 * helper extensions reach into the map, views, toasts, dialogs, permissions and connectivity.
 */
package com.tw.evsanix.weatherobs

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.maps.SupportMapFragment
import java.io.File
import obsapi.ObsApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Serves a copy of the sample stations on 127.0.0.1 and starts MainActivity on them, as the app joins it. */
abstract class AppScreen {
    /**
     * The path is relative, so tests must run from the project root. Row 0 is the header row of
     * column names.
     */
    val sample: List<String> = File("stubs/data/stations.tsv").readLines()
    val data: File = File.createTempFile("stations", ".tsv").apply { deleteOnExit() }
    private lateinit var server: ObsApiServer

    @Before
    fun serve() {
        // Rewritten before every test, so changes a test made to data do not reach the next test.
        data.writeText(sample.joinToString("\n"))
        server = ObsApiServer(data)
        // Set before any test calls start, so the activity it builds sees this server's address.
        System.setProperty("weatherobs.api", server.baseUrl)
    }

    @After
    fun stop() = server.close()

    /**
     * setup drives the activity through create, start and resume, then this waits for the toast
     * that ends the first load.
     */
    fun start(): MainActivity = awaitToast { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    /** Runs [action], then the main looper until a toast is shown: a refresh waits for its data off the UI thread. */
    fun <T> awaitToast(action: () -> T): T {
        // Counting toasts, rather than comparing the last one, lets a repeat of the same message
        // count as new.
        val shown = ShadowToast.shownToastCount()
        val result = action()
        // After 15 s it stops waiting without failing, so a missing toast shows up in the test's
        // later assertions.
        val giveUp = System.currentTimeMillis() + 15_000
        while (ShadowToast.shownToastCount() == shown && System.currentTimeMillis() < giveUp) {
            Thread.sleep(20)
            // idle runs work posted to the main thread, such as the map-ready callback and results
            // handed back from the loading thread.
            shadowOf(Looper.getMainLooper()).idle()
        }
        return result
    }

    fun MainActivity.map() = (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).map

    fun MainActivity.assertAllTaiwan() {
        assertEquals(23.97565, map().cameraPosition.target.latitude, 1e-9)
        assertEquals(119.97388194, map().cameraPosition.target.longitude, 1e-9)
        assertEquals(7.1f, map().cameraPosition.zoom)
    }

    fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The shown toast is a j5 CustomToast, whose TextView f holds the message.
     */
    fun lastToast() = (ShadowToast.getLatestToast() as j5.CustomToast).f.text.toString()

    fun lastDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    fun AlertDialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    fun AlertDialog.press(id: Int) = findViewById<TextView>(id)!!.performClick()

    /**
     * Coarse location is the only permission granted here.
     */
    fun grantLocation() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)

    fun disconnect() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Turning off the default network is what the no-connection tests rely on.
        shadowOf(manager).setDefaultNetworkActive(false)
    }
}
