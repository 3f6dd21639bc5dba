/*
 * Helpers for showing and loading currency data. getFlag turns a currency code into a flag
 * drawable by resource name. getFormatter builds a number formatter from the current Settings
 * decimal places. The nested Gson adapters turn API JSON objects into lists of model objects,
 * keyed by currency code or by date and then code, and they take effect only once registered with
 * a Gson builder.
 */
package com.pelmelio.currencyconverter.utils

import android.content.Context
import android.graphics.drawable.Drawable
import com.pelmelio.currencyconverter.R
import com.pelmelio.currencyconverter.data.model.Currency
import com.pelmelio.currencyconverter.data.model.TimeseriesRate
import com.pelmelio.currencyconverter.data.response.CurrencyResponse
import com.pelmelio.currencyconverter.data.response.SymbolsResponse
import com.pelmelio.currencyconverter.data.response.TimeseriesResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Type
import java.sql.Date
import java.sql.Timestamp
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

object Utils {
    private fun getDrawable(context: Context, name: String?): Drawable? {
        // getIdentifier returns 0 when no drawable has this name, and that is mapped to null so
        // getFlag can use its fallback.
        val resourceId: Int = context.getResources().getIdentifier(name, "drawable", context.getPackageName())
        return if (resourceId == 0) {
            null
        } else {
            context.getResources().getDrawable(resourceId)
        }
    }

    fun getFlag(context: Context, currencyName: String): Drawable {
        var drawableName: String = currencyName

        // Android resource names must be valid Java identifiers and try is a Java keyword, so this
        // code's flag is looked up under another name.
        if (currencyName == "TRY") {
            drawableName = "TRY1"
        }

        // Resource names are lower case, so USD looks up a drawable named usd; a code with no
        // drawable falls back to ic_flag.
        drawableName = drawableName.toLowerCase()

        return getDrawable(context, drawableName)
            ?: context.resources.getDrawable(R.drawable.ic_flag)
    }

    fun getFormatter(): DecimalFormat {
        // With 2 places the pattern is #0.00, and with 0 it is #0 with no point; with 2 places,
        // 1234567.891 then formats as 1 234 567.89.
        val formatString = "#0" + (if (Settings.instance.decimalPlaces > 0) "." else "")
        val sb = StringBuilder(formatString)

        for (i in 0 until Settings.instance.decimalPlaces) {
            sb.append("0")
        }

        val formatter = DecimalFormat(sb.toString())

        val symbols: DecimalFormatSymbols = formatter.decimalFormatSymbols
        // Fixed separators keep the output the same whatever the device locale.
        symbols.groupingSeparator = ' '
        symbols.decimalSeparator  = '.'

        formatter.decimalFormatSymbols = symbols

        formatter.groupingSize = 3
        formatter.isGroupingUsed = true

        return formatter
    }

    class TimestampTypeAdapter : TypeAdapter<Timestamp>() {
        override fun write(`out`: JsonWriter, value: Timestamp) {
            `out`.value(value.time)
        }

        override fun read(`in`: JsonReader): Timestamp {
            // The JSON value is in seconds and Timestamp takes milliseconds, so a value of 5
            // becomes 5000 ms.
            return Timestamp(`in`.nextLong() * 1000)
        }
    }

    class RatesDeserializer : JsonDeserializer<CurrencyResponse.Rates> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CurrencyResponse.Rates {
            val rates = CurrencyResponse.Rates()

            val jsonObject = json.asJsonObject
            val keyValueSet = jsonObject.entrySet()

            // Each pair, such as "EUR": 0.9, becomes one Currency, in the order Gson yields the
            // entries; a value that cannot be read as a number makes asFloat throw.
            for (entry in keyValueSet) {
                val key = entry.key
                val value = entry.value

                rates.rates.add(Currency(key, value.asFloat))
            }

            return rates
        }
    }

    class SymbolsDeserializer : JsonDeserializer<SymbolsResponse.Symbols> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SymbolsResponse.Symbols {
            val symbols = SymbolsResponse.Symbols()

            val jsonObject = json.asJsonObject
            val keyValueSet = jsonObject.entrySet()

            // Same pattern as the rates deserializer, but each value is kept as a string.
            for (entry in keyValueSet) {
                val key = entry.key
                val value = entry.value

                symbols.symbols.add(Currency(key, value.asString))
            }

            return symbols
        }
    }

    class TimeseriesRatesDeserializer : JsonDeserializer<TimeseriesResponse.TimeseriesRates> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): TimeseriesResponse.TimeseriesRates {
            val timeseriesRates = TimeseriesResponse.TimeseriesRates()

            val jsonObject = json.asJsonObject
            val dateSet = jsonObject.entrySet()

            // Outer keys must be dates in the yyyy-mm-dd form that Date.valueOf accepts, and other
            // forms make it throw. Each inner object is flattened, so one date key holding two
            // codes adds two entries that share that date.
            for (dateEntry in dateSet) {
                val date = dateEntry.key
                val currencies = dateEntry.value.asJsonObject
                val keyValueSet = currencies.entrySet()

                for (entry in keyValueSet) {
                    val currencyCode = entry.key
                    val rate = entry.value
                    timeseriesRates.timeseries.add(TimeseriesRate(currencyCode, rate.asFloat, Date.valueOf(date)))
                }
            }

            return timeseriesRates
        }
    }
}
