/*
 * Drives HomePage under Robolectric, covering tile navigation and the dashboard that the
 * background load fills and then rotates. It also covers the drawer and back-to-exit, the storage
 * access flow behind the file tiles, the interstitial counter, the licence re-check, the bar level
 * helper and the help pager. Tests install fake packages, seed usage times and flags in the app's
 * preferences file, and set the package-level watchlistpackages and count_for_fullcreen directly.
 * The @After step empties watchlistpackages and restores the default time zone, since both outlive
 * a test.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.app.usage.UsageEvents.Event
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.MainActivity
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.time.Duration
import java.util.SimpleTimeZone
import java.util.TimeZone

/** Native graphics: app icons have real pixels (the timeline averages their colour). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class HomePageTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("AMR7012", Context.MODE_PRIVATE)
    /**
     * Idled by hand to run work posted to the main thread.
     */
    private val looper = shadowOf(Looper.getMainLooper())

    @After
    fun reset() {
        watchlistpackages.clear()
        // null restores the JVM's original default time zone.
        TimeZone.setDefault(null)
    }

    /** HomePage loads on a worker thread, then posts RefreshRunnable, which reveals and fills the tiles. */
    private fun loaded(home: HomePage): HomePage {
        // Polls up to 500 times, about 10 s of sleeps, until fun2txt1 is visible. It returns
        // either way and leaves a failure to the asserts.
        repeat(500) { looper.idle(); if (home.fun2txt1.visibility != View.VISIBLE) Thread.sleep(20) }
        return home
    }

    private fun install(name: String, vararg permissions: String) {
        val info = PackageInfo()
        info.packageName = name
        info.applicationInfo = ApplicationInfo()
        info.applicationInfo!!.packageName = name
        // Every listed permission is requested and marked granted.
        info.requestedPermissions = permissions.map { "android.permission.$it" }.toTypedArray()
        info.requestedPermissionsFlags = IntArray(permissions.size) { PackageInfo.REQUESTED_PERMISSION_GRANTED }
        shadowOf(app.packageManager).installPackage(info)
        shadowOf(app.packageManager).setApplicationIcon(name, ColorDrawable(Color.BLUE))
    }

    private fun click(home: HomePage, id: Int): String? {
        home.findViewById<View>(id).performClick()
        looper.idle()
        // The simple class name of the next started activity, or null when the click started none.
        return shadowOf(home).nextStartedActivity?.component?.className?.substringAfterLast('.')
    }

    @Test
    fun secondStartGoesStraightToHomeAndEachTileOpensItsScreen() {
        // With this flag the file tiles open their screens without asking for storage access.
        prefs.edit().putBoolean("File_module_allow", true).commit()
        ShadowEnvironment.addExternalDir("sdcard")
        val home = startHome().get()
        val tiles = listOf(R.id.funcentertxt, R.id.fun1layout, R.id.fun2layout, R.id.fun3layout, R.id.fun4layout,
            R.id.fun5layout, R.id.fun6layout)
        val screens = tiles.map { openFromHome(home, it).also { shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals(listOf("ScanningPage", "AppPermission_Main", "AppListPage", "Usage_Main", "FileManager_Main",
            "Usage_Timeline", "FileManager_BigFilesPage"), screens.map { it.javaClass.simpleName })
        screens.forEach { assertFalse(it.isFinishing) }
        // Extras the tiles pass: list state 0, timeline state "duration", and FromHomePage true
        // for big files.
        assertEquals(listOf(0, "duration", true), listOf(screens[2].intent.getIntExtra("AppListPage_State", -1),
            screens[5].intent.getStringExtra("Usage_Tineline_State"), screens[6].intent.getBooleanExtra("FromHomePage", false)))
    }

    @Test
    fun dashboardFillsFromTheAnalysisAndRefreshesWhileShown() {
        val now = System.currentTimeMillis()
        // The offset puts local time at noon right now, keeping today's and yesterday's dates
        // clear of midnight. For example, 3 h past UTC midnight gives an offset of +9 h.
        TimeZone.setDefault(SimpleTimeZone((12 * 3600000L - now % 86400000L).toInt(), "noon now"))
        val notes = "com.example.notes"
        install(notes, "READ_CALENDAR", "USE_BIOMETRIC")
        install("com.example.maps")
        install("com.example.clock")
        // Ten minutes today and five yesterday for notes; the 2048 bytes of VIDEOsize show as 2 kB
        // on fun4text1.
        prefs.edit().putLong("TTF$notes-" + convertLongToDate(now), 600000).putLong("TTF$notes-" + convertLongToDate(now - 86400000L), 300000)
            .putBoolean("File_module_use", true).putLong("VIDEOsize", 2048).commit()
        // A resume a minute ago for notes.
        shadowOf(app.getSystemService(UsageStatsManager::class.java)).addEvent(notes, now - 60000, Event.ACTIVITY_RESUMED)
        watchlistpackages.addAll(listOf(notes, "com.example.maps", "com.example.clock"))
        val controller = startHome()
        val home = loaded(controller.get())
        fun text(id: Int) = home.findViewById<TextView>(id).text.toString()
        // notes leads both the top tile and fun5, with one calendar and zero alert-window
        // permissions counted. fun3text2 shows the 15 minutes of both days together.
        assertEquals(listOf(notes, notes, "1 " + home.getString(R.string.app_pro_m_decr_calendar),
            "0 " + home.getString(R.string.app_pro_m_decr_alert_window), "$countofUser " + home.getString(R.string.homepage_fun2txt1),
            home.getString(R.string.homepage_fun3txt2) + "\n" + convertLongToMinute(900000),
            "2 kB\n" + home.getString(R.string.homepage_fun4txt2), home.getString(R.string.filemanager_main_list_title2)),
            listOf(R.id.fun0text1, R.id.fun5txt1, R.id.fun1text1, R.id.fun1text2, R.id.fun2text1, R.id.fun3text2, R.id.fun4text1,
                R.id.fun6text1).map { text(it) })
        // With 10 minutes today and 5 yesterday, the text starts with the increase string.
        assertTrue(text(R.id.fun0text2).startsWith(home.getString(R.string.homepage_fun0_inctease)))
        assertEquals(View.VISIBLE, home.fun0left.visibility)
        // The watch list order is notes, maps, clock. Left steps back and wraps from notes to
        // clock; right steps forward and wraps from clock to notes.
        val steps = listOf(home.fun0left, home.fun0left, home.fun0right, home.fun0right).map { it.performClick(); text(R.id.fun0text1) }
        assertEquals(listOf("com.example.clock", "com.example.maps", "com.example.clock", notes), steps)
        // One tile every 3 s; the permission tile's 10th turn counts and names USE_BIOMETRIC.
        looper.idleFor(Duration.ofSeconds(170))
        assertEquals("1 " + home.getString(R.string.app_pro_m_decr_biometric), text(R.id.fun1text2))
        // Once paused and stopped, nothing is left scheduled, so the rotation stops while the
        // screen is hidden.
        controller.pause().stop()
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals(Duration.ZERO, looper.nextScheduledTaskTime)
    }

    @Test
    fun drawerOpensItsScreensAndBackTwiceExitsThroughMainActivity() {
        prefs.edit().putBoolean("File_module_allow", true).commit()
        val home = startHome().get()
        val menu = home.findViewById<NavigationView>(R.id.homepage_nav_view).menu
        val started = listOf(R.id.hp_nav_usage_main, R.id.hp_nav_permission_main, R.id.hp_nav_remove_ads, R.id.hp_nav_hp_main,
            R.id.hp_nav_settings, R.id.hp_nav_rateus, R.id.hp_nav_share, R.id.hp_nav_support, R.id.hp_nav_exit)
            .map { menu.performIdentifierAction(it, 0); shadowOf(home).nextStartedActivity }
        assertEquals(listOf("Usage_Main", "AppPermission_Main", "PaymentPage", "FileManager_Main", "SettingsPage", Intent.ACTION_VIEW,
            Intent.ACTION_SEND, Intent.ACTION_CHOOSER, "MainActivity"),
            started.map { it.component?.className?.substringAfterLast('.') ?: it.action })
        assertTrue(started.last().getBooleanExtra("EXIT", false))
        menu.performIdentifierAction(R.id.hp_nav_about, 0)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.homepage_about_box_title2).text.endsWith("1.0.490G\nFREE"))
        home.onBackPressed()
        // After 1.6 s the first press no longer counts, so the second press starts nothing; the
        // third, right after it, exits.
        looper.idleFor(Duration.ofMillis(1600))
        home.onBackPressed()
        assertNull(shadowOf(home).nextStartedActivity)
        home.onBackPressed()
        val exit = shadowOf(home).nextStartedActivity
        // Only the CLEAR_TOP bit is checked; other flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, exit.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
        assertTrue(home.isFinishing)
        // MainActivity finishes itself when started with this exit intent.
        assertTrue(Robolectric.buildActivity(MainActivity::class.java, exit).create().get().isFinishing)
    }

    @Test
    fun filesTilesAskForStorageAccessAndARefusalOpensNothing() {
        ShadowEnvironment.addExternalDir("sdcard")
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        // All-files access is off, so the files tile first sends the user to its settings screen.
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        val home = startHome().get()
        val images = arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        // Checks that the pending request is for images and feeds back result as the permission
        // dialog's answer.
        fun answer(result: Int) {
            val request = shadowOf(home).nextStartedActivity
            assertEquals(images.toList(), request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!.toList())
            shadowOf(home).receiveResult(request, Activity.RESULT_OK, Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, images)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(result)))
        }
        home.findViewById<View>(R.id.fun4layout).performClick()
        val settings = shadowOf(home).nextStartedActivity
        assertEquals("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION", settings.action)
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // Returning from settings with access now on leads on to the image permission request.
        shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null)
        answer(PackageManager.PERMISSION_DENIED)
        // A denied image request opens nothing.
        assertNull(shadowOf(home).nextStartedActivity)
        // All-files access is on now, so the big-files tile goes straight to the image request.
        home.findViewById<View>(R.id.fun6layout).performClick()
        answer(PackageManager.PERMISSION_GRANTED)
        val big = shadowOf(home).nextStartedActivity
        assertEquals(listOf("FileManager_BigFilesPage", true, true), listOf(big.component!!.className.substringAfterLast('.'),
            big.getBooleanExtra("FromHomePage", false), prefs.getBoolean("File_module_allow", false)))
    }

    @Test
    fun everyFifthTileClickOfAFreeUserShowsAnAdInsteadOfTheScreen() {
        prefs.edit().putBoolean("File_module_allow", true).commit()
        val home = startHome().get()
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // With no network, the ad turn opens FullScreenAds in place of the screen.
        connectivity.setActiveNetworkInfo(null)
        count_for_fullcreen = 0
        // The big-files tile does not count.
        assertEquals(listOf("AppPermission_Main", "AppListPage", "FileManager_BigFilesPage", "Usage_Main", "Usage_Timeline", "FullScreenAds"),
            listOf(R.id.fun1layout, R.id.fun2layout, R.id.fun6layout, R.id.fun3layout, R.id.fun5layout, R.id.funcentertxt).map { click(home, it) })
        // The fifth counted click showed the ad and reset the counter.
        assertEquals(0, count_for_fullcreen)
        connectivity.setActiveNetworkInfo(online)
        count_for_fullcreen = 4
        // Online, the fifth counted click starts no activity at all.
        assertNull(click(home, R.id.fun1layout))
        assertNotNull(home.findViewById<NavigationView>(R.id.homepage_nav_view).menu.findItem(R.id.hp_nav_remove_ads))

        prefs.edit().putBoolean("PRO", true).commit()
        val pro = Robolectric.buildActivity(HomePage::class.java).setup().get()
        count_for_fullcreen = 4
        // A PRO user gets the screen even when the counter is due.
        assertEquals("AppPermission_Main", click(pro, R.id.fun1layout))
        assertNull(pro.findViewById<NavigationView>(R.id.homepage_nav_view).menu.findItem(R.id.hp_nav_remove_ads))
    }

    @Test
    fun licenceKeyDueForItsCheckIsRefusedByTheServerAndProIsCleared() {
        // A check time one second in the past makes the key due for its check.
        prefs.edit().putBoolean("PRO", true).putBoolean("MYKEY_PRO", true).putString("MYKEY", "NOTAKEY")
            .putLong("MYKEY_CHECKTIME", System.currentTimeMillis() - 1000).commit()
        startHome()
        looper.idle()
        // Both PRO flags end up cleared.
        assertEquals(listOf(false, false), listOf(prefs.getBoolean("PRO", true), prefs.getBoolean("MYKEY_PRO", true)))
        // Not yet due: no check.
        prefs.edit().putBoolean("PRO", true).putBoolean("MYKEY_PRO", true).putLong("MYKEY_CHECKTIME", System.currentTimeMillis() + 60000).commit()
        Robolectric.buildActivity(HomePage::class.java).setup()
        looper.idle()
        assertEquals(listOf(true, true), listOf(prefs.getBoolean("PRO", false), prefs.getBoolean("MYKEY_PRO", false)))
    }

    @Test
    fun barLevelIsTheTenthOfTheLargestDayBelowTheDay() {
        val bars = IntArray(10) { it * 10 }
        // With bars 0, 10, ..., 90 and a largest of 100, each value gets the largest bar strictly
        // below it. So 10 gives 0, 11 gives 10 and 100 gives 90, and 0 gives 0 with no bar below
        // it.
        assertEquals(listOf(0, 0, 10, 40, 80, 90, 90), listOf(0L, 10L, 11L, 45L, 90L, 91L, 100L).map { HomePage().getimglevel(100, it, bars) })
    }

    @Test
    fun helpBoxPagesThroughItsEightPages() {
        val home = startHome().get()
        home.findViewById<View>(R.id.funhelpimg).performClick()
        val help = ShadowDialog.getLatestDialog()
        val pages = listOf(R.id.hp_help_all_rl0, R.id.hp_help_all_rl1, R.id.hp_help_all_rl2, R.id.hp_help_all_rl3, R.id.hp_help_all_rl4,
            R.id.hp_help_all_rl5, R.id.hp_help_all_rl6, R.id.hp_help_all_rl7).map { help.findViewById<View>(it) }
        fun page() = pages.indexOfFirst { it.visibility == View.VISIBLE }
        val next = help.findViewById<View>(R.id.hp_help_all_next)
        val shown = mutableListOf(page())
        // Seven clicks from page 0 reach page 7, and the eighth leaves it there.
        repeat(8) { next.performClick(); shown += page() }
        assertEquals(listOf(0, 1, 2, 3, 4, 5, 6, 7, 7), shown)
        // Next is hidden on the last page.
        assertEquals(View.GONE, next.visibility)
        help.findViewById<View>(R.id.hp_help_all_prev).performClick()
        assertEquals(6, page())
        // Opening help records that it was shown.
        assertTrue(prefs.getBoolean("show_help_home", false))
        help.findViewById<View>(R.id.hp_help_all_close).performClick()
        assertFalse(help.isShowing)
    }
}
