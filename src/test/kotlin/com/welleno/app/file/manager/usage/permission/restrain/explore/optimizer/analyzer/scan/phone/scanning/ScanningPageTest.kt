/*
 * Tests ScanningPage's two phases, a progress fragment followed by a results grid of category
 * rows. It also covers what taps, back presses, recreation and the ad counter do there. Most tests
 * skip the real analysis: start() sets appdata and the shared preferences the way MainActivity
 * would. Then results() advances the paused clock until ScanningPage_Fragment2 fills
 * R.id.scan_fragment. Rows are built straight from the grid's adapter and tapped there. big3_name,
 * big3_size and count_for_fullcreen are top-level state, so each test sets them and the @After
 * step resets them.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.scanning

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.GridView
import android.widget.TextView
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.MainActivity
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_list_page.AppListPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_page.Usage_AppPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_big_files.FileManager_BigFilesPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.HomePage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.HomePage_Data
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.appdata
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.big3_index
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.big3_name
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.big3_size
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.count_for_fullcreen
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.getformatfileSize
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.payment.FullScreenAds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import java.util.concurrent.CountDownLatch
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.sharedPref as mainSharedPref

@RunWith(RobolectricTestRunner::class)
class ScanningPageTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("AMR7012", Context.MODE_PRIVATE)

    /**
     * Builds one analysed app whose package name doubles as its label, with size passed twice.
     * Only type, size, used, unused, opened, notes and perms vary; type 0 marks a user app, as the
     * fixtures show. The argument order differs from the constructor's, where used comes after the
     * sizes and four zeros.
     */
    private fun data(pkg: String, type: Int, used: Long, size: Long, notes: Int, perms: Int, unused: Int, opened: Int) =
        HomePage_Data(pkg, pkg, "1.0", 1000L, 2000L, type, size, size, 0, 0, 0, 0, used, unused, opened, notes, perms, 0, 0, 0, 0, 0, 0, 0)

    /** Four apps, two of them user apps; the launcher leads in use and notifications. */
    private val few = listOf(data("com.a", 0, 10, 1, 5, 1, 0, 3), data("com.b.launcher", 0, 100, 2, 50, 2, 0, 9),
        data("com.c", 1, 30, 3, 5, 7, 0, 1), data("com.d", 1, 20, 4, 9, 3, 0, 4))
    /**
     * The three type-0 apps, of sizes 3000, 2000 and 1000, sum to the 6000 the second-scan test
     * expects. The 9000 of the type-1 app is left out of that total.
     */
    private val users = listOf(data("com.u1", 0, 30, 3000, 1, 1, 4, 1), data("com.u2", 0, 20, 2000, 2, 2, 1, 2),
        data("com.u3", 0, 10, 1000, 3, 3, 0, 3), data("com.s1", 1, 5, 9000, 4, 4, 2, 4))

    /** Frames do not move the clock by themselves (the rotating image never stops): the ticks run as time is let pass. */
    @Before
    fun framesWaitForTheClock() = ShadowChoreographer.setPaused(true)

    /**
     * Putting "no" back in the first big-file name leaves later tests with no big files known, so
     * their results have no big-files row. categoryRules depends on that.
     */
    @After
    fun noBigFiles() { big3_name[0] = "no"; big3_size.fill(0L) }

    /** Started as HomePage's scan tile starts it (MainActivity has set the shared preferences). */
    private fun start(apps: List<HomePage_Data>?): ScanningPage {
        mainSharedPref = prefs
        // A null list leaves appdata as the caller set it, which the second-scan test needs for
        // its blocking list.
        apps?.let { appdata = ArrayList(it) }
        // Zeroed so that no tap in the test counts as the fifth, which would show an ad instead of
        // the tapped page.
        count_for_fullcreen = 0
        return Robolectric.buildActivity(ScanningPage::class.java).setup().get()
    }

    private fun shown(page: ScanningPage) = page.supportFragmentManager.findFragmentById(R.id.scan_fragment)

    /** Lets the 800 ms progress ticks run until the results show. */
    private fun results(page: ScanningPage): ScanningPage {
        // Up to 100 rounds, 80 s of clock in all. Each round first sleeps 10 ms so the background
        // work can move on, then runs one 800 ms tick.
        repeat(100) { if (shown(page) !is ScanningPage_Fragment2) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800)) } }
        assertTrue(shown(page) is ScanningPage_Fragment2)
        return page
    }

    private fun rows(page: ScanningPage): List<View> {
        val grid = page.findViewById<GridView>(R.id.scanfrag2_grid)
        return (0 until grid.adapter.count).map { grid.adapter.getView(it, null, grid) }
    }

    private fun texts(row: View, vararg ids: Int) = ids.map { row.findViewById<TextView>(it).text.toString() }

    private fun tap(page: ScanningPage, row: Int, id: Int): Intent {
        rows(page)[row].findViewById<View>(id).performClick()
        return shadowOf(page).nextStartedActivity
    }

    @Test
    fun scanFromTheAnalysisShowsProgressThenSevenCategoriesOfThreeApps() {
        // Three installed packages give the real analysis enough apps for three distinct names per
        // category row.
        for (name in listOf("com.example.one", "com.example.two", "com.example.three")) {
            val info = PackageInfo()
            info.packageName = name
            info.applicationInfo = ApplicationInfo()
            info.applicationInfo!!.packageName = name
            shadowOf(app.packageManager).installPackage(info)
        }
        prefs.edit().putBoolean("firstOpen", true).commit()
        appdata = null
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(3000) { if (appdata == null) Thread.sleep(20) }
        shadowOf(Looper.getMainLooper()).idle()
        val home = Robolectric.buildActivity(HomePage::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The big files are set after the analysis and before the scan starts: sizes 3000, 2999
        // and 2998 with indexes 2, 1 and 0. Row 2 shows them unchanged.
        listOf("film.mkv", "song.mp3", "photo.jpg").forEachIndexed { i, name -> big3_name[i] = name; big3_size[i] = 3000L - i; big3_index[i] = 2 - i }
        count_for_fullcreen = 0
        home.findViewById<View>(R.id.funcentertxt).performClick()
        val page = Robolectric.buildActivity(ScanningPage::class.java, shadowOf(home).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        assertTrue(shown(page) is ScanningPage_Fragment1)
        assertEquals(page.getString(R.string.scanningpage_title0), page.title)
        assertTrue(page.findViewById<TextView>(R.id.scanfrag1_txt1).text.endsWith("%"))

        results(page)
        assertEquals(page.getString(R.string.scanningpage_title1), page.title)
        val rows = rows(page)
        // With this real data all seven categories pass their rules. The big-files row sits at
        // index 2, which is why it is taken out below.
        assertEquals(listOf(R.string.sf2_m_label3, R.string.sf2_m_label1, R.string.sf2_m_label2, R.string.sf2_m_label6,
            R.string.sf2_m_label7, R.string.sf2_m_label4, R.string.sf2_m_label5).map { page.getString(it) },
            rows.map { texts(it, R.id.scanp_cl_i_txt1)[0] })
        assertEquals(listOf("film.mkv", "song.mp3", "photo.jpg"), texts(rows[2], R.id.scanp_cl_i_icon1txt1, R.id.scanp_cl_i_icon2txt1, R.id.scanp_cl_i_icon3txt1))
        val names = appdata!!.map { it.label }
        // Every row except big files must show three different app labels, all taken from the
        // analysed data.
        for (row in rows.minus(rows[2])) {
            val three = texts(row, R.id.scanp_cl_i_icon1txt1, R.id.scanp_cl_i_icon2txt1, R.id.scanp_cl_i_icon3txt1)
            assertEquals(3, three.distinct().size)
            assertTrue(names.containsAll(three))
        }
    }

    @Test
    fun anAppOpensItsPageFromTheScan() {
        // With few, row 2 is the label7 row (com.c, com.d, com.b.launcher; see categoryRules), so
        // its second icon is com.d.
        val next = tap(results(start(few)), 2, R.id.scanp_cl_i_icon2txt1)
        assertEquals(Usage_AppPage::class.java.name, next.component!!.className)
        assertEquals("com.d", next.getStringExtra("Usage_AppPage_packagename"))
        assertEquals(4, next.getIntExtra("Usage_AppPage_barchartindex", -1))
        assertEquals(2, next.getIntExtra("Usage_AppPage_upperpageindex", -1))
    }

    @Test
    fun aCategoryOpensTheRankedListOrTheBigFiles() {
        // A known first big file adds the big-files row, which with users is row 2.
        big3_name[0] = "film.mkv"
        val page = results(start(users))
        val list = tap(page, 3, R.id.scanp_cl_i_button)
        assertEquals(AppListPage::class.java.name, list.component!!.className)
        assertEquals(3, list.getIntExtra("AppListPage_State", -1))
        assertEquals(FileManager_BigFilesPage::class.java.name, tap(page, 2, R.id.scanp_cl_i_icon1img).component!!.className)
    }

    @Test
    fun backIsIgnoredUntilTheResultsShowThenGoesHome() {
        val page = start(users)
        page.onBackPressed()
        assertFalse(page.isFinishing)
        results(page).onBackPressed()
        assertTrue(page.isFinishing)
        val home = shadowOf(page).nextStartedActivity
        assertEquals(HomePage::class.java.name, home.component!!.className)
        assertTrue(home.getBooleanExtra("EXIT", false))
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.flags)
    }

    /** Turned while scanning (the activity is made anew), then in the background when the data is ready. */
    @Test
    fun aScanGoesOnThroughATurnAndInTheBackground() {
        mainSharedPref = prefs
        appdata = ArrayList(users)
        val state = Bundle()
        // The first instance runs two ticks, then is stopped, saved and destroyed as on a
        // rotation, so the scan is midway when the state is taken.
        Robolectric.buildActivity(ScanningPage::class.java).setup().also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600)) }
            .pause().stop().saveInstanceState(state).destroy()
        // The new instance is restored from that state but kept stopped while ten more ticks pass,
        // standing for time spent in the background.
        val turned = Robolectric.buildActivity(ScanningPage::class.java).setup(state).pause().stop()
        repeat(10) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800)) }
        results(turned.start().resume().get())
    }

    @Test
    fun aSecondScanWaitsForItsOwnDataAndShowsTheSameUserAppsTotal() {
        // Row 1's subtitle sums the user apps: 3000 + 2000 + 1000 = 6000, formatted by
        // getformatfileSize.
        val total = page1Subtitle(results(start(users)))
        assertEquals(app.getString(R.string.sf2_label1) + " " + getformatfileSize(6000L), total)
        val used = scan_usedtime3days
        val ready = CountDownLatch(1)
        // The list blocks any read from a thread without a Looper, such as the scan's worker
        // thread, until the latch opens. Main-thread reads go straight through.
        appdata = object : ArrayList<HomePage_Data>(users) {
            override fun get(index: Int): HomePage_Data { if (Looper.myLooper() == null) ready.await(); return super.get(index) }
        }
        val second = start(null)
        // Ten seconds of ticks with the data still held back must leave the progress fragment up.
        // This shows the page waits for its own data rather than reusing the first scan's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(shown(second) is ScanningPage_Fragment1)
        ready.countDown()
        assertEquals(total, page1Subtitle(results(second)))
        assertEquals(used, scan_usedtime3days)
    }

    private fun page1Subtitle(page: ScanningPage) = texts(rows(page)[1], R.id.scanp_cl_i_txt2)[0]

    /**
     * Each case sets the counter to 4 so that the tap is the fifth. All three cases tap row 0's
     * button, which opens AppListPage when no ad is shown.
     */
    @Test
    fun theFifthTapOnTheResultsShowsAnAdToFreeUsersOnly() {
        // Online with no interstitial ready, the fifth tap opens the page.
        val online = results(start(users))
        count_for_fullcreen = 4
        assertEquals(AppListPage::class.java.name, tap(online, 0, R.id.scanp_cl_i_button).component!!.className)
        // Offline and not PRO, the fifth tap opens FullScreenAds with indexfsa 0 instead.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val free = results(start(users))
        count_for_fullcreen = 4
        val ad = tap(free, 0, R.id.scanp_cl_i_button)
        assertEquals(FullScreenAds::class.java.name, ad.component!!.className)
        assertEquals(0, ad.getIntExtra("indexfsa", -1))
        prefs.edit().putBoolean("PRO", true).commit()
        val pro = results(start(users))
        count_for_fullcreen = 4
        assertEquals(AppListPage::class.java.name, tap(pro, 0, R.id.scanp_cl_i_button).component!!.className)
    }

    /** Top three per category; ties keep the analysis order; launchers are left out of use and notifications;
     *  with two user apps the size and unused categories are left out, and so are big files until some are known. */
    @Test
    fun categoryRules() {
        // With few, the label3 row ranks used time: com.c 30, com.d 20, com.a 10, with the
        // launcher's 100 left out. label6 ranks notes: com.d 9, then com.a and com.c tied at 5 in
        // list order. label7 ranks perms 7, 3 and 2, and label5 ranks opened 9, 4 and 3.
        val page = results(start(few))
        val ids = intArrayOf(R.id.scanp_cl_i_txt1, R.id.scanp_cl_i_icon1txt1, R.id.scanp_cl_i_icon2txt1, R.id.scanp_cl_i_icon3txt1)
        assertEquals(listOf(
            listOf(page.getString(R.string.sf2_m_label3), "com.c", "com.d", "com.a"),
            listOf(page.getString(R.string.sf2_m_label6), "com.d", "com.a", "com.c"),
            listOf(page.getString(R.string.sf2_m_label7), "com.c", "com.d", "com.b.launcher"),
            listOf(page.getString(R.string.sf2_m_label5), "com.b.launcher", "com.d", "com.a")), rows(page).map { texts(it, *ids) })
    }
}
