/*
 * Checks three helpers used by the file screens: the extension-to-group map, the sort orders and
 * the size formatter.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page

import android.net.Uri
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.FileManager_Data_file
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class FileRulesTest {
    @Test
    fun returnFileGroupMatchesUpperCaseExtensionsOnly() {
        assertEquals(listOf(3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15),
            listOf("DOCX", "XLSX", "PPT", "PDF", "EML", "ZIP", "ISO", "SQL", "APK", "TTF", "HTML", "JAVA", "BAK").map { returnFileGroup(it) })
        // Lower case, JPG and the empty string fall outside the groups and give 1000.
        assertEquals(listOf(1000, 1000, 1000), listOf("pdf", "JPG", "").map { returnFileGroup(it) })
    }

    @Test
    fun sortgridviewFMMHasSixOrders() {
        fun f(name: String, size: Long, added: Long) =
            FileManager_Data_file("F", "/F/$name", 0, name, name, name.uppercase(), size, "", "", added, 0, Uri.EMPTY, 0)
        val files = arrayListOf(f("b", 30, 3), f("c", 10, 2), f("a", 20, 1))
        val orders = (0..6).map { s -> sortgridviewFMM(files, s).joinToString("") { it.displayName } }
        // The third parameter is 3, 2 and 1 for b, c and a. Orders 0 and 1 sort by size down and
        // up, 2 and 3 by name, 4 and 5 by that value, and 6 gives an empty list.
        assertEquals(listOf("bac", "cab", "abc", "cba", "acb", "bca", ""), orders)
    }

    @Test
    fun getformatfileSizeUsesPowersOf1024() {
        // The English locale keeps the decimal point a dot; 1536 / 1024 gives 1.5 kB, and 0 gives
        // a bare 0.
        Locale.setDefault(Locale.ENGLISH)
        assertEquals(listOf("0", "500 B", "1.5 kB", "1 MB", "2.5 GB"),
            listOf(0L, 500L, 1536L, 1048576L, 5L * 1024 * 1024 * 1024 / 2).map { getformatfileSize(it) })
    }
}
