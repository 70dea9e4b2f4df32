/*
 * Carries one item line as nullable properties that start as null, with Vahed as Float and money
 * as Long.
 */
package com.Nornezo.Atiran.Hamrah.Models.ModelsServer

class ResListItemsPreInvoce {

    var Vahed: Float? = null
    var Price: Long? = null
    var Naka: String? = null
    var JozPrice: Long? = null
    var Mohtava: Long? = null
    var Joz: Long? = null
    var Vahsanj: String? = null

}
