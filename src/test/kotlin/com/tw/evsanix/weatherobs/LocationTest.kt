/*
 * Tests the my-location button and the location permission flow. The first test grants coarse
 * location and feeds network fixes to the button: inside Taiwan, outside it, none, and location
 * turned off. The others answer the permission request that start leaves open, once granted and
 * once refused, and check what the app does next.
 */
package com.tw.evsanix.weatherobs

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationTest : AppScreen() {
    private val permission = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)

    @Test
    fun myLocationGoesToANetworkFixInsideTaiwanOnly() {
        grantLocation()
        val activity = start()
        val map = activity.map()
        val locations = shadowOf(activity.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // Each call sets the network provider's last known fix and then presses the my-location
        // button, so the button reads the fix that was just set.
        fun myLocation(fix: Location?) {
            locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix)
            activity.findViewById<View>(R.id.fab0).performClick()
        }
        fun at(lat: Double, lon: Double) = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = lat; longitude = lon }

        // A Taipei fix falls inside Taiwan, so the camera centres on it at zoom 10 and the
        // my-location layer turns on.
        myLocation(at(25.03, 121.56))
        assertEquals(25.03, map.cameraPosition.target.latitude, 1e-9)
        assertEquals(121.56, map.cameraPosition.target.longitude, 1e-9)
        assertEquals(10f, map.cameraPosition.zoom)
        assertTrue(map.isMyLocationEnabled)

        // A Tokyo fix lies outside Taiwan, so the app shows a toast and falls back to the
        // whole-island view.
        myLocation(at(35.68, 139.69))
        assertEquals("取得位置不在台灣範圍內，將顯示全灣全區。", lastToast())
        activity.assertAllTaiwan()

        // With no fix at all, the app shows the cannot-locate toast.
        myLocation(null)
        assertEquals(activity.getString(R.string.str_can_not_locate), lastToast())

        // With location switched off, pressing the button opens the location-settings dialog
        // instead.
        locations.setLocationEnabled(false)
        activity.findViewById<View>(R.id.fab0).performClick()
        assertEquals(activity.getString(R.string.str_location_setting_message2), lastDialog().text(R.id.dialog_message))
    }

    @Test
    fun nextAsksForLocationAndGrantedLoadsAllTaiwan() {
        val activity = start()
        val dialog = lastDialog()
        assertEquals(activity.getString(R.string.user_location_permission), dialog.text(R.id.dialog_title))
        // The positive button on the app's own explanation dialog leads on to the system
        // permission request.
        dialog.press(R.id.dialog_positive)
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(permission, request.requestedPermissions)

        // Only the header and two stations are served, so a count of 2 proves that granting the
        // permission started a fresh load.
        data.writeText(sample.take(3).joinToString("\n"))
        grantLocation()
        awaitToast { activity.onRequestPermissionsResult(request.requestCode, permission, intArrayOf(PackageManager.PERMISSION_GRANTED)) }
        assertEquals("2", activity.text(R.id.count_txt))
        activity.assertAllTaiwan()
    }

    @Test
    fun refusedForGoodOffersTheAppSettings() {
        val activity = start()
        // A denial at this point is treated as final, so the app offers its settings page instead
        // of asking again.
        activity.onRequestPermissionsResult(100, permission, intArrayOf(PackageManager.PERMISSION_DENIED))
        val dialog = lastDialog()
        assertEquals(activity.getString(R.string.str_location_setting_message), dialog.text(R.id.dialog_message))
        dialog.press(R.id.dialog_positive)
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings intent targets this app's own package.
        assertEquals("package:com.tw.evsanix.weatherobs", settings.dataString)
    }
}
