/*
 * Tests the map after the sample stations have loaded. They cover tapping a marker, which centres
 * the camera and fills the info window with the station's details, and tapping the window, which
 * closes it and collapses the button menu. They also check the weather picture on each marker and
 * in its window, and that the all-Taiwan button redraws every marker.
 */
package com.tw.evsanix.weatherobs

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.getbase.floatingactionbutton.FloatingActionsMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapTest : AppScreen() {
    @Test
    fun tappingAStationCentresItAndShowsItsDetails() {
        val activity = start()
        val map = activity.map()
        // Marker 0 is the first sample row, the Banqiao station.
        val marker = map.markers[0]
        map.tap(marker)
        // The camera centres 0.3 degrees north of the station: 24.9976 becomes 25.2976. Longitude
        // is kept and zoom is 10.
        assertEquals(24.9976 + 0.3, map.cameraPosition.target.latitude, 1e-9)
        assertEquals(121.4420, map.cameraPosition.target.longitude, 1e-9)
        assertEquals(10f, map.cameraPosition.zoom)
        assertTrue(marker.isInfoWindowShown)
        val window = map.infoWindow!!
        // The title joins the name, station id, city and town, then the observation time and the
        // elevation.
        assertEquals(
            "板橋-466880(新北市板橋區)\n觀測時間:2026-12-18 09:00:00\n高度:9.7公尺",
            window.findViewById<TextView>(R.id.tv_title).text.toString()
        )
        assertTrue(
            window.findViewById<TextView>(R.id.tv_subtitle).text.startsWith(
                "天氣狀況: 陰有雨\n紫外線指數: 0.8\n溫度: 18.3°C\n濕度: 78%\n氣壓: 1018.2百帕\n風向: 40度\n" +
                    "風速: 2.1公尺/秒\n本日總日照時數: 0.0小時\n盛行能見度: 8公里\n日累積雨量: 12.5毫米\n" +
                    "本日最高溫: 19.1°C\n本日最低溫: 16.4°C\n本日最大陣風速: 6.2公尺/秒\n"
            )
        )

        val menu = activity.findViewById<FloatingActionsMenu>(R.id.multiple_actions)
        // The menu is expanded first so the test can show that tapping the window collapses it.
        menu.expand()
        map.tapInfoWindow()
        assertFalse(marker.isInfoWindowShown)
        assertFalse(menu.isExpanded)
    }

    @Test
    fun eachWeatherGetsItsOwnPicture() {
        val activity = start()
        val map = activity.map()
        // Comparing centre pixels checks which drawable was used without comparing whole bitmaps.
        fun centre(bitmap: Bitmap) = bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)
        fun colourOf(drawable: Int) = centre(BitmapFactory.decodeResource(activity.resources, drawable))
        // The sample's stations: rain, sun, sun and cloud (sun is tested first), cloudy, overcast, fog, no data.
        val onMarker = listOf(R.drawable.rain24, R.drawable.sun24, R.drawable.sun24, R.drawable.cloudy24, R.drawable.in24, R.drawable.greendot)
        onMarker.forEachIndexed { station, drawable ->
            assertEquals("station $station", colourOf(drawable), map.markers[station].icon!!.bitmap!!.getPixel(12, 12))
        }
        // The no-data station's marker is built from a resource, not a bitmap, so it is checked by
        // resource id.
        assertEquals(R.drawable.reddot, map.markers[6].icon!!.resourceId)

        // The fog and no-data stations get no window picture, and the image view is hidden.
        val inWindow = listOf(R.drawable.rain64w, R.drawable.sun64w, R.drawable.sun64w, R.drawable.cloudy64w, R.drawable.in64w, null, null)
        inWindow.forEachIndexed { station, drawable ->
            map.markers[station].showInfoWindow()
            val image = map.infoWindow!!.findViewById<ImageView>(R.id.InfoimageView)
            if (drawable == null) {
                assertEquals("station $station", View.INVISIBLE, image.visibility)
            } else {
                assertEquals("station $station", View.VISIBLE, image.visibility)
                assertEquals("station $station", colourOf(drawable), centre((image.drawable as BitmapDrawable).bitmap))
            }
        }
    }

    @Test
    fun allTaiwanRedrawsTheMarkersAndShowsTheWholeIsland() {
        val activity = start()
        val map = activity.map()
        // The tap first opens a window on a marker that is about to be redrawn.
        map.tap(map.markers[1])
        val before = map.markers.toList()
        activity.findViewById<View>(R.id.fab1).performClick()
        assertEquals(before.map { it.title }, map.markers.map { it.title })
        // No marker object survives the redraw, so the map was cleared and every marker added
        // again.
        assertTrue(map.markers.none { it in before })
        activity.assertAllTaiwan()
    }
}
