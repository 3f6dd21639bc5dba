package com.pelmelio.currencyconverter.ui.main.home

import android.os.CountDownTimer
import android.widget.ProgressBar
import android.widget.TextView

import com.pelmelio.currencyconverter.R
import com.pelmelio.currencyconverter.utils.VibrateUtils.playVibration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Countdown shown in the fragment's progress bar and time label; when it runs out it vibrates, restarts itself and launches the follow-up work
class UpdateCountDownTimer(
    private val fragment: HomeFragment,
    private val scope: CoroutineScope,
    millisInFuture: Long,
): CountDownTimer(millisInFuture, 500) {

    override fun onTick(leftTimeInMilliseconds: Long) {
        val seconds = (leftTimeInMilliseconds / 1000)
        fragment.view?.findViewById<ProgressBar>(R.id.progress_bar)?.progress = seconds.toInt()
        fragment.view?.findViewById<TextView>(R.id.input_progress_time)?.let {
            it.text = "${String.format("%02d", seconds / 60)}:${String.format("%02d", seconds % 60)}"
        }
    }

    override fun onFinish() {
        val context = fragment.context ?: return
        context.playVibration()
        start()
        scope.launch(block = TimedUpdate(fragment))
    }
}
