package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ironsource.mediationsdk.IronSource
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R

class HomePage : AppCompatActivity() {

    lateinit var fun6img1:ImageView
    lateinit var fun6txt3: TextView

    private var indexofLastOpened=0
    private var indexofusage=0
    private var indexofpermissions=0
    private var indexoffiles=0
    private var indexofUser=0
    private var indexofSystem=0
    private val barbluemain = intArrayOf(R.drawable.ic_turquoise_column, R.drawable.ic_turquoise_column_2,
        R.drawable.ic_turquoise_column_3, R.drawable.ic_turquoise_column_4, R.drawable.ic_turquoise_column_5,
        R.drawable.ic_turquoise_column_6, R.drawable.ic_turquoise_column_7)
    private val barbluedef = intArrayOf(R.drawable.ic_bluestat_column, R.drawable.ic_bluestat_column_2,
        R.drawable.ic_bluestat_column_3, R.drawable.ic_bluestat_column_4,
        R.drawable.ic_bluestat_column_5, R.drawable.ic_bluestat_column_6, R.drawable.ic_bluestat_column_7)
    private var showtime = intArrayOf()
    private var AllFilesSize=0L
    private var day1=0L
    private var day2=0L
    private var day3=0L
    private var day4=0L
    private var day5=0L
    private var f11=false
    private var f12=false
    private var f13=false
    private var f14=false
    private var f15=false
    private var f16=false
    private var f21=false
    private var f22=false
    private var f23=false
    private var f24=false
    private var f25=false
    private var f26=false
    private var f51=false
    private var f52=false
    private var f53=false
    private var filepermision=false
    private var pro=false
    private var prokey=false
    private var onlyonetime=false
    private var day1MapOfAppsIndex: ArrayList<Int>?=null
    private var day2MapOfAppsIndex: ArrayList<Int>?=null
    private var day3MapOfAppsIndex: ArrayList<Int>?=null
    private var day4MapOfAppsIndex: ArrayList<Int>?=null
    private var day5MapOfAppsIndex: ArrayList<Int>?=null

    fun refreshItems (countofLoops:Int) {
        // The fade-in is reloaded on every call. The views refreshed in this pass share this
        // single animation, which is started at the end.
        anim = AnimationUtils.loadAnimation(this, R.anim.fade_in)

        // check if video is ready
        val isReady = IronSource.isRewardedVideoAvailable()
        val timetowatchVideo = sharedPref.getLong("watchvideo_timetolock", 0)
        val timenow = System.currentTimeMillis()
        // A default of 0 for the lock time means the offer is unlocked the first time. The button
        // appears only when an ad is loaded, the stored lock time has passed, and neither pro flag
        // is set.
        if (isReady && timenow > timetowatchVideo && !pro && !prokey) {
            watchvideo_layout.visibility = View.VISIBLE
        } else
            watchvideo_layout.visibility = View.GONE
        centraltxt.text = "" + getString(R.string.homepage_scan)
        // showtime is read at countofLoops % 20, so it must hold at least 20 entries before the
        // first call. It starts empty here, so calling earlier throws. Each entry names the one
        // card (0 to 6) that refreshes on that tick. onlyonetime bypasses the schedule and
        // refreshes every card in one pass.
        if (showtime[countofLoops%20] == 0 || onlyonetime) {
        if (!watchlistpackages.isEmpty()) {
            watchlistnextapp()
            Log.d("YAS", "watchlistnextapp refreshItems ")
        }
        else {
            Log.d("YAS", "All watch list empty!!!!! ")
        }
        }

//---If Stanafon Usage loops (fun1img1)-------------------------------------------------
//---If Stanafon Usage loops (fun1img1)-------------------------------------------------
//---If Stanafon Usage loops (fun1img1)-------------------------------------------------
        if (showtime[countofLoops%20] == 1 || onlyonetime) {
        Log.d("YAS", "refreshdata 1")
            fun1txtmain.text = getString(R.string.homepage_fun1title)
            if (permissionAppStan != null) {
                // The label cycles through nine strings with indexofpermissions % 9. The counter
                // goes up once per permission-card refresh, after both rows are drawn.
                fun1txt1.text =
                    permissionAppStan.size.toString() + " " + resources.getString(myperdecbStan[indexofpermissions % 9])
                if (permissionAppStan.size == 1) {

                    Log.d("YAS", "refreshdata 1-2")
                    f11 = false
                    f12 = true
                    f13 = false
                    // An uninstalled package throws NameNotFoundException. The exception is only
                    // logged, and the image view keeps whatever drawable it had before.
                    try {
                        val img1 =
                            packageManager.getApplicationIcon(appdata!![permissionAppStan[0]].packagename.toString())
                        fun1img2.setImageDrawable(img1)
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                    fun1img2.animation = anim
                }

                if (permissionAppStan.size == 2) {
                    f11 = true
                    f12 = true
                    f13 = false
                    // All getApplicationIcon lookups come before any setImageDrawable. If one
                    // package is missing, none of the slots in this group are updated and they
                    // keep their previous icons. The flags are still set as though they were
                    // filled.
                    try {
                        val img1 =
                            packageManager.getApplicationIcon(appdata!![permissionAppStan[0]].packagename.toString())
                        val img2 =
                            packageManager.getApplicationIcon(appdata!![permissionAppStan[1]].packagename.toString())
                        fun1img1.setImageDrawable(img1)
                        fun1img2.setImageDrawable(img2)
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                    fun1img1.animation = anim
                    fun1img2.animation = anim
                }
                if (permissionAppStan.size > 2) {
                    f11 = true
                    f12 = true
                    f13 = true
                    try {
                        val img1 =
                            packageManager.getApplicationIcon(appdata!![permissionAppStan[0]].packagename.toString())
                        val img2 =
                            packageManager.getApplicationIcon(appdata!![permissionAppStan[1]].packagename.toString())
                        val img3 =
                            packageManager.getApplicationIcon(appdata!![permissionAppStan[2]].packagename.toString())
                        fun1img1.setImageDrawable(img1)
                        fun1img2.setImageDrawable(img2)
                        fun1img3.setImageDrawable(img3)
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                    fun1img1.animation = anim
                    fun1img2.animation = anim
                    fun1img3.animation = anim
                }
            }

//---If Programm Addes loops (fun1img4)-------------------------------------------------
//---If Programm Addes loops (fun1img4)-------------------------------------------------
//---If Programm Addes loops (fun1img4)-------------------------------------------------
            if (permissionAppAdds != null) {
                fun1txt2.text =
                    permissionAppAdds.size.toString() + " " + resources.getString(myperdecbAdds[indexofpermissions % 9])
                // With exactly one added app, only the middle slot of the second row is used.
                if (permissionAppAdds.size == 1) {

                    f14 = false
                    f15 = true
                    f16 = false
                    try {
                        val img4 =
                            packageManager.getApplicationIcon(appdata!![permissionAppAdds[0]].packagename.toString())
                        fun1img5.setImageDrawable(img4)
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                    fun1img5.animation = anim
                }
                if (permissionAppAdds.size == 2) {
                    f14 = true
                    f15 = true
                    f16 = false
                    try {
                        val img4 =
                            packageManager.getApplicationIcon(appdata!![permissionAppAdds[0]].packagename.toString())
                        val img5 =
                            packageManager.getApplicationIcon(appdata!![permissionAppAdds[1]].packagename.toString())
                        fun1img4.setImageDrawable(img4)
                        fun1img5.setImageDrawable(img5)
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                    fun1img4.animation = anim
                    fun1img5.animation = anim
                }
                if (permissionAppAdds.size > 2) {
                    if (permissionAppStan != null) {
                        // Kotlin remove(Int) on a list of Int removes by value, not by position.
                        // This drops the three apps already shown in the first row so the second
                        // row does not repeat them. It runs only when more than 5 remain, so at
                        // least 3 are left for indexes 0 to 2. It changes the shared list itself,
                        // and on later ticks the values are already gone, so nothing more is
                        // removed.
                        if (permissionAppAdds.size > 5 && permissionAppStan.size > 2) {
                            permissionAppAdds.remove(permissionAppStan[0])
                            permissionAppAdds.remove(permissionAppStan[1])
                            permissionAppAdds.remove(permissionAppStan[2])
                        }
                    }
                    f14 = true
                    f15 = true
                    f16 = true
                    try {
                        val img4 =
                            packageManager.getApplicationIcon(appdata!![permissionAppAdds[0]].packagename.toString())
                        val img5 =
                            packageManager.getApplicationIcon(appdata!![permissionAppAdds[1]].packagename.toString())
                        val img6 =
                            packageManager.getApplicationIcon(appdata!![permissionAppAdds[2]].packagename.toString())
                        fun1img4.setImageDrawable(img4)
                        fun1img5.setImageDrawable(img5)
                        fun1img6.setImageDrawable(img6)
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                    fun1img4.animation = anim
                    fun1img5.animation = anim
                    fun1img6.animation = anim
                }
            }

            // This goes up even when both lists are null, so the label index keeps moving on every
            // refresh of this card.
            indexofpermissions++
        }

//---user_2-------------------------------------------------
//---user_2-------------------------------------------------
//---user_2-------------------------------------------------
        Log.d("YAS", "refreshdata 2")
        if (showtime[countofLoops%20] == 2 || onlyonetime) {
        fun2txtmain.text = getString(R.string.homepage_fun2title)
        fun2txt1.text = countofUser.toString() + " " + getString(R.string.homepage_fun2txt1)
            // With exactly one user app, only the middle slot is filled. That is why f22 alone is
            // set.
            if (countofUser == 1) {
            f21 = false
            f22 = true
            f23 = false
            try {
                val img1 = packageManager.getApplicationIcon(appdata!![user_2[0]].packagename.toString())
                val img = img1
                fun2img2.setImageDrawable(img)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
                fun2img2.animation = anim
            }
            if (countofUser == 2) {
            f21 = true
            f22 = true
            f23 = false
            try {
                val img1 = packageManager.getApplicationIcon(appdata!![user_2[0]].packagename.toString())
                val img2 = packageManager.getApplicationIcon(appdata!![user_2[1]].packagename.toString())
                val img = img1
                fun2img1.setImageDrawable(img)
                fun2img2.setImageDrawable(img2)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
                fun2img1.animation = anim
                fun2img2.animation = anim
            }
            if (countofUser > 2) {
            // The counter moves by three per step, but the window below moves by one. For example,
            // with countofUser = 7: step 0 shows 0,1,2; step 1 (countof 4) shows 1,2,3; step 2
            // (countof 1) shows 2,3,4; step 3 (countof -2) resets to 0,1,2. While countof > 0,
            // firstUser + 2 stays below countofUser, so user_2 needs at least countofUser entries.
            val countof=countofUser-(3*indexofUser)
            var firstUser=indexofUser
            val secondUser: Int
            val thirdUser: Int
            if (countof>0) {
                secondUser=firstUser+1
                thirdUser=firstUser+2
                indexofUser++
            } else {
                // start over from the first apps
                indexofUser=0
                secondUser=1
                thirdUser=2
                firstUser=0
            }
            f21 = true
            f22 = true
            f23 = true
            try {
                val img1 = packageManager.getApplicationIcon(appdata!![user_2[firstUser]].packagename.toString())
                val img2 = packageManager.getApplicationIcon(appdata!![user_2[secondUser]].packagename.toString())
                val img3 = packageManager.getApplicationIcon(appdata!![user_2[thirdUser]].packagename.toString())
                fun2img1.setImageDrawable(img1)
                fun2img2.setImageDrawable(img2)
                fun2img3.setImageDrawable(img3)

            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
                fun2img1.animation = anim
                fun2img2.animation = anim
                fun2img3.animation = anim
            }
        fun2txt2.text = countofSystem.toString() + " " + getString(R.string.homepage_fun2txt2)
            // With exactly one system app, only the middle slot of the second row is filled,
            // matching f25 alone.
            if (countofSystem == 1) {
            f24 = false
            f25 = true
            f26 = false
            var img4:Drawable?=null
            try {
                 img4 = packageManager.getApplicationIcon(appdata!![system[0]].packagename.toString())
                val img = img4
                fun2img5.setImageDrawable(img)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
                fun2img5.animation = anim
            }
            if (countofSystem == 2) {
            f24 = true
            f25 = true
            f26 = false
            var img4:Drawable?=null
            var img5:Drawable?=null
            try {
                 img4 = packageManager.getApplicationIcon(appdata!![system[0]].packagename.toString())
                 img5 = packageManager.getApplicationIcon(appdata!![system[1]].packagename.toString())
                val img = img4
                val img2 = img5
                fun2img4.setImageDrawable(img)
                fun2img5.setImageDrawable(img2)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
                fun2img4.animation = anim
                fun2img5.animation = anim
            }
            if (countofSystem > 2) {
            Log.d("HomePage YAS", "showtime 222  indexofSystem "+indexofSystem + " countofSystem "+ countofSystem)
            // This uses the same rotation as the user apps. For example, with countofSystem = 5:
            // windows 0,1,2 then 1,2,3, then countof is -1 and it resets to 0,1,2.
            val countof=countofSystem-(3*indexofSystem)
            var firstSystem=indexofSystem
            val secondSystem: Int
            val thirdSystem: Int
            if (countof>0) {
                secondSystem=firstSystem+1
                thirdSystem=firstSystem+2
                indexofSystem++
            } else {
                // start over from the first apps
                indexofSystem=0
                secondSystem=1
                thirdSystem=2
                firstSystem=0
            }
            f24 = true
            f25 = true
            f26 = true
            try {
                val img4 = packageManager.getApplicationIcon(appdata!![system[firstSystem]].packagename.toString())
                val img5 = packageManager.getApplicationIcon(appdata!![system[secondSystem]].packagename.toString())
                val img6 = packageManager.getApplicationIcon(appdata!![system[thirdSystem]].packagename.toString())
                fun2img4.setImageDrawable(img4)
                fun2img5.setImageDrawable(img5)
                fun2img6.setImageDrawable(img6)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
                fun2img4.animation = anim
                fun2img5.animation = anim
                fun2img6.animation = anim
            }
        }

       // The largest of the day totals is computed once, so all five bars are scaled against the
       // same maximum.
       val bigggest= getbigger()

//---day1 usage-------------------------------------------------
//---day1 usage-------------------------------------------------
//---day1 usage-------------------------------------------------
        if (showtime[countofLoops%20] == 3 || onlyonetime) {

        Log.d("YAS", "refreshdata 3")
        fun3txtmain.text = getString(R.string.homepage_fun3title)
        // The total covers only the five days shown by the bars.
        val sumUsage=day1+day2+day3+day4+day5

        // indexofusage % 5 chooses which day is highlighted and labelled. 0 is today in fun3img5,
        // and 4 is four days back in fun3img1. The highlighted bar uses the turquoise set and the
        // others use the blue set.
        if (indexofusage % 5 == 0) {
            fun3txt1.text = convertLongToTimeDayMonth(System.currentTimeMillis())+"\n " + convertLongToMinute(day1)
            fun3img5.setImageResource(getimglevel(bigggest,day1, barbluemain))
            fun3img4.setImageResource(getimglevel(bigggest,day2, barbluedef))
            fun3img3.setImageResource(getimglevel(bigggest,day3, barbluedef))
            fun3img2.setImageResource(getimglevel(bigggest,day4, barbluedef))
            fun3img1.setImageResource(getimglevel(bigggest,day5, barbluedef))
            }
        if (indexofusage % 5 == 1) {
            // 86400000 ms is 24 × 60 × 60 × 1000, or one day. Multiples step the date label back
            // by whole days.
            fun3txt1.text = convertLongToTimeDayMonth(System.currentTimeMillis()-(86400000L))+"\n " + convertLongToMinute(day2)
            fun3img5.setImageResource(getimglevel(bigggest,day1, barbluedef))
            fun3img4.setImageResource(getimglevel(bigggest,day2, barbluemain))
            fun3img3.setImageResource(getimglevel(bigggest,day3, barbluedef))
            fun3img2.setImageResource(getimglevel(bigggest,day4, barbluedef))
            fun3img1.setImageResource(getimglevel(bigggest,day5, barbluedef))
            }
        if (indexofusage % 5 == 2) {
            fun3txt1.text = convertLongToTimeDayMonth(System.currentTimeMillis()-(86400000L*2))+"\n " + convertLongToMinute(day3)
            fun3img5.setImageResource(getimglevel(bigggest,day1, barbluedef))
            fun3img4.setImageResource(getimglevel(bigggest,day2, barbluedef))
            fun3img3.setImageResource(getimglevel(bigggest,day3, barbluemain))
            fun3img2.setImageResource(getimglevel(bigggest,day4, barbluedef))
            fun3img1.setImageResource(getimglevel(bigggest,day5, barbluedef))
            }
        if (indexofusage % 5 == 3) {
            fun3txt1.text = convertLongToTimeDayMonth(System.currentTimeMillis()-(86400000L*3))+"\n " + convertLongToMinute(day4)
            fun3img5.setImageResource(getimglevel(bigggest,day1, barbluedef))
            fun3img4.setImageResource(getimglevel(bigggest,day2, barbluedef))
            fun3img3.setImageResource(getimglevel(bigggest,day3, barbluedef))
            fun3img2.setImageResource(getimglevel(bigggest,day4, barbluemain))
            fun3img1.setImageResource(getimglevel(bigggest,day5, barbluedef))
            }
        if (indexofusage % 5 == 4) {
            fun3txt1.text = convertLongToTimeDayMonth(System.currentTimeMillis()-(86400000L*4))+"\n " + convertLongToMinute(day5)
            fun3img5.setImageResource(getimglevel(bigggest,day1, barbluedef))
            fun3img4.setImageResource(getimglevel(bigggest,day2, barbluedef))
            fun3img3.setImageResource(getimglevel(bigggest,day3, barbluedef))
            fun3img2.setImageResource(getimglevel(bigggest,day4, barbluedef))
            fun3img1.setImageResource(getimglevel(bigggest,day5, barbluemain))
            }
            fun3img1.visibility=View.VISIBLE
            fun3img2.visibility=View.VISIBLE
            fun3img3.visibility=View.VISIBLE
            fun3img4.visibility=View.VISIBLE
            fun3img5.visibility=View.VISIBLE

        fun3img1.animation = anim
        fun3img2.animation = anim
        fun3img3.animation = anim
        fun3img4.animation = anim
        fun3img5.animation = anim
        fun3txt2.text = getString(R.string.homepage_fun3txt2)+"\n" + convertLongToMinute(sumUsage)
            indexofusage++
        }

//---Big Files-------------------------------------------------
//---Big Files-------------------------------------------------
//---Big Files-------------------------------------------------
        val filepermision_use = sharedPref.getBoolean("File_module_use", false)

            if (showtime[countofLoops%20] == 4 || onlyonetime) {
                Log.d("YAS", "refreshdata 4 "+filepermision)
                Log.d("YAS", "filepermision_use "+filepermision_use+ " filesizes.size "+filesizes.size)
            // The file card draws data only when the file module has been enabled in preferences
            // and at least one size exists. That check also keeps the modulo below from dividing
            // by zero.
            if (filepermision_use && filesizes.size > 0) {
                    fun4frontimg.visibility=View.GONE
                    fun4fronttxt.visibility=View.GONE

                    // Wrapping with % filesizes.size cycles through the files. For example, with 3
                    // sizes and indexoffiles = 7, entry 1 is shown.
                    val mindex=filesizes[indexoffiles % filesizes.size]
                Log.d("YAS", "AllFilesSize "+AllFilesSize)
                // When the total is 0, the summary and icon are left unchanged, but the index
                // still advances.
                if (AllFilesSize>0) {
                fun4txt1.text = getformatfileSize(AllFilesSize) + "\n" + getString(R.string.homepage_fun4txt2)
                fun4img1.setImageResource(filesIconIndex[fileindex[indexoffiles % filesizes.size]])
                fun4txt2.text = getformatfileSize(mindex) + "\n" + getString(filesTextIndex[fileindex[indexoffiles % filesizes.size]])
                fun4img1.visibility=View.VISIBLE
                    fun4img1.animation = anim
                }

            } else {
            // When the module is off or there are no files, the placeholder front image and text
            // replace the data.
            fun4txtmain.text = getString(R.string.homepage_fun4title)
            fun4fronttxt.text = getString(R.string.homepage_fun4txt3)
                fun4frontimg.visibility=View.VISIBLE
                fun4fronttxt.visibility=View.VISIBLE
            fun4fronttxt.animation = anim
            }
                // indexoffiles is shared with the large-files card, which also increments it. When
                // onlyonetime refreshes both cards, it goes up by two.
                indexoffiles++
            }

//---Last Apps-------------------------------------------------
//---Last Apps-------------------------------------------------
//---Last Apps-------------------------------------------------
            if (showtime[countofLoops%20] == 5 || onlyonetime) {
             val indexofLastOpened_test=indexofLastOpened%5
            Log.d("YAS", "refreshdata 5 " + indexofLastOpened_test)

            // indexofLastOpened % 5 picks the day, with 0 for today and 4 for four days back. If
            // that day has no recorded apps, the placeholder text is shown and all three icon
            // flags are cleared.
            if (indexofLastOpened%5==0 && !day1MapOfAppsIndex.isNullOrEmpty()) {
                fun5fronttxt.visibility=View.GONE
                // The day position is passed along with the list, so the loader knows which day it
                // is drawing.
                loadLastOpened(day1MapOfAppsIndex,indexofLastOpened_test)
                Log.d("YAS", "refreshdata 5 day1MapOfAppsIndex "+ day1MapOfAppsIndex)
            }
                else if (indexofLastOpened%5==0) {
                    fun5text1.text = "" + convertLongToTimeDayMonth(System.currentTimeMillis())
                f51 = false
                f52 = false
                f53 = false
                fun5fronttxt.visibility=View.VISIBLE
                    fun5fronttxt.text = getString(R.string.homepage_fun5fronttxt)
            }
                if (indexofLastOpened%5==1 && !day2MapOfAppsIndex.isNullOrEmpty()) {

                    fun5fronttxt.visibility=View.GONE
                    loadLastOpened(day2MapOfAppsIndex,indexofLastOpened_test)
                    Log.d("YAS", "refreshdata 5 day2MapOfAppsIndex "+ day2MapOfAppsIndex)

                } else if (indexofLastOpened%5==1) {

                    fun5text1.text = "" + convertLongToTimeDayMonth(System.currentTimeMillis()-(86400000L))
                    f51 = false
                    f52 = false
                    f53 = false
                    fun5fronttxt.visibility=View.VISIBLE
                    fun5fronttxt.text = getString(R.string.homepage_fun5fronttxt)
                }
                if (indexofLastOpened%5==2 && !day3MapOfAppsIndex.isNullOrEmpty()) {

                    fun5fronttxt.visibility=View.GONE
                    loadLastOpened(day3MapOfAppsIndex,indexofLastOpened_test)
                    Log.d("YAS", "refreshdata 5 day3MapOfAppsIndex "+ day3MapOfAppsIndex)

                } else if (indexofLastOpened%5==2) {

                    fun5text1.text = "" + convertLongToTimeDayMonth(System.currentTimeMillis()-(86400000L*2))
                    f51 = false
                    f52 = false
                    f53 = false
                    fun5fronttxt.visibility=View.VISIBLE
                    fun5fronttxt.text = getString(R.string.homepage_fun5fronttxt)
                }
                if (indexofLastOpened%5==3 && !day4MapOfAppsIndex.isNullOrEmpty()) {

                    fun5fronttxt.visibility=View.GONE
                    loadLastOpened(day4MapOfAppsIndex,indexofLastOpened_test)
                    Log.d("YAS", "refreshdata 5 day4MapOfAppsIndex "+ day4MapOfAppsIndex)

                } else if (indexofLastOpened%5==3) {

                    fun5text1.text = "" + convertLongToTimeDayMonth(System.currentTimeMillis()-(86400000L*3))
                    f51 = false
                    f52 = false
                    f53 = false
                    fun5fronttxt.visibility=View.VISIBLE
                    fun5fronttxt.text = getString(R.string.homepage_fun5fronttxt)
                }
                if (indexofLastOpened%5==4 && !day5MapOfAppsIndex.isNullOrEmpty()) {

                    fun5fronttxt.visibility=View.GONE
                    loadLastOpened(day5MapOfAppsIndex,indexofLastOpened_test)
                    Log.d("YAS", "refreshdata 5 day5MapOfAppsIndex "+ day5MapOfAppsIndex)


                } else if (indexofLastOpened%5==4) {
                    fun5text1.text = "" + convertLongToTimeDayMonth(System.currentTimeMillis()-(86400000L*4))
                    f51 = false
                    f52 = false
                    f53 = false
                    fun5fronttxt.visibility=View.VISIBLE
                    fun5fronttxt.text = getString(R.string.homepage_fun5fronttxt)
                }
            // This advances once per last-apps refresh, so each refresh shows the next day and
            // wraps after five.
            indexofLastOpened++
        }

        //---Large Files-------------------------------------------------
        //---Large Files-------------------------------------------------
        //---Large Files-------------------------------------------------
        val filepermision_t =
            sharedPref.getBoolean("File_module_use", false)
        // This card refreshes only on its own schedule slot or during a forced full refresh.
        // Otherwise it just logs.
        if (showtime[countofLoops % 20] != 6 && !onlyonetime) {
            Log.d("YAS", "refreshdata 6 " + "filepermision_use " + filepermision_t + " filesizes.size " + filesizes.size)
        } else {
            Log.d("YAS", "refreshdata 6 " + filepermision)
            if (filepermision_t && filesizes.size > 0) {
                fun6frontimg.visibility = View.GONE
                fun6fronttxt.visibility = View.GONE
                // The index wraps over fileBigFilesIndex, while the guard above checks filesizes.
                // The two lists are indexed by the same shared counter.
                val file_index = indexoffiles % (fileBigFilesIndex.size)
                Log.d("YAS", "file_index "+file_index)
                // Only the text after the last dot is kept as the type. For example,
                // "report.final.pdf" gives "pdf". A name with no dot gives an empty label.
                var filetype = myfilestypeindex[fileBigFilesIndex[file_index]]
                if (filetype.contains(".", ignoreCase = true)) {
                    //Split the string on dot
                    val splitstring = filetype.split(".")

                    //Get last element on splitstring
                    filetype = splitstring[splitstring.size - 1]
                } else {
                    filetype = ""
                }
                // Each field is looked up through the same fileBigFilesIndex entry, so the name,
                // size, icon and type all describe one file.
                fun6txt1.setText(filesTextIndex[fileBigFilesIndex[file_index]])
                fun6txt3.text = filetype.uppercase()
                fun6img1.setImageResource(GroupFileDrawable[fileBigFilesIndex[file_index]])
                fun6txt4.text =
                    getformatfileSize(myfilessizeindex[fileBigFilesIndex[file_index]])
                fun6txt2.text = myfilesnameindex[fileBigFilesIndex[file_index]]

                fun6img1.visibility = View.VISIBLE
                fun6img1.animation = anim
            } else {

                fun6txtmain.text = getString(R.string.homepage_fun6title)
                fun6fronttxt.text = getString(R.string.homepage_fun4txt3)
                fun6frontimg.visibility = View.VISIBLE
                fun6fronttxt.visibility = View.VISIBLE
                fun6fronttxt.animation = anim
            }
            indexoffiles++
        }
    // This is cleared after every card has run, so a forced full refresh happens only once. Later
    // calls go back to the 20-slot schedule.
    onlyonetime=false
    // This runs after all the cards have updated their f-flags for this call.
    checkvisibility()
    if (!onlyonetime) {
        anim.start()
    }
    }
}
