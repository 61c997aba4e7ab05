/*
 * Tests the Usage_Main usage screen end to end. Packages are installed and resume/pause events are
 * added to the shadow UsageStatsManager. Then the app's own start runs the analysis, and
 * HomePage's usage tile opens the screen. The tests cover today's list with its trends and charts,
 * the week against the week before, the date dialog, and the eight sort orders with the chart
 * switch. They also cover the drawer and back, the CheckDate helpers, and the estimate for the
 * week before. The default time zone is shifted so that now is local noon, and every fake session
 * falls between 02:00 and noon of its day.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.usage_main

import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.openFromHome
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.startHome
import android.app.usage.UsageEvents.Event
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView
import com.google.android.material.navigation.NavigationView
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_page.Usage_AppPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.CheckDate
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.CheckDateHistory
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.HomePage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertLongToDate
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertLongToMinute
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertLongToTime
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.payment.PaymentPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.usage_timelines.Usage_Timeline
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class Usage_MainTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("AMR7012", Context.MODE_PRIVATE)
    private val day = 86400000L
    /**
     * Read once per test instance, so every event and expected date within a test shares the same
     * reference time.
     */
    private val now = System.currentTimeMillis()
    /**
     * A shared session cursor. Ten hours before noon is 02:00, and each session moves the cursor
     * on 15 minutes. So sessions from different calls never overlap, and the largest test's 20
     * sessions still end before noon.
     */
    private var at = now - 10 * 3600000L
    private val mail = "com.example.mail"
    private val maps = "com.example.maps"

    /** Now is noon, so the sessions of a day stay on that day. */
    @Before
    fun noonNow() = TimeZone.setDefault(SimpleTimeZone((12 * 3600000L - now % day).toInt(), "noon now"))

    @After
    fun localTimeZone() = TimeZone.setDefault(null)

    private fun install(vararg packages: String) = packages.forEach {
        val info = PackageInfo()
        info.packageName = it
        info.versionName = "1.0"
        info.applicationInfo = ApplicationInfo().apply { packageName = it }
        shadowOf(app.packageManager).installPackage(info)
    }

    /** One session of [ms] milliseconds [daysBack] days ago; sessions follow each other 15 minutes apart. */
    private fun use(pkg: String, daysBack: Int, vararg ms: Long) = ms.forEach {
        val usage = shadowOf(app.getSystemService(UsageStatsManager::class.java))
        // Each session is a RESUMED event at the cursor, shifted back daysBack whole days, and a
        // PAUSED event ms later.
        usage.addEvent(pkg, at - daysBack * day, Event.ACTIVITY_RESUMED)
        usage.addEvent(pkg, at - daysBack * day + it, Event.ACTIVITY_PAUSED)
        at += 900000
    }

    /** A later start: the analysis stores the usage, HomePage starts, its usage tile opens Usage_Main. */
    private fun openUsage(): Usage_Main {
        val page = openFromHome(startHome().get(), R.id.fun3layout) as Usage_Main
        shadowOf(Looper.getMainLooper()).idle()
        return page
    }

    private fun labels(page: Usage_Main) = page.packagedata!!.map { it.label }

    private fun row(page: Usage_Main, i: Int) = page.gridView.adapter.getView(i, null, page.gridView)

    private fun menu(page: Usage_Main, id: Int): List<String> {
        // clickMenuItem calls the activity's menu handler for that item id; the packagedata order
        // that results is then returned.
        shadowOf(page).clickMenuItem(id)
        return labels(page)
    }

    @Test
    fun todayListsTimeOpensTrendAndBarsAndARowOpensTheAppPage() {
        install(mail, maps, "com.example.launcher")
        use(mail, 0, 180000, 180000)
        use(maps, 0, 244000)
        use("com.example.launcher", 0, 600000)
        for (d in 1..4) { use(mail, d, 240000); use(maps, d, 240000) }
        val page = openUsage()

        // Mail has 180000 + 180000 = 360000 ms today in two sessions, and maps has 244000. The
        // launcher's 600000 gives no row.
        assertEquals(listOf(mail, maps), labels(page))
        val first = row(page, 0)
        // Mail's trend compares 360000 with the 240000 of each of the four earlier days: 150 %,
        // shown as 50 %.
        assertEquals(listOf(convertLongToMinute(360000), "2", "50%"), listOf(R.id.pro_grid_item_time, R.id.pro_grid_item_opentimes,
            R.id.pro_grid_item_percent).map { first.findViewById<TextView>(it).text.toString() })
        assertEquals(listOf(R.drawable.dr100, R.drawable.lr70), listOf(R.id.pro_grid_item_bar1, R.id.pro_grid_item_bar2)
            .map { shadowOf(first.findViewById<ImageView>(it).drawable).createdFromResId })
        // 244 s against 240 s is 101 %: near equal, no trend shown.
        assertEquals(View.GONE, row(page, 1).findViewById<View>(R.id.pro_grid_item_percent).visibility)
        // Slices are percent of 604000: mail's 360000 is 59.6 and maps' 244000 is 40.4, both cut
        // to whole numbers. Others gets 1, so the three add to 100.
        assertEquals(listOf(59f, 40f, 1f), page.chartpie!!.data.dataSets[0].entries.map { it.y })
        assertEquals(listOf(mail, maps, "Others"), listOf(page.opt1text, page.opt2text, page.opt3text).map { it.text.toString() })
        assertEquals(app.getString(R.string.pie_total) + convertLongToMinute(604000), page.chartpie!!.centerText)

        // Row 0 is mail, the most used app, so mail's package is what the app page receives.
        page.gridView.performItemClick(null, 0, 0)
        val next = shadowOf(page).nextStartedActivity
        assertEquals(Usage_AppPage::class.java.name, next.component!!.className)
        assertEquals(mail, next.getStringExtra("Usage_AppPage_packagename"))
        assertEquals(4, next.getIntExtra("Usage_AppPage_upperpageindex", 0))
    }

    @Test
    fun weekComparesWithTheStoredWeekBefore() {
        install(mail, "com.example.launcher")
        use(mail, 0, 240000)
        use(mail, 3, 120000)
        use("com.example.launcher", 2, 60000)
        use(mail, 8, 180000)
        use(mail, 13, 60000)
        val page = openUsage()
        page.butweek.performClick()

        // The week is days 0 to 6: mail 240000 + 120000 = 360000. The week before, days 7 to 13,
        // is 180000 + 60000 = 240000, which is kept in usedtimeyesterday.
        val row = page.packagedata!!.single()
        assertEquals(listOf(mail, 360000L, 240000L), listOf(row.label, row.usedtimenow, row.usedtimeyesterday))
        assertEquals(convertLongToTime(now - 6 * day) + " - " + convertLongToTime(now), page.title.toString())
        // The launcher has no row, and its time stays out of the total.
        assertEquals(app.getString(R.string.pie_total) + convertLongToMinute(360000), page.chartpie!!.centerText)
    }

    @Test
    fun dateBoxShowsAStoredDayOrRangeElseNoData() {
        install(mail, maps)
        use(mail, 1, 120000)
        use(maps, 1, 60000)
        use(mail, 2, 180000)
        use(mail, 3, 60000)
        fun calendarAt(daysBack: Int) = Calendar.getInstance().apply { timeInMillis = now - daysBack * day }
        val page = openUsage()
        fun pick(range: Boolean, vararg daysBack: Int) {
            page.butdate.performClick()
            val box = ShadowDialog.getLatestDialog()
            box.findViewById<Switch>(R.id.date_box_switch1).isChecked = range
            daysBack.forEach { box.findViewById<DateRangeCalendarView>(R.id.date_box_calendarView).selectDate(calendarAt(it)) }
            box.findViewById<Button>(R.id.date_box_ok).performClick()
        }

        // Nothing was used five days back, so picking that day brings only the no-data toast.
        pick(false, 5)
        assertEquals(app.getString(R.string.usage_home_nodata), ShadowToast.getTextOfLatestToast())
        pick(false, 1)
        assertEquals(convertLongToTime(now - day), page.title.toString())
        assertEquals(listOf(mail to 120000L, maps to 60000L), page.packagedata!!.map { it.label to it.usedtimenow })
        // For a single day, usedtimeyesterday holds the day before it: here mail's 180000 from day
        // 2.
        assertEquals(180000L, page.packagedata!![0].usedtimeyesterday)
        // Switched to range mode, days 2 and 1 are summed: mail 180000 + 120000 = 300000, and maps
        // 60000 from day 1 only.
        pick(true, 2, 1)
        assertEquals(convertLongToTime(now - 2 * day) + " - " + convertLongToTime(now - day), page.title.toString())
        assertEquals(listOf(mail to 300000L, maps to 60000L), page.packagedata!!.map { it.label to it.usedtimenow })
    }

    @Test
    fun menuSortsEightWaysAndSwitchesToTheBarChart() {
        val (alpha, beta, gamma) = listOf("com.example.alpha", "com.example.beta", "com.example.gamma")
        install(alpha, beta, gamma)
        // Today alpha has five 24000 sessions (120000, 5 opens), beta one of 360000, and gamma two
        // of 90000 (180000, 2 opens). The earlier days give them 240000, 120000 and 240000.
        use(alpha, 0, 24000, 24000, 24000, 24000, 24000)
        use(beta, 0, 360000)
        use(gamma, 0, 90000, 90000)
        for (d in 1..4) { use(alpha, d, 240000); use(beta, d, 120000); use(gamma, d, 240000) }
        val page = openUsage()

        // MU and LU order by today's time, MV and LV by openings, and AZ and ZA by name.
        assertEquals(listOf(beta, gamma, alpha), menu(page, R.id.action_MU))
        assertEquals(listOf(alpha, gamma, beta), menu(page, R.id.action_MV))
        // Trend: 300 %, 75 %, 50 %.
        assertEquals(listOf(beta, gamma, alpha), menu(page, R.id.action_UTup))
        assertEquals(listOf(alpha, gamma, beta), menu(page, R.id.action_LU))
        assertEquals(listOf(beta, gamma, alpha), menu(page, R.id.action_LV))
        assertEquals(listOf(alpha, gamma, beta), menu(page, R.id.action_UTdown))
        assertEquals(listOf(alpha, beta, gamma), menu(page, R.id.action_AZ))
        assertEquals(listOf(gamma, beta, alpha), menu(page, R.id.action_ZA))

        menu(page, R.id.action_chart)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(page.barChart!!.visibility, page.chartpie!!.visibility))
        // Bars are whole minutes of today's time, largest first, even though the list was last
        // sorted Z to A. So 360000 ms is 6, 180000 is 3 and 120000 is 2.
        assertEquals(listOf(6f, 3f, 2f), page.barChart!!.data.dataSets[0].entries.map { it.y })
        menu(page, R.id.action_chart)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(page.barChart!!.visibility, page.chartpie!!.visibility))
    }

    @Test
    fun drawerHelpAboutBackAndGatesAsWritten() {
        prefs.edit().putBoolean("MYKEY_PRO", true).commit()
        val page = openUsage()
        val drawer = page.findViewById<NavigationView>(R.id.usage_nav_view).menu
        fun drawerItem(id: Int): Intent? {
            drawer.performIdentifierAction(id, 0)
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(page).nextStartedActivity
        }
        // Not PRO: the free drawer and the in-house promo; a licence key alone suppresses the ad banner.
        assertTrue(drawer.findItem(R.id.usage_nav_remove_ads) != null && drawer.findItem(R.id.usage_nav_fm_main) == null)
        assertEquals(View.VISIBLE, page.ad_layout.visibility)
        assertEquals(0, page.findViewById<RelativeLayout>(R.id.usage_main_banner).childCount)

        page.helpiconhome.performClick()
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.usm_help_all_rl0).visibility)
        assertTrue(prefs.getBoolean("show_help_usage", false))
        assertNull(drawerItem(R.id.usage_nav_about))
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.homepage_about_box_title2).text.endsWith("\nKEY FREE"))
        val timeline = drawerItem(R.id.usage_drawer_timeline_duration)!!
        assertEquals(Usage_Timeline::class.java.name to "duration", timeline.component!!.className to timeline.getStringExtra("Usage_Tineline_State"))
        assertEquals(PaymentPage::class.java.name, drawerItem(R.id.usage_nav_remove_ads)!!.component!!.className)
        // The same item starts nothing once the active network is null, so PaymentPage is reached
        // only online.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertNull(drawerItem(R.id.usage_nav_remove_ads))

        page.onBackPressed()
        val home = shadowOf(page).nextStartedActivity
        assertEquals(HomePage::class.java.name, home.component!!.className)
        // Here CLEAR_TOP need only be among the flags, whereas ScanningPage's back test needs the
        // flags to be exactly CLEAR_TOP.
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 && home.getBooleanExtra("EXIT", false))
    }

    /** "DS-<date>" flags: CheckDate reads time and the days before it, CheckDateHistory the same count just before those. */
    @Test
    fun checkDateAndCheckDateHistoryReadTheStoredDays() {
        (0..5).forEach { prefs.edit().putBoolean("DS-" + convertLongToDate(now - it * day), true).commit() }
        // With days 0 to 5 stored, CheckDate(now, 5) covers days 0 to 5 and is true, while a count
        // of 6 reaches the missing day 6. From now − 5 days, a count of 0 reads day 5 alone.
        assertEquals(listOf(true, false, true, false),
            listOf(CheckDate(now, 5, prefs), CheckDate(now, 6, prefs), CheckDate(now - 5 * day, 0, prefs), CheckDate(now - 6 * day, 0, prefs)))
        // CheckDateHistory(now, 2) reads days 3 to 5, all stored. A count of 3 reaches days 4 to 7
        // and fails. Count 0 reads day 1, while from now − 5 days it reads the missing day 6.
        assertEquals(listOf(true, false, true, false),
            listOf(CheckDateHistory(now, 2, prefs), CheckDateHistory(now, 3, prefs), CheckDateHistory(now, 0, prefs), CheckDateHistory(now - 5 * day, 0, prefs)))
    }

    /** Nothing stored 13 days back: the week before is days 7-10 scaled, divided first (240003 / 4 * 7). */
    @Test
    fun weekBeforeWithoutStoredDaysIsEstimatedFromFour() {
        install(mail)
        use(mail, 0, 60000)
        use(mail, 7, 120001)
        use(mail, 10, 120002)
        use(mail, 12, 300000)
        val page = openUsage()
        page.butweek.performClick()
        // Days 7 and 10 give 120001 + 120002 = 240003. Integer division by 4 gives 60000, and
        // times 7 gives 420000, whereas multiplying first would give 420005. Day 12's 300000 does
        // not enter the figure.
        assertEquals(420000L, page.packagedata!!.single().usedtimeyesterday)
    }
}
