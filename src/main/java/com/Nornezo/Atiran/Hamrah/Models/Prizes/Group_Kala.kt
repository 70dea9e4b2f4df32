/*
 * A plain mutable holder of four nullable fields, all starting null.
 */
package com.Nornezo.Atiran.Hamrah.Models.Prizes

class Group_Kala {
    var ted_st: Int? = null
    var ted_end: Int? = null
    var nakaja: String? = null
    var tedja: Int? = null


}
