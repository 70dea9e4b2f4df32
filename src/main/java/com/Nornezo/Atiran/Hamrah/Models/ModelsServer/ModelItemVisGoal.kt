/*
 * Holds one row of target figures as mutable nullable properties, each starting at null, so any
 * value that is never assigned stays null and readers must check for it. The class has no methods,
 * so it only carries what its filler sets. Most numeric fields come in parallel sets with the
 * suffixes _Forosh and _Cus, plus a few VisSahm variants.
 */
package com.Nornezo.Atiran.Hamrah.Models.ModelsServer

class ModelItemVisGoal {
    /**
     * IDs are Int and are paired with String names, as PathID is paired with PathName.
     */
    var PathID: Int? = null
    var PathName: String? = null

    var CityID: Int? = null
    var CityName: String? = null

    var KaGroupName: String? = null
    var CusGroupName: String? = null

    var naka: String? = null


    /**
     * Amounts are Long while the Rdf and B-prefixed values are Float; in Kotlin, Long combined
     * with Float yields Float.
     */
    var PriceTarget: Long? = null
    var RemainPrice_Forosh: Long? = null
    var RemainPrice_Cus: Long? = null

    var RemainTarget_Forosh: Long? = null
    var RemainTarget_Cus: Long? = null



    var Rdf: Float? = null

    var BtedVah_Forosh: Float? = null
    var BtedJoz_Forosh:Float? = null
    var BForsh_Forosh: Float? = null

    var BtedVah_Cus: Float? = null
    var BtedJoz_Cus: Float? = null
    var BForsh_Cus: Float? = null

    var BForsh_ForoshVisSahm: Float? = null
    var BForsh_CusVisSahm: Float? = null



    var UserName: String? = null


    /**
     * Count fields mix types: NtedJoz is Int, NForsh is Long and NForshVisSahm is Float.
     */
    var CountTarget: Long? = null

    var KHtedJoz_Forosh:Long? = null
    var NtedJoz:Int? = null
    var KHForsh_Forosh:Long? = null
    var NForsh:Long? = null

    var KHtedJoz_Cus:Long? = null

    var KHForsh_Cus:Long? = null

    var KHForsh_ForoshVisSahm:Float? = null
    var NForshVisSahm:Float? = null

    var KHForsh_CusVisSahm:Float? = null



    /**
     * The KHtedVah_ fields are Double while the matching KHtedJoz_ fields are Long, so treating
     * them alike needs conversion.
     */
    var KHtedVah_Forosh:Double? = null
    var NtedVah:Long? = null

    var KHtedVah_Cus:Double? = null


    var RegionID: Int? = null
    var RegionName: String? = null

    var ProvinceID: Int? = null
    var ProvinceName: String? = null



    var PerRemianPrice_Forosh: Double? = null
    var PerRemainTarget_Forosh: Double? = null

    var PerRemianPrice_Cus: Double? = null
    var PerRemainTarget_Cus: Double? = null

    var InventoryID: Int? = null
    var RowID: Int? = null


}
