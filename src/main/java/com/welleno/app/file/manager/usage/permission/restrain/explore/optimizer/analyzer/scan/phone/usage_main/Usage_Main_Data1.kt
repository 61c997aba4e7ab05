/*
 * Holds one app's usage figures for the usage grid; the adapter reads them by destructuring and
 * calls getbigger to scale the five day bars, while getprecent gives today as a whole percent of
 * yesterday.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.usage_main

import android.graphics.drawable.Drawable

data class Usage_Main_Data1(
    val packagename: String,
    val version: String,
    val installdate: Long,
    val updatedate: Long,
    val label: String,
    val type: Int,
    val icon: Drawable,
    val usedtimenow: Long,
    val usedtimeyesterday: Long,
    val timeopen: Int,
    val day1: Long,
    val day2: Long,
    val day3: Long,
    val day4: Long,
    val day5: Long,

    ){
    /**
     * Returns 0 when yesterday is zero; 90 today over 60 yesterday gives 150.
     */
    fun getprecent(): Int {
        if(usedtimeyesterday==0L) return 0
        return (usedtimenow*100/usedtimeyesterday).toInt()
    }
    fun getbigger(): Long {
        var mybigger=0L
        if(day1>mybigger)mybigger=day1
        if(day2>mybigger)mybigger=day2
        if(day3>mybigger)mybigger=day3
        if(day4>mybigger)mybigger=day4
        if(day5>mybigger)mybigger=day5
        return mybigger
    }
}
