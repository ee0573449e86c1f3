/*
 * A root holds records, which hold the station list. Each station nests its observation time and
 * two lists that keep only values, not names, so entries are told apart by position alone.
 */
package com.tw.evsanix.weatherobs

/** The parts of the observation API's JSON answer that Gson fills. */
class all_data_class {
    class obsdataroot(val records: recordsdata)

    class recordsdata(val location: List<locationdata>)

    class locationdata(
        val lat: String,
        val lon: String,
        val locationName: String,
        val stationId: String,
        val time: timedata,
        val weatherElement: List<elementdata>,
        val parameter: List<parameterdata>
    )

    class timedata(val obsTime: String)

    class elementdata(val elementValue: String)

    class parameterdata(val parameterValue: String)
}
