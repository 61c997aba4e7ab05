package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page

import android.content.Intent
import android.os.Handler
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import java.util.ArrayList

class HomePage : AppCompatActivity(){
    var FileHome = false
    var HandleWork = false
    //................................
    //main sections bars
    val barbluemain = intArrayOf()
    val barbluedef = intArrayOf()

    val barredmain = intArrayOf()
    val barreddef = intArrayOf()

    val bargreenmain = intArrayOf()
    val bargreendef = intArrayOf()

    var f11 = false
    var f12 = false
    var f13 = false
    var f14 = false
    var f15 = false
    var f16 = false

    var f21 = false
    var f22 = false
    var f23 = false
    var f24 = false
    var f25 = false
    var f26 = false

    var f51 = false
    var f52 = false
    var f53 = false

    // exposed to Java as getUser_2
    @get:JvmName("getUser_2")
    lateinit var user: IntArray
    /**
     * Reading any of these lateinit fields before assignment throws
     * UninitializedPropertyAccessException, so check with ::name.isInitialized where the load
     * order is unsure.
     */
    lateinit var system: IntArray
    lateinit var fileindex: IntArray
    lateinit var fileBigFilesIndex: IntArray
    lateinit var filesizes: LongArray
    /**
     * Kept as Long because a total of file sizes can pass Int's limit of about 2 GiB; 3 files of 1
     * GiB each already give 3221225472.
     */
    var AllFilesSize = 0L

    /**
     * All eight indexes share the start value 9999999 until they are assigned.
     */
    var indexofpermissions = 9999999
    var indexofUser = 9999999
    var indexofwatchlist = 9999999
    var indexofLastOpened = 9999999
    var indexofusage = 9999999
    var indexofSystem = 9999999
    var indexofCenter = 9999999
    var indexoffiles = 9999999

    /********************************************************************************/
    //Daytime usage info
    var showtime = IntArray(24)
    /**
     * Counters are Long and start at 0 until a day's usage is stored.
     */
    var day1 = 0L
    var day2 = 0L
    var day3 = 0L
    var day4 = 0L
    var day5 = 0L
    var day1MapOfAppsIndex = ArrayList<Int>()
    var day2MapOfAppsIndex = ArrayList<Int>()
    var day3MapOfAppsIndex = ArrayList<Int>()
    var day4MapOfAppsIndex = ArrayList<Int>()
    var day5MapOfAppsIndex = ArrayList<Int>()

    //Watchlist
    var watchlistappnames = ArrayList<String>()
    var watchlistindex = 0
    var watchpackagenow: String = ""

    /********************************************************************************/
    lateinit var resultLauncher: ActivityResultLauncher<Intent>

    lateinit var mainHandler1: Handler
    lateinit var mainHandler2: Handler

    lateinit var funcenter : ImageView
    lateinit var anim:Animation

    lateinit var watchvideo_txt: TextView
    lateinit var watchvideo_layout: RelativeLayout
    //Fun6
    lateinit var fun6fronttxt: TextView
    lateinit var fun6txt3: TextView
    lateinit var fun6txt4: TextView

    //Checks
    var alldataloaded = false
    var onlyonetime = false
    var pro = false
    var prokey = false
    var PRO_verison = false

    var filepermision = false

}
