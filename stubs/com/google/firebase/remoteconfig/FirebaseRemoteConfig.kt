// Stand-in for Firebase Remote Config: no cloud here; serves the defaults the app sets
// (setDefaultsAsync) plus the values of the local settings file remote_config.properties
// on the class path (stubs/resources), which take the place of fetched values.
package com.google.firebase.remoteconfig

import java.util.Properties

class FirebaseRemoteConfig private constructor() {

    private val defaults = HashMap<String, String>()

    // The "fetched" values: read once from the settings file, empty when it is missing.
    private val settings: Map<String, String> = Properties().also { props ->
        FirebaseRemoteConfig::class.java.getResourceAsStream("/$SETTINGS_FILE")?.use { props.load(it) }
    }.let { props -> props.stringPropertyNames().associateWith { props.getProperty(it).trim() } }

    fun setDefaultsAsync(defaults: Map<String, Any?>) {
        synchronized(this.defaults) {
            this.defaults.clear()
            defaults.forEach { (key, value) -> if (value != null) this.defaults[key] = value.toString() }
        }
    }

    // Nothing to fetch or activate: the settings file is read when the instance is made.
    fun ensureInitialized() {}

    fun getValue(key: String): FirebaseRemoteConfigValue {
        settings[key]?.let { return FirebaseRemoteConfigValue(it, FirebaseRemoteConfigValue.SOURCE_REMOTE) }
        synchronized(defaults) { defaults[key] }?.let {
            return FirebaseRemoteConfigValue(it, FirebaseRemoteConfigValue.SOURCE_DEFAULT)
        }
        return FirebaseRemoteConfigValue("", FirebaseRemoteConfigValue.SOURCE_STATIC)
    }

    fun getLong(key: String): Long = getValue(key).asLong()

    companion object {
        private const val SETTINGS_FILE = "remote_config.properties"
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}
