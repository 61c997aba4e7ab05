/*
 * Runs the onboarding screens and the phone analysis that fills the shared data HomePage opens
 * with. onCreate reads the intent extras and SharedPreferences to pick the first fragment.
 * swapFragment moves between the fragments; at step 4 it splits the installed packages into user
 * and system lists, sends the user to the usage-access settings if needed, then calls
 * startAnalysis. analysePhone runs on a worker thread, writes usage, permission and size keys to
 * the preferences and fills the home_page globals, setting appdata last; analysisDone then opens
 * HomePage on the main thread. Billing updates go through onPurchasesUpdated to
 * saveSubscribeItemValueToPref, which stores PRO and ORDER_ID.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone

import android.app.AppOpsManager
import android.app.usage.StorageStatsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.storage.StorageManager
import android.provider.Settings
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.HomePage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.HomePage_Data
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.appdata
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.checkinternet
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertLongToDate
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.countofSystem
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.countofUser
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.day1MapOfApps
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.day2MapOfApps
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.day3MapOfApps
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.day4MapOfApps
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.day5MapOfApps
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.getunuseddays
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.myper
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.packageInfoListSystem
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.packageInfoListUser
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.packageListSystem
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.packageListUser
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.payment.PaymentPage
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.Executors

/**
 * Assigned at the start of each onCreate. Reading it before any MainActivity has been created
 * throws UninitializedPropertyAccessException, since it is lateinit.
 */
lateinit var sharedPref: SharedPreferences

/**
 * Set to an editor of sharedPref in onCreate; analysePhone and saveSubscribeItemValueToPref open
 * their own editors instead.
 */
var editor: SharedPreferences.Editor? = null

 /**
  * Name of the preferences file opened in onCreate; the tests open the same file by this literal
  * name to read what the activity writes.
  */
 var MyPREFERENCES: String = "AMR7012"

/**
 * Taken from the "change_lang" extra; when true, onCreate applies the "settings_lang" locale,
 * default "en", before the layout is inflated.
 */
var changelang: Boolean = false

/**
 * The four onboarding fragments are built again in every onCreate, so these always point at the
 * current activity's instances.
 */
lateinit var firstFragment: Fragment
lateinit var secondFragment: Fragment
lateinit var thirdFragment: Fragment
lateinit var forthFragment: Fragment
/**
 * Set by Fragment4 for its repeating loading work; stopLoadingLoop reads it only while
 * mainHandler1Use is true, so it is never read before it has been set.
 */
lateinit var mainHandler1: Handler

/**
 * True while Fragment4's loop may still have callbacks queued on mainHandler1; stopLoadingLoop
 * clears them and resets this flag.
 */
var mainHandler1Use = false
const val APP_STORAGE_ACCESS_REQUEST_CODE = 501 // Any value
const val ACTION_USAGE_ACCESS_SETTINGS_REQUEST_CODE = 601 // Any value

var packageListALL:List<PackageInfo>? =null
var packageSelected:List<PackageInfo>? =null

var numbersys = 0
var numberus = 0

var allsysteamappsSystem:String = ""
var allsysteamappsUSER:String = ""

val ACCESSIBILITY_SERVICE_NAME = "yas.myapplication.mykotlintest2/yas.myapplication.mykotlintest2.services.CustomAccessibilityService"

var TypeApps = 0

var runingappslist: List<String>? = null

/**
 * From the "comefromPayment" extra; when true, onboarding opens at the third fragment and the
 * firstOpen shortcut to step 4 is not taken.
 */
var comefromPayment = false

var myArray3: ArrayList<String> = ArrayList()


var allsizelist: List<Long>? = null


var myLastTimeUsedApps: ArrayList<Long> = ArrayList()

var CREATE_FILE_REQUEST_CODE: Int = 2796

val NOT_ALLOWED = "Permissions denied"
val ALLOWED = "Permissions granted"

/**
 * Assigned in onCreate before the EXIT check, so it is set even when the activity closes at once.
 */
var mFBanalyticsMain: FirebaseAnalytics? = null

/**
 * Registered in each onCreate, because result callbacks must be registered before the activity
 * starts; the callback checks usage access again and starts the analysis only if it is now
 * granted.
 */
lateinit var resultLauncher: ActivityResultLauncher<Intent>

/**
 * Starts the app: the onboarding fragments, the subscription check, and the extras that the other
 * screens send with CLEAR_TOP (EXIT, comefromPayment, change_lang).
 */
class MainActivity : AppCompatActivity(), PurchasesUpdatedListener {

    // Searched with the first SKU of each purchase; a purchase whose SKU is not found is skipped,
    // and the matching id picks the licence length in saveSubscribeItemValueToPref.
    val subcribeItemIDs = SubscribeItemIds()
    // Built in onCreate with this activity as the PurchasesUpdatedListener, so purchase updates
    // arrive in onPurchasesUpdated.
    private lateinit var billingClient: BillingClient

    // The order of the steps matters: preferences and analytics first, the EXIT check before any
    // layout or billing work, the locale before setContentView so the layout inflates in the
    // chosen language, and the result launcher before the activity starts.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPref = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE)
        editor = sharedPref.edit()
        mFBanalyticsMain = FirebaseAnalytics.getInstance(this)
        // Other screens send EXIT with CLEAR_TOP to close the app; finishing here, before
        // setContentView, leaves no layout and opens no billing connection.
        if (intent.getBooleanExtra("EXIT", false)) {
            finish()
            return
        }
        changelang = intent.getBooleanExtra("change_lang", false)
        comefromPayment = intent.getBooleanExtra("comefromPayment", false)
        // Changing resources.configuration in place and pushing it back with updateConfiguration
        // applies the stored language to this activity's resources from here on.
        if (changelang) {
            val locale = Locale(sharedPref.getString("settings_lang", "en")!!)
            Locale.setDefault(locale)
            resources.configuration.setLocale(locale)
            resources.updateConfiguration(resources.configuration, resources.displayMetrics)
        }
        setContentView(R.layout.activity_main)
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (hasUsageAccess()) startAnalysis()
        }

        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build()
        // The stored "settings_promo" value, default 0, is passed to the setup listener along with
        // the client.
        billingClient.startConnection(BillingSetupListener(billingClient, this, sharedPref.getInt("settings_promo", 0)))

        firstFragment = MainActivity_Fragment1()
        secondFragment = MainActivity_Fragment2()
        thirdFragment = MainActivity_Fragment3()
        // Each start builds new fragments, so nothing carried over from a destroyed instance is
        // shown.
        forthFragment = MainActivity_Fragment4()
        // Once onboarding is done (firstOpen, written by HomePage and PaymentPage), a start goes straight to the analysis.
        if (!comefromPayment && sharedPref.getBoolean("firstOpen", false)) swapFragment(4)
        else showFragment(if (comefromPayment) thirdFragment else firstFragment)
    }

    // The argument picks the top-level checkinternet(Context) from home_page, since this member
    // takes none; the call does not recurse.
    fun checkinternet(): Boolean = checkinternet(this)

    /**
     * 2: the offer, 31: the permission prompt, 32: PaymentPage, 4: usage access and the loading screen, where the
     * analysis runs at once if usage access is there, else once the settings screen returns with it.
     */
    fun swapFragment(code: Int) {
        // Codes not listed fall through and change nothing.
        when (code) {
            2 -> showFragment(secondFragment)
            31 -> showFragment(thirdFragment)
            32 -> startActivity(Intent(this, PaymentPage::class.java).putExtra("comefromMain", true))
            4 -> {
                // A package counts as a user app when FLAG_SYSTEM is clear: flags 0 goes into
                // user, FLAG_SYSTEM into system. These lists must be filled before startAnalysis,
                // because analysePhone reads them with !!.
                val (user, system) = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS)
                    .partition { it.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM == 0 }
                packageInfoListUser = user
                packageInfoListSystem = system
                packageListUser = user.map { it.packageName }
                packageListSystem = system.map { it.packageName }
                // Without usage access the settings screen opens, and the launcher callback
                // registered in onCreate starts the analysis once the user returns with access
                // granted.
                if (!hasUsageAccess()) {
                    resultLauncher.launch(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
                } else {
                    startAnalysis()
                }
                // analysisDone is posted to the main looper, which is busy with this call, so the
                // loading fragment is always shown before analysisDone runs.
                showFragment(forthFragment)
            }
        }
    }

    // Only MODE_ALLOWED counts as access; MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all return
    // false. The tests switch between IGNORED and ALLOWED.
    private fun hasUsageAccess(): Boolean {
        val appOps = getSystemService(APP_OPS_SERVICE) as AppOpsManager
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), packageName) ==
                AppOpsManager.MODE_ALLOWED
    }

    // analysePhone runs on a new single-thread executor, away from the main thread; when it ends,
    // analysisDone is posted to the main looper, where it can start an activity.
    private fun startAnalysis() {
        val handler = Handler(Looper.getMainLooper())
        Executors.newSingleThreadExecutor().execute {
            analysePhone()
            handler.post { analysisDone() }
        }
    }

    /**
     * Main thread, once every value the screens read is stored: the home screen starts from here. MainActivity stays
     * below it, for the screens' EXIT (CLEAR_TOP) to close the app.
     */
    private fun analysisDone() {
        // appdata is set last in analysePhone, so here it is always non-null.
        Log.d("YAS", "analysis done: " + appdata!!.size + " apps")
        stopLoadingLoop()
        startActivity(Intent(this, HomePage::class.java))
    }

    /**
     * Measures the phone for every screen. The usage events give, per app and day, the foreground ms "TTF<pkg>-<date>"
     * and opens "TO..." (as home_page.getStatsForPackageDay counts them), notifications "NO...", the last use "LD<pkg>",
     * the first day with data "FDD" and "DS-<date>" for each day since; the packages give "<pkg><NAME>" for each name of
     * myper that one of their permissions holds (1 granted, 0 refused), the storage stats "<pkg>allBytes"; then appdata
     * (its opens and notifications cover the same last three days as usedtimelast3day), the counts and the apps opened on
     * each of the last five days.
     */
    private fun analysePhone() {
        // One timestamp serves every day key in this run, so the "today" written while reading
        // events is the same day that is read back when the rows are built.
        val now = System.currentTimeMillis()
        val edit = sharedPref.edit()
        // times holds foreground ms per "TTF<pkg>-<date>", counts holds the "TO" and "NO" tallies,
        // started holds the open foreground timestamp of each package, and openedOn maps a date to
        // the user apps resumed that day, kept once each in first-seen order.
        val times = HashMap<String, Long>()
        val counts = HashMap<String, Int>()
        val started = HashMap<String, Long>()
        val lastUse = HashMap<String, Long>()
        val openedOn = HashMap<String, MutableSet<String>>()
        // Falls to the earliest event of any type; with no events it stays at now.
        var first = now
        // One year back: 365 * 86400000L = 31,536,000,000 ms. The L suffix keeps the product a
        // Long; as an Int it would overflow.
        val events = (getSystemService(USAGE_STATS_SERVICE) as UsageStatsManager).queryEvents(now - 365 * 86400000L, now)
        // getNextEvent fills this one object in place on every pass.
        val event = UsageEvents.Event()
        while (events.hasNextEvent()) {
            events.getNextEvent(event)
            val pack = event.packageName
            val date = convertLongToDate(event.timeStamp)
            first = minOf(first, event.timeStamp)
            when (event.eventType) {
                // MOVE_TO_FOREGROUND has the same value as ACTIVITY_RESUMED, and
                // MOVE_TO_BACKGROUND the same as ACTIVITY_PAUSED. A second foreground with no
                // close in between replaces the start, so the earlier open is not counted.
                UsageEvents.Event.MOVE_TO_FOREGROUND -> {
                    started[pack] = event.timeStamp
                    lastUse[pack] = event.timeStamp
                    // As HomePage.getStats2: user apps resumed that day, home screens and launchers left out.
                    if (!(pack.contains("home") || pack.contains("launcher")) && packageListUser!!.contains(pack)) {
                        openedOn.getOrPut(date) { LinkedHashSet() }.add(pack)
                    }
                }
                // remove() returns the start only once, so a stop after a pause adds nothing.
                // Resumed at t and paused at t+60000 gives 60000 ms and one open. The session is
                // filed under the date of the close, so one that crosses midnight counts wholly
                // for the later day.
                UsageEvents.Event.MOVE_TO_BACKGROUND, UsageEvents.Event.ACTIVITY_STOPPED -> {
                    lastUse[pack] = event.timeStamp
                    started.remove(pack)?.let {
                        times["TTF$pack-$date"] = (times["TTF$pack-$date"] ?: 0L) + event.timeStamp - it
                        counts["TO$pack-$date"] = (counts["TO$pack-$date"] ?: 0) + 1
                    }
                }
                UsageEvents.Event.NOTIFICATION_INTERRUPTION -> counts["NO$pack-$date"] = (counts["NO$pack-$date"] ?: 0) + 1
            }
        }
        // Events older than the system keeps are gone: a day counted before keeps its larger value.
        for ((key, value) in times) edit.putLong(key, maxOf(sharedPref.getLong(key, 0L), value))
        for ((key, value) in counts) edit.putInt(key, maxOf(sharedPref.getInt(key, 0), value))
        // The last event seen for each package wins, whatever its type; in the test that is the
        // stop at now-20000.
        for ((pack, time) in lastUse) edit.putLong("LD$pack", time)
        // FDD can only move earlier: if it was stored 10 days ago and the first event now is 3
        // days back, it stays at 10 days ago.
        val firstDay = minOf(sharedPref.getLong("FDD", now), first)
        edit.putLong("FDD", firstDay)
        val day = Calendar.getInstance()
        day.timeInMillis = firstDay
        // Marks every day from firstDay through today by comparing date strings; in the test,
        // events that start 3 days back mark "DS-" for days 3 to 0 and leave day 4 unset.
        while (convertLongToDate(day.timeInMillis) <= convertLongToDate(now)) {
            edit.putBoolean("DS-" + convertLongToDate(day.timeInMillis), true)
            day.add(Calendar.DAY_OF_MONTH, 1)
        }
        edit.putBoolean("device_tablet", resources.configuration.smallestScreenWidthDp >= 600)
        // Must be committed before the package loop, which reads the TTF, TO and NO values back
        // through sharedPref, including the larger values kept from earlier runs.
        edit.commit()

        val storage = getSystemService(STORAGE_STATS_SERVICE) as StorageStatsManager
        val data = ArrayList<HomePage_Data>()
        // User apps come first, so appdata keeps that order.
        for (info in packageInfoListUser!! + packageInfoListSystem!!) {
            val pack = info.packageName
            // A package the storage service does not know throws NameNotFoundException; its sizes
            // then count as 0.
            val stats = try {
                storage.queryStatsForPackage(StorageManager.UUID_DEFAULT, pack, Process.myUserHandle())
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
            // In the test, codeBytes 3000 comes back as appBytes, and with dataBytes 2000 it
            // stores 5000 under "<pkg>allBytes".
            val appSize = stats?.appBytes ?: 0L
            val dataSize = stats?.dataBytes ?: 0L
            edit.putLong(pack + "allBytes", appSize + dataSize)
            val requested = info.requestedPermissions ?: emptyArray()
            var permissions = 0
            // Each name adds one to permissions however many requested permissions match it, and
            // one permission can match several names. In the test, CAMERA granted and
            // ACCESS_FINE_LOCATION refused give CAMERA 1, LOCATION 0, ACCESS_FINE_LOCATION 0 and a
            // count of 3.
            for (name in myper) {
                // CAMERA, ACCESS_FINE_LOCATION -> LOCATION, READ_SMS -> SMS, ...; the microphone group is RECORD_AUDIO.
                val held = requested.indices.filter {
                    val permission = requested[it].substringAfterLast('.')
                    permission.contains(name) || (name == "MICROPHONE" && permission == "RECORD_AUDIO")
                }
                // A name that matches no requested permission writes no key, so readers get their
                // default (the test reads -1).
                if (held.isEmpty()) continue
                permissions++
                val granted = held.any { info.requestedPermissionsFlags!![it] and PackageInfo.REQUESTED_PERMISSION_GRANTED != 0 }
                edit.putInt(pack + name, if (granted) 1 else 0)
            }
            // Index 0 is today and 6 is six days back. These come from the committed preferences,
            // not from the maps above.
            val days = LongArray(7) { sharedPref.getLong("TTF$pack-" + convertLongToDate(now - it * 86400000L), 0L) }
            // Sums today, yesterday and the day before for the given prefix.
            fun lastThreeDays(prefix: String) = (0..2).sumOf { sharedPref.getInt(prefix + pack + "-" + convertLongToDate(now - it * 86400000L), 0) }
            // type is 0 for user apps and 1 for all others. The three-day total covers days 0 to 2
            // only, so in the test a session 3 days back shows in the fourth daily value and not
            // in usedtimelast3day.
            data.add(HomePage_Data(
                pack, packageManager.getApplicationLabel(info.applicationInfo!!).toString(), info.versionName,
                info.firstInstallTime, info.lastUpdateTime, if (packageListUser!!.contains(pack)) 0 else 1,
                appSize + dataSize, appSize, stats?.cacheBytes ?: 0L, dataSize,
                days[0], days[1], days[0] + days[1] + days[2], getunuseddays(pack),
                lastThreeDays("TO"), lastThreeDays("NO"), permissions,
                days[0], days[1], days[2], days[3], days[4], days[5], days[6]
            ))
        }
        // This second commit stores the allBytes and permission keys written in the loop.
        edit.commit()
        countofUser = data.count { it.type == 0 }
        // System apps whose package name contains "android" are left out of the count.
        countofSystem = data.count { it.type != 0 && !it.packagename!!.contains("android") }
        // Index 0 is today and 4 is four days back; a day with no recorded opens gives an empty
        // list.
        val opened = (0..4).map { openedOn[convertLongToDate(now - it * 86400000L)]?.toList() ?: emptyList() }
        day1MapOfApps = opened[0]
        day2MapOfApps = opened[1]
        day3MapOfApps = opened[2]
        day4MapOfApps = opened[3]
        day5MapOfApps = opened[4]
        // Assigned last so that any reader who sees a non-null appdata (analysisDone, the test's
        // polling) finds the counts and day lists already set.
        appdata = data
    }

    // Stops Fragment4's loop before replacing the fragment, so its callbacks do not run for a
    // fragment that is no longer shown.
    private fun showFragment(fragment: Fragment) {
        stopLoadingLoop()
        supportFragmentManager.beginTransaction().replace(R.id.main_fragment, fragment).commit()
    }

    /** Fragment4 reposts itself on mainHandler1 until someone removes it. */
    private fun stopLoadingLoop() {
        // The flag check keeps the lateinit mainHandler1 from being read before Fragment4 has set
        // it.
        if (mainHandler1Use) {
            mainHandler1.removeCallbacksAndMessages(null)
            mainHandler1Use = false
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Errors, cancellations and null lists change nothing.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) return
        for (purchase in purchases) {
            // Only the first SKU of a purchase is looked up.
            val index = subcribeItemIDs.indexOf(purchase.skus[0])
            if (index < 0 || purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
            // A purchase whose signature fails Security.verifyPurchase is skipped, so the stored
            // PRO and ORDER_ID stay as they were.
            if (!Security.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", purchase.originalJson, purchase.signature)) continue
            // Unacknowledged purchases go to AcknowledgeListener with their index; purchases
            // already acknowledged are stored at once, without recreating the activity.
            if (!purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                billingClient.acknowledgePurchase(params, AcknowledgeListener(index, purchases, this, purchase))
            } else {
                saveSubscribeItemValueToPref(subcribeItemIDs[index], purchase, false)
            }
        }
    }

    /** PaymentPage's rules: PRO and the order id with the length of the subscription. */
    fun saveSubscribeItemValueToPref(key: String, purchase: Purchase, restart: Boolean) {
        // Any id other than the two listed gets the yearly label.
        val length = when (key) {
            "revoam_1months" -> R.string.about_license_month
            "revoam_1year_promo" -> R.string.about_license_year_promo
            else -> R.string.about_license_year
        }
        // ORDER_ID is the order id, a space, then the localised licence length; commit writes it
        // before any recreate.
        sharedPref.edit().putBoolean("PRO", true).putString("ORDER_ID", purchase.orderId + " " + getString(length)).commit()
        if (restart) recreate()
    }

    // Clears Fragment4's queued callbacks so they do not run after this activity has gone.
    override fun onDestroy() {
        stopLoadingLoop()
        super.onDestroy()
    }
}
