// Stand-in for the fixer.io rates API (data.fixer.io/api/), which can't be reached from here:
// a small HTTP server on 127.0.0.1 answering GET latest, symbols and timeseries in the API's JSON
// shapes. Its answers are computed from fixer_rates.csv (code, name, rate against EUR) and from
// the request: the dates asked for, and the access_key, checked against fixer_key in
// remote_config.properties (both on the class path, from stubs/resources).
package stubs.fixer

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit
import java.util.Locale
import java.util.Properties
import kotlin.math.PI
import kotlin.math.sin

/**
 * Serves fixer-shaped JSON over plain HTTP on the loopback address. Its one /api/ context checks
 * access_key against fixer_key, then routes each GET to latest, symbols or timeseries. Rates are
 * made up from the CSV values, not market data. Every answer, errors included, goes out with
 * status 200.
 */
class RatesServer(private val requestedPort: Int = 0) {

    private class CurrencyRow(val code: String, val name: String, val rate: Double)

    private val currencies: List<CurrencyRow> = readCurrencies()
    private val accessKey: String? = readAccessKey()
    private var server: HttpServer? = null

    /** The port the server listens on, once started. */
    val port: Int
        get() = server?.address?.port ?: requestedPort

    /** Base URL for API's Retrofit (the fixer.base.url setting), ending with a slash. */
    val baseUrl: String
        get() = "http://127.0.0.1:$port/api/"

    fun start(): RatesServer {
        val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0)
        httpServer.createContext("/api/") { exchange -> handle(exchange) }
        httpServer.start()
        server = httpServer
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val endpoint = exchange.requestURI.path.removePrefix("/api/").trimEnd('/')
            val query = parseQuery(exchange.requestURI.rawQuery)
            val body = if (exchange.requestMethod != "GET") {
                error(103, "invalid_api_function", "This API Function does not exist.")
            } else {
                answer(endpoint, query)
            }
            val bytes = body.toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        } finally {
            exchange.close()
        }
    }

    /** The JSON answer of one endpoint; a missing or wrong key is refused as the API does. */
    private fun answer(endpoint: String, query: Map<String, String>): String {
        val key = query["access_key"]
        if (key.isNullOrEmpty()) {
            return error(101, "missing_access_key",
                "You have not supplied an API Access Key. [Required format: access_key=YOUR_ACCESS_KEY]")
        }
        if (key != accessKey) {
            return error(101, "invalid_access_key", "You have not supplied a valid API Access Key.")
        }
        // Only access_key, start_date and end_date are read, so the base is always EUR and every
        // currency is listed. The fixer API can change the base and filter by symbols.
        return when (endpoint) {
            "latest" -> latest()
            "symbols" -> symbols()
            "timeseries" -> timeseries(query["start_date"], query["end_date"])
            else -> error(103, "invalid_api_function", "This API Function does not exist.")
        }
    }

    private fun latest(): String {
        val today = LocalDate.now(ZoneOffset.UTC)
        return "{\"success\":true,\"timestamp\":${System.currentTimeMillis() / 1000}," +
            "\"base\":\"EUR\",\"date\":\"$today\",\"rates\":${ratesOn(today)}}"
    }

    private fun symbols(): String =
        "{\"success\":true,\"symbols\":{" +
            currencies.joinToString(",") { "\"${it.code}\":\"${escape(it.name)}\"" } + "}}"

    private fun timeseries(startDate: String?, endDate: String?): String {
        if (startDate == null && endDate == null) {
            return error(501, "no_timeframe_supplied", "You have not specified a timeframe.")
        }
        val start = parseDate(startDate)
            ?: return error(502, "invalid_start_date", "You have entered an invalid start date.")
        val end = parseDate(endDate)
            ?: return error(503, "invalid_end_date", "You have entered an invalid end date.")
        if (end.isBefore(start)) {
            return error(504, "invalid_time_frame", "You have entered an invalid timeframe.")
        }
        if (ChronoUnit.DAYS.between(start, end) > 365) {
            return error(505, "time_frame_too_long", "The specified timeframe is too long, exceeding 365 days.")
        }
        val days = generateSequence(start) { it.plusDays(1) }.takeWhile { !it.isAfter(end) }
        return "{\"success\":true,\"timeseries\":true,\"start_date\":\"$start\",\"end_date\":\"$end\"," +
            "\"base\":\"EUR\",\"rates\":{" + days.joinToString(",") { "\"$it\":${ratesOn(it)}" } + "}}"
    }

    /** Rates against EUR on a day: each file rate moved by a small sine of the day number. */
    private fun rate(currency: CurrencyRow, day: LocalDate): Double {
        if (currency.code == "EUR") return currency.rate
        // Unlike live rates, each one swings up to 3% around its file value on a 90-day sine. The
        // phase is the sum of the code's characters mod 360, in degrees.
        val phase = currency.code.sumOf { it.code } % 360 * PI / 180
        return currency.rate * (1 + 0.03 * sin(2 * PI * day.toEpochDay() / 90 + phase))
    }

    private fun ratesOn(day: LocalDate): String =
        "{" + currencies.joinToString(",") {
            "\"${it.code}\":" + String.format(Locale.ROOT, "%.6f", rate(it, day))
        } + "}"

    private fun error(code: Int, type: String, info: String): String =
        "{\"success\":false,\"error\":{\"code\":$code,\"type\":\"$type\",\"info\":\"${escape(info)}\"}}"

    private fun parseDate(value: String?): LocalDate? =
        try {
            value?.let { LocalDate.parse(it) }
        } catch (e: DateTimeParseException) {
            null
        }

    private fun parseQuery(rawQuery: String?): Map<String, String> =
        rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
            val name = it.substringBefore("=")
            val value = if (it.contains("=")) it.substringAfter("=") else ""
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun escape(text: String): String = text.replace("\\", "\\\\").replace("\"", "\\\"")

    companion object {
        private fun readCurrencies(): List<CurrencyRow> {
            val stream = RatesServer::class.java.getResourceAsStream("/fixer_rates.csv")
                ?: throw IllegalStateException("fixer_rates.csv is not on the class path")
            return stream.bufferedReader(Charsets.UTF_8).useLines { lines ->
                lines.drop(1).filter { it.isNotBlank() }.map { line ->
                    val fields = line.split(",").map { it.trim() }
                    CurrencyRow(fields[0], fields[1], fields[2].toDouble())
                }.toList()
            }
        }

        private fun readAccessKey(): String? {
            val stream = RatesServer::class.java.getResourceAsStream("/remote_config.properties")
                ?: return null
            val properties = Properties()
            stream.use { properties.load(it) }
            return properties.getProperty("fixer_key")
        }

        /** Starts the server on the port given as the first argument (0 or none: any free port). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = RatesServer(args.getOrNull(0)?.toInt() ?: 0).start()
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
            println(server.baseUrl)
            System.out.flush()
        }
    }
}
