/*
 * Robolectric tests drive FileManager_BigFilesPage against MediaProvider, registered under the
 * "media" authority, whose static tables hold (file, size) rows for each media kind. The page
 * lists those files by size, groups them under folder headers with counts, and offers size-filter
 * buttons, an item dialog to open, share or delete, and a permission request when media access is
 * missing. Each test fills the tables before the page starts, because the page loads them during
 * setup.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_big_files

import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.openFromHome
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.startHome
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_file_page.MediaProvider
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.HomePage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileManager_BigFilesPageTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("AMR7012", Context.MODE_PRIVATE)
    /**
     * One binary megabyte, 1048576 bytes.
     */
    private val mb = 1024L * 1024

    /**
     * Creates a real file of that many zero bytes, with its folders, for tests where the page must
     * open, share or delete it.
     */
    private fun file(path: String, bytes: Int) =
        File(Environment.getExternalStorageDirectory(), path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(bytes)) }

    /**
     * Rows naming a path and a size without creating anything on disk; the listed size comes from
     * the row alone.
     */
    private fun rows(vararg files: Pair<String, Long>) = files.map { File(Environment.getExternalStorageDirectory(), it.first) to it.second }

    private fun start() = Robolectric.buildActivity(FileManager_BigFilesPage::class.java,
        Intent(app, FileManager_BigFilesPage::class.java).putExtra("FromHomePage", true)).setup()

    private fun build() = start().get()

    private fun shown(page: FileManager_BigFilesPage) = page.newImageList.map { it.displayName }

    private fun headers(page: FileManager_BigFilesPage) = page.HeaderList.map { it.title to it.count }

    /**
     * Visibility of the five filter buttons in a fixed order.
     */
    private fun fabs(page: FileManager_BigFilesPage) =
        listOf(page.fabAll, page.fab1mb, page.fab10mb, page.fab100mb, page.fab1000mb).map { it.visibility == View.VISIBLE }

    private fun tapHeader(page: FileManager_BigFilesPage, position: Int) {
        // Idling lets the header RecyclerView lay out, so a view holder exists at that position.
        shadowOf(Looper.getMainLooper()).idle()
        page.recycleview_header.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Before
    fun media() {
        ShadowEnvironment.addExternalDir("sdcard")
        // The tables are static, so each test starts with them empty.
        MediaProvider.tables.clear()
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        // The images grant alone lets the page load every kind in these tests.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
    }

    /** FileProvider caches the storage root of the first test that shares a file; each test has a root of its own. */
    @Before @After
    fun forgetFileProviderRoots() = ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()

    @Test
    fun sizeFiltersShowOnlyWhenAFileExceedsThemAndFilterTheListAndFolders() {
        MediaProvider.tables["images"] = rows("DCIM/small.jpg" to 5000L, "DCIM/mid.jpg" to 2 * mb)
        MediaProvider.tables["video"] = rows("Movies/big.mp4" to 200 * mb)
        MediaProvider.tables["file"] = rows("Docs/r.pdf" to 20 * mb, "Docs/x.xyz" to 2000 * mb)
        prefs.edit().putBoolean("File_module_allow", true).commit()
        val page = openFromHome(startHome().get(), R.id.fun6layout) as FileManager_BigFilesPage

        // Largest first: 200 MiB, 20 MiB, 2 MiB and 5000 bytes; x.xyz is not listed, though its
        // row is the biggest.
        assertEquals(listOf("big.mp4", "r.pdf", "mid.jpg", "small.jpg"), shown(page))
        // All files comes first, then each folder in the order its first file appears in the list
        // above.
        assertEquals(listOf("All files" to 4L, "Movies" to 1L, "Docs" to 1L, "DCIM" to 2L), headers(page))
        // Loading also stores the PDF tally: one file of 20 MiB.
        assertEquals(1 to 20 * mb, prefs.getInt("PDFcount", -1) to prefs.getLong("PDFsize", -1))
        assertEquals(List(5) { false }, fabs(page))
        page.fab1.performClick()
        // The largest listed file is 200 MiB, so the buttons up to 100 MB show and the 1000 MB one
        // stays hidden.
        assertEquals(listOf(true, true, true, true, false), fabs(page))
        page.fab10mb.performClick()
        assertEquals("Big files > > 10 MB", page.title)
        // Only the 200 and 20 MiB files pass the 10 MB filter, and the headers are rebuilt from
        // them, so DCIM drops out.
        assertEquals(listOf("big.mp4", "r.pdf"), shown(page))
        assertEquals(listOf("All files" to 2L, "Movies" to 1L, "Docs" to 1L), headers(page))
        // Header 2 is Docs, which narrows the list to its one file.
        tapHeader(page, 2)
        assertEquals(listOf("r.pdf"), shown(page))
    }

    @Test
    fun sortOpenShareAndDeleteWithItsMarkerRefreshTheFolderStripAndBackGoesHome() {
        // Real files of 30 and 20 bytes, with their sizes read from disk.
        MediaProvider.tables["images"] = listOf(file("DCIM/a.jpg", 30), file("DCIM/b.jpg", 20)).map { it to it.length() }
        val gone = file("Music/c.mp3", 10)
        MediaProvider.tables["audio"] = listOf(gone to 10L)
        val page = build()
        // Smallest first: 10, 20 and 30 bytes.
        page.onOptionsItemSelected(RoboMenuItem(R.id.action_FMM_smaller))
        assertEquals(listOf("c.mp3", "b.jpg", "a.jpg"), shown(page))

        page.gridView_item.performItemClick(null, 0, 0)
        val box = ShadowDialog.getLatestDialog()
        box.findViewById<View>(R.id.fm_m_box_opt1).performClick()
        // Open starts a wrapper intent whose EXTRA_INTENT is an ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        box.findViewById<View>(R.id.fm_m_box_opt2).performClick()
        val send = shadowOf(page).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared stream is a FileProvider URI under the package name plus ".provider".
        assertEquals("${app.packageName}.provider", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
        box.findViewById<View>(R.id.fm_m_box_opt3).performClick()
        assertFalse(gone.exists())
        // The marker key holds the deleted path and the row's size, 10.
        assertTrue(prefs.getBoolean("deleted_${gone.path}_10", false))
        assertEquals(listOf("b.jpg", "a.jpg"), shown(page))
        // The Music header goes with its only file.
        assertEquals(listOf("All files" to 2L, "DCIM" to 2L), headers(page))
        // The header strip is refreshed in place; its adapter is not replaced.
        assertSame(page.myadapter_header, page.recycleview_header.adapter)
        tapHeader(page, 1)
        // Tapping header 1 moves the selection from All files to DCIM.
        assertTrue(page.HeaderList[1].selected && !page.HeaderList[0].selected)

        page.onBackPressed()
        val home = shadowOf(page).nextStartedActivity
        assertTrue(page.isFinishing && home.component!!.className == HomePage::class.java.name && home.getBooleanExtra("EXIT", false))
        // A fresh page keeps the default largest-first order and leaves c.mp3 out, although its
        // audio row is still in the table.
        assertEquals(listOf("a.jpg", "b.jpg"), shown(build()))

        val kept = file("Music/kept.mp3/x", 1).parentFile!!  // a path that delete() refuses
        MediaProvider.tables["audio"] = listOf(kept to 10L)
        val again = build()
        // In the default order (30, 20, 10 bytes), position 2 is kept.mp3.
        again.gridView_item.performItemClick(null, 2, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.fm_m_box_opt3).performClick()
        // The failed delete leaves the list as it was and stores no marker.
        assertEquals(listOf("a.jpg", "b.jpg", "kept.mp3"), shown(again))
        assertFalse(prefs.getBoolean("deleted_${kept.path}_10", false))
    }

    @Test
    fun sizeFiltersAreStrictlyAboveBinaryMegabytes() {
        // Sizes of exactly 1024 MiB and exactly 1 MiB.
        MediaProvider.tables["video"] = rows("Movies/g.mp4" to 1024 * mb, "Movies/m.mp4" to mb)
        val page = build()
        page.fab1.performClick()
        // Exactly 1024 MiB still leaves the 1000 MB button hidden.
        assertEquals(listOf(true, true, true, true, false), fabs(page))
        page.fab1mb.performClick()
        // m.mp4 at exactly 1 MiB is dropped, because the filter needs a strictly greater size.
        assertEquals(listOf("g.mp4"), shown(page))
        // With neither pro flag stored, one banner view is added.
        assertEquals(1, page.findViewById<ViewGroup>(R.id.FM_BFP_banner).childCount)
    }

    @Test
    fun withoutAccessNothingLoadsTheCheckedPermissionIsRequestedAndItsGrantLoadsTheList() {
        MediaProvider.tables["video"] = rows("Movies/g.mp4" to mb)
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // With MYKEY_PRO set, no banner is expected below.
        prefs.edit().putBoolean("MYKEY_PRO", true).commit()
        val controller = start()
        val page = controller.get()
        assertEquals(0, page.newImageList.size)
        // One request covers all three media permissions.
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO), shadowOf(page).lastRequestedPermission.requestedPermissions.toList())
        assertEquals(0, page.findViewById<ViewGroup>(R.id.FM_BFP_banner).childCount)

        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Request code 1 comes back with a grant; idling lets the load that follows finish before
        // the list is read.
        page.onRequestPermissionsResult(1, arrayOf(Manifest.permission.READ_MEDIA_IMAGES), intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("g.mp4"), shown(controller.get()))
    }
}
