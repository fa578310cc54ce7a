/*
 * Callbacks for a description link's URL and for a submitted name and identity.
 */
package com.renlara.sdk.widgets

interface RealNameAuthViewClickListener {
    fun onAuthDescribeClick(url: String)

    fun onRealNameAuth(name: String, identity: String)
}
