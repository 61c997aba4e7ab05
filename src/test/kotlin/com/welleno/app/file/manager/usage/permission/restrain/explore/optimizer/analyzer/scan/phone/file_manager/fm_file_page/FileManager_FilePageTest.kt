/*
 * Drives the per-category file list screen under Robolectric, using MediaProvider as the media
 * store. Each test writes real files under external storage and lists them in a table. It then
 * launches FileManager_FilePage with a category title extra and checks newImageList, the folder
 * headers, the item dialog's intents and the deleted_<path>_<size> preference keys. The tables map
 * is static and this class never clears it, so each test sets the tables it reads before it starts
 * the page.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_file_page

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.fakes.RoboMenuItem
import java.io.File

/** The host's media store: each table answers with the files listed for it, and the sizes it indexed. */
class MediaProvider : ContentProvider() {
    companion object { val tables = HashMap<String, List<Pair<File, Long>>>() }
    override fun onCreate() = true
    /**
     * Builds one row per table entry and fills only the requested columns. The row index becomes
     * _ID, and any column not matched below gets 1000 plus that index.
     */
    override fun query(uri: Uri, projection: Array<String>?, s: String?, a: Array<String>?, o: String?): MatrixCursor {
        val cursor = MatrixCursor(projection)
        // A table that was never set gives an empty cursor.
        tables[uri.pathSegments[1]].orEmpty().forEachIndexed { id, (f, size) ->
            cursor.addRow(projection!!.map { when (it) {
                MediaStore.MediaColumns.DATA -> f.path; MediaStore.MediaColumns._ID -> id.toLong()
                MediaStore.MediaColumns.TITLE -> f.nameWithoutExtension; MediaStore.MediaColumns.DISPLAY_NAME -> f.name
                MediaStore.MediaColumns.SIZE -> size; MediaStore.MediaColumns.MIME_TYPE -> "application/octet-stream"
                else -> 1000L + id } })
        }
        return cursor
    }
    /**
     * Only queries matter: writes change nothing, and delete and update report zero rows.
     */
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class FileManager_FilePageTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same preferences file the app reads, so the test can seed and check deleted_ flags.
     */
    private val prefs = app.getSharedPreferences("AMR7012", Context.MODE_PRIVATE)

    /**
     * Creates the folders and writes that many zero bytes, so the file's length equals bytes.
     */
    private fun file(folder: String, name: String, bytes: Int) =
        File(Environment.getExternalStorageDirectory(), "$folder/$name").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(bytes)) }

    /**
     * Reports each file's real length as its indexed size.
     */
    private fun rows(vararg files: File) = files.map { it to it.length() }

    /**
     * The page chooses its category from the title string extra; setup runs create, start and
     * resume.
     */
    private fun start(title: Int) = Robolectric.buildActivity(FileManager_FilePage::class.java,
        Intent(app, FileManager_FilePage::class.java).putExtra("title", app.getString(title))).setup()

    private fun open(title: Int) = start(title).get()

    private fun shown(page: FileManager_FilePage) = page.newImageList.map { it.displayName }

    @Before
    fun media() {
        // Registers the fake under the "media" authority that the MediaStore URIs use, and grants
        // image access so the page loads on start.
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
    }

    @Test
    fun imagesShowWithFolderHeadersSortFilterShareAndDelete() {
        val gone = file("DCIM", "gone.jpg", 50)
        MediaProvider.tables["images"] = rows(file("DCIM", "b.jpg", 300), file("DCIM", "a.jpg", 100), file("Pictures", "c.png", 200), gone)
        // gone.jpg exists on disk and is in the table, but this key with its size of 50 hides it
        // from the list and from the header counts.
        prefs.edit().putBoolean("deleted_${gone.path}_50", true).commit()
        val page = open(R.string.filemanager_main_list_title0)
        // The default order is by size, largest first: 300, 200, 100.
        assertEquals(listOf("b.jpg", "c.png", "a.jpg"), shown(page))
        // Headers count per folder once the hidden file is dropped: 3 in all, 2 in DCIM, 1 in
        // Pictures.
        assertEquals(listOf("All files" to 3L, "DCIM" to 2L, "Pictures" to 1L), page.HeaderList.map { it.title to it.count })

        page.onOptionsItemSelected(RoboMenuItem(R.id.action_FMM_az))
        assertEquals(listOf("a.jpg", "b.jpg", "c.png"), shown(page))
        // Position 2 is the Pictures header; selecting it filters the list to that folder and
        // clears the All files selection.
        page.recycleview_header.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(listOf("c.png"), shown(page))
        assertTrue(page.HeaderList[2].selected && !page.HeaderList[0].selected)

        page.gridView_item.performItemClick(null, 0, 0)
        val box = ShadowDialog.getLatestDialog()
        box.findViewById<android.view.View>(R.id.fm_m_box_opt2).performClick()
        // Share is wrapped in a chooser, whose EXTRA_INTENT carries the ACTION_SEND with a content
        // URI from the <package>.provider authority.
        val send = shadowOf(page).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("${app.packageName}.provider", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
        box.findViewById<android.view.View>(R.id.fm_m_box_opt1).performClick()
        val view = shadowOf(page).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)

        // c.png is the only item shown; deleting it removes the file and records its key with the
        // table size of 200.
        val c = page.newImageList[0]
        box.findViewById<android.view.View>(R.id.fm_m_box_opt3).performClick()
        // Runs the work the delete posted to the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(File(c.data).exists())
        assertTrue(prefs.getBoolean("deleted_${c.data}_200", false))
        // The Pictures header disappears once its only file is gone.
        assertEquals(listOf("All files" to 2L, "DCIM" to 2L), page.HeaderList.map { it.title to it.count })
        // A fresh page still gets c.png from the table but hides it through the saved key.
        assertEquals(listOf("b.jpg", "a.jpg"), shown(open(R.string.filemanager_main_list_title0)))

        val kept = file("DCIM", "kept.jpg/x", 1).parentFile!!  // a path that no delete attempt removes
        // kept.jpg is a directory that still holds x, so File.delete fails on it; the table lists
        // it with size 10.
        MediaProvider.tables["images"] = listOf(kept to 10L)
        val again = open(R.string.filemanager_main_list_title0)
        again.gridView_item.performItemClick(null, 0, 0)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.fm_m_box_opt3).performClick()
        // A failed delete leaves the item listed and writes no deleted_ key.
        assertEquals(listOf("kept.jpg"), shown(again))
        assertFalse(prefs.getBoolean("deleted_${kept.path}_10", false))
    }

    @Test
    fun documentsAreFilteredByTheirExtensionList() {
        // Sizes are 10, 20, 30 and 40; d has no extension.
        MediaProvider.tables["file"] = rows(file("Docs", "a.docx", 10), file("Docs", "b.TXT", 20), file("Docs", "c.pdf", 30), file("Docs", "d", 40))
        // Both a lower-case and an upper-case extension match, ordered by size, so b.TXT (20)
        // comes before a.docx (10). c.pdf appears only in the PDF list, and d in neither.
        assertEquals(listOf("b.TXT", "a.docx"), shown(open(R.string.filemanager_main_list_title3)))
        assertEquals(listOf("c.pdf"), shown(open(R.string.filemanager_main_list_title6)))
    }

    @Test
    fun withoutAccessNothingLoadsTheCheckedPermissionIsRequestedAndItsGrantLoadsTheList() {
        MediaProvider.tables["images"] = rows(file("DCIM", "a.jpg", 100))
        // Revokes the grant made in media(), so the page starts without access.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val controller = start(R.string.filemanager_main_list_title0)
        val page = controller.get()
        assertEquals(0, page.newImageList.size)
        // With access missing, the page asks for all three media read permissions in one request.
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO), shadowOf(page).lastRequestedPermission.requestedPermissions.toList())

        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Request code 1 with a grant makes the page load; the idle runs what it posted before the
        // check.
        page.onRequestPermissionsResult(1, arrayOf(Manifest.permission.READ_MEDIA_IMAGES), intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("a.jpg"), shown(controller.get()))
    }
}
