/*
 * A Robolectric test opens AppPermission_List for the CAMERA group and checks its heading, its
 * user/system tally, each listed app's group count and that a tap opens Usage_AppPage. Here
 * install() stores every group key with value 0, and the list still picks those apps up and counts
 * their keys, so a key only needs to be present.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_permission_list

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.widget.TextView
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_page.Usage_AppPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.HomePage_Data
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.appdata
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppPermission_ListTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("AMR7012", Context.MODE_PRIVATE)

    /** An installed app as the analysis stores it: its size and a key (value 0 too) per permission group it holds. */
    private fun install(pkg: String, system: Boolean, size: Long, vararg groups: String) {
        val info = PackageInfo()
        info.packageName = pkg
        info.applicationInfo = ApplicationInfo().apply { packageName = pkg; flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0 }
        shadowOf(app.packageManager).installPackage(info)
        // Every group is stored as 0, yet the list below counts these keys.
        prefs.edit().putLong(pkg + "allBytes", size).apply { groups.forEach { putInt(pkg + it, 0) } }.commit()
    }

    @Test
    fun listsTheAppsOfOneGroupWithTheirPermissionCountsAndOpensTheAppPage() {
        // Mail stores four group keys, but only three are counted below.
        install("com.example.mail", false, 10, "CAMERA", "INTERNET", "VIBRATE", "UNKNOWN")
        install("com.example.photos", false, 10, "CAMERA")
        install("com.android.camera", true, 10, "CAMERA", "MICROPHONE")
        install("com.example.notes", false, 10, "INTERNET")
        install("com.example.launcher", false, 10, "CAMERA")
        // As on the main screen, the launcher and the zero-size app are not listed below.
        install("com.example.unsized", false, 0, "CAMERA")
        // appdata is a top-level list that outlives the test; it gets one entry for the system
        // camera here and is set back to null at the end.
        appdata = arrayListOf(HomePage_Data("com.android.camera", "Camera", "1.0", 1, 2, 1, 0, 0, 0, 0, 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0))
        val page = Robolectric.buildActivity(AppPermission_List::class.java,
            Intent(app, AppPermission_List::class.java).putExtra("title", "CAMERA")).setup().get()

        assertEquals(app.getString(R.string.app_pro_m_decr_camera), page.findViewById<TextView>(R.id.apl_label1).text)
        // Three apps remain: mail and photos are user apps, and the camera app is a system app.
        assertEquals("2 user and 1 system", page.label2.text)
        // The camera counts CAMERA and MICROPHONE, and photos counts only CAMERA.
        assertEquals(mapOf("com.android.camera" to 2, "com.example.mail" to 3, "com.example.photos" to 1),
            page.AppList.associate { it.pkgname to it.countofperms })

        // The intent below shows that position 0 holds the system camera.
        page.gridView.performItemClick(null, 0, 0)
        val next = shadowOf(page).nextStartedActivity
        assertEquals(Usage_AppPage::class.java.name, next.component!!.className)
        assertEquals("com.android.camera", next.getStringExtra("Usage_AppPage_packagename"))
        // The page passes 4 and 5 as the two index extras.
        assertEquals(listOf(4, 5), listOf(next.getIntExtra("Usage_AppPage_barchartindex", 0), next.getIntExtra("Usage_AppPage_upperpageindex", 0)))
        appdata = null
    }
}
