// Stand-in for the Flutter embedding's FlutterActivity, which no registry here serves: it shows the
// splash screen, then a plain view where Flutter would draw once the splash hands over.
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle
import android.view.View

open class FlutterActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val splashScreen = provideSplashScreen() ?: return
        setContentView(splashScreen.createSplashView(this, savedInstanceState))
        splashScreen.transitionToFlutter { setContentView(View(this)) }
    }

    open fun provideSplashScreen(): SplashScreen? = null
}
