/*
 * Robolectric tests of the usage timeline screen: fake packages and resume/pause usage events are
 * fed to the shadow package and usage-stats managers, the screen is opened from the home page, and
 * its rows are checked after each spinner change. Every open or selection waits in loaded until
 * the grid holds a different adapter. rows turns packagedata into strings, with headers as dates
 * and sessions as package plus whole seconds, so whole lists compare at once.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.usage_timelines

import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.openFromHome
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.startHome
import android.app.usage.UsageEvents.Event
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.RelativeLayout
import android.widget.Spinner
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_page.Usage_AppPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.HomePage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertLongToDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.util.SimpleTimeZone
import java.util.TimeZone

/** Native graphics: timeline rows average their app icon's colour. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class Usage_TimelineTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * noonNow sets the zone offset to 12 h minus now's place in the UTC day: at 15:00 UTC the
     * offset is −3 h, so local time reads 12:00.
     */
    private val day = 86400000L
    private val now = System.currentTimeMillis()
    /**
     * With now at local noon, t0 is 09:00 today and every session built from it ends by 09:03:30;
     * t0−day is 09:00 yesterday.
     */
    private val t0 = now - 3 * 3600000L
    private val mail = "com.example.mail"
    private val maps = "com.example.maps"

    /** Now is noon, so the sessions of a day stay on that day. */
    @Before
    fun noonNow() = TimeZone.setDefault(SimpleTimeZone((12 * 3600000L - now % day).toInt(), "noon now"))

    /**
     * Null resets the default zone to the system one, so the noon zone does not reach later tests.
     */
    @After
    fun localTimeZone() = TimeZone.setDefault(null)

    private fun install(vararg packages: String) = packages.forEach {
        val info = PackageInfo()
        info.packageName = it
        info.versionName = "1.0"
        info.applicationInfo = ApplicationInfo().apply { packageName = it }
        shadowOf(app.packageManager).installPackage(info)
    }

    /**
     * Resumed at start, paused ms later; rows shows the length as ms/1000, so 60000 reads as 60.
     */
    private fun session(pkg: String, start: Long, ms: Long) {
        val usage = shadowOf(app.getSystemService(UsageStatsManager::class.java))
        usage.addEvent(pkg, start, Event.ACTIVITY_RESUMED)
        usage.addEvent(pkg, start + ms, Event.ACTIVITY_PAUSED)
    }

    /** A later start: the analysis runs, HomePage starts, its timeline tile opens Usage_Timeline. */
    private fun openTimeline(): Usage_Timeline {
        val timeline = openFromHome(startHome().get(), R.id.fun5layout) as Usage_Timeline
        loaded(timeline, null)
        return timeline
    }

    /** A worker thread posts the load to the main thread: wait for the new list. */
    private fun loaded(timeline: Usage_Timeline, before: Any?) {
        // At most 250 rounds of 20 ms, about 5 s; with no new adapter the loop just ends and the
        // next assertion fails instead of the test hanging.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            // !== compares identity, so only a newly set adapter ends the wait; with before null,
            // any adapter does.
            if (timeline.gridView.adapter != null && timeline.gridView.adapter !== before) return
            Thread.sleep(20)
        }
    }

    private fun choose(timeline: Usage_Timeline, spinner: Int, position: Int) {
        val before = timeline.gridView.adapter
        timeline.findViewById<Spinner>(spinner).setSelection(position, false)
        loaded(timeline, before)
    }

    /** Day headers show the date of the block below them; sessions show package and seconds. */
    private fun rows(timeline: Usage_Timeline) =
        timeline.packagedata!!.map { if (it.state == 1) "day " + convertLongToDate(it.duration) else it.packagename + " " + it.duration / 1000 }

    private fun date(daysBack: Int) = "day " + convertLongToDate(now - daysBack * day)

    @Test
    fun sessionsUnderDayHeadersFilteredByLengthAndDayAndARowOpensTheAppPage() {
        install(mail, maps, "com.example.launcher")
        session(mail, t0, 60000)
        session("com.example.launcher", t0 + 61000, 1000)
        session(mail, t0 + 64000, 60000)
        session(maps, t0 + 200000, 10000)
        session(maps, t0 - day, 40000)
        val timeline = openTimeline()

        // Newest first, so maps at t0+200 s comes before mail; mail's two 60 s sessions, 4 s
        // apart, merge into 120 s, their summed length rather than the 124 s span, and the 1 s
        // launcher session between them shows in no row.
        assertEquals(listOf(date(0), "$maps 10", "$mail 120", date(1)), rows(timeline))
        assertEquals(t0, timeline.packagedata!![2].time)
        timeline.gridView.performItemClick(null, 2, 0)
        val next = shadowOf(timeline).nextStartedActivity
        assertEquals(Usage_AppPage::class.java.name, next.component!!.className)
        assertEquals(mail to 3, next.getStringExtra("Usage_AppPage_packagename") to next.getIntExtra("Usage_AppPage_upperpageindex", 0))

        // Position 2 of the day spinner shows yesterday, where only maps' 40 s session from t0−day
        // lies.
        choose(timeline, R.id.Usage_timeline_spinner1, 2)
        assertEquals(listOf(date(1), "$maps 40", date(2)), rows(timeline))
        // The length filter at position 4 drops the 40 s session, leaving only the two headers.
        choose(timeline, R.id.Usage_timeline_spinner2, 4)
        assertEquals(listOf(date(1), date(2)), rows(timeline))
        choose(timeline, R.id.Usage_timeline_spinner1, 1)
        // Today again with that length filter kept: maps' 10 s row drops out, mail's 120 s row
        // stays.
        assertEquals(listOf(date(0), "$mail 120", date(1)), rows(timeline))
        // Selections restored before layout come with no item view: 5 s, today.
        for ((id, position) in listOf(R.id.Usage_timeline_spinner2 to 6, R.id.Usage_timeline_spinner1 to 1)) {
            val before = timeline.gridView.adapter
            val spinner = timeline.findViewById<Spinner>(id)
            spinner.onItemSelectedListener!!.onItemSelected(spinner, null, position, position.toLong())
            loaded(timeline, before)
        }
        // Back at 5 s and today, the 10 s maps row returns, so the calls with a null view did
        // reload the list.
        assertEquals(listOf(date(0), "$maps 10", "$mail 120", date(1)), rows(timeline))
    }

    @Test
    fun backReturnsHomeAndAFreeUserGetsTheBanner() {
        val timeline = openTimeline()
        assertEquals(1, timeline.findViewById<RelativeLayout>(R.id.Usage_timeline_banner).childCount)
        timeline.onBackPressed()
        val home = shadowOf(timeline).nextStartedActivity
        assertEquals(HomePage::class.java.name, home.component!!.className)
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 && home.getBooleanExtra("EXIT", false))
    }

    /** Sessions of one app merge when the later starts at most 5 s after the earlier ends. */
    @Test
    fun sessionMergeJoinsGapsUpToFiveSeconds() {
        install(mail)
        // An icon with no visible pixel has no average colour, and its rows still draw.
        shadowOf(app.packageManager).setApplicationIcon(mail, BitmapDrawable(app.resources, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        session(mail, t0, 30000)
        session(mail, t0 + 35000, 30000)
        session(mail, t0 + 70001, 30000)
        val timeline = openTimeline()
        // The first gap, 30000 to 35000, is 5000 ms, so those two merge into 60 s; the second,
        // 65000 to 70001, is 5001 ms, so the third stays a 30 s row, listed first as newest.
        assertEquals(listOf(date(0), "$mail 30", "$mail 60", date(1)), rows(timeline))
        (0 until timeline.gridView.adapter.count).forEach { timeline.gridView.adapter.getView(it, null, timeline.gridView) }
    }
}
