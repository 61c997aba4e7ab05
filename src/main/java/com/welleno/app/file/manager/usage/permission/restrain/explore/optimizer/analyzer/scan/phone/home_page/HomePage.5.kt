package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.ironsource.mediationsdk.IronSource
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.MainActivity
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_big_files.FileManager_BigFilesPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.FileManager_Main
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.editor
import java.util.Calendar
import java.util.Locale

class HomePage : AppCompatActivity() {


    private var doubleBackToExitPressedOnce = false
    lateinit var permissionAppStan: ArrayList<Int>
    lateinit var permissionAppAdds: ArrayList<Int>

    //data refresh

    //PERMISSIONS NEWS
    private var indexofpermissions = 0
    private var pro = false  // Pro Users Integration to AD
    private var prokey = false
    private var onlyonetime = false

    private var FileHome = false//check if file clicked but we need permission

    private var AllFilesSize: Long = 0

    private var day1: Long = 0//app day1
    private var day2: Long = 0//app day2
    private var day3: Long = 0//app day3
    private var day4: Long = 0//app day4
    private var day5: Long = 0//app day5

    private var day1MapOfAppsIndex: ArrayList<Int> = ArrayList<Int>()
    private var day2MapOfAppsIndex: ArrayList<Int> = ArrayList<Int>()
    private var day3MapOfAppsIndex: ArrayList<Int> = ArrayList<Int>()
    private var day4MapOfAppsIndex: ArrayList<Int> = ArrayList<Int>()
    private var day5MapOfAppsIndex: ArrayList<Int> = ArrayList<Int>()

    //HandleAlramLooper
    private var HandleWork = false

    /**
     * This reads today's resumed apps from usage events into a local map and only logs it. The
     * date argument and the other maps are not used.
     */
    fun getStats2(context: Context, date: Long) {
        val packageManager = applicationContext.packageManager

        val map = HashMap<String, Long>()
        val usageStatsList = HashMap<Any, Any>()
        val mapfortime = HashMap<Any, Any>()
        val mapfortimeconvert = HashMap<Any, Any>()

        //events of the last year, only today's ones are stored
        val currentTimeInMillis = System.currentTimeMillis()
        val usageStatsManager =
            getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager// Context.USAGE_STATS_SERVICE
        val cal = Calendar.getInstance()
        val endTime = cal.timeInMillis
        // The query covers one year back up to now, so every event in that range is walked, which
        // can be slow on a busy device.
        cal.add(Calendar.YEAR, -1)

        val usageEvents = usageStatsManager.queryEvents(
            cal.timeInMillis, System.currentTimeMillis()
        )

        while (usageEvents.hasNextEvent()) {

            val e = UsageEvents.Event()
            usageEvents.getNextEvent(e)
            val timeconvert = convertLongToDate(e.timeStamp)
            val dateconvert = convertLongToDate(System.currentTimeMillis())

            val isequel = timeconvert.equals(dateconvert)

            // Event type 1 is ACTIVITY_RESUMED. Home and launcher packages are skipped so that the
            // home screen is not counted as a used app.
            if (e.eventType == 1) { //UsageEvents.Event.ACTIVITY_RESUMED
                //save only this day foreground app for the os 12

                if (!(e.packageName.contains("home") || e.packageName.contains("launcher"))) {
                    val time = convertLongToDate(currentTimeInMillis)
                    val time_e = convertLongToDate(e.timeStamp)
                    // Only events whose calendar date, as formatted by convertLongToDate, matches
                    // today are kept, even though a full year of events is read.
                    val isfordate = time.equals(time_e)
                    if (isfordate) {
                        // The loop stops once three distinct packages are stored, so at most three
                        // apps from today are kept, in event order.
                        if (map.size == 3) {
                            break
                        }
                        // The !! throws if packageListUser is null, and only packages in that list
                        // are stored.
                        if (packageListUser!!.contains(e.packageName)) {
                            if (!map.containsKey(e.packageName)) {//add if not yet stored
                                map[e.packageName] = e.timeStamp
                                Log.d("YAS", "save innn (e.packageName ${e.packageName} " + convertLongToDate(e.timeStamp))
                            }
                        }
                    }
                }
            }
        }
        Log.d("YAS", "map $map")
    }

    /**
     * The first attempt opens the all-files-access screen for this package. If that throws, the
     * generic screen with no package data is opened instead.
     */
    fun openSomeActivityForResult() {
        try {
            val pkg = "com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone"
            val intent1 = Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION", Uri.parse("package:$pkg"))
            resultLauncher.launch(intent1)
        } catch (ex: Exception) {
            val intent1 = Intent()
            intent1.action = "android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"
            resultLauncher.launch(intent1)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1// If request is cancelled, the result arrays are empty.
            -> run {
                // An empty grantResults means the request was cancelled, and that is treated the
                // same as a denial.
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Log.d("YAS", "permission ok**************")
                    editor?.putBoolean("File_module_allow", true)
                    editor!!.commit()
                    // FileHome records which file screen was asked for before the permission
                    // prompt, so the right page opens once access is granted.
                    if (FileHome) {
                        intent = Intent(this, FileManager_Main::class.java)
                        startActivity(intent)
                    } else {
                        intent = Intent(this, FileManager_BigFilesPage::class.java)
                        intent.putExtra("FromHomePage", true)
                        startActivity(intent)
                    }
                } else {
                    Log.d("YAS", "permission false**************")
                }
                return
            }

            else -> {
                // Ignore all other requests.
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Clearing HandleWork and the handler callbacks stops queued work from running while the
        // activity is not visible. mainHandler2 is replaced with a new Handler before it is
        // cleared.
        HandleWork = false
        mainHandler2 = Handler(Looper.getMainLooper())
        mainHandler1.removeCallbacksAndMessages(null)
        mainHandler2.removeCallbacksAndMessages(null)
        mainHandler1.removeMessages(0)
        mainHandler2.removeMessages(0)
    }

    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.homepage_drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {//first Exit
            // A second back press within 1500 ms sends EXIT to MainActivity with CLEAR_TOP,
            // closing the stack. The first press only shows a toast.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed()
                val intent = Intent(this, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra("EXIT", true)
                startActivity(intent)
            } else {
                doubleBackToExitPressedOnce = true
                Toast.makeText(this, getString(R.string.homepage_backpress), Toast.LENGTH_SHORT).show()
            }
            // The flag is cleared after 1500 ms, so the double press has to fall inside that
            // window.
            Handler(Looper.getMainLooper()).postDelayed({ doubleBackToExitPressedOnce = false }, 1500)
        }
    }

    override fun onResume() {
        super.onResume()

        // Once the file module has been used, onlyonetime stays true for the rest of this
        // activity's life, because nothing here sets it back to false.
        if (sharedPref.getBoolean("File_module_use", false)) {
            onlyonetime = true
        }

        val lang = sharedPref.getString("settings_lang", "en")
        // From Android 13 the per-app locale API is used. Older versions change the default Locale
        // and the resource configuration directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val appLocale: LocaleListCompat = LocaleListCompat.forLanguageTags(lang)
            // Call this on the main thread as it may require Activity.restart()
            AppCompatDelegate.setApplicationLocales(appLocale)
        } else {
            val config = resources.configuration
            val locale = Locale(lang)
            Locale.setDefault(locale)
            config.setLocale(locale)
            resources.updateConfiguration(config, resources.displayMetrics)
        }


        HandleWork = true

        //prepare interstital to page
        prapaInterstitialAds(pro, prokey)
        prapaRewardedVideoAds(pro, prokey)

        // IronSource is told about resume and pause so it can follow the activity lifecycle.
        IronSource.onResume(this);

    }

    override fun onPause() {
        super.onPause()
        IronSource.onPause(this);
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event

        if (toggle.onOptionsItemSelected(item)) {
            return true
        }
        // Handle your other action bar items...
        when (item.itemId) {

        }
        return super.onOptionsItemSelected(item)
    }


    internal fun refreshdata(countofLoops: Int) {

        Log.d("HomePage YAS", "refreshdata innn $countofLoops")

        // Both permission lists are rebuilt from empty on every call, so earlier results never
        // carry over.
        permissionAppStan = ArrayList()
        permissionAppAdds = ArrayList()

        var usercount = 0
        var systemcount = 0
        for (p in 0 until appdata!!.size) {
            if (onlyonetime) {
                if (appdata!![p].type == 0) {//check if user app
                    // user_2 and system are filled by position with running counters, so they need
                    // at least as many slots as there are matching apps or the write throws.
                    user_2[usercount] = p
                    usercount++
                } else {//system
                    // The !! throws if packagename is null. Only system apps whose name lacks
                    // "android" are counted, so their user-like entries are kept apart from core
                    // packages.
                    if (!appdata!![p].packagename?.contains("android")!!) {//if not contains android than is user app like google apps xposed ...etc
                        system[systemcount] = p
                        systemcount++
                    }
                }

                //daily time
                val daytime = System.currentTimeMillis()

                // day1 to day5 are only ever added to and never reset here, so each call with
                // onlyonetime set adds every app's stored time again. Keys read as "TTF" + package
                // + "-" + date, stepping back one day of 86400000 ms for each day from today.
                day1 += sharedPref.getLong("TTF" + appdata!![p].packagename + "-" + convertLongToDate(daytime), 0)
                day2 += sharedPref.getLong("TTF" + appdata!![p].packagename + "-" + convertLongToDate(daytime - 86400000L), 0L)
                day3 += sharedPref.getLong("TTF" + appdata!![p].packagename + "-" + convertLongToDate(daytime - 2 * 86400000L), 0L)
                day4 += sharedPref.getLong("TTF" + appdata!![p].packagename + "-" + convertLongToDate(daytime - 3 * 86400000L), 0L)
                day5 += sharedPref.getLong("TTF" + appdata!![p].packagename + "-" + convertLongToDate(daytime - 4 * 86400000L), 0L)

            }

            // indexofpermissions % 9 keeps the index in 0..8 for the standard check, and % 16
            // below keeps it in 0..15 for the ads check.
            if (appdata!![p].checkpermissionstateStan(sharedPref, indexofpermissions % 9))//check permission for just check
            {
                permissionAppStan.add(p)

            }

            if (appdata!![p].checkpermissionstateAdds(sharedPref, indexofpermissions % 16))//check permission for just check
            {
                permissionAppAdds.add(p)

            }

            if (onlyonetime) {//calculate user apps only like facebook whatsapp
                //check max apps for day 1

                day1MapOfApps?.let {
                    if (it.isNotEmpty()) {
                        // At most three indices are kept for each day, taken in appdata order, not
                        // by usage. The contains check stops one position being added twice.
                        if (day1MapOfApps!!.contains(appdata!![p].packagename) && day1MapOfAppsIndex.size < 3) {
                            if (day1MapOfAppsIndex.isEmpty()) day1MapOfAppsIndex.add(p)//add first
                            else if (!day1MapOfAppsIndex.contains(p)) day1MapOfAppsIndex.add(p)
                        }
                    }
                }

                day2MapOfApps?.let {
                    if (it.isNotEmpty()) {
                        if (day2MapOfApps!!.contains(appdata!![p].packagename) && day2MapOfAppsIndex.size < 3) {
                            if (day2MapOfAppsIndex.isEmpty()) day2MapOfAppsIndex.add(p)//add first
                            else if (!day2MapOfAppsIndex.contains(p)) day2MapOfAppsIndex.add(p)
                        }
                    }
                }

                day3MapOfApps?.let {

                    if (it.isNotEmpty()) {
                        if (day3MapOfApps!!.contains(appdata!![p].packagename) && day3MapOfAppsIndex.size < 3) {
                            if (day3MapOfAppsIndex.isEmpty()) day3MapOfAppsIndex.add(p)//add first
                            else if (!day3MapOfAppsIndex.contains(p)) day3MapOfAppsIndex.add(p)
                        }
                    }
                }

                day4MapOfApps?.let {

                    if (it.isNotEmpty()) {
                        if (day4MapOfApps!!.contains(appdata!![p].packagename) && day4MapOfAppsIndex.size < 3) {
                            if (day4MapOfAppsIndex.isEmpty()) day4MapOfAppsIndex.add(p)//add first
                            else if (!day4MapOfAppsIndex.contains(p)) day4MapOfAppsIndex.add(p)
                        }
                    }
                }

                day5MapOfApps?.let {

                    if (it.isNotEmpty()) {
                        if (day5MapOfApps!!.contains(appdata!![p].packagename) && day5MapOfAppsIndex.size < 3) {
                            if (day5MapOfAppsIndex.isEmpty()) day5MapOfAppsIndex.add(p)//add first
                            else if (!day5MapOfAppsIndex.contains(p)) day5MapOfAppsIndex.add(p)
                        }
                    }
                }
            }

        }//END LOOP


        if (onlyonetime) {
            Log.d("YAS", "REFRESH ONLY ONE TIME")
            //refresh categories size and files
            val myfilesizes = LongArray(16)
            var count = 0
            var momentfilesize = 0L
            AllFilesSize = 0
            // myfilesizes holds 16 slots, so more than 16 entries in myfilesdataindex would
            // overflow it with an ArrayIndexOutOfBoundsException.
            for (pi in 0 until myfilesdataindex.size) {
                momentfilesize = sharedPref.getLong(myfilesdataindex[pi] + "size", 0)
                Log.d("YAS", "permisionsize " + pi + " " + sharedPref.getLong(myfilesdataindex[pi] + "size", 0))
                AllFilesSize += momentfilesize
                myfilesizes[pi] = momentfilesize
                if (momentfilesize > 0) count++
                Log.d("YAS", "pi" + pi + " IN AllFilesSize " + AllFilesSize)
            }

            //Init again to get the proper length
            filesizes = LongArray(count)
            fileBigFilesIndex = IntArray(count)
            fileindex = IntArray(count)
            var countmine = 0
            Log.d("YAS", "All filezes elements " + myfilesizes.size)
            for (pi in 0 until myfilesizes.size) {
                Log.d("YAS", "momentfilesize $pi " + myfilesizes[pi])

                if (myfilesizes[pi] > 0)//skip empty categories
                {
                    fileindex[countmine] = pi//Store file data canditates
                    filesizes[countmine] = myfilesizes[pi]//global file size

                    fileBigFilesIndex[countmine] = pi//big files data
                    countmine++
                }
            }

            Log.d("YAS", "REFRESH ONLY ONE TIME filesizes.size " + filesizes.size + " fileBigFilesIndex " + fileBigFilesIndex.size)


        }


    }

}
