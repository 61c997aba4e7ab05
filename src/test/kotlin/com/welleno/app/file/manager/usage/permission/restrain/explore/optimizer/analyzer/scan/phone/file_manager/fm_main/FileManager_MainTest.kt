/*
 * Drives the file manager's main screen under Robolectric, reading the static MediaProvider tables
 * through SqlMediaProvider. The screen sums the files of each category into ImageList, stores a
 * count and size per kind in preferences, and draws a pie chart by count or by size. Other tests
 * cover the navigation drawer, back handling, ad and licence states read from preferences, the
 * permission request at an older SDK, document extension groups and an empty store. The @Before
 * step clears the shared tables, registers a fresh provider and grants access before each test.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main

import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.openFromHome
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.startHome
import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.CursorWrapper
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_file_page.FileManager_FilePage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_file_page.MediaProvider
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.HomePage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers
import java.io.File

/** The media store as SQLite reads it: a text column read as a number is 0. */
class SqlMediaProvider : ContentProvider() {
    /**
     * Every cursor handed out, kept so a test can check that the screen closed all of them.
     */
    val cursors = ArrayList<Cursor>()
    override fun onCreate() = true
    /**
     * Delegates to MediaProvider's rows and overrides only getLong, which reads the value as text
     * and parses it. A size stored as 100 still reads 100, while non-numeric text reads 0.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
        object : CursorWrapper(MediaProvider().query(uri, p, s, a, o)) { override fun getLong(i: Int) = getString(i)?.toLongOrNull() ?: 0L }
            .also { cursors.add(it) }
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class FileManager_MainTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("AMR7012", Context.MODE_PRIVATE)
    private lateinit var store: SqlMediaProvider

    /**
     * Paths are relative to external storage and no files are created; the second value is the
     * indexed size.
     */
    private fun rows(vararg files: Pair<String, Long>) = files.map { File(Environment.getExternalStorageDirectory(), it.first) to it.second }

    private fun build() = Robolectric.buildActivity(FileManager_Main::class.java).setup().get()

    /**
     * Returns the slice values of the first data set, paired with the texts of whichever of the
     * four legend labels are visible.
     */
    private fun pie(main: FileManager_Main) = main.chartpie!!.data.dataSets[0].entries.map { it.y } to
        listOf(main.opt1text, main.opt2text, main.opt3text, main.opt4text).filter { it.visibility == View.VISIBLE }.map { it.text.toString() }

    @Before
    fun media() {
        ShadowEnvironment.addExternalDir("sdcard")
        // The tables are static and shared with FileManager_FilePageTest, so rows left by other
        // tests are removed.
        MediaProvider.tables.clear()
        store = Robolectric.setupContentProvider(SqlMediaProvider::class.java, "media")
        // Grants image and all-files access so the screen loads on start; the permission test
        // revokes the first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    @Test
    fun categoriesAreCountedSizedStoredChartedByCountOrSizeAndOpenTheirPage() {
        MediaProvider.tables["images"] = rows("DCIM/a.jpg" to 100L, "DCIM/b.png" to 300L)
        MediaProvider.tables["audio"] = rows("Music/s.mp3" to 50L)
        // Ten bytes of Word documents, 50 of PDF in two files whose extensions differ in case, and
        // g.xyz, which fits no category.
        MediaProvider.tables["file"] = rows("Docs/d.docx" to 10L, "Docs/e.PDF" to 20L, "Docs/f.pdf" to 30L, "Docs/g.xyz" to 5L)
        // Set as in HomePageTest, where the files tile opens its screen once this flag is on.
        prefs.edit().putBoolean("File_module_allow", true).commit()
        val main = openFromHome(startHome().get(), R.id.fun4layout) as FileManager_Main

        // Both PDF files land in one category because the extension is upper-cased; g.xyz and the
        // empty video table add no entry.
        assertEquals(listOf("Images" to 400L, "Audio" to 50L, "Documents" to 10L, "PDF" to 50L), main.ImageList.map { it.title to it.size })
        val kinds = listOf("IMAGE", "AUDIO", "VIDEO", "WORD", "PDF")
        // Each kind's count and size is stored under <KIND>count and <KIND>size; VIDEO is written
        // as 0 even with no rows.
        assertEquals(listOf(2 to 400L, 1 to 50L, 0 to 0L, 1 to 10L, 2 to 50L), kinds.map { prefs.getInt(it + "count", -1) to prefs.getLong(it + "size", -1) })
        // The total count is 6, with g.xyz not counted, and truncation gives 2/6 as 33 and 1/6 as
        // 16. The first three categories of the list get slices, and Others takes the rest: 100 -
        // 33 - 16 - 16 = 35.
        assertEquals(listOf(33f, 16f, 16f, 35f) to listOf("Images", "Audio", "Documents", "Others"), pie(main))
        // but2 switches the chart to size.
        main.but2.performClick()
        // Of 510 bytes, 400 gives 78 and each 50 gives 9, with Audio ahead of PDF on the tie.
        // Others gets 100 - 96 = 4, which holds the 10 bytes of Documents.
        assertEquals(listOf(78f, 9f, 9f, 4f) to listOf("Images", "Audio", "PDF", "Others"), pie(main))
        // The centre shows the summed size of the listed categories, without g.xyz's 5 bytes.
        assertEquals("Total\n510 B", main.chartpie!!.centerText)

        // Position 3 is PDF, the fourth entry of ImageList.
        main.gridView_item.performItemClick(null, 3, 0)
        val page = shadowOf(main).nextStartedActivity
        assertEquals(FileManager_FilePage::class.java.name, page.component!!.className)
        assertEquals("PDF", page.getStringExtra("title"))

        // Same key form as on the file page: deleted_, the path, an underscore and the indexed
        // size.
        prefs.edit().putBoolean("deleted_" + rows("DCIM/b.png" to 300L)[0].first + "_300", true).commit()
        build()
        // None of these files exist on disk, yet a.jpg still counts, so b.png drops out through
        // its key alone.
        assertEquals(1 to 100L, prefs.getInt("IMAGEcount", -1) to prefs.getLong("IMAGEsize", -1))
    }

    @Test
    fun drawerItemsHelpAboutAndBack() {
        val main = build()
        val nav = main.findViewById<NavigationView>(R.id.filemanager_nav_view)
        // Runs one drawer item and returns the activity it started, or null.
        fun pick(id: Int): Intent? { nav.menu.performIdentifierAction(id, 0); return shadowOf(main).nextStartedActivity }
        val screens = listOf(R.id.fm_nav_fm_big_files, R.id.fm_nav_fm_main, R.id.fm_nav_usage_main, R.id.fm_nav_permission_main,
            R.id.fm_nav_home, R.id.fm_nav_remove_ads, R.id.fm_nav_settings, R.id.fm_nav_exit).map { pick(it)!! }
        assertEquals(listOf("FileManager_BigFilesPage", "FileManager_Main", "Usage_Main", "AppPermission_Main", "HomePage", "PaymentPage",
            "SettingsPage", "MainActivity"), screens.map { it.component!!.className.substringAfterLast('.') })
        // Exit goes to MainActivity with EXIT set and CLEAR_TOP as the only flag.
        assertTrue(screens.last().getBooleanExtra("EXIT", false) && screens.last().flags == Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // These three start some activity; their intents are not checked here.
        listOf(R.id.fm_nav_rateus, R.id.fm_nav_share, R.id.fm_nav_support).forEach { assertTrue(pick(it) != null) }

        main.helpiconhome.performClick()
        val help = ShadowDialog.getLatestDialog()
        // Opening help records that it was shown.
        assertTrue(prefs.getBoolean("show_help_filemanager", false))
        help.findViewById<View>(R.id.fmm_help_all_next).performClick()
        // Next hides the first help page and shows the second.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(R.id.fmm_help_all_rl0, R.id.fmm_help_all_rl1).map { help.findViewById<View>(it).visibility })
        pick(R.id.fm_nav_about)
        // The about box ends with the licence state, FREE for a user with neither PRO nor a key.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.homepage_about_box_title2).text.endsWith("\nFREE"))

        val drawer = main.findViewById<DrawerLayout>(R.id.filemanager_drawer_layout)
        drawer.openDrawer(GravityCompat.START, false)
        // Back with the drawer open leaves the screen running.
        main.onBackPressed()
        assertFalse(main.isFinishing)
        drawer.closeDrawer(GravityCompat.START, false)
        // With the drawer closed, back finishes the screen and goes to HomePage with EXIT set.
        main.onBackPressed()
        val home = shadowOf(main).nextStartedActivity
        assertTrue(main.isFinishing && home.component!!.className == HomePage::class.java.name && home.getBooleanExtra("EXIT", false))
    }

    @Test
    fun proHasNoRemoveAdsItemAndNoAdsALicenceKeyOnlyDropsTheBannerAndShowsInAbout() {
        // Returns whether the remove-ads item exists, whether the ad area is visible, and how many
        // views the banner holds.
        fun ads(main: FileManager_Main) = listOf(main.findViewById<NavigationView>(R.id.filemanager_nav_view).menu.findItem(R.id.fm_nav_remove_ads) != null,
            main.ad_layout.visibility == View.VISIBLE, main.findViewById<android.view.ViewGroup>(R.id.fmm_banner).childCount)
        assertEquals(listOf(true, true, 1), ads(build()))
        // A pause and resume still leaves one banner, not two.
        assertEquals(listOf(true, true, 1), ads(Robolectric.buildActivity(FileManager_Main::class.java).setup().pause().resume().get()))
        // A licence key empties the banner but keeps the remove-ads item and the ad area; the
        // about box names the key.
        prefs.edit().putBoolean("MYKEY_PRO", true).putString("MYKEY", "K-1").commit()
        val keyed = build()
        assertEquals(listOf(true, true, 0), ads(keyed))
        keyed.findViewById<NavigationView>(R.id.filemanager_nav_view).menu.performIdentifierAction(R.id.fm_nav_about, 0)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.homepage_about_box_title2).text.endsWith("\nKEY K-1"))
        // PRO removes the item and hides the ad area.
        prefs.edit().putBoolean("MYKEY_PRO", false).putBoolean("PRO", true).commit()
        assertEquals(listOf(false, false, 0), ads(build()))
        // An unlock time a minute ahead hides the ad area and the banner, while the remove-ads
        // item stays.
        prefs.edit().putBoolean("PRO", false).putLong("watchvideo_timetolock", System.currentTimeMillis() + 60000).commit()
        assertEquals(listOf(true, false, 0), ads(build()))
    }

    @Test
    fun withoutAccessNothingLoadsAndTheCheckedPermissionIsRequested() {
        MediaProvider.tables["audio"] = rows("Music/s.mp3" to 50L)
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // At S_V2 the screen asks for READ_EXTERNAL_STORAGE alone. SDK_INT is a static field, so
        // the finally block sets it back.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.S_V2)
        try {
            val screen = Robolectric.buildActivity(FileManager_Main::class.java).setup()
            val main = screen.get()
            // Nothing is queried, even though the audio table has a row.
            assertEquals(0, main.ImageList.size)
            val asked = shadowOf(main).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
            // A denial, then the resume that the permission dialog causes: no second request
            main.onRequestPermissionsResult(1, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
            // assertSame shows that the last request is still the first one.
            assertSame(asked, shadowOf(screen.pause().resume().get()).lastRequestedPermission)
        } finally {
            // Restored even when an assertion fails, so later tests do not run at S_V2.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM)
        }
    }

    @Test
    fun documentsGoToTheCategoryOfTheirUpperCasedExtension() {
        val exts = listOf("txt", "xls", "ppt", "pdf", "eml", "zip", "iso", "sql", "apk", "ttf", "html", "java", "bak")
        // One file per extension, plus g.XYZ, which fits no group, and noext, whose only dot is in
        // the folder name.
        MediaProvider.tables["file"] = rows(*exts.map { "Docs/f.$it" to 10L }.toTypedArray(), "Docs/g.XYZ" to 10L, "a.b/noext" to 10L)
        val main = build()
        // Titles 3 to 15 appear in that order and nothing else, since the image, audio and video
        // tables are empty here.
        assertEquals((3..15).map { app.getString(app.resources.getIdentifier("filemanager_main_list_title$it", "string", app.packageName)) },
            main.ImageList.map { it.title })
        val keys = listOf("WORD", "SPREADSHEET", "PRESENTATION", "PDF", "EMAIL", "COMPRESSED", "DISKIMAGE", "DATABASE", "EXECUTABLE", "FONT",
            "INTERNET", "PROGRAMING", "SYSTEM")
        // Each of the 13 kinds stores a count of 1.
        assertEquals(List(13) { 1 }, keys.map { prefs.getInt(it + "count", -1) })
        // Every cursor the screen opened has been closed.
        assertEquals(listOf(true), store.cursors.map { it.isClosed }.distinct())
    }

    @Test
    fun anEmptyMediaStoreListsOnlyTheDocumentsCategory() {
        val main = build()
        // Documents is listed even with a count of 0, and IMAGEcount is still written as 0.
        assertEquals(listOf("Documents" to 0), main.ImageList.map { it.title to it.count })
        assertEquals(0, prefs.getInt("IMAGEcount", -1))
        main.but2.performClick()
        // With no data, the size chart is one full Others slice; two labels stay visible, the
        // second one empty.
        assertEquals(listOf(100f) to listOf("Others", ""), pie(main))
    }
}
