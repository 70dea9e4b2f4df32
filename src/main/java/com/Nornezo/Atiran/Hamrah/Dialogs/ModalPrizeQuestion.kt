/*
 * Shows a bottom sheet whose content is the inflated custom_modal_prize_2 layout, with no data or
 * click handling attached.
 */
package com.Nornezo.Atiran.Hamrah.Dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.Nornezo.Atiran.Hamrah.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ModalPrizeQuestion : BottomSheetDialogFragment() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment adds the returned view to the container
        // itself.
        val Vmain   = LayoutInflater.from(context).inflate(R.layout.custom_modal_prize_2, container, false)





        return Vmain


    }


}
