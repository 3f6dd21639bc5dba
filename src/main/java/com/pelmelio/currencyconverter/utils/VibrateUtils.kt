/*
 * Stores a vibration on/off flag, on by default, in a private preferences file named prefs,
 * separate from the Settings file. It plays a 300 ms vibration from any Context, but only while
 * the flag is on.
 */
package com.pelmelio.currencyconverter.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

object VibrateUtils {
    private const val PROPERTY = "vibrationEnabled"

    fun getEnabled(context: Context): Boolean = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        .getBoolean(PROPERTY, true)

    fun setEnabled(context: Context, enabled: Boolean) {
        with(context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()) {
            putBoolean(PROPERTY, enabled)
            apply()
        }
    }

    fun Context.playVibration() {
        if (getEnabled(this)) {
            val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // VibrationEffect exists only from API 26, so older devices use the plain duration
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(
                    VibrationEffect.createOneShot(
                        300,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
            } else {
                v.vibrate(300)
            }
        }
    }
}
