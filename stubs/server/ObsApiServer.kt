// Stand-in for the open-data observation API's server (dataset O-A0003-001), which cannot be reached
// from here. On 127.0.0.1, through okhttp's MockWebServer, GET /api/v1/rest/datastore/O-A0003-001
// answers with the stations of a tab-separated data file (a header row of column names, then a row a
// station) built into the API's JSON layout; no Authorization value gives 401, another path 404.
package obsapi

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class ObsApiServer(private val dataFile: File) : Closeable {
    private val server = MockWebServer()

    /** The API's base address on this machine, for the app's weatherobs.api setting. */
    val baseUrl: String

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                return when {
                    url.encodedPath != "/api/v1/rest/datastore/O-A0003-001" -> MockResponse().setResponseCode(404)
                    url.queryParameter("Authorization").isNullOrEmpty() ->
                        MockResponse().setResponseCode(401).setBody("""{"message":"Unauthorized"}""")
                    else -> MockResponse().setHeader("Content-Type", "application/json").setBody(records())
                }
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        baseUrl = server.url("/api/v1/").toString()
    }

    private fun records(): String {
        val rows = dataFile.readLines().filter { it.isNotBlank() }.map { it.split('\t') }
        val names = rows.first()
        val locations = JsonArray()
        for (row in rows.drop(1)) {
            val station = JsonObject()
            val time = JsonObject()
            val elements = JsonArray()
            val parameters = JsonArray()
            row.forEachIndexed { column, value ->
                when (val name = names[column]) {
                    "lat", "lon", "locationName", "stationId" -> station.addProperty(name, value)
                    "obsTime" -> time.addProperty(name, value)
                    "CITY", "CITY_SN", "TOWN", "TOWN_SN" -> parameters.add(pair("parameterName", name, "parameterValue", value))
                    else -> elements.add(pair("elementName", name, "elementValue", value))
                }
            }
            station.add("time", time)
            station.add("weatherElement", elements)
            station.add("parameter", parameters)
            locations.add(station)
        }
        val records = JsonObject()
        records.add("location", locations)
        val answer = JsonObject()
        answer.addProperty("success", "true")
        answer.add("records", records)
        return answer.toString()
    }

    private fun pair(nameKey: String, name: String, valueKey: String, value: String) = JsonObject().apply {
        addProperty(nameKey, name)
        addProperty(valueKey, value)
    }

    override fun close() = server.shutdown()
}
