/*
 * Robolectric tests that drive MainActivity through its onboarding buttons and check where each
 * path ends. The shadow package manager, usage stats, storage stats and app ops are given fake
 * apps and events, so the keys analysePhone writes and the home_page globals it sets can be
 * compared with values worked out by hand. Each test resets appdata because waitForAnalysis treats
 * a non-null value as a finished analysis, and resets the default time zone that one test changes.
 * Further tests cover the PRO shortcut, the upgrade route to PaymentPage, the EXIT extra and a
 * purchase with a forged signature.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone

import android.app.Activity
import android.app.AppOpsManager
import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.app.usage.UsageEvents.Event
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.Process
import android.os.storage.StorageManager
import android.provider.Settings
import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.HomePage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.appdata
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertLongToDate
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.countofSystem
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.countofUser
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.day1MapOfApps
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.day3MapOfApps
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.day4MapOfApps
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.payment.PaymentPage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.SimpleTimeZone
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Same file name as MyPREFERENCES, so the test reads exactly what the activity writes.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("AMR7012", Context.MODE_PRIVATE)

    /**
     * setup() runs create, start and resume, so the first fragment is already in place when this
     * returns.
     */
    private fun start(intent: Intent? = null) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /**
     * Idling the main looper runs the fragment transaction and any posted work the click started.
     */
    private fun click(activity: MainActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun shown(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.main_fragment)

    @Before
    fun noAnalysisYet() {
        appdata = null
    }

    /**
     * setDefault(null) puts the JVM's own default time zone back after the test that replaces it.
     */
    @After
    fun localTimeZone() = TimeZone.setDefault(null)

    /** The analysis runs on a worker thread; it sets appdata last. */
    private fun waitForAnalysis() {
        repeat(3000) { if (appdata == null) Thread.sleep(20) }
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(appdata)
    }

    /**
     * flags 0 makes a user app and FLAG_SYSTEM a system app; each pair's flag lands at the same
     * index as its permission, the layout analysePhone reads.
     */
    private fun install(name: String, flags: Int, vararg permissions: Pair<String, Boolean>) {
        val info = PackageInfo()
        info.packageName = name
        info.versionName = "2.1"
        info.firstInstallTime = 1000L
        info.lastUpdateTime = 2000L
        info.applicationInfo = ApplicationInfo()
        info.applicationInfo!!.packageName = name
        info.applicationInfo!!.flags = flags
        info.requestedPermissions = permissions.map { it.first }.toTypedArray()
        info.requestedPermissionsFlags = permissions.map { if (it.second) PackageInfo.REQUESTED_PERMISSION_GRANTED else 0 }.toIntArray()
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(info)
    }

    @Test
    fun freeUserGoesThroughOfferPermissionAndLoading() {
        val activity = start()
        assertTrue(shown(activity) is MainActivity_Fragment1)
        click(activity, R.id.mf1_but)
        assertTrue(shown(activity) is MainActivity_Fragment2)
        click(activity, R.id.mf2_but1)
        assertTrue(shown(activity) is MainActivity_Fragment3)
        click(activity, R.id.mf3_but)
        assertTrue(shown(activity) is MainActivity_Fragment4)
        waitForAnalysis()
        // analysisDone calls stopLoadingLoop, so the loading loop has stopped by the time HomePage
        // starts.
        assertFalse(mainHandler1Use)
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(HomePage::class.java.name, home.component!!.className)
        // Building HomePage is what sets firstOpen, the flag MainActivity checks to skip
        // onboarding.
        Robolectric.buildActivity(HomePage::class.java, home).setup()
        assertTrue(prefs.getBoolean("firstOpen", false))
    }

    @Test
    fun loadingMeasuresThePhoneOnceUsageAccessIsGranted() {
        val app = RuntimeEnvironment.getApplication()
        val day = 86400000L
        val now = System.currentTimeMillis()
        // The offset is 12 h minus the time of day in UTC, so now falls at local noon: if now mod
        // day is 3 h, the offset is 9 h. Every event within minutes of now, or at now minus whole
        // days plus one minute, then stays on the same local date as the day it was made for.
        TimeZone.setDefault(SimpleTimeZone((12 * 3600000L - now % day).toInt(), "noon now"))
        val user = "com.example.notes"
        val launcher = "com.example.launcher"
        val system = "com.example.radio"
        install(user, 0, "android.permission.CAMERA" to true, "android.permission.ACCESS_FINE_LOCATION" to false)
        install(launcher, 0)
        install(system, ApplicationInfo.FLAG_SYSTEM)
        // analysePhone reads codeBytes as appBytes; only this package gets stats, so the other two
        // sizes come out 0.
        val stats = StorageStats()
        stats.codeBytes = 3000
        stats.dataBytes = 2000
        stats.cacheBytes = 500
        shadowOf(app.getSystemService(StorageStatsManager::class.java))
            .addStorageStats(StorageManager.UUID_DEFAULT, user, Process.myUserHandle(), stats)
        val usage = shadowOf(app.getSystemService(UsageStatsManager::class.java))
        // Six events: a 60 s session three days back, a notification yesterday, a 10 s launcher
        // session and a 60 s session today ending in a stop.
        usage.addEvent(user, now - 3 * day, Event.ACTIVITY_RESUMED)
        usage.addEvent(user, now - 3 * day + 60000, Event.ACTIVITY_PAUSED)
        usage.addEvent(system, now - day, Event.NOTIFICATION_INTERRUPTION)
        usage.addEvent(launcher, now - 100000, Event.ACTIVITY_RESUMED)
        usage.addEvent(launcher, now - 90000, Event.ACTIVITY_PAUSED)
        usage.addEvent(user, now - 80000, Event.ACTIVITY_RESUMED)
        usage.addEvent(user, now - 20000, Event.ACTIVITY_STOPPED)
        val appOps = app.getSystemService(AppOpsManager::class.java)
        // IGNORED makes step 4 open the settings screen instead of starting the analysis.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)

        val activity = start()
        click(activity, R.id.mf1_but)
        click(activity, R.id.mf2_but1)
        click(activity, R.id.mf3_but)
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.action)
        // After a short wait appdata is still null, which shows no analysis runs without access.
        Thread.sleep(100)
        assertNull(appdata)
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // Delivering the result fires the launcher callback from onCreate, which now sees access
        // and starts the analysis.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null)
        waitForAnalysis()

        fun date(daysBack: Int) = convertLongToDate(now - daysBack * day)
        assertEquals(60000L, prefs.getLong("TTF$user-" + date(3), 0))
        assertEquals(60000L, prefs.getLong("TTF$user-" + date(0), 0))
        assertEquals(1, prefs.getInt("TO$user-" + date(0), 0))
        // The launcher's time is still counted even though the launcher is kept out of the lists
        // of opened apps.
        assertEquals(10000L, prefs.getLong("TTF$launcher-" + date(0), 0))
        assertEquals(1, prefs.getInt("NO$system-" + date(1), 0))
        assertEquals(now - 3 * day, prefs.getLong("FDD", 0))
        assertEquals(now - 20000, prefs.getLong("LD$user", 0))
        // Read from four days back to today: the first event is three days back, so only day four
        // stays unset.
        assertEquals(listOf(false, true, true, true, true), (4 downTo 0).map { prefs.getBoolean("DS-" + date(it), false) })
        // CONTACTS is not requested, so no key is written and the default -1 comes back.
        assertEquals(listOf(1, 0, 0, -1), listOf("CAMERA", "LOCATION", "ACCESS_FINE_LOCATION", "CONTACTS").map { prefs.getInt(user + it, -1) })
        assertEquals(5000L, prefs.getLong(user + "allBytes", 0))
        assertFalse(prefs.getBoolean("device_tablet", true))

        val notes = appdata!!.first { it.packagename == user }
        // timeopen is 1 and usedtimelast3day 60000 because only today's session is within days 0
        // to 2; the session three days back shows as day4.
        assertEquals(listOf(0L, 60000L, 0L, 60000L, 1L, 3L, 5000L, 2000L, 0L, 0L, 60000L),
            listOf(notes.type.toLong(), notes.usedtimenow, notes.usedtimeyesterday, notes.usedtimelast3day, notes.timeopen.toLong(),
                notes.permissioncount.toLong(), notes.allSize, notes.dataSize, notes.unusedappday.toLong(), notes.day3, notes.day4))
        val radio = appdata!!.first { it.packagename == system }
        assertEquals(listOf(1, 1, 3), listOf(radio.type, radio.notifications, radio.unusedappday))
        assertEquals(listOf(3, 1), listOf(countofUser, countofSystem))
        // Today and three days back list the notes app; two days back is empty, and the launcher
        // is in no list.
        assertEquals(listOf(listOf(user), emptyList<String>(), listOf(user)), listOf(day1MapOfApps, day3MapOfApps, day4MapOfApps))
    }

    @Test
    fun proUserSkipsTheOffer() {
        // With PRO stored, the first button skips the offer and goes straight to the permission
        // fragment.
        prefs.edit().putBoolean("PRO", true).commit()
        val activity = start()
        click(activity, R.id.mf1_but)
        assertTrue(shown(activity) is MainActivity_Fragment3)
    }

    @Test
    fun upgradeOpensPaymentPageFromMain() {
        val activity = start()
        click(activity, R.id.mf1_but)
        // The offer's second button is code 32, which opens PaymentPage with "comefromMain".
        click(activity, R.id.mf2_but2)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PaymentPage::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("comefromMain", false))
    }

    @Test
    fun exitClosesTheApp() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("EXIT", true)
        // Only create() is run: onCreate finishes before setting a layout, so isFinishing is
        // already true.
        assertTrue(Robolectric.buildActivity(MainActivity::class.java, intent).create().get().isFinishing)
    }

    @Test
    fun subscriptionCheckKeepsStoredProWhenBillingIsUnavailable() {
        prefs.edit().putBoolean("PRO", true).putString("ORDER_ID", "GPA.1 / year").commit()
        val activity = start()
        // Idling lets the billing connection's posted callbacks run before the purchase is
        // delivered.
        shadowOf(Looper.getMainLooper()).idle()
        // A purchase whose signature does not verify against the app's key is refused.
        val forged = Purchase("""{"productId":"revoam_1months","purchaseState":0,"purchaseToken":"t","orderId":"GPA.2"}""", "c2ln")
        activity.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), mutableListOf(forged))
        assertTrue(prefs.getBoolean("PRO", false))
        assertEquals("GPA.1 / year", prefs.getString("ORDER_ID", ""))
    }
}
