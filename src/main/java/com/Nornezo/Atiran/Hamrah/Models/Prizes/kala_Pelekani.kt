/*
 * A mutable holder of ted_st, ted_end, eight further Int fields and nakaja, a String; every field
 * starts null.
 */
package com.Nornezo.Atiran.Hamrah.Models.Prizes

class kala_Pelekani {
     var ted_st: Int? = null
     var ted_end: Int? = null
        var tedja: Int? = null
        var shkaja: Int? = null
        var CusGroup: Int? = null
        var SysID: Int? = null
        var ProvinceID: Int? = null
        var CityID: Int? = null
        var RegionID: Int? = null
        var PathID: Int? = null
        var nakaja: String? = null
}
