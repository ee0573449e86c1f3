/*
 * Tests the main screen. They cover the toolbar, map fragment and buttons, the banner's single
 * load, the no-connection dialog at start, loading the sample stations into the list, count, toast
 * and markers, a malformed answer, refresh timing and failures, and the Taiwan bounds and hour
 * helpers.
 */
package com.tw.evsanix.weatherobs

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.getbase.floatingactionbutton.FloatingActionButton
import com.google.android.gms.ads.AdView
import com.google.android.gms.maps.SupportMapFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlin.system.measureTimeMillis

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppScreen() {
    @Test
    fun startShowsToolbarMapAndButtons() {
        val activity = start()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertEquals(activity.getString(R.string.app_name), toolbar.title.toString())
        assertEquals(activity.getString(R.string.subtitile), toolbar.subtitle.toString())
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.map) is SupportMapFragment)
        listOf(R.id.fab0, R.id.fab1, R.id.fab2).forEach { assertNotNull(activity.findViewById<FloatingActionButton>(it)) }
    }

    @Test
    fun bannerLoadsOnceOnTheFirstLayout() {
        val activity = start()
        val container = activity.findViewById<AdView>(R.id.ad_view_container)
        val banner = container.getChildAt(0) as AdView
        val metrics = activity.resources.displayMetrics
        assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", banner.adUnitId)
        // The banner width is the screen width in dp. For example, 1080 px at density 2.625 gives
        // 411.
        assertEquals((metrics.widthPixels / metrics.density).toInt(), banner.adSize!!.width)
        assertEquals(1, banner.requests.size)
        // A second layout pass must not start another load, so the request count stays at 1.
        container.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(1, banner.requests.size)
    }

    @Test
    fun noNetworkAtStartShowsTheMessageWhoseOkClosesTheApp() {
        grantLocation()
        disconnect()
        // Built without start, so the test does not wait for a load's toast.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = lastDialog()
        assertEquals(activity.getString(R.string.str_message), dialog.text(R.id.dialog_title))
        assertEquals(activity.getString(R.string.str_no_connection), dialog.text(R.id.dialog_message))
        dialog.press(R.id.dialog_positive)
        assertTrue(activity.isFinishing)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun sampleStationsLoadOntoTheMap() {
        val activity = start()
        // Drops the header row; column 2 of each data row is locationName.
        val names = sample.drop(1).map { it.split('\t')[2] }
        assertEquals(names, activity.OBSList.map { it.locationName })
        assertEquals(names.size.toString(), activity.text(R.id.count_txt))
        assertEquals("${names.size} " + activity.getString(R.string.str_updated), lastToast())
        // Each marker title is the station name with a fixed prefix.
        assertEquals(names.map { "測點名稱:$it" }, activity.map().markers.map { it.title })
    }

    @Test
    fun aStationWithTooFewWeatherElementsFailsTheLoad() {
        // This station has only two weatherElement values, far fewer than the positions the app
        // reads. The whole load fails, leaving no stations, a count of 0 and no markers.
        data.writeText(
            "lat\tlon\tlocationName\tstationId\tobsTime\tTEMP\tWeather\tCITY\tCITY_SN\tTOWN\tTOWN_SN\n" +
                "25.0\t121.5\t短站\tX0001\t2026-12-18 09:00:00\t20.0\t晴\t臺北市\t63\t中正區\t6300500\n"
        )
        val activity = start()
        assertEquals(0, activity.OBSList.size)
        assertEquals("0", activity.text(R.id.count_txt))
        assertEquals(activity.getString(R.string.str_no_connection_for_update), lastToast())
        assertTrue(activity.map().markers.isEmpty())
    }

    @Test
    fun refreshFetchesAgainOrSaysThereIsNoConnection() {
        val activity = start()
        data.writeText(sample.take(3).joinToString("\n"))
        awaitToast {
            // The click must return within 500 ms, which shows the fetch runs off the UI thread.
            // awaitToast then waits for the result.
            val took = measureTimeMillis { activity.findViewById<View>(R.id.fab2).performClick() }
            assertTrue("the screen was held $took ms", took < 500)
        }
        // Two markers come from the header plus the two data rows written above.
        assertEquals(2, activity.map().markers.size)
        assertEquals("2 " + activity.getString(R.string.str_updated), lastToast())

        // An answer that can't be read keeps the stations that the markers were drawn from.
        data.writeText(sample[0] + "\n" + sample[1].substringBefore("\t0.8\t"))
        awaitToast { activity.findViewById<View>(R.id.fab2).performClick() }
        // markers[1] still opens the Taipei station, so the earlier two-station list behind the
        // markers was kept.
        activity.map().tap(activity.map().markers[1])
        assertTrue(activity.map().infoWindow!!.findViewById<TextView>(R.id.tv_title).text.startsWith("臺北-466920"))

        // With no connection, the refresh ends in the no-update toast.
        disconnect()
        awaitToast { activity.findViewById<View>(R.id.fab2).performClick() }
        assertEquals(activity.getString(R.string.str_no_connection_for_update), lastToast())
    }

    @Test
    fun taiwanIsAnOpenBoxAndTheHourHasTwoDigits() {
        // Built without setup, so no load or dialog runs; only plain helper methods are tested.
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        // One point lies inside; each of the others falls outside the box on a different side or
        // corner.
        assertTrue(activity.inTaiwan(25.0, 121.5))
        assertFalse(activity.inTaiwan(26.0, 121.5))
        assertFalse(activity.inTaiwan(21.0, 121.0))
        assertFalse(activity.inTaiwan(25.7, 121.0))
        assertFalse(activity.inTaiwan(23.5, 117.0))
        assertFalse(activity.inTaiwan(23.5, 122.7))
        val hour = activity.getNowTimeHour()
        // The hour must be two digits from 00 to 23.
        assertTrue(hour, Regex("([01][0-9])|(2[0-3])").matches(hour))
    }
}
