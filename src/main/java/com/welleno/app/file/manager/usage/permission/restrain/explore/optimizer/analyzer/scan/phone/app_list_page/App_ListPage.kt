/*
 * Holds top-level mutable state for the app list page: two boolean flags, integer indices, three
 * nullable lists of HomePage_Data, and late-initialised views and adapter.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_list_page

import android.widget.GridView
import android.widget.TextView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.HomePage_Data

var PRO_verison = false
var fromHomePage = false
var statenow=0
var typenow=0
var applistpage_appdataAll: ArrayList<HomePage_Data>?=null
var applistpage_appdataUser: ArrayList<HomePage_Data>?=null
var applistpage_appdataSystem: ArrayList<HomePage_Data>?=null
var indexofbarchart=0;
/**
 * Reading any lateinit value below before it has been assigned throws
 * UninitializedPropertyAccessException.
 */
lateinit var fab1: FloatingActionButton
lateinit var gridView_item: GridView
lateinit var myadapter_item: App_ListPage_GridAdapter_file
lateinit var infotxt:TextView
