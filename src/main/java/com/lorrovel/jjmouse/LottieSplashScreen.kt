/*
 * Shows a white splash view while Flutter starts and holds back the hand-off to Flutter until
 * isAgree is true. createSplashView paints the window and a full-size white container, then
 * stretches the launch image over it. transitionToFlutter always stores the completion callback,
 * but runs it only when isAgree is already set.
 */
package com.lorrovel.jjmouse

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import io.flutter.embedding.android.SplashScreen

class LottieSplashScreen : SplashScreen {
    var onTransitionComplete: Runnable? = null
    /**
     * Assigned only inside createSplashView, so reading it before that call throws.
     */
    lateinit var context: Context
    var isAgree = false

    override fun createSplashView(context: Context, savedInstanceState: Bundle?): View {
        this.context = context
        (context as Activity).window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        val imageView = ImageView(context)
        imageView.adjustViewBounds = true
        // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.setImageResource(R.drawable.launch_background)

        val frameLayout = FrameLayout(context)
        val frameLayoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        frameLayout.layoutParams = frameLayoutParams
        frameLayout.setBackgroundColor(Color.WHITE)
        frameLayout.addView(imageView)
        return frameLayout
    }

    override fun transitionToFlutter(onTransitionComplete: Runnable) {
        this.onTransitionComplete = onTransitionComplete
        // Only hand over to Flutter once the privacy agreement has been accepted
        if (isAgree) onTransitionComplete.run()
    }
}
