/*
 * Holds one app's collected details (names, dates, sizes, usage times, counts and seven per-day
 * values) and lets them be passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must stay in the same field order, because the values carry no names and
 * are read back purely by position. The CREATOR companion is how Android rebuilds instances. Two
 * helper checks look up per-package integer flags in SharedPreferences.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page

import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable

/**
 * Only type and unusedappday are var; every other field is fixed after construction.
 */
data class HomePage_Data(
    val packagename: String?,
    val label: String?,
    val version: String?,
    val installdate: Long?,
    val updatedate: Long,
    var type: Int,
    val allSize: Long,
    val appSize: Long,
    val cacheSize: Long,
    val dataSize: Long,
    val usedtimenow: Long,
    val usedtimeyesterday: Long,
    val usedtimelast3day: Long,
    var unusedappday: Int,
    val timeopen: Int,
    val notifications: Int,
    val permissioncount: Int,
    val day1: Long,
    val day2: Long,
    val day3: Long,
    val day4: Long,
    val day5: Long,
    val day6: Long,
    val day7: Long
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. A null installdate was written
     * as 0L, so after a round trip it comes back as 0, never null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong()) {
    }
    /**
     * Builds the key from packagename followed by myperStan[peermindex] and returns true only for
     * a stored value above zero. A missing key gives -1 and a stored 0 gives false. If packagename
     * is null, Kotlin concatenation uses the text "null" as the prefix.
     */
    fun checkpermissionstateStan(sharedPref: SharedPreferences, peermindex: Int): Boolean {
        val i = sharedPref.getInt(packagename + myperStan[peermindex], -1)
        return i>0
    }
    /**
     * Same rule as checkpermissionstateStan, but the key suffix comes from myperAdds.
     */
    fun checkpermissionstateAdds(sharedPref: SharedPreferences, peermindex: Int): Boolean {
        val i = sharedPref.getInt(packagename + myperAdds[peermindex], -1)
        return i>0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(packagename)
        parcel.writeString(label)
        parcel.writeString(version)
        // A Parcel long cannot hold null, so a missing install date is stored as 0.
        parcel.writeLong(installdate ?: 0L)
        parcel.writeLong(updatedate)
        parcel.writeInt(type)
        parcel.writeLong(allSize)
        parcel.writeLong(appSize)
        parcel.writeLong(cacheSize)
        parcel.writeLong(dataSize)
        parcel.writeLong(usedtimenow)
        parcel.writeLong(usedtimeyesterday)
        parcel.writeLong(usedtimelast3day)
        parcel.writeInt(unusedappday)
        parcel.writeInt(timeopen)
        parcel.writeInt(notifications)
        parcel.writeInt(permissioncount)
        parcel.writeLong(day1)
        parcel.writeLong(day2)
        parcel.writeLong(day3)
        parcel.writeLong(day4)
        parcel.writeLong(day5)
        parcel.writeLong(day6)
        parcel.writeLong(day7)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android finds the static creator field that every Parcelable needs.
     */
    companion object CREATOR : Parcelable.Creator<HomePage_Data> {
        override fun createFromParcel(parcel: Parcel): HomePage_Data {
            return HomePage_Data(parcel)
        }

        override fun newArray(size: Int): Array<HomePage_Data?> {
            return arrayOfNulls(size)
        }
    }
}
