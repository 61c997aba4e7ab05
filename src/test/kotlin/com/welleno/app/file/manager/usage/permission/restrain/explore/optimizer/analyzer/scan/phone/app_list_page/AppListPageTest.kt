/*
 * Robolectric tests for AppListPage, each opened with the same four HomePage_Data rows in appdata
 * and a state number that picks the metric. The helpers read the grid by asking its adapter for
 * every row's view, so checks see the titles and values in display order. The tests cover the
 * ranking and title for each state, the filter dialog, the extras sent when an app is tapped,
 * where back leads, and the ad shown on every seventh tap to free users only.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_list_page

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.GridView
import android.widget.TextView
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_page.Usage_AppPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.HomePage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.HomePage_Data
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.openFromHome
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.startHome
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.appdata
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertLongToMinute
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.count_for_fullcreen
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.getformatfileSize
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.payment.FullScreenAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class AppListPageTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("AMR7012", Context.MODE_PRIVATE)

    /**
     * Fills HomePage_Data in the order analysePhone uses: size is both total and app size, used is
     * the three-day time, then unused days, opens, notifications and permissions. The label is the
     * package name, so the title column shows package names.
     */
    private fun data(pkg: String, type: Int, used: Long, size: Long, notes: Int, perms: Int, unused: Int, opened: Int) =
        HomePage_Data(pkg, pkg, "1.0", 1000L, 2000L, type, size, size, 0, 0, 0, 0, used, unused, opened, notes, perms, 0, 0, 0, 0, 0, 0, 0)

    /** Two user and two system apps; c and the launcher tie on notifications. */
    private val apps = listOf(data("com.a", 0, 10, 1000, 3, 2, 5, 7), data("com.b", 1, 40, 4000, 1, 9, 0, 2),
        data("com.c", 0, 20, 3000, 8, 4, 1, 5), data("com.d.launcher", 1, 30, 2000, 8, 1, 2, 9))

    /** Opened as a scan category opens it. */
    private fun open(state: Int): AppListPage {
        // A fresh copy each time, and a reset ad counter, so one test's page changes nothing for
        // the next and no ad gets in the way of a tap.
        appdata = ArrayList(apps)
        count_for_fullcreen = 0
        val intent = Intent(app, AppListPage::class.java).putExtra("AppListPage_State", state)
        return Robolectric.buildActivity(AppListPage::class.java, intent).setup().get()
    }

    /**
     * getView is called with a null convertView for every position, so each row is built fresh
     * from the adapter's data.
     */
    private fun column(page: AppListPage, id: Int): List<String> {
        val grid = page.findViewById<GridView>(R.id.AppListPage_gridview_item)
        return (0 until grid.adapter.count).map { grid.adapter.getView(it, null, grid).findViewById<TextView>(id).text.toString() }
    }

    /**
     * Returns the activity the tap started, or null if none was started.
     */
    private fun tap(page: AppListPage, position: Int): Intent {
        page.findViewById<GridView>(R.id.AppListPage_gridview_item).performItemClick(null, position, 0)
        return shadowOf(page).nextStartedActivity
    }

    /** Size and unused days rank user apps, the rest all apps; ties keep the analysis order; launchers stay. */
    @Test
    fun eachMetricRanksItsApps() {
        // Each entry gives the state, title, ranked packages and the first row's value. State 3
        // ranks c and the launcher, both with 8 notifications, in their analysis order c then d,
        // followed by a (3) and b (1); state 1 lists only the user apps c (3000) and a (1000).
        val expected = mapOf(
            0 to listOf(app.getString(R.string.sf2_m_label3), "com.b", "com.d.launcher", "com.c", "com.a", convertLongToMinute(40)),
            1 to listOf(app.getString(R.string.sf2_m_label1), "com.c", "com.a", getformatfileSize(3000)),
            3 to listOf(app.getString(R.string.sf2_m_label6), "com.c", "com.d.launcher", "com.a", "com.b", "8"),
            4 to listOf(app.getString(R.string.sf2_m_label7), "com.b", "com.c", "com.a", "com.d.launcher", "9"),
            5 to listOf(app.getString(R.string.sf2_m_label4), "com.a", "com.c", "5 " + app.getString(R.string.sf2_label4_3)),
            6 to listOf(app.getString(R.string.sf2_m_label5), "com.d.launcher", "com.a", "com.c", "com.b", "9"))
        for ((state, row) in expected) {
            val page = open(state)
            // Only the first row's value is checked, the one for the top-ranked app.
            assertEquals(row, listOf(page.title.toString()) + column(page, R.id.alp_cli_i_title) + column(page, R.id.alp_cli_i_size)[0])
        }
    }

    @Test
    fun theFilterBoxChangesListTypeAndOrder() {
        val page = open(0)
        page.findViewById<View>(R.id.AppListPage_floatingActionButton).performClick()
        val box = ShadowAlertDialog.getLatestAlertDialog()
        box.findViewById<View>(R.id.applistpage_filer_box_system).performClick()
        // Choosing system leaves all four apps in their used-time order.
        assertEquals(listOf("com.b", "com.d.launcher", "com.c", "com.a"), column(page, R.id.alp_cli_i_title))
        box.findViewById<View>(R.id.applistpage_filer_box_mostviewed).performClick()
        // Choosing most viewed then lists only the two system apps, ranked by opens, launcher 9
        // before b 2, and sets the title and info text for that metric.
        assertEquals(listOf("com.d.launcher", "com.b"), column(page, R.id.alp_cli_i_title))
        assertEquals(page.getString(R.string.sf2_m_label5), page.title)
        assertEquals(page.getString(R.string.sf2_label5_0), page.findViewById<TextView>(R.id.AppListPage_infotxt).text)
    }

    @Test
    fun anAppOpensItsPageFromTheList() {
        // In state 4 the second row is com.c (4 permissions, after com.b with 9); the intent
        // carries the state 4 and the tapped position 1.
        val next = tap(open(4), 1)
        assertEquals(Usage_AppPage::class.java.name, next.component!!.className)
        assertEquals("com.c", next.getStringExtra("Usage_AppPage_packagename"))
        assertEquals(4, next.getIntExtra("Usage_AppPage_barchartindex", -1))
        assertEquals(1, next.getIntExtra("Usage_AppPage_upperpageindex", -1))
    }

    @Test
    fun backReturnsHomeOnlyWhenHomePageOpenedIt() {
        // Opened through HomePage, back starts HomePage with EXIT and CLEAR_TOP; opened directly,
        // back only finishes the page and starts nothing.
        val page = openFromHome(startHome().get(), R.id.fun2layout) as AppListPage
        page.onBackPressed()
        val back = shadowOf(page).nextStartedActivity
        assertEquals(HomePage::class.java.name, back.component!!.className)
        assertTrue(back.getBooleanExtra("EXIT", false))
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.flags)
        val fromScan = open(0)
        fromScan.onBackPressed()
        assertTrue(fromScan.isFinishing)
        assertNull(shadowOf(fromScan).nextStartedActivity)
    }

    @Test
    fun theSeventhTapShowsAnAdToFreeUsersOnly() {
        val free = open(0)
        // With the counter at 6, the next tap is the seventh, so a free user gets FullScreenAds
        // with indexfsa 8 instead of the app page.
        count_for_fullcreen = 6
        val ad = tap(free, 0)
        assertEquals(FullScreenAds::class.java.name, ad.component!!.className)
        assertEquals(8, ad.getIntExtra("indexfsa", -1))
        // With PRO stored, the same seventh tap opens the app page.
        prefs.edit().putBoolean("PRO", true).commit()
        val pro = open(0)
        count_for_fullcreen = 6
        assertEquals(Usage_AppPage::class.java.name, tap(pro, 0).component!!.className)
    }
}
