/*
 * Keeps a registry of analytics channels by name and fans each lifecycle hook and register or
 * login event out to every registered channel. Channels are called in the order they were first
 * registered.
 */
package com.renlara.analysis

import android.app.Activity
import android.app.Application
import com.renlara.analysis.impl.IEventImpl
import com.renlara.sdk.common.utils_base.utils.LogUtils

/**
 * 统计渠道管理：按名字登记渠道，把生命周期和事件转发给每个已登记的渠道
 */
object GameEventManager {

    /**
     * A LinkedHashMap keeps registration order, so iteration always visits channels in the order
     * they were first added.
     */
    private val events = LinkedHashMap<String, IEventImpl>()

    fun addGameEvent(name: String, eventImpl: IEventImpl) {
        // Reusing a name replaces that channel but keeps its original position in the order.
        events[name] = eventImpl
    }

    fun getGameEventProxy(name: String): IEventImpl? = events[name]

    /**
     * Only reaches channels registered before this call; a channel added afterwards never receives
     * init.
     */
    fun initSDK(application: Application, isDebug: Boolean) {
        LogUtils.d("GameEventManager", "channels: ${events.keys}")
        events.values.forEach { it.init(application, isDebug) }
    }

    fun onCreate(activity: Activity) = events.values.forEach { it.onCreate(activity) }

    fun onResume(activity: Activity) = events.values.forEach { it.onResume(activity) }

    fun onPause(activity: Activity) = events.values.forEach { it.onPause(activity) }

    fun onEventRegister(method: String, userId: String) =
        events.values.forEach { it.onEventRegister(method, userId) }

    /**
     * Forwards an empty userId whether success is true or false.
     */
    fun onEventLogin(method: String, success: Boolean) = onEventLogin(method, "", success)

    fun onEventLogin(method: String, userId: String, success: Boolean) =
        events.values.forEach { it.onEventLogin(method, userId, success) }
}
