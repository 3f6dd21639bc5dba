// Stand-in for Firebase Remote Config's Kotlin extension: remoteConfig[key] reads one value
// from the local stand-in (app defaults plus remote_config.properties).
package com.google.firebase.remoteconfig.ktx

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue

operator fun FirebaseRemoteConfig.get(key: String): FirebaseRemoteConfigValue = getValue(key)
