/*
 * Holds one order summary as nullable properties; implementing Serializable lets it be passed as a
 * Serializable extra in a Bundle.
 */
package com.Nornezo.Atiran.Hamrah.Models.ModelsServer

import java.io.Serializable

class ResListVisOrders : Serializable {



    var Date: String? = null
    var IdPish: String? = null
    var Description: String? = null
    var NameCustomer: String? = null
    /**
     * Price, FinalPrice, freight, Tax and Offer are separate Long values; nothing here computes
     * one from another.
     */
    var Price: Long? = null
    var FinalPrice: Long? = null
    var freight: Long? = null
    var Tax: Long? = null
    var Offer: Long? = null
    var StatusName: String? = null

    var IdShfac: String? = null


}
