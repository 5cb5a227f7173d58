/*
 * Full-screen dialog that shows the privacy text with two tappable document links, plus agree and
 * cancel buttons that forward to a caller-supplied ResultListener. The constructor builds the
 * whole view through initView, so layout, spans and click handlers exist before show. show then
 * stretches the window to fill the screen and centres it.
 */
package com.lorrovel.jjmouse

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

/**
 * setResultListener must be called before either button is tapped; otherwise the lateinit
 * listener throws UninitializedPropertyAccessException.
 */
class PrivacyDialogFragment(context: Context) : Dialog(context, R.style.mbasebottomdialog_style) {

    /**
     * The shown code never dismisses the dialog, so closing it after agree or refuse is up to the
     * listener.
     */
    interface ResultListener {
        fun agree()
        fun refuse()
    }

    private lateinit var mResultListener: ResultListener

    init {
        // Runs after the Dialog constructor, so setContentView and findViewById already work here.
        initView()
    }

    fun initView() {
        setContentView(R.layout.dialog_fragment_privacy)
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            mResultListener.agree()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            mResultListener.refuse()
        }
        showAppend()
    }

    private fun showAppend() {
        val append: TextView = findViewById(R.id.tv_append)
        // ssb1 and ssb2 each hold only one link title, so the span range 0 until length covers
        // exactly that title; appending them into ssb carries their spans along.
        val ssb = SpannableStringBuilder()
        val ssb1 = SpannableStringBuilder()
        val ssb2 = SpannableStringBuilder()
        ssb1.append("《用户服务协议》")
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://static.app-docs.example/policy/doc_1.html")))
            }

            // Only delegates to super, so the default link drawing still applies.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
            }
        }
        // EXCLUSIVE_EXCLUSIVE keeps text appended next to the title from joining the span.
        ssb1.setSpan(clickableSpan, 0, ssb1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb1.setSpan(ForegroundColorSpan(Color.parseColor("#38B0FA")), 0, ssb1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb2.append("《隐私政策》")
        val clickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://static.app-docs.example/policy/doc_2.html")))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
            }
        }
        ssb2.setSpan(clickableSpan1, 0, ssb2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb2.setSpan(ForegroundColorSpan(Color.parseColor("#38B0FA")), 0, ssb2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.append("""欢迎您使用我们的产品和服务！
喆鼠非常重视用户的隐私及个人信息保护，所以在您使用我们的产品及服务时，我们可能会收集和使用您的相关信息及权限：
1.在仅浏览时，我们会收集设备信息与日志信息用于咨询推送和数据统计；
2.摄像头、相册、拨打电话及读取和写入权限不会默认开启，只有经过明示授权才会在实现功能或服务时开启，不会在功能或服务不需要时通过您授权的权限收集信息。
最后，请您仔细阅读并确认""")
                .append(ssb1).append("和").append(ssb2).append("，我们将严格按照上述内容，为您提供更好的服务。若您同意上述内容，请点击同意按钮并开始我们的产品和服务，我们会尽全力保护您的信息及安全。")
        // Without LinkMovementMethod, taps never reach the ClickableSpan onClick handlers.
        append.movementMethod = LinkMovementMethod.getInstance()
        // Appends after any text the layout already put in tv_append instead of replacing it.
        append.append(ssb)
    }

    fun setResultListener(resultListener: ResultListener) {
        mResultListener = resultListener
    }

    override fun show() {
        super.show()
        // The window layout is set after super.show(), so the full-screen size applies to the
        // window that is now shown.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setGravity(Gravity.CENTER)
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
    }
}
