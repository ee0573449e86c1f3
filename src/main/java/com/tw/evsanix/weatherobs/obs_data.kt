package com.tw.evsanix.weatherobs

/**
 * One station's observation (dataset O-A0003-001): its place and time, the 21 weatherElement values
 * in the API's order, then its city and town. All are strings, as the API sends them; -99 means no data.
 */
class obs_data(
    val lat: String,
    val lon: String,
    val locationName: String,
    val stationId: String,
    val obsTime: String,
    val ELEV: String,
    val WDIR: String,
    val WDSD: String,
    val TEMP: String,
    val HUMD: String,
    val PRES: String,
    val H_24R: String,
    val H_FX: String,
    val H_XD: String,
    val H_FXT: String,
    val H_F10: String,
    val H_10D: String,
    val H_F10T: String,
    val H_UVI: String,
    val D_TX: String,
    val D_TXT: String,
    val D_TN: String,
    val D_TNT: String,
    val D_TS: String,
    val VIS: String,
    val weather: String,
    val CITY: String,
    val TOWN: String
)
