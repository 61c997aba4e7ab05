/*
 * Robolectric tests check AppPermission_Main, the screen that tallies how many installed apps hold
 * each permission group. install() stores each app's size and one preferences key per group, the
 * screen counts them when it starts, and the tests read its ItemList, grid cells, pie chart and
 * legend. Menu items narrow the list to dangerous or special groups, and three buttons narrow it
 * to all, user or system apps; the two choices combine. Drawer, help, about, back and ad checks
 * drive the same activity and read the intents it starts through nextStartedActivity, which hands
 * out each intent once.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_permission

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.MainActivity
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_permission_list.AppPermission_List
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.FileManager_Main
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.HomePage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.payment.PaymentPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.settings.SettingsPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.usage_main.Usage_Main
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppPermission_MainTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("AMR7012", Context.MODE_PRIVATE)

    /** An installed app as the analysis stores it: its size and "<pkg><GROUP>" = 1 (granted) for each group given. */
    private fun install(pkg: String, system: Boolean, size: Long, vararg groups: String) {
        val info = PackageInfo()
        info.packageName = pkg
        info.applicationInfo = ApplicationInfo().apply { packageName = pkg; flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0 }
        shadowOf(app.packageManager).installPackage(info)
        // As the last test shows, an app with size 0 is left out and a group key counts only when
        // its value is above zero.
        prefs.edit().putLong(pkg + "allBytes", size).apply { groups.forEach { putInt(pkg + it, 1) } }.commit()
    }

    /** Three user and two system apps: CAMERA twice, MICROPHONE, STORAGE, PHONE (dangerous), INTERNET, NFC (special) once. */
    private fun fiveApps() {
        install("com.example.mail", false, 10, "CAMERA", "INTERNET")
        install("com.example.chat", false, 10, "MICROPHONE")
        install("com.example.photos", false, 10, "STORAGE")
        install("com.android.camera", true, 10, "CAMERA")
        install("com.android.radio", true, 10, "PHONE", "NFC")
    }

    /**
     * A new activity on each call, so it reads the preferences as they stand at that moment.
     */
    private fun start() = Robolectric.buildActivity(AppPermission_Main::class.java).setup().get()

    private fun shown(page: AppPermission_Main) = page.ItemList.map { it.permission to it.count }

    private fun drawer(page: AppPermission_Main, id: Int): Intent? {
        // Runs the item's selection handler as a tap in the drawer would.
        page.findViewById<NavigationView>(R.id.apppermission_nav_view).menu.performIdentifierAction(id, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // Returns and removes the next started intent, or null if the item started nothing, so a
        // later call never sees an earlier intent.
        return shadowOf(page).nextStartedActivity
    }

    @Test
    fun countsTheAppsOfEachGroupChartsTheLargestAndATapOpensTheGroupsList() {
        fiveApps()
        val page = start()
        // CAMERA leads with two apps, the mail app and the system camera; every other group has
        // one.
        assertEquals(listOf("CAMERA" to 2, "MICROPHONE" to 1, "PHONE" to 1, "STORAGE" to 1, "INTERNET" to 1, "NFC" to 1), shown(page))
        // Renders the first grid cell straight from the adapter.
        val cell = page.gridView_item.adapter.getView(0, null, page.gridView_item)
        assertEquals(app.getString(R.string.app_pro_m_decr_camera), cell.findViewById<TextView>(R.id.apm_cl_i_title).text)
        assertEquals("2 APPS", cell.findViewById<TextView>(R.id.apm_cl_i_size).text)

        // The slices add up to 100, and CAMERA's two apps give it 40, twice each one-app slice.
        assertEquals(listOf(40f, 20f, 20f, 20f), page.chartpie!!.data.dataSets[0].entries.map { it.y })
        // The legend names the three leading groups and then the others label for the rest.
        assertEquals(listOf(R.string.app_pro_m_decr_camera, R.string.app_pro_m_decr_microphone, R.string.app_pro_m_decr_phone,
            R.string.pie_others).map { app.getString(it) },
            listOf(R.id.apm_opt1txt, R.id.apm_opt2txt, R.id.apm_opt3txt, R.id.apm_opt4txt).map { page.findViewById<TextView>(it).text })
        // The centre shows the total label followed by 5; the last test shows this counts apps,
        // not group entries.
        assertEquals(app.getString(R.string.pie_total) + 5, page.chartpie!!.centerText)

        // A tap opens AppPermission_List with the tapped group's key as "title".
        page.gridView_item.performItemClick(null, 0, 0)
        val next = shadowOf(page).nextStartedActivity
        assertEquals(AppPermission_List::class.java.name, next.component!!.className)
        assertEquals("CAMERA", next.getStringExtra("title"))
    }

    @Test
    fun optionsMenuShowsTheNineDangerousOrTheSixteenSpecialGroups() {
        fiveApps()
        val page = start()
        // The dangerous filter keeps CAMERA, MICROPHONE, PHONE and STORAGE, the special filter
        // keeps INTERNET and NFC, and the all filter brings back all six.
        shadowOf(page).clickMenuItem(R.id.action_DP)
        assertEquals(listOf("CAMERA" to 2, "MICROPHONE" to 1, "PHONE" to 1, "STORAGE" to 1), shown(page))
        shadowOf(page).clickMenuItem(R.id.action_SP)
        assertEquals(listOf("INTERNET" to 1, "NFC" to 1), shown(page))
        shadowOf(page).clickMenuItem(R.id.action_AP)
        assertEquals(6, page.ItemList.size)
    }

    @Test
    fun buttonsCountUserOrSystemAppsInTheChosenGroups() {
        fiveApps()
        val page = start()
        shadowOf(page).clickMenuItem(R.id.action_DP)
        // but3 keeps system apps inside the dangerous filter chosen above: the camera app's CAMERA
        // and the radio app's PHONE, while its NFC is special and stays out.
        page.but3.performClick()
        assertEquals(listOf("CAMERA" to 1, "PHONE" to 1), shown(page))
        // The centre drops to 2, the two system apps.
        assertEquals(app.getString(R.string.pie_total) + 2, page.chartpie!!.centerText)
        page.but2.performClick()
        // but2 keeps user apps: mail's CAMERA, chat's MICROPHONE and photos' STORAGE.
        assertEquals(listOf("CAMERA" to 1, "MICROPHONE" to 1, "STORAGE" to 1), shown(page))
        page.but1.performClick()
        // but1 brings back all apps, still within the four dangerous groups.
        assertEquals(4, page.ItemList.size)
    }

    @Test
    fun drawerOpensTheOtherScreensAndSaysThisOneIsOpen() {
        // Stored before start; with it set, the file item below opens FileManager_Main.
        prefs.edit().putBoolean("File_module_allow", true).commit()
        val page = start()
        val screens = listOf(R.id.appp_nav_home, R.id.appp_nav_usage_main, R.id.appp_nav_file_main, R.id.appp_nav_settings,
            R.id.appp_nav_remove_ads).map { drawer(page, it)!!.component!!.className }
        assertEquals(listOf(HomePage::class, Usage_Main::class, FileManager_Main::class, SettingsPage::class, PaymentPage::class)
            .map { it.java.name }, screens)
        val exit = drawer(page, R.id.appp_nav_exit)!!
        assertEquals(MainActivity::class.java.name, exit.component!!.className)
        // Exit goes to MainActivity with EXIT set and CLEAR_TOP, which clears the activities above
        // it.
        assertTrue(exit.getBooleanExtra("EXIT", false) && exit.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        // Only checks that each of these items starts some intent; their targets are not checked.
        listOf(R.id.appp_nav_rateus, R.id.appp_nav_share, R.id.appp_nav_support).forEach { assertNotNull(drawer(page, it)) }
        drawer(page, R.id.appp_nav_help)
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.appm_help_all_rl0))
        // Choosing this screen's own item starts nothing and shows a toast instead.
        assertNull(drawer(page, R.id.appp_nav_permission_main))
        assertEquals(app.getString(R.string.main_message_drawer_select_fm_main), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun helpIconShowsTheHelpAndIsGoneOnTheNextStart() {
        val page = start()
        assertEquals(View.VISIBLE, page.helpiconhome.visibility)
        // The icon opens the help dialog on its first panel.
        page.helpiconhome.performClick()
        val help = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(View.VISIBLE, help.findViewById<View>(R.id.appm_help_all_rl0).visibility)
        // Next moves on to the second panel.
        help.findViewById<View>(R.id.appm_help_all_next).performClick()
        assertEquals(View.VISIBLE, help.findViewById<View>(R.id.appm_help_all_rl1).visibility)
        // By now show_help_apm is stored, and a fresh start reads it and hides the icon.
        assertTrue(prefs.getBoolean("show_help_apm", false))
        assertEquals(View.GONE, start().helpiconhome.visibility)
    }

    @Test
    fun aboutShowsTheLicenceKeyOrElseTheOrderId() {
        // Both an order id and a key are stored; MYKEY_PRO decides which one the about box shows.
        prefs.edit().putString("ORDER_ID", "GPA.1").putString("MYKEY", "K-9").commit()
        fun about(): CharSequence {
            // Starts a fresh activity each time, so a change to MYKEY_PRO takes effect.
            drawer(start(), R.id.appp_nav_about)
            return ShadowAlertDialog.getLatestAlertDialog().findViewById<TextView>(R.id.homepage_about_box_title2).text
        }
        // Without MYKEY_PRO the box ends with the order id.
        assertTrue(about().endsWith("\nGPA.1"))
        prefs.edit().putBoolean("MYKEY_PRO", true).commit()
        // With MYKEY_PRO set, it ends with "KEY " and the key.
        assertTrue(about().endsWith("\nKEY K-9"))
    }

    @Test
    fun backClosesTheDrawerFirstThenGoesHome() {
        val page = start()
        val drawer = page.findViewById<DrawerLayout>(R.id.apppermission_drawer_layout)
        drawer.openDrawer(GravityCompat.START, false)
        // With the drawer open, back only closes it: nothing finishes and nothing starts.
        page.onBackPressed()
        assertFalse(page.isFinishing)
        assertNull(shadowOf(page).nextStartedActivity)
        drawer.closeDrawer(GravityCompat.START, false) // the closing slide ends on a frame, which never comes here
        // With the drawer closed, back starts HomePage with EXIT set and finishes this screen.
        page.onBackPressed()
        val home = shadowOf(page).nextStartedActivity
        assertEquals(HomePage::class.java.name, home.component!!.className)
        assertTrue(home.getBooleanExtra("EXIT", false) && page.isFinishing)
    }

    @Test
    fun adsAndRemoveAdsGoWithProOrTheLicenceKeyAndRemoveAdsNeedsTheInternet() {
        // Reads whether the ad area is visible, whether a banner was loaded into it, and whether
        // the remove-ads item is still in the drawer.
        fun ads(page: AppPermission_Main) = listOf(page.ad_layout.visibility == View.VISIBLE,
            page.findViewById<RelativeLayout>(R.id.apm_banner).childCount > 0,
            page.findViewById<NavigationView>(R.id.apppermission_nav_view).menu.findItem(R.id.appp_nav_remove_ads) != null)
        // With no flags stored, all three are present.
        assertEquals(listOf(true, true, true), ads(start()))
        prefs.edit().putBoolean("MYKEY_PRO", true).commit()
        // MYKEY_PRO keeps the ad area and the remove-ads item but loads no banner.
        assertEquals(listOf(true, false, true), ads(start()))
        prefs.edit().putBoolean("PRO", true).commit()
        // PRO hides all three.
        assertEquals(listOf(false, false, false), ads(start()))
        // With both flags off, a watchvideo_timetolock one minute ahead hides the ad area and
        // banner but keeps remove-ads.
        prefs.edit().putBoolean("PRO", false).putBoolean("MYKEY_PRO", false).putLong("watchvideo_timetolock", System.currentTimeMillis() + 60000).commit()
        assertEquals(listOf(false, false, true), ads(start()))

        val page = start()
        // The network is dropped after start, so remove-ads checks it at tap time, starts nothing
        // and toasts the internet message.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertNull(drawer(page, R.id.appp_nav_remove_ads))
        assertEquals(app.getString(R.string.enterkey_box_msg_internet), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun onlyStoredValuesAboveZeroCountAndLaunchersAndUnsizedAppsAreLeftOut() {
        install("com.example.mail", false, 10, "CONTACTS")
        // Mail ends with CONTACTS = 1, CAMERA = 0 and SMS = 2; the two values above zero count
        // once each and CAMERA does not.
        prefs.edit().putInt("com.example.mailCAMERA", 0).putInt("com.example.mailSMS", 2).commit()
        install("com.example.launcher", false, 10, "CAMERA")
        // The launcher and the zero-size app both store CAMERA = 1, yet CAMERA is missing from the
        // result.
        install("com.example.unsized", false, 0, "CAMERA")
        val page = start()
        assertEquals(listOf("CONTACTS" to 1, "SMS" to 1), shown(page))
        // One app holding two groups makes the total 1.
        assertEquals(app.getString(R.string.pie_total) + 1, page.chartpie!!.centerText)
    }

    @Test
    fun countComparatorPutsHigherCountsFirst() {
        val items = listOf(3, 7, 5).map { AppPermission_Data_permission("", "", 0, it) }
        // The comparator puts higher counts first: 3, 7, 5 sort to 7, 5, 3.
        assertEquals(listOf(7, 5, 3), items.sortedWith(ApppermissionCountComparator<Any>()).map { it.count })
    }
}
