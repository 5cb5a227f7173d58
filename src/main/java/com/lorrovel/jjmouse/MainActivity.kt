/*
 * Holds the launch on the splash screen until a privacy agreement is stored. super.onCreate calls
 * provideSplashScreen, which copies the stored flag into the splash, so the check after it sees
 * the current value. If the flag is unset, a dialog either stores agreement, starts Umeng and
 * resumes the splash, or finishes the activity.
 */
package com.lorrovel.jjmouse

import android.os.Bundle
import com.lorrovel.jjmouse.helper.MyPreferences
import com.lorrovel.jjmouse.helper.PushHelper
import com.umeng.commonsdk.UMConfigure
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.android.SplashScreen

class MainActivity : FlutterActivity() {
    /**
     * One instance is shared by provideSplashScreen and the dialog callback, so agreeing flips the
     * same splash that is waiting.
     */
    private val splashScreen = LottieSplashScreen()

    override fun provideSplashScreen(): SplashScreen {
        splashScreen.isAgree = MyPreferences.getInstance(this).hasAgreePrivacyAgreement()
        return splashScreen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (splashScreen.isAgree) return
        val dialog = PrivacyDialogFragment(this)
        dialog.setResultListener(object : PrivacyDialogFragment.ResultListener {
            override fun agree() {
                dialog.dismiss()
                MyPreferences.getInstance(this@MainActivity).setAgreePrivacyAgreement(true)
                UMConfigure.submitPolicyGrantResult(applicationContext, true)
                PushHelper.init(applicationContext)
                splashScreen.isAgree = true
                // Runs the splash's pending transition only after isAgree is true; nothing happens
                // when none is set.
                splashScreen.onTransitionComplete?.run()
            }

            override fun refuse() {
                dialog.dismiss()
                finish()
            }
        })
        dialog.show()
    }
}
