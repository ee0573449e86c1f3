/*
 * Shows weather stations on a map, with one marker per station whose icon comes from the station's
 * weather text and temperature, plus an adaptive banner ad and location-permission handling. A
 * refresh always goes through updateProcedure: it clears the status flags, starts the asynchronous
 * fetch in jsonOBSProcess, and polls jsonGetStatusOBS on a worker thread for about seven seconds.
 * On success it swaps in OBSList, redraws the markers through clearAndRemark, and then runs the
 * caller's continuation on the UI thread. OBSList is shared with Global.G_OBSList, which
 * CustomInfoWindowGoogleMap reads when a marker is tapped. Every map method reads mMap, which is
 * assigned only in onMapReady.
 */
package com.tw.evsanix.weatherobs

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.getbase.floatingactionbutton.FloatingActionButton
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Locale

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import s1.background
import s1.body
import s1.onNegative
import s1.onPositive
import s1.position
import s1.title

/**
 * Network callbacks run on OkHttp threads and the refresh wait runs on a plain Thread. Only the UI
 * thread touches views, markers, OBSList and countAll, through runOnUiThread.
 */
class MainActivity : AppCompatActivity(), OnMapReadyCallback {

    /**
     * AD_UNIT_ID is read only in loadBanner, which assigns it to the banner before the first
     * loadAd.
     */
    companion object {
        // 廣告單元 ID（發布前替換為你自己的 ad unit id）
        private val AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
    }

    /**
     * Request code shared by the requestPermissions call in checkPermission and the matching
     * branch in onRequestPermissionsResult. The two must agree or the grant result is ignored.
     */
    private var myPermissionsAccessCoarseLocation: Int = 100

    private lateinit var multipleActions: FloatingActionsMenu
    private lateinit var toolbar: Toolbar
    /**
     * Despite its type, this view serves as the layout parent for the banner created in onCreate.
     * Its laid-out width sets the banner width in getAdSize.
     */
    private lateinit var adViewContainer: AdView
    lateinit var mAdView: AdView
    /**
     * Created only on the connected path of onCreate and null otherwise, so the lifecycle methods
     * reach it with ?. and loadBanner with !!.
     */
    private var adView: AdView? = null
    /**
     * The global-layout listener fires on every layout pass. This flag lets loadBanner run only on
     * the first pass.
     */
    private var initialLayoutComplete = false

    /**
     * Assigned only in onMapReady. Any earlier call that uses it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMap: GoogleMap

    private lateinit var fab0: FloatingActionButton
    private lateinit var fab1: FloatingActionButton
    private lateinit var fab2: FloatingActionButton
    /**
     * Shows countAll after each refresh attempt, including 0 when the fetch timed out.
     */
    private lateinit var countTxt: TextView
    private lateinit var weatherTxt: TextView

    /**
     * Set from isInternetAvailable in onCreate and refreshed before each update. The update
     * methods read it to choose between fetching and showing the no-connection toast.
     */
    private var isConnected = false


    /**
     * Holds the listener registered by the last getLocation call, so the next call and onDestroy
     * can unregister it.
     */
    private var locationListener: LocationListener? = null
    /**
     * 0.0 in both coordinates means "no fix". goToMyLocation and onStop reset them to 0.0 after
     * use, while the location listener may write them at any time.
     */
    private var myLat = 0.0            //我的位置緯度
    private var myLon = 0.0            //我的位置經度


    /**
     * Station count from the last successful fetch. It stays 0 after a failed or timed-out fetch,
     * and the update methods show the no-connection toast when it is 0.
     */
    private var countAll: Int = 0
    private var countOBS: Int = 0


    private var enable_GPS_weather = false


    /**
     * Set to true by updateAndGoToMylocation before it fetches. onRequestPermissionsResult reads
     * it to avoid starting a second fetch.
     */
    var token = false

    private var jsonGetStatusWeather = false
    @Volatile
    private var jsonGetStatusOBS = false


    //自訂資料變數
    private var weatherDescription: String = ""          //縣市天氣狀況
    private var weatherTemp: String = ""				//縣市溫度
    private var weatherHumidity: String = ""			//縣市濕度
    private var weatherMessage: String = ""				//縣市晴朗程度
    private var weather_url: String = ""

    /**
     * The base comes from the system property "weatherobs.api" when set, otherwise from the
     * default. The datastore path is appended directly, so a base from the property must end with
     * "/".
     */
    private val strURLAutoOBS = System.getProperty("weatherobs.api", "https://opendata.cwb.gov.tw/api/v1/") + "rest/datastore/O-A0003-001?Authorization=YOUR_CWB_API_KEY&format=JSON"

    /**
     * Replaced as a whole on the UI thread by jsonOBSProcess, never edited in place. Marker tags
     * are indexes into the list that was current when clearAndRemark ran.
     */
    var OBSList: ArrayList<obs_data> = ArrayList()

    /**
     * 檢查 ACCESS_COARSE_LOCATION 權限，若未允許則顯示 dialog，由使用者按下一步後請求權限。
     */
    private fun checkPermission(): Boolean {
        // Returns true only when the permission is already granted. Otherwise it returns false at
        // once and the request starts later, when the user taps the positive button. Its outcome
        // arrives in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            val builder = AlertDialog.Builder(this, R.style.full_screen_dialog)
            builder.setView(R.layout.awesome_dilaog)
            val dialog = builder.show()
            val hint = getString(R.string.user_location_permission)
            dialog.title(hint, null, ContextCompat.getColor(this, android.R.color.white))
            val ms = getString(R.string.user_location_message)
            dialog.body(ms, null, ContextCompat.getColor(this, android.R.color.white))
            dialog.position(s1.Position.CENTER)
            dialog.background(R.drawable.layout_rounded_green)
            val cancel = getString(R.string.str_cancel)
            // Cancelling only closes the dialog. The permission stays ungranted and nothing else
            // happens.
            dialog.onNegative(cancel, R.drawable.layout_rounded_dark_white, ContextCompat.getColor(this, android.R.color.black)) {
            }
            val ok = getString(R.string.str_next)
            dialog.onPositive(ok, R.drawable.layout_rounded_dark_white, ContextCompat.getColor(this, android.R.color.black)) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                    myPermissionsAccessCoarseLocation
                )
            }
            return false
        } else {
            return true
        }
    }


    /**
     * 根據 OBSList 清除並重新加上地圖 Marker（依天氣狀況使用對應的圖示）。
     */
    private fun clearAndRemark() {
        // Built once per redraw and used unchanged for every fog station, with an empty label and
        // no temperature.
        val marker_img_green = BitmapDescriptorFactory.fromBitmap(h6.MarkerImage(this,
            R.color.Ctransport,
            R.color.Ctransport,
            1.2f,
            R.color.black,
            14f,
            13f,
            0f,
            2f,
            true).draw(R.drawable.greendot, ""))

        // The four MarkerImage objects below share the same settings. Inside the loop each one is
        // drawn again per station, with that station's temperature as the label.
        val marker_img_rain = h6.MarkerImage(this,
            R.color.Ctransport,
            R.color.Ctransport,
            1.2f,
            R.color.black,
            14f,
            13f,
            0f,
            2f,
            true)
        BitmapDescriptorFactory.fromBitmap(marker_img_rain.draw(R.drawable.rain24, ""))

        val marker_img_sun = h6.MarkerImage(this,
            R.color.Ctransport,
            R.color.Ctransport,
            1.2f,
            R.color.black,
            14f,
            13f,
            0f,
            2f,
            true)
        BitmapDescriptorFactory.fromBitmap(marker_img_sun.draw(R.drawable.sun24, ""))

        val marker_img_cloudy = h6.MarkerImage(this,
            R.color.Ctransport,
            R.color.Ctransport,
            1.2f,
            R.color.black,
            14f,
            13f,
            0f,
            2f,
            true)
        BitmapDescriptorFactory.fromBitmap(marker_img_cloudy.draw(R.drawable.cloudy24, ""))

        val marker_img_in = h6.MarkerImage(this,
            R.color.Ctransport,
            R.color.Ctransport,
            1.2f,
            R.color.black,
            14f,
            13f,
            0f,
            2f,
            true)
        BitmapDescriptorFactory.fromBitmap(marker_img_in.draw(R.drawable.in24, ""))

        // Removes every marker first, so repeated redraws never stack duplicates. With an empty
        // OBSList the map ends up with no markers.
        mMap.clear()
        if (OBSList.size > 0) {
            for (i in OBSList.indices) {
                if (OBSList[i].lat != "" && OBSList[i].lon != "") {
                    val weatherOBS = OBSList[i].weather
                    // "-99" marks a station with no weather reading. Such stations take the
                    // red-dot branch at the bottom instead of a weather icon.
                    if (weatherOBS != "-99") {
                        var icon: BitmapDescriptor? = null
                        when {
                            // Each test is a substring check: removing the word shortens the text
                            // only if the text contains it. Branch order decides ties, so "多雲有雨"
                            // gets the rain icon. A TEMP of "-99" gives the plain resource icon,
                            // and any other value is drawn as a label such as "25.3°C".
                            weatherOBS.replace("雨", "").length < weatherOBS.length -> {
                                // 有雨
                                if (OBSList[i].TEMP == "-99") icon = BitmapDescriptorFactory.fromResource(R.drawable.rain24) else icon = BitmapDescriptorFactory.fromBitmap(marker_img_rain.draw(R.drawable.rain24, (OBSList[i].TEMP + "°C")))
                            }
                            weatherOBS.replace("晴", "").length < weatherOBS.length -> {
                                // 晴
                                if (OBSList[i].TEMP == "-99") icon = BitmapDescriptorFactory.fromResource(R.drawable.sun24) else icon = BitmapDescriptorFactory.fromBitmap(marker_img_sun.draw(R.drawable.sun24, (OBSList[i].TEMP + "°C")))
                            }
                            weatherOBS.replace("多雲", "").length < weatherOBS.length -> {
                                // 多雲
                                if (OBSList[i].TEMP == "-99") icon = BitmapDescriptorFactory.fromResource(R.drawable.cloudy24) else icon = BitmapDescriptorFactory.fromBitmap(marker_img_cloudy.draw(R.drawable.cloudy24, (OBSList[i].TEMP + "°C")))
                            }
                            weatherOBS.replace("陰", "").length < weatherOBS.length -> {
                                // 陰
                                if (OBSList[i].TEMP == "-99") icon = BitmapDescriptorFactory.fromResource(R.drawable.in24) else icon = BitmapDescriptorFactory.fromBitmap(marker_img_in.draw(R.drawable.in24, (OBSList[i].TEMP + "°C")))
                            }
                            weatherOBS.replace("有霧", "").length < weatherOBS.length -> {
                                // 有霧 => green dot
                                icon = marker_img_green
                            }
                            else -> continue
                        }

                        val mo = MarkerOptions()
                        mo.position(LatLng(OBSList[i].lat.toDouble(), OBSList[i].lon.toDouble()))
                        mo.title = "測點名稱:" + OBSList[i].locationName
                        mo.snippet = OBSList[i].obsTime
                        mo.icon = icon
                        val marker = mMap.addMarker(mo)
                        // addMarker can return null, in which case the station is skipped without
                        // a tag.
                        if (marker == null) continue
                        // The tag is the list index as text, e.g. "12" for OBSList[12].
                        marker.tag = i.toString()
                    } else {
                        val mo = MarkerOptions()
                        mo.position(LatLng(OBSList[i].lat.toDouble(), OBSList[i].lon.toDouble()))
                        mo.title = "測點名稱:" + OBSList[i].locationName
                        mo.snippet = OBSList[i].obsTime
                        mo.icon = BitmapDescriptorFactory.fromResource(R.drawable.reddot)
                        val marker = mMap.addMarker(mo)
                        if (marker == null) continue
                        marker.tag = i.toString()
                    }
                }
            }
        }
    }

    /**
     * 顯示自訂 toast，flag 1 與 2 使用不同的顯示參數，其他值不顯示。
     */
    private fun custom_toast(msg: String, flag: Int) {
        // The two branches differ only in the value passed to a(): 3000 for flag 1 and 17 for flag
        // 2. Any other flag shows nothing.
        when (flag) {
            1 -> j5.CustomToast(this, msg, 1500).apply {
                a(3000)
                c = 1250
                f.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                g.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                h.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                i = 50f
                f.setTextColor(Color.parseColor("#000000"))
                g.setTextColor(Color.parseColor("#000000"))
                h.setTextColor(Color.parseColor("#000000"))
                f.setShadowLayer(5f, 1f, 1f, Color.parseColor("#000000"))
                show()
            }
            2 -> j5.CustomToast(this, msg, 1500).apply {
                a(17)
                c = 1250
                f.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                g.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                h.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                i = 50f
                f.setTextColor(Color.parseColor("#000000"))
                g.setTextColor(Color.parseColor("#000000"))
                h.setTextColor(Color.parseColor("#000000"))
                f.setShadowLayer(5f, 1f, 1f, Color.parseColor("#000000"))
                show()
            }
        }
    }


    /**
     * 取得自適應橫幅廣告尺寸。
     */
    private fun getAdSize(): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        val display = windowManager.defaultDisplay
        // The deprecated defaultDisplay and getMetrics calls are kept, and the warning is
        // suppressed.
        val outMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        // The container width is 0 until the first layout, so the screen width is used instead.
        var adWidthPixels = adViewContainer.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        // The adaptive size API takes dp. For example, 1080 px at density 3.0 gives 360 dp.
        val adWidth = (adWidthPixels / density).toInt()

        // Get Adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    /**
     * Runs only from the first layout pass in onCreate, after adView has been created, so the !!
     * calls hold there. Unit ID and size must be set before loadAd.
     */
    private fun loadBanner() {
        // Create an ad request.
        adView!!.adUnitId = AD_UNIT_ID
        adView!!.adSize = getAdSize()

        // Start loading the ad in the background.
        val adRequest = AdRequest.Builder().build()
        adView!!.loadAd(adRequest)
    }


    /**
     * 連線到觀測站 API（非同步），解析 OBS 資料並填入 OBSList。
     */
    private fun jsonOBSProcess() {

        val client = OkHttpClient()
        // A new client is built per fetch. enqueue returns at once, and the result arrives later
        // on an OkHttp thread through the callbacks below.
        val request = Request.Builder().url(strURLAutoOBS).build()

        //非同步呼叫處理方式
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // On a network failure the flag stays false, so the poller in updateProcedure runs
                // until its timeout and leaves the markers as they were.
                jsonGetStatusOBS = false
                runOnUiThread {
                    Log.d("test", "Hello取得失敗 ")
                }
            }


            override fun onResponse(call: Call, response: Response) {
                try {
                    // With a null or empty body Gson returns null, and the first field access
                    // below throws into the catch. OBSList is then left unchanged.
                    val rawJSONString = response.body?.string()//伺服器回應內容轉換為字串

                    val gson = Gson()
                    val obsRoot = gson.fromJson(rawJSONString, all_data_class.obsdataroot::class.java)
                    // The stations are read into a new list on OkHttp's callback thread; OBSList is
                    // replaced by it on the UI thread.
                    val list = ArrayList<obs_data>()
                    // Each location must carry at least 21 weatherElement entries and 3 parameter
                    // entries. Fewer throws, and the catch below leaves OBSList as it was. The
                    // elements are passed to obs_data by position, 0 through 20. parameter[1] is
                    // skipped.
                    for (i in obsRoot.records.location.indices) {
                        val obsdata = obs_data(
                                obsRoot.records.location[i].lat, obsRoot.records.location[i].lon, obsRoot.records.location[i].locationName, obsRoot.records.location[i].stationId,
                                obsRoot.records.location[i].time.obsTime,
                                obsRoot.records.location[i].weatherElement[0].elementValue,
                                obsRoot.records.location[i].weatherElement[1].elementValue,
                                obsRoot.records.location[i].weatherElement[2].elementValue,
                                obsRoot.records.location[i].weatherElement[3].elementValue,
                                obsRoot.records.location[i].weatherElement[4].elementValue,
                                obsRoot.records.location[i].weatherElement[5].elementValue,
                                obsRoot.records.location[i].weatherElement[6].elementValue,
                                obsRoot.records.location[i].weatherElement[7].elementValue,
                                obsRoot.records.location[i].weatherElement[8].elementValue,
                                obsRoot.records.location[i].weatherElement[9].elementValue,
                                obsRoot.records.location[i].weatherElement[10].elementValue,
                                obsRoot.records.location[i].weatherElement[11].elementValue,
                                obsRoot.records.location[i].weatherElement[12].elementValue,
                                obsRoot.records.location[i].weatherElement[13].elementValue,
                                obsRoot.records.location[i].weatherElement[14].elementValue,
                                obsRoot.records.location[i].weatherElement[15].elementValue,
                                obsRoot.records.location[i].weatherElement[16].elementValue,
                                obsRoot.records.location[i].weatherElement[17].elementValue,
                                obsRoot.records.location[i].weatherElement[18].elementValue,
                                obsRoot.records.location[i].weatherElement[19].elementValue,
                                obsRoot.records.location[i].weatherElement[20].elementValue,
                                obsRoot.records.location[i].parameter[0].parameterValue,        //CITY
                                obsRoot.records.location[i].parameter[2].parameterValue)        //TOWN
                        list.add(obsdata)
                    }
                    runOnUiThread {
                        OBSList = list
                        // Kotlin assigns the reference, so Global.G_OBSList and OBSList are the
                        // same ArrayList. The info window reads station data from Global.G_OBSList.
                        Global.G_OBSList = OBSList
                        // The flag is set only after OBSList has been swapped, so the poller
                        // cannot see true while the old list is still in place. An empty station
                        // list keeps it false, and the poller then times out.
                        jsonGetStatusOBS = if (OBSList.size > 0) true else false
                    }
                } catch (e: Exception) { //Handle exception
                    // Any parse or indexing error ends here. The flag stays false and the previous
                    // OBSList remains.
                    jsonGetStatusOBS = false
                }
            }
        })

    }


    /**
     * 重設計數與資料取得狀態
     */
    private fun resetCount() {
        // Zeroed before each fetch, so a timed-out fetch leaves it at 0 and the caller shows the
        // no-connection message.
        countAll = 0
    }

    private fun resetGetDataStatus() {
        // Cleared before each fetch so the poller cannot mistake a leftover true for the new
        // result. The poller clears it again once it has consumed a success.
        jsonGetStatusOBS = false
        jsonGetStatusWeather = false
    }

    /**
     * 更新資料但不移動地圖（不切換 token）
     */
    private fun updateOnly() {
        if (isConnected) {
            updateProcedure {
                hasPermission()

                // A count of 0 means the fetch failed, timed out or returned no stations. All
                // three give the no-connection toast.
                if (countAll != 0) {
                    countTxt.setText(countAll.toString())
                    val msg = countAll.toString() + " " + getString(R.string.str_updated)
                    custom_toast(msg, 1)

                } else {
                    countTxt.setText(countAll.toString())
                    val ms = getString(R.string.str_no_connection_for_update)
                    custom_toast(ms, 2)
                }
            }
        } else {
            val ms = getString(R.string.str_no_connection_for_update)
            custom_toast(ms, 2)
        }

    }

    /**
     * 更新資料，已授權定位時移動鏡頭到台灣全區
     */
    private fun updateAndGoToTaiwan() {
        if (isConnected) {
            updateProcedure {
                // After the refresh the camera moves to the whole-island view, but only when
                // location permission is granted.
                if (hasPermission()) {
                    goToTaiwan()
                }
                if (countAll != 0) {
                    countTxt.setText(countAll.toString())
                    val msg = countAll.toString() + " " + getString(R.string.str_updated)
                    custom_toast(msg, 1)
                } else {
                    countTxt.setText(countAll.toString())
                    val ms = getString(R.string.str_no_connection_for_update)
                    custom_toast(ms, 2)
                }
            }
        } else {
            val ms = getString(R.string.str_no_connection_for_update)
            custom_toast(ms, 2)
        }

    }


    /**
     * 先更新資料，再若在台灣範圍內移動到使用者位置，否則提示。
     */
    private fun updateAndGoToMylocation() {
        if (isConnected) {
            // Set before fetching so onRequestPermissionsResult can tell that data is already
            // being loaded.
            token = true
            updateProcedure {
                if (hasPermission()) {


                    // Runs only after the refresh has finished or timed out, because
                    // updateProcedure posts this continuation last.
                    goToMyLocation()//GPS不在台灣，則顯示全部地圖

                }
                if (countAll != 0) {
                    countTxt.setText(countAll.toString())
                    val msg = countAll.toString() + " " + getString(R.string.str_updated)
                    custom_toast(msg, 1)
                } else {
                    countTxt.setText(countAll.toString())
                    val ms = getString(R.string.str_no_connection_for_update)
                }
            }
        } else {
            val ms = getString(R.string.str_no_connection_for_update)
        }

    }

    /**
     * 重設計數→呼叫 json fetch → 等待回傳 → 清除並重標記 → 在 UI 執行緒執行 then
     */
    private fun updateProcedure(then: () -> Unit) {
        // The counters and flags must be reset before the fetch starts. Otherwise the poller could
        // see a true left over from the previous refresh.
        resetCount()
        resetGetDataStatus()
        try {
            // jsonOBSProcess only enqueues the request. The catch covers errors raised while
            // building it, such as an invalid URL from the system property, after which the poller
            // times out.
            jsonOBSProcess()
        } catch (e: Exception) {
        }
        // The wait runs on its own thread, so the UI thread is not held; the redraw and then run
        // on the UI thread.
        Thread {
            // For example, if the data lands after 3 s, the loop sleeps three times and then sees
            // the flag on its fourth check.
            var loopWaiting = 0
            // Polls the fetch flag once a second. loopWaiting runs from 0 to 6, so there are at most
            // 7 sleeps, about 7 s, before it gives up. On timeout, countAll stays 0 and the markers
            // are not redrawn.
            while (loopWaiting <= 6) {
                if (!jsonGetStatusOBS) {
                    try {
                        Thread.sleep(1000)
                        loopWaiting += 1
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                } else {
                    // The flag is cleared before the redraw is posted, so one success is consumed
                    // exactly once.
                    resetGetDataStatus()
                    runOnUiThread {
                        countAll = OBSList.size
                        clearAndRemark()
                        countTxt.setText(countAll.toString())
                    }
                    break
                }
            }
            // Runs after both a success and a timeout. It is posted after the redraw runnable to
            // the same main-thread queue, so then already sees the new countAll.
            runOnUiThread(then)
        }.start()
    }


    /**
     * 回傳目前小時（String）。
     */
    fun getNowTimeHour(): String {
        // Returns a two-digit 24-hour value in the device's default time zone, e.g. "07" or "19".
        val calendar = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("HH", Locale.TAIWAN)
        return dateFormat.format(calendar.time)
    }


    /**
     * 判斷座標大致落在台灣範圍（粗略判斷）
     */
    fun inTaiwan(lat: Double, lon: Double): Boolean {
        // All bounds are strict. (25.03, 121.56) gives true, (22.30, 114.17) gives false because
        // the longitude is under 117, and a point exactly on a bound is outside.
        return lat > 21 && lat < 25.7 && lon > 117 && lon < 122.7
    }


    /**
     * findViewById 綁定，為後續操作準備元件。
     */
    fun initFind() {

        // Must run after setContentView. Otherwise the views are not yet in the hierarchy and the
        // lateinit fields are never set.
        toolbar = findViewById(R.id.toolbar)
        adViewContainer = findViewById(R.id.ad_view_container)
        fab0 = findViewById(R.id.fab0)
        fab1 = findViewById(R.id.fab1)
        fab2 = findViewById(R.id.fab2)
        multipleActions = findViewById(R.id.multiple_actions)
        countTxt = findViewById(R.id.count_txt)
        weatherTxt = findViewById(R.id.weathertxt)


    }


    /**
     * 建構主要 UI，綁定 toolbar、AdView、FAB 與地圖。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        initFind()
        // The toolbar must already be bound by initFind.
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setLogo(R.mipmap.ic_launcher)
            toolbar.setTitleTextColor(Color.WHITE)
            toolbar.setSubtitleTextColor(Color.WHITE)
            title = getString(R.string.app_name)
            subtitle = getString(R.string.subtitile)
        }

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT


        // Connectivity is checked once here. The update paths check it again before each fetch.
        if (isInternetAvailable(this@MainActivity)) {
            isConnected = true
        } else {
            isConnected = false
        }


        // The map, the ads and the banner are set up only when online. Offline, the dialog's OK
        // button ends the whole task.
        if (isConnected) {

            val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
            // onMapReady runs later on the UI thread and triggers the first refresh.
            mapFragment.getMapAsync(this)

            MobileAds.initialize(this) { }

            val testDeviceIds = Arrays.asList("ABCDEF012345")
            val configuration =
                    RequestConfiguration.Builder()
                            .setTestDeviceIds(testDeviceIds)
                            .build()
            MobileAds.setRequestConfiguration(configuration)

            // The banner is created in code and added to the container. Its loading waits for the
            // container's first layout so getAdSize can read a real width.
            val newAdView = AdView(this)
            adView = newAdView
            adViewContainer.addView(newAdView)

            // Since we're loading the banner based on the adContainerView size, we need to wait until this
            // view is laid out before we can get the width.
            adViewContainer.getViewTreeObserver().addOnGlobalLayoutListener {
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true
                    loadBanner()
                }
            }
        } else {
            val builder = AlertDialog.Builder(this, R.style.full_screen_dialog)
            builder.setView(R.layout.awesome_dilaog)
            val dialog = builder.show()
            val title = getString(R.string.str_message)
            dialog.title(title, null, ContextCompat.getColor(this, android.R.color.white))
            val ms = getString(R.string.str_no_connection)
            dialog.body(ms, null, ContextCompat.getColor(this, android.R.color.white))
            dialog.position(s1.Position.CENTER)
            dialog.background(R.drawable.layout_rounded_green)
            val ok = getString(R.string.str_ok)
            dialog.onPositive(ok, R.drawable.layout_rounded_dark_white, ContextCompat.getColor(this, android.R.color.black)) {
                finishAffinity()
            }

        }
        // Without the permission, checkPermission shows its dialog and returns false. The grant is
        // then handled in onRequestPermissionsResult.
        if (!hasPermission()) {
            if (checkPermission()) {
                isConnected = isInternetAvailable(this@MainActivity)
                updateAndGoToMylocation()
            }
        }


        //右下FAB
        fab0.setOnClickListener {
            // Each button first collapses the menu. With permission it centers on the user's
            // location, otherwise it shows the permission dialog.
            multipleActions.collapse()
            if (!hasPermission()) {
                checkPermission()
            } else {
                goToMyLocation()
            }
        }

        fab1.setOnClickListener {
            // Redraws from the current OBSList without fetching, then shows the whole island.
            clearAndRemark()
            goToTaiwan()
            multipleActions.collapse()
        }


        fab2.setOnClickListener {
            // isConnected is rechecked because the value from onCreate may be stale.
            isConnected = isInternetAvailable(this@MainActivity)
            updateOnly()
            multipleActions.collapse()
        }
    }


    override fun onMapReady(googleMap: GoogleMap) {
        // Assigned first, because every map helper below reads mMap.
        mMap = googleMap

        val uiSettings = mMap.uiSettings
        // 1 is the value of GoogleMap.MAP_TYPE_NORMAL.
        mMap.mapType = 1



        // Enabling the my-location layer without the permission throws SecurityException, so it is
        // turned on only after the check.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.isMyLocationEnabled = true
        }

        // The same seven uiSettings calls are repeated before every camera move in goToMyLocation,
        // goToTaiwan and both goToThatLocation variants.
        uiSettings.f(true)
        uiSettings.j(false)
        uiSettings.k(true)
        uiSettings.i(false)
        uiSettings.h(false)
        uiSettings.g(false)
        uiSettings.e(true)

        val customInfoWindow =
                CustomInfoWindowGoogleMap()
        mMap.setInfoWindowAdapter(customInfoWindow)

        mMap.setOnInfoWindowClickListener { marker ->
            if (marker.isInfoWindowShown) marker.hideInfoWindow()
            multipleActions.collapse()
        }
        // Returning true consumes the click, so the map's default centering and info window do not
        // run. This handler moves the camera and opens the window itself.
        mMap.setOnMarkerClickListener { marker ->
            multipleActions.collapse()
            if (marker.isInfoWindowShown) marker.hideInfoWindow()

            val mapZoom = mMap.cameraPosition.zoom
            val mapZoomDecimalFormat = String.format("%.1f", mapZoom)
            mapZoomDecimalFormat.compareTo("7.1")

            // Centers 0.3° north of the marker, so the marker sits below the middle of the screen.
            goToThatLocation(marker.position.latitude, marker.position.longitude)
            marker.showInfoWindow()
            true
        }
        mMap.setOnCameraMoveStartedListener { }

        // The first data load happens here, once mMap is ready to take markers.
        isConnected = isInternetAvailable(this@MainActivity)
        updateAndGoToTaiwan()   //取得觀測資料並更新地圖
    }


    /**
     * 處理定位授權結果，若被拒則導引至設定，若允許則觸發地圖更新流程。
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // An empty grantResults, as when the request is interrupted, counts as a denial.
            myPermissionsAccessCoarseLocation -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                isConnected = isInternetAvailable(this@MainActivity)
                // token is true only after updateAndGoToMylocation has already started a fetch, so
                // only the camera move is left. Otherwise this fetches and then moves.
                if (!token) {
                    updateAndGoToTaiwan()
                } else {
                    goToTaiwan()
                }
            } else {
                // false after a denial means the system will not ask again, for example after
                // "don't ask again". The dialog then offers the app's settings page instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                ) {
                    val builder = AlertDialog.Builder(this, R.style.full_screen_dialog)
                    builder.setView(R.layout.awesome_dilaog)
                    val dialog = builder.show()
                    val hint = getString(R.string.str_location_setting)
                    dialog.title(hint, null, ContextCompat.getColor(this, android.R.color.white))
                    val ms = getString(R.string.str_location_setting_message)
                    dialog.body(ms, null, ContextCompat.getColor(this, android.R.color.white))
                    dialog.position(s1.Position.CENTER)
                    dialog.background(R.drawable.layout_rounded_green)
                    val cancel = getString(R.string.str_cancel)
                    dialog.onNegative(cancel, R.drawable.layout_rounded_dark_white, ContextCompat.getColor(this, android.R.color.black)) {
                    }
                    val setting = getString(R.string.str_location_setting)
                    dialog.onPositive(setting, R.drawable.layout_rounded_dark_white, ContextCompat.getColor(this, android.R.color.black)) {
                        // Opens the system details page of this package, where the user can grant
                        // location by hand.
                        val i = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null)
                        )
                        startActivity(i)
                    }
                }
            }
        }
    }



    /**
     * 取得最後已知的網路定位，並註冊 LocationListener 以追蹤位置變化或 provider 狀態。
     */
    private fun getLocation(locationManager: LocationManager): Location? {

        var lastLocation: Location? = null
        // A permission check yields only GRANTED or DENIED, so this test equals "is granted".
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_DENIED) {

            // Only the network provider is read. lastLocation stays null when that provider is off
            // or has no cached fix.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

                lastLocation =
                        locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)

            }
        }


        // Updates arrive at most every 180000 ms (3 minutes) and only after a move of at least
        // 1000 m. The listener of the previous call is removed first.
        locationListener?.let { locationManager.removeUpdates(it) }
        locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER, 180000L,  //  requestLocationUpdates(provider, minTime, minDistance, listener)
                1000f,
                object : LocationListener {
                    // Each fix overwrites the shared coordinates. Nothing redraws or moves the
                    // camera here.
                    override fun onLocationChanged(location: Location) {
                        //位置有變時
                        myLat = location.latitude
                        myLon = location.longitude

                    }

                    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
                    }

                    override fun onProviderDisabled(provider: String) {
                        // lastLocation is the fix captured when this listener was registered.
                        // Without one, disabling the provider resets the coordinates to "no fix".
                        if (lastLocation == null) {
                            myLat = 0.0
                            myLon = 0.0
                        }
                    }

                    override fun onProviderEnabled(provider: String) {
                        // Re-enabling the provider restores the registration-time fix, not a fresh
                        // one.
                        if (lastLocation != null) {
                            myLat = lastLocation.latitude
                            myLon = lastLocation.longitude
                        }
                    }
                }.also { locationListener = it }
        )

        // Returns only the cached fix. Fresh positions reach myLat and myLon later through the
        // listener.
        return lastLocation

    }


    /**
     * 從裝置取得粗略位置（network provider），若在台灣內則移動地圖到該點，否則顯示提示並移動到台灣；
     * 未開啟 GPS 時顯示設定提示。
     */
    private fun goToMyLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.isMyLocationEnabled = true
        }
        //我的位置
        val locationManager = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = getLocation(locationManager)

        // A null fix becomes (0.0, 0.0), which the check below treats as "cannot locate".
        if (location != null) {
            myLat = location.latitude
            myLon = location.longitude
        } else {
            myLat = 0.0
            myLon = 0.0
        }

        // 判斷是否允許權限且已開啟 GPS
        if (hasPermission() && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {


            // A real fix that lies exactly on latitude 0 or longitude 0 is also taken as "no fix".
            if (myLat != 0.0 && myLon != 0.0) {
                // Inside the bounds the camera centers on the user at zoom 10. Outside them, a
                // toast is shown and the whole-island view follows.
                if (inTaiwan(myLat, myLon)) {
                    mMap.uiSettings.f(true)
                    mMap.uiSettings.j(false)
                    mMap.uiSettings.k(true)
                    mMap.uiSettings.i(false)
                    mMap.uiSettings.h(false)
                    mMap.uiSettings.g(false)
                    mMap.uiSettings.e(true)

                    mMap.moveCamera(
                            CameraUpdateFactory.newCameraPosition(
                                    CameraPosition(
                                            LatLng(myLat, myLon),
                                            10F, 0F, 0F
                                    )
                            )
                    )
                } else {
                    val messenger = "取得位置不在台灣範圍內，將顯示全灣全區。"
                    custom_toast(messenger, 2)
                    this@MainActivity.goToTaiwan()//GPS不在台灣，則顯示全部地圖
                }
            } else {
                val messenger = getString(R.string.str_can_not_locate)
                custom_toast(messenger, 2)
                this@MainActivity.goToTaiwan()
            }
        } else {
            this@MainActivity.locationShowAlertDialog()
        }

        // The coordinates are cleared after each use, so the next call starts from its own
        // getLocation result.
        myLat = 0.0
        myLon = 0.0
    }

    /**
     * 將地圖相機移動到台灣全範圍視圖
     */
    private fun goToTaiwan() {
        mMap.uiSettings.f(true)
        mMap.uiSettings.j(false)
        mMap.uiSettings.k(true)
        mMap.uiSettings.i(false)
        mMap.uiSettings.h(false)
        mMap.uiSettings.g(false)
        mMap.uiSettings.e(true)
        // Fixed whole-island view: center (23.97565, 119.97388194), zoom 7.1, bearing and tilt 0.
        mMap.moveCamera(
                CameraUpdateFactory.newCameraPosition(
                        CameraPosition(
                                LatLng(23.97565, 119.97388194),
                                7.1F, 0F, 0F
                        )
                )
        )


    }

    /**
     * 移動地圖到指定座標：goToThatLocation 以縮放 10 並將鏡頭中心往北偏移 0.3 度，
     * goToThatLocation2 保持目前的縮放等級。
     */
    private fun goToThatLocation(lat: Double, lon: Double) {
        mMap.uiSettings.f(true)
        mMap.uiSettings.j(false)
        mMap.uiSettings.k(true)
        mMap.uiSettings.i(false)
        mMap.uiSettings.h(false)
        mMap.uiSettings.g(false)
        mMap.uiSettings.e(true)
        // A marker at (23.5, 121.0) puts the camera at (23.8, 121.0) at zoom 10.
        mMap.moveCamera(
                CameraUpdateFactory.newCameraPosition(
                        CameraPosition(
                                LatLng(lat + 0.3, lon),
                                10F, 0F, 0F
                        )
                )
        ) //ADD 0.3
    }

    private fun goToThatLocation2(lat: Double, lon: Double) {
        mMap.uiSettings.f(true)
        mMap.uiSettings.j(false)
        mMap.uiSettings.k(true)
        mMap.uiSettings.i(false)
        mMap.uiSettings.h(false)
        mMap.uiSettings.g(false)
        mMap.uiSettings.e(true)
        // Keeps the current zoom and resets bearing and tilt to 0.
        mMap.moveCamera(
                CameraUpdateFactory.newCameraPosition(
                        CameraPosition(
                                LatLng(lat, lon),
                                mMap.cameraPosition.zoom, 0F, 0F
                        )
                )
        )
    }

    private fun locationShowAlertDialog() {
        val builder = AlertDialog.Builder(this, R.style.full_screen_dialog)
        builder.setView(R.layout.awesome_dilaog)
        val dialog = builder.show()
        val hint = getString(R.string.str_location_setting)
        dialog.title(hint, null, ContextCompat.getColor(this, android.R.color.white))
        val ms = getString(R.string.str_location_setting_message2)
        dialog.body(ms, null, ContextCompat.getColor(this, android.R.color.white))
        dialog.position(s1.Position.CENTER)
        dialog.background(R.drawable.layout_rounded_green)
        val cancel = getString(R.string.str_cancel)
        // Cancel falls back to the whole-island view with a toast. OK only opens the location
        // settings and leaves the camera where it is.
        dialog.onNegative(cancel, R.drawable.layout_rounded_dark_white, ContextCompat.getColor(this, android.R.color.black)) {
            custom_toast(getString(R.string.str_can_not_locate), 2)
            this@MainActivity.goToTaiwan()
        }
        val ok = getString(R.string.str_ok)
        dialog.onPositive(ok, R.drawable.layout_rounded_dark_white, ContextCompat.getColor(this, android.R.color.black)) {
            val intent = Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            startActivity(intent)
        }
    }


    private fun hasPermission(): Boolean {
        return if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            true
        } else {
            false
        }
    }


    private fun isInternetAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns false when there is no active network or no capabilities. Wi-Fi, cellular or
        // ethernet transport alone gives true, even when that network does not reach the internet.
        val activeNetwork = cm.activeNetwork ?: return false
        val networkCapabilities = cm.getNetworkCapabilities(activeNetwork) ?: return false
        return when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    }


    private fun checkNetworkStatus() {
        val cm = this@MainActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected)
            isConnected = true
        else
            isConnected = false
    }

    override fun onPause() {
        // The banner is paused before the activity pauses and resumed after it resumes.
        adView?.pause()
        super.onPause()
    }

    override fun onRestart() {
        super.onRestart()
        hasPermission()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen, e.g. with Home or to another app, ends the whole task. The next
        // launch starts again from onCreate.
        myLat = 0.0
        myLon = 0.0
        this@MainActivity.finishAffinity()

    }

    override fun onDestroy() {
        adView?.destroy()
        // Stops the network-provider updates registered by getLocation so the listener does not
        // outlive the activity.
        locationListener?.let { (getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(it) }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
    }


    /**
     * 自訂 InfoWindow
     */
    inner class CustomInfoWindowGoogleMap : GoogleMap.InfoWindowAdapter {
        /**
         * One inflated view is reused for every marker, and each getInfoWindow call overwrites its
         * texts and image. Inflating with a null parent is enough because the map renders the
         * returned view itself.
         */
        private val mInfoView = layoutInflater.inflate(R.layout.custominfowindow, null)

        /**
         * Returning a view here replaces the whole info window frame. The map then does not call
         * getInfoContents.
         */
        @SuppressLint("SetTextI18n")
        override fun getInfoWindow(marker: Marker): View? {
            val title =
                    mInfoView.findViewById<TextView>(R.id.tv_title)
            val subtitle =
                    mInfoView.findViewById<TextView>(R.id.tv_subtitle)
            val imageView = mInfoView.findViewById<ImageView>(R.id.InfoimageView)
            title.text = marker.title
            subtitle.text = marker.snippet.toString()

            // The title line joins name, station ID, city and town, observation time and elevation
            // in meters.
            title.text = (getObsData(marker, Global.G_OBSList).locationName + "-"
                    + getObsData(marker, Global.G_OBSList).stationId + "(" + getObsData(marker, Global.G_OBSList).CITY + getObsData(marker, Global.G_OBSList).TOWN + ")\n觀測時間:" + getObsData(marker, Global.G_OBSList).obsTime + "\n高度:" + getObsData(marker, Global.G_OBSList).ELEV + "公尺")

            // HUMD is a fraction scaled to a percent, so "0.78" becomes 78%. Fractions are
            // truncated, not rounded. -99 (no data) and a value that is no number show as given.
            subtitle.text = ("天氣狀況: " + getObsData(marker, Global.G_OBSList).weather + "\n紫外線指數: " + getObsData(marker, Global.G_OBSList).H_UVI + "\n溫度: " + getObsData(marker, Global.G_OBSList).TEMP + "°C\n濕度: " + (getObsData(marker, Global.G_OBSList).HUMD.toDoubleOrNull()?.takeIf { it != -99.0 }?.let { (it * 100).toInt() } ?: getObsData(marker, Global.G_OBSList).HUMD) + "%\n氣壓: " + getObsData(marker, Global.G_OBSList).PRES + "百帕\n風向: " + getObsData(
                            marker,
                            Global.G_OBSList
                    ).WDIR + "度\n風速: " + getObsData(marker, Global.G_OBSList).WDSD + "公尺/秒\n本日總日照時數: " + getObsData(
                            marker,
                            Global.G_OBSList
                    ).D_TS + "小時\n盛行能見度: " + getObsData(marker, Global.G_OBSList).VIS + "公里\n日累積雨量: " + getObsData(marker, Global.G_OBSList).H_24R + "毫米\n本日最高溫: " + getObsData(marker, Global.G_OBSList).D_TX + "°C\n本日最低溫: " + getObsData(
                            marker,
                            Global.G_OBSList
                    ).D_TN + "°C\n本日最大陣風速: " + getObsData(marker, Global.G_OBSList).H_FX + "公尺/秒\n" + "*-99表示該時刻因故無資料。\n*資料每十分鐘更新一次。"
                    )
            // The icon follows the same substring order as clearAndRemark: rain, sunny, cloudy,
            // overcast. Fog and other texts have no large icon here and hide the image.
            val weather: String = getObsData(marker, Global.G_OBSList).weather

            if (weather != "-99") {
                when {
                    weather.replace("雨", "").length < weather.length -> {
                        imageView.setVisibility(View.VISIBLE)
                        imageView.setImageResource(R.drawable.rain64w)
                    }
                    weather.replace("晴", "").length < weather.length -> {
                        imageView.setVisibility(View.VISIBLE)
                        imageView.setImageResource(R.drawable.sun64w)
                    }
                    weather.replace("多雲", "").length < weather.length -> {
                        imageView.setVisibility(View.VISIBLE)
                        imageView.setImageResource(R.drawable.cloudy64w)
                    }
                    weather.replace("陰", "").length < weather.length -> {
                        imageView.setVisibility(View.VISIBLE)
                        imageView.setImageResource(R.drawable.in64w)
                    }
                    else -> {
                        imageView.setVisibility(View.INVISIBLE)
                    }
                }
            } else {      //"-99"等於無天氣資料
                imageView.setVisibility(View.INVISIBLE)
            }
            return mInfoView
        }

        override fun getInfoContents(marker: Marker): View? {
            // 返回null以使用預設的UI
            return null
        }



    }


}
