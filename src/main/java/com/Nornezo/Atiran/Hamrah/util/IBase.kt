/*
 * An open base class whose two methods have empty bodies.
 */
package com.Nornezo.Atiran.Hamrah.util

import android.app.Dialog

open class IBase {
    fun onButtonPressed(data: String) {

    }

    fun init(dialog: Dialog) {

    }

}
