package com.lorrovel.jjmouse.helper

import android.content.Context
import com.umeng.commonsdk.UMConfigure

object PushHelper {
    // Placeholders: replace them with the app's own values from the Umeng console.
    const val APP_KEY = "umeng_app_key"
    const val CHANNEL = "umeng_channel"
    const val MESSAGE_SECRET = "umeng_message_secret"

    fun preInit(context: Context) {
        UMConfigure.preInit(context, APP_KEY, CHANNEL)
    }

    fun init(context: Context) {
        UMConfigure.init(context, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, MESSAGE_SECRET)
    }
}
