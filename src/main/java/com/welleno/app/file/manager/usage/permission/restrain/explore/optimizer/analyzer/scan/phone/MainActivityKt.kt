package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.os.Handler
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics

lateinit var sharedPref: SharedPreferences

var editor: SharedPreferences.Editor? = null

 var MyPREFERENCES: String = "AMR7012"

var changelang: Boolean = false

lateinit var firstFragment: Fragment
lateinit var secondFragment: Fragment
lateinit var thirdFragment: Fragment
lateinit var forthFragment: Fragment
lateinit var mainHandler1: Handler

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

var comefromPayment = false

var myArray3: ArrayList<String> = ArrayList()


var allsizelist: List<Long>? = null


var myLastTimeUsedApps: ArrayList<Long> = ArrayList()

var CREATE_FILE_REQUEST_CODE: Int = 2796

val NOT_ALLOWED = "Permissions denied"
val ALLOWED = "Permissions granted"

var mFBanalyticsMain: FirebaseAnalytics? = null

lateinit var resultLauncher: ActivityResultLauncher<Intent>
