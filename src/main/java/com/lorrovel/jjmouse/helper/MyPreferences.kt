/*
 * Reads and writes the privacy-agreement flag in a private shared-preferences file; every
 * getInstance call builds a new wrapper over that same file.
 */
package com.lorrovel.jjmouse.helper

import android.content.Context

class MyPreferences private constructor(context: Context) {
    private val preferences = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE)

    /**
     * Returns false until the flag has been stored once.
     */
    fun hasAgreePrivacyAgreement(): Boolean = preferences.getBoolean(AGREE_PRIVACY_AGREEMENT, false)

    fun setAgreePrivacyAgreement(agree: Boolean) {
        preferences.edit().putBoolean(AGREE_PRIVACY_AGREEMENT, agree).apply()
    }

    companion object {
        private const val AGREE_PRIVACY_AGREEMENT = "agree_privacy_agreement"

        fun getInstance(context: Context) = MyPreferences(context.applicationContext)
    }
}
