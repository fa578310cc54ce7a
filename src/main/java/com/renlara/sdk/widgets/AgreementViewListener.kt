/*
 * Receives taps on AgreementView's two links, each with the clause URL.
 */
package com.renlara.sdk.widgets

interface AgreementViewListener {
    fun onUserAgreementClick(url: String)

    fun onPrivacyAgreementClick(url: String)
}
