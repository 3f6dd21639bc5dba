package com.pelmelio.currencyconverter.ui.base

import com.pelsanex.framework.ui.PelsaNexFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * A PelsaNexFragment that is also a CoroutineScope on the main thread; the work launched in it is
 * cancelled when the fragment is destroyed.
 */
abstract class ScopedFragment : PelsaNexFragment(), CoroutineScope {
    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }
}
