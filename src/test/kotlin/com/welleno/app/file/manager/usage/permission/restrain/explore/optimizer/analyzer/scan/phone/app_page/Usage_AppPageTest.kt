/*
 * Robolectric tests drive Usage_AppPage through its launch intent and the usage it finds in shared
 * preferences. Before each test the package is installed in the shadow package manager. open()
 * then starts the page with the extras a list screen would pass, and bars() switches the spinner
 * and reads back the ten bar values. storeTenDays() writes per-day keys built from
 * convertLongToDate, so a test must store its data before open() for the page to show it.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_page

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.Spinner
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertLongToDate
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Usage_AppPageTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The preferences file the page reads its per-day usage from; tests fill it before the page
     * starts.
     */
    private val prefs = app.getSharedPreferences("AMR7012", Context.MODE_PRIVATE)
    private val pkg = "com.example.notes"

    @Before
    fun installApp() {
        val info = PackageInfo()
        info.packageName = pkg
        info.versionName = "2.3"
        info.applicationInfo = ApplicationInfo()
        info.applicationInfo!!.packageName = pkg
        // Registers the package with the shadow package manager so the page finds it installed.
        shadowOf(app.packageManager).installPackage(info)
    }

    /** Opened as AppListPage opens it: nullable values land in the Serializable extras. */
    private fun open(): Usage_AppPage {
        val intent = Intent(app, Usage_AppPage::class.java)
            .putExtra("Usage_AppPage_packagename", pkg as String?)
            .putExtra("Usage_AppPage_name", "Notes" as String?)
            .putExtra("Usage_AppPage_version", "2.3" as String?)
            .putExtra("Usage_AppPage_type", 0 as Int?)
            .putExtra("Usage_AppPage_installed", 1_600_000_000_000L as Long?)
            .putExtra("Usage_AppPage_updated", 1_650_000_000_000L as Long?)
            .putExtra("Usage_AppPage_usedtimenow", 0L as Long?)
            .putExtra("Usage_AppPage_usedtimeyesterday", 0L as Long?)
            .putExtra("Usage_AppPage_barchartindex", 3)
            .putExtra("Usage_AppPage_upperpageindex", 1)
        val page = Robolectric.buildActivity(Usage_AppPage::class.java, intent).setup().get()
        // Runs whatever the page posted during setup before a test reads its views.
        shadowOf(Looper.getMainLooper()).idle()
        return page
    }

    private fun bars(page: Usage_AppPage, spinnerPosition: Int): List<Float> {
        // The selection callback arrives through the main looper, so idling runs it and the chart
        // holds the new state before its entries are read.
        page.findViewById<Spinner>(R.id.usage_apppage_rl1_spinner).setSelection(spinnerPosition, false)
        shadowOf(Looper.getMainLooper()).idle()
        return page.findViewById<BarChart>(R.id.usage_apppage_chartbar).data.dataSets[0].entries.map { it.y }
    }

    private fun storeTenDays() {
        val editor = prefs.edit()
        for (i in 0..9) {
            // The key string for the day i days back, from the same helper the home page code
            // exports.
            val day = convertLongToDate(System.currentTimeMillis() - i * 86400000L)
            // For day i, TTF holds i+1 minutes in milliseconds (i = 0 gives 60000), TO holds i+10
            // and NO holds i+20, so each spinner state has values no other state shares.
            editor.putLong("TTF$pkg-$day", (i + 1) * 60000L).putInt("TO$pkg-$day", i + 10).putInt("NO$pkg-$day", i + 20)
        }
        // commit() writes synchronously, so the data is in place before open().
        editor.commit()
    }

    @Test
    fun showsNameVersionAndTenDaysOfUse() {
        storeTenDays()
        val page = open()
        assertEquals("Notes", page.findViewById<TextView>(R.id.usage_apppage_name).text.toString())
        assertEquals("2.3", page.findViewById<TextView>(R.id.usage_apppage_version).text.toString())
        // State 0 charts TTF as whole minutes: 60000 ms gives 1.0, up to 600000 ms giving 10.0.
        assertEquals((1..10).map { it.toFloat() }, bars(page, 0))
        // 1 + 2 + … + 10 = 55 minutes, shown with an M suffix.
        assertEquals("55M", page.findViewById<TextView>(R.id.usage_apppage_rl1_result1).text.toString())
    }

    @Test
    fun spinnerStatesReadTimeOpensAndNotifications() {
        storeTenDays()
        val page = open()
        // States 1 and 2 chart the TO and NO values of the same ten days.
        assertEquals((10..19).map { it.toFloat() }, bars(page, 1))
        assertEquals((20..29).map { it.toFloat() }, bars(page, 2))
        // Going back to state 0 shows the chart is rebuilt from TTF, not left over from the last
        // state.
        assertEquals((1..10).map { it.toFloat() }, bars(page, 0))
        // A selection restored before layout comes with no item view.
        val spinner = page.findViewById<Spinner>(R.id.usage_apppage_rl1_spinner)
        // The listener has to redraw from the position alone.
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, 1, 1L)
        assertEquals((10..19).map { it.toFloat() }, page.findViewById<BarChart>(R.id.usage_apppage_chartbar).data.dataSets[0].entries.map { it.y })
    }

    @Test
    fun appWithoutStoredUsageShowsZeros() {
        val page = open()
        // Every state gives ten zeros when no keys are stored for the app.
        for (state in listOf(1, 2, 0)) assertEquals(List(10) { 0f }, bars(page, state))
        // With no usage stored, the second card shows the no-activity text.
        assertEquals(page.getString(R.string.usage_apppage_lr2_noactiv),
            page.findViewById<TextView>(R.id.usage_apppage_rl2_result1).text.toString())
    }
}
