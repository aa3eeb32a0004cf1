package common

import android.os.Handler
import android.os.Looper

/**
 * Counts down totalMillis in whole seconds on the main looper, telling onTick the seconds left
 * each second, down to 0.
 */
class CountDown(private val totalMillis: Long, private val onTick: (Int) -> Unit) {
    private val handler = Handler(Looper.getMainLooper())
    private var remaining = 0

    private val tick = object : Runnable {
        override fun run() {
            remaining = maxOf(remaining - 1, 0)
            onTick(remaining)
            if (remaining > 0) handler.postDelayed(this, 1000)
        }
    }

    fun start() {
        remaining = (totalMillis / 1000).toInt()
        handler.postDelayed(tick, if (remaining > 0) 1000 else 0)
    }

    fun cancel() {
        handler.removeCallbacks(tick)
    }
}
