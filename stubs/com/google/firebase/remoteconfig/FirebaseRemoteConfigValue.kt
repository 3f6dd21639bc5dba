// Stand-in for Firebase Remote Config's value: one text value (from the settings file, the
// app's defaults, or empty when neither has the key) read as text, number or flag.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigValue(private val value: String, val source: Int) {

    fun asString(): String = value

    // An empty (static) value reads as 0; other text that is no number is refused.
    fun asLong(): Long {
        if (value.isEmpty()) return 0L
        return value.toLongOrNull()
            ?: throw IllegalArgumentException("[Value: $value] cannot be converted to a long.")
    }

    fun asBoolean(): Boolean = when (value.lowercase()) {
        "", "0", "false", "f", "no", "n", "off" -> false
        "1", "true", "t", "yes", "y", "on" -> true
        else -> throw IllegalArgumentException("[Value: $value] cannot be converted to a boolean.")
    }

    companion object {
        const val SOURCE_STATIC = 0
        const val SOURCE_DEFAULT = 1
        const val SOURCE_REMOTE = 2
    }
}
