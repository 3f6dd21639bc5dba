package com.pelsanex.framework

/**
 * Build facts of the framework. This build has no debug variant, so DEBUG is false.
 */
object BuildConfig {
    const val DEBUG = false
}
