/*
 * A mutable holder of From/To string, double and integer bounds plus a double Percent, all
 * starting null.
 */
package com.Nornezo.Atiran.Hamrah.Models.Prizes

class Kala_Percent {
     var FromDate: String? = null
     var ToDate: String? = null
     var FromPrice: Double? = null
     var ToPrice: Double? = null
     var FromNum: Int? = null
     var ToNum: Int? = null
     var Percent: Double? = null

}
