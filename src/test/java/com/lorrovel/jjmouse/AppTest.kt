/*
 * Robolectric tests of the launch flow. MainActivityTest drives the privacy dialog's agree and
 * refuse buttons, then checks the stored flag, Umeng's init status and whether the splash layout
 * was replaced; one test stores agreement before launching. MouseFlutterApplicationTest expects
 * Umeng to be pre-initialised at start but initialised only once agreement is stored. Launch
 * starts the launcher activity and saves a screenshot.
 */
package com.lorrovel.jjmouse

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.lorrovel.jjmouse.helper.MyPreferences
import com.lorrovel.jjmouse.helper.PushHelper
import com.umeng.commonsdk.UMConfigure
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Built from the application context, so it reads the same preferences file the activity
     * writes.
     */
    private val preferences = MyPreferences.getInstance(RuntimeEnvironment.getApplication())

    /**
     * setup() takes the activity through creation to resume, so onCreate has run and any dialog is
     * up before the test looks.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun shown(activity: Activity) = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    // The splash is a FrameLayout; once it hands over, the stand-in shows a plain View.
    private fun handedOver(activity: Activity) = shown(activity) !is FrameLayout

    @Test
    fun firstLaunchShowsSplashAndDialogThenAgreeStoresInitialisesAndHandsOver() {
        val activity = launch()
        val splash = shown(activity) as FrameLayout
        val image = splash.getChildAt(0) as ImageView
        assertEquals(Color.WHITE, (splash.background as ColorDrawable).color)
        assertEquals(R.drawable.launch_background, shadowOf(image.drawable).createdFromResId)
        assertEquals(ImageView.ScaleType.FIT_XY, image.scaleType)

        val dialog = ShadowDialog.getLatestDialog()
        val append = dialog.findViewById<TextView>(R.id.tv_append)
        val text = append.text as Spanned
        // Spans are sorted by start so the list follows the text's order; clicking each records an
        // intent, read back as link text, action and data URI.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy(text::getSpanStart).map {
            it.onClick(append)
            val intent = shadowOf(activity).nextStartedActivity
            listOf(text.substring(text.getSpanStart(it), text.getSpanEnd(it)), intent.action, intent.dataString)
        }
        assertEquals(listOf(
            listOf("《用户服务协议》", Intent.ACTION_VIEW, "http://static.app-docs.example/policy/doc_1.html"),
            listOf("《隐私政策》", Intent.ACTION_VIEW, "http://static.app-docs.example/policy/doc_2.html")), links)

        // The agree button; the expected list is dialog closed, flag stored, Umeng initialised and
        // splash replaced.
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals(listOf(false, true, true, true),
            listOf(dialog.isShowing, preferences.hasAgreePrivacyAgreement(), UMConfigure.getInitStatus(), handedOver(activity)))
    }

    @Test
    fun refuseFinishesAndStoresNothing() {
        val activity = launch()
        val dialog = ShadowDialog.getLatestDialog()
        // The refuse button; the dialog closes and the activity finishes, with no flag stored and
        // the splash still shown.
        dialog.findViewById<View>(R.id.tv_cancel).performClick()
        assertEquals(listOf(false, true, false, false),
            listOf(dialog.isShowing, activity.isFinishing, preferences.hasAgreePrivacyAgreement(), handedOver(activity)))
    }

    @Test
    fun launchAfterAgreementHandsOverAtOnce() {
        // Stored before launch so provideSplashScreen reads true and onCreate returns before
        // building a dialog.
        preferences.setAgreePrivacyAgreement(true)
        val activity = launch()
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(handedOver(activity))
    }
}

// Umeng keeps its state in statics: each test class runs in a JVM of its own (reuseForks).
@RunWith(RobolectricTestRunner::class)
class MouseFlutterApplicationTest {
    // The start initialises Umeng on a thread of its own.
    private fun umengInitialised(): Boolean {
        // Polls up to 100 times at 50 ms, giving the background start about five seconds.
        repeat(100) {
            if (UMConfigure.getInitStatus()) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun startPreInitialisesAndInitialisesUmengOnlyOnceAgreementIsStored() {
        val app = RuntimeEnvironment.getApplication() as MouseFlutterApplication
        // The assertion expects the app key already set at start, while init status stays false
        // because no agreement was stored.
        assertEquals(listOf(PushHelper.APP_KEY, false), listOf(UMConfigure.sAppkey, umengInitialised()))

        MyPreferences.getInstance(app).setAgreePrivacyAgreement(true)
        // Runs the start again now that the flag is stored, which this time must initialise Umeng.
        app.onCreate()
        assertEquals(true, umengInitialised())
    }
}

// The README's start: launches the app as the launcher does, then saves the screen to target/launch.png.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        // Resolved from the manifest as the launcher would; the !! fails the test if no launch
        // activity is declared.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup()
        // A missing dialog prints false rather than failing.
        println("Privacy dialog shows: ${ShadowDialog.getLatestDialog()?.isShowing == true}")
        File("target/launch.png").outputStream().use {
            // Relies on the native graphics mode set on the class to render real pixels; PNG is
            // lossless, so the quality of 100 is ignored.
            InstrumentationRegistry.getInstrumentation().uiAutomation.takeScreenshot().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
