/*
 * Opens the customer service web screen and hands it the game role as a serializable extra under
 * the key "GameRoleBean".
 */
package com.renlara.sdk.function.customer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.renlara.sdk.function.submit.bean.GameRoleBean
import com.renlara.sdk.ui.activity.CustomerWebActivity

object CustomerManager {

    @JvmStatic
    fun callCustom(activity: Activity, gameRoleBean: GameRoleBean) {
        val intent = Intent(activity, CustomerWebActivity::class.java)
        val bundle = Bundle()
        // The receiving screen must read the bean with this exact key. putSerializable here means
        // GameRoleBean implements Serializable.
        bundle.putSerializable("GameRoleBean", gameRoleBean)
        intent.putExtras(bundle)
        activity.startActivity(intent)
    }
}
