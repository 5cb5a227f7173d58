/*
 * At process start, turns on Umeng logging and always runs the push pre-initialisation. The full
 * push init runs only when the stored privacy agreement flag is set.
 */
package com.lorrovel.jjmouse

import com.lorrovel.jjmouse.helper.MyPreferences
import com.lorrovel.jjmouse.helper.PushHelper
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils
import io.flutter.app.FlutterApplication

class MouseFlutterApplication : FlutterApplication() {
    override fun onCreate() {
        super.onCreate()
        initUmeng()
    }

    private fun initUmeng() {
        /**
         * 设置组件化的Log开关
         * 参数: boolean 默认为false，如需查看LOG设置为true
         */
        UMConfigure.setLogEnabled(true)
        PushHelper.preInit(this)
        val isAgree: Boolean = MyPreferences.getInstance(this).hasAgreePrivacyAgreement()
        if (isAgree) {
            // In the main process, init runs on a new thread so onCreate returns without waiting;
            // other processes run it synchronously.
            if (UMUtils.isMainProgress(this)) {
                Thread {
                    PushHelper.init(applicationContext)
                }.start()
            } else {
                PushHelper.init(applicationContext)
            }
        }
    }
}
