package com.renlara.sdk.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.renlara.sdk.common.utils_base.cache.ApplicationCache

/**
 * Short toasts on the Application, from any thread (shown on the main thread).
 */
object Toasts {

    /** Empty or null text shows nothing. */
    fun show(message: String?) {
        if (message.isNullOrEmpty()) return
        val context = ApplicationCache.getInstance().applicationContext
        val task = Runnable { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else Handler(Looper.getMainLooper()).post(task)
    }

    /** A string resource by id. */
    fun show(resId: Int) {
        show(ApplicationCache.getInstance().applicationContext.getString(resId))
    }
}
