package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.scanning

import android.content.SharedPreferences
import android.os.Handler

import androidx.fragment.app.Fragment

import com.google.firebase.analytics.FirebaseAnalytics
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.HomePage_Data

/**
 * Top-level mutable state shared by every file in this package, with no synchronization. Values
 * last for the process lifetime and reset when it restarts.
 */
var mFBanalytics: FirebaseAnalytics?=null
var MyPREFERENCES = "AMR7012"
var timetostart = 0
var scan_allappsize = 0L
var PRO_verison = false
var scan_dataOK: Boolean = false
var promotion: Int = 0
var scan_unusedappday1 = 0
var scan_unusedappday2 = 0
var scan_unusedappday3 = 0
var scan_usedtime3days = 0L
var permindex = ArrayList<Int>()
var permstate = ArrayList<Int>()

/**
 * These lists start null until filled, so readers must null-check them before use.
 */
var scan_appdataAll: ArrayList<HomePage_Data>?= null
var scan_appdataUser: ArrayList<HomePage_Data>?= null


var scan_appdatafilter: ArrayList<HomePage_Data>?= null

/**
 * lateinit fields throw UninitializedPropertyAccessException if they are read before assignment.
 */
lateinit var scanHandler1: Handler
lateinit var scanFragment1: Fragment
lateinit var scanFragment2: Fragment

var scanningdata: ArrayList<ScanningPage_Data>?= null

lateinit var sharedPref: SharedPreferences
