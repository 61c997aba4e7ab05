/*
 * Shows which installed apps have a chosen permission recorded in this app's preferences. onCreate
 * locks small screens to portrait and applies the saved language as the default locale. It then
 * fills three index-aligned arrays (permission keys, localized descriptions and icons) and splits
 * the installed packages by FLAG_SYSTEM. loadlist reads those lists and sharedPref, so it must run
 * after onCreate and after label2 is set, or the !! and lateinit accesses throw. loaddesc is
 * separate: it turns one permission name into display text through PackageManager.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_permission_apppage

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.widget.GridView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_permission_list.AppPermission_Data_app_list
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_permission_list.AppPermission_List_GridAdapter

import java.util.Locale
import kotlin.math.sqrt

/**
 * Activity that owns the package lists and the per-permission arrays that loadlist walks.
 */
class AppPermission_AppPage : AppCompatActivity() {
    /**
     * Replaced with a new list on each loadlist call, so it only ever holds the result of the
     * latest query.
     */
    var AppList: ArrayList<AppPermission_Data_app_list> = ArrayList()
    lateinit var gridView: GridView
    lateinit var label2: TextView
    /**
     * Localized descriptions, index-matched to myper: mydecb[n] describes myper[n].
     */
    lateinit var mydecb: Array<String>
    /**
     * Permission keys that are appended to a package name to form preference keys, for example
     * "pkg" + "CAMERA".
     */
    lateinit var myper: Array<String>
    /**
     * Icon resources index-matched to myper; entries 3 and 24 both use pro_location.
     */
    lateinit var myicons: IntArray
    lateinit var myadapter: AppPermission_List_GridAdapter
    /**
     * Name of the private SharedPreferences file that holds the language setting and the
     * per-package permission ints.
     */
    var MyPREFERENCES = "AMR7012"
    lateinit var sharedPref: SharedPreferences
    private var myselectedpack: List<String>? = null
    private var newmyselectedpack: List<String>? = null
    /**
     * The four package lists are created in onCreate and are null until then.
     */
    private var packageListselected: List<PackageInfo>? = null
    private var packageListsystem: List<PackageInfo>? = null
    private var packageListuser: List<PackageInfo>? = null
    private var packageListALL: List<PackageInfo>? = null
    private var numbersys = 0
    private var numberus = 0
    private var numberall = 0

    override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.apppermission_appage)
        val mytitle = intent.getStringExtra("title")
        title = "${getString(R.string.apppermission_list_title)}"

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels
        val height = dm.heightPixels
        // Physical size comes from pixels divided by dots per inch on each axis. The diagonal is
        // the hypotenuse: 1080x2340 px at 400 dpi gives 2.7 and 5.85 inches, and sqrt(7.29 +
        // 34.2225) ≈ 6.44.
        val wi = width / dm.xdpi.toDouble()
        val hi = height / dm.ydpi.toDouble()
        val x = Math.pow(wi, 2.0)
        val y = Math.pow(hi, 2.0)
        val screenInches = sqrt(x + y)
        Log.d("debug", "Screen inches : $screenInches")

        // Only screens under 6.05 diagonal inches are forced to portrait; a 6.44-inch screen keeps
        // its free orientation.
        if (screenInches < 6.05) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)
        // Falls back to "en" when no language has been saved, and sets only the process-wide
        // default Locale.
        val mylang = sharedPref.getString("settings_lang", "en")
        val locale = Locale("$mylang")
        Locale.setDefault(locale)

        myper = arrayOf(
            "CALENDAR", "CAMERA", "CONTACTS",
            "LOCATION", "MICROPHONE", "PHONE", "SENSORS",
            "SMS", "STORAGE", "SYSTEM_ALERT_WINDOW",
            "WRITE_SECURE_SETTINGS", "BLUETOOTH_ADMIN",
            "CHANGE_WIFI_STATE", "INTERNET", "MODIFY_AUDIO_SETTINGS",
            "NFC", "REQUEST_COMPANION_RUN_IN_BACKGROUND",
            "TRANSMIT_IR", "USE_BIOMETRIC", "VIBRATE", "BILLING","SEND_SMS","RECORD_AUDIO","CALL_PHONE","ACCESS_FINE_LOCATION"
        )
        // Size 25 matches the 25 entries of myper and myicons; adding a permission means extending
        // all three arrays at the same index.
        mydecb = Array<String>(25) { "" }.apply {
            set(0, "${resources.getString(R.string.app_pro_m_decr_calendar)}")
            set(1, "${resources.getString(R.string.app_pro_m_decr_camera)}")
            set(2, "${resources.getString(R.string.app_pro_m_decr_contact)}")
            set(3, "${resources.getString(R.string.app_pro_m_decr_location)}")
            set(4, "${resources.getString(R.string.app_pro_m_decr_microphone)}")
            set(5, "${resources.getString(R.string.app_pro_m_decr_phone)}")
            set(6, "${resources.getString(R.string.app_pro_m_decr_sensors)}")
            set(7, "${resources.getString(R.string.app_pro_m_decr_sms)}")
            set(8, "${resources.getString(R.string.app_pro_m_decr_storage)}")
            set(9, "${resources.getString(R.string.app_pro_m_decr_alert_window)}")
            set(10, "${resources.getString(R.string.app_pro_m_decr_write_settings)}")
            set(11, "${resources.getString(R.string.app_pro_m_decr_ble)}")
            set(12, "${resources.getString(R.string.app_pro_m_decr_wifi)}")
            set(13, "${resources.getString(R.string.app_pro_m_decr_internet)}")
            set(14, "${resources.getString(R.string.app_pro_m_decr_audiom)}")
            set(15, "${resources.getString(R.string.app_pro_m_decr_nfc)}")
            set(16, "${resources.getString(R.string.app_pro_m_decr_back)}")
            set(17, "${resources.getString(R.string.app_pro_m_decr_ir)}")
            set(18, "${resources.getString(R.string.app_pro_m_decr_biometric)}")
            set(19, "${resources.getString(R.string.app_pro_m_decr_vibration)}")
            set(20, "${resources.getString(R.string.app_pro_m_decr_billing)}")
            set(21, "${resources.getString(R.string.app_pro_m_decr_send_sms)}")
            set(22, "${resources.getString(R.string.app_pro_m_decr_record)}")
            set(23, "${resources.getString(R.string.app_pro_m_decr_call)}")
            set(24, "${resources.getString(R.string.app_pro_m_decr_preciselocation)}")
        }
        myicons = intArrayOf(
            R.drawable.p_date_1, R.drawable.p_camera_1, R.drawable.p_contacts_1,
            R.drawable.pro_location, R.drawable.p_microphone_1, R.drawable.p_phone_1,
            R.drawable.p_sensors_1, R.drawable.p_sms_1, R.drawable.p_storage_1,
            R.drawable.pro_alert_window, R.drawable.pro_write_settings, R.drawable.pro_ble,
            R.drawable.pro_wifi, R.drawable.pro_internet, R.drawable.pro_audio_m,
            R.drawable.pro_nfc, R.drawable.pro_background, R.drawable.pro_ir,
            R.drawable.pro_biometric, R.drawable.pro_vibration, R.drawable.pro_billing,R.drawable.pro_sendsms,R.drawable.pro_record,R.drawable.pro_call,R.drawable.pro_location
        )
        val pm = this.packageManager
        // The loop below only reads applicationInfo.flags from each PackageInfo.
        val packList =
            pm.getInstalledPackages(PackageManager.GET_PROVIDERS)
        // The lists are created fresh, so a repeated onCreate rebuilds them instead of adding to
        // old entries.
        packageListselected = ArrayList<PackageInfo>()
        packageListsystem = ArrayList<PackageInfo>()
        packageListuser = ArrayList<PackageInfo>()
        packageListALL = ArrayList<PackageInfo>()
        numberus = 0
        numbersys = 0
        for (packInfo in packList) {
            val flags: Int = packInfo.applicationInfo.flags
            // A bitwise AND isolates FLAG_SYSTEM; any nonzero result marks a system package.
            val checksys = (flags and ApplicationInfo.FLAG_SYSTEM) != 0
            // packages without FLAG_SYSTEM are kept in packageListsystem, the others in packageListuser
            if (!checksys) {
                (packageListALL as ArrayList<PackageInfo>).add(packInfo)
                (packageListsystem as ArrayList<PackageInfo>).add(packInfo)
            } else {
                (packageListALL as ArrayList<PackageInfo>).add(packInfo)
                (packageListuser as ArrayList<PackageInfo>).add(packInfo)
            }
        }
    }

    /**
     * Type is one of the myper keys. A package is listed when an int above -1 is stored under
     * pkgname + Type; getInt returns -1 when the key is absent.
     */
    fun loadlist(Type: String) {
        Log.d("YAS", "start loadlist " + Type)
        AppList = ArrayList()
        val pm = applicationContext.packageManager
        var checksys = false
        var csys = 0
        var cusr = 0
        // Walks packageListuser, which holds the FLAG_SYSTEM packages. They are counted in csys
        // and tagged 1 as the last constructor argument.
        for (x in packageListuser!!.indices) {
            val pkgname = packageListuser!![x].packageName
            var code = 0
            checksys = sharedPref.getInt(pkgname + Type, -1) > -1
            if (checksys) {
                var ccod = 0
                // ccod counts how many of the 25 myper keys have a stored value for this package.
                // With only "pkgCAMERA" and "pkgSMS" saved, ccod is 2.
                for (n in myper.indices) {
                    code = sharedPref.getInt(pkgname + myper[n], -1)
                    if (code > -1) ccod += 1
                }
                csys += 1
                Log.d(
                    "YAS", "System pkgname " + pkgname + " name " + pm.getApplicationLabel(
                        packageListuser!![x].applicationInfo
                    )
                )
                AppList.add(
                    AppPermission_Data_app_list(
                        "${pkgname}",
                        "${pm.getApplicationLabel(packageListuser!![x].applicationInfo)}",
                        pm.getApplicationIcon(packageListuser!![x].applicationInfo),
                        ccod,
                        1
                    )
                )
            }
        }
        // Second pass over packageListsystem, the packages without FLAG_SYSTEM. They are counted
        // in cusr and tagged 0, so the FLAG_SYSTEM entries come first in AppList.
        for (x in packageListsystem!!.indices) {
            val pkgname = packageListsystem!![x].packageName
            var code = sharedPref.getInt(pkgname + Type, -1)
            checksys = code > -1
            if (checksys) {
                var ccod = 0
                for (n in myper.indices) {
                    code = sharedPref.getInt(pkgname + myper[n], -1)
                    if (code > -1) ccod += 1
                }
                cusr += 1
                Log.d(
                    "YAS", "User pkgname " + pkgname + " name " + pm.getApplicationLabel(
                        packageListsystem!![x].applicationInfo
                    )
                )
                AppList.add(
                    AppPermission_Data_app_list(
                        "${pkgname}",
                        "${pm.getApplicationLabel(packageListsystem!![x].applicationInfo)}",
                        pm.getApplicationIcon(packageListsystem!![x].applicationInfo),
                        ccod,
                        0
                    )
                )
            }
        }
        // label2 is lateinit and throws here if it was not assigned before loadlist runs.
        label2.text = "${cusr} USER AND ${csys} SYSTEM"
        Log.d("YAS", "cu $cusr cs $csys")
        Log.d("YAS", "Info " + AppList)

    }

    /**
     * Returns the permission name alone when the system has no description for it. It returns
     * "name - label", a newline and the template's indentation spaces, then the description when
     * one exists. It returns an empty string when the name is unknown.
     */
    fun loaddesc(pm: PackageManager, requestedPermissions: String): String {
        var desc = requestedPermissions
        try {
            // Throws NameNotFoundException for a permission name the system does not define, which
            // the catch below handles.
            val permInfo = pm.getPermissionInfo(requestedPermissions, PackageManager.GET_PERMISSIONS)
            // loadDescription is called twice: once for the null test and once to build the text.
            if (permInfo.loadDescription(pm) != null) {
                desc = "$requestedPermissions - ${permInfo.loadLabel(pm)}\n                ${
                    permInfo.loadDescription(
                        pm
                    )
                }"
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            // An unknown permission yields an empty string rather than its name, unlike the
            // missing-description case above.
            desc = ""
        }
        return desc
    }

}
