/*
 * Shows a settings screen where the user picks an app language from a spinner, asks for
 * translation help, or opens a newsletter page in a browser. onCreate reads the saved language
 * code and preselects its index in the spinner. The selection listener then records in restart and
 * stateoflangechange whether a different code was chosen. Nothing is saved when a language is
 * picked: only when the user leaves by the up arrow or the back key is the new code written under
 * settings_lang and MainActivity reopened with a change_lang extra; otherwise the activity just
 * finishes.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.settings

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.analytics.FirebaseAnalytics
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.MainActivity
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.editor
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.MyPREFERENCES
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.sharedPref
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_page.TAG
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.click_firebase
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.showSupport

import java.util.Locale
import kotlin.math.pow

class SettingsPage : AppCompatActivity(){

    lateinit var txtspinner :Spinner
    /**
     * True only while the spinner shows a language other than the saved one; checked on leaving to
     * decide between saving and restarting or just finishing.
     */
    var restart:Boolean=false
    /**
     * Language code to save on leaving; it keeps the last differing pick even after restart goes
     * back to false, so it is read only when restart is true.
     */
    var stateoflangechange:String="en"
    lateinit var butsubscribe:Button
    lateinit var buthelp:Button

    //firebase analytics
    private lateinit var mFBanalytics: FirebaseAnalytics

    /**
     * Order matters here: the spinner must be found and given its adapter before setSelection, and
     * langnow must be read before the listener compares against it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settingspage)

        //app bar update of name and bck button
        if (getSupportActionBar() != null) {
            getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
        }
        getSupportActionBar()!!.setBackgroundDrawable(ColorDrawable(getColor(R.color.newhome)))
        title = "" + getString(R.string.settings_page_title)

        //check detect inches than set portrait
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)

        val widthPixels = metrics.widthPixels
        val heightPixels = metrics.heightPixels

        val widthDpi = metrics.xdpi.toDouble()
        val heightDpi = metrics.ydpi.toDouble()

        // Physical size comes from pixels divided by dots per inch on each axis, e.g. 1080x2340 px
        // at 400 dpi gives 2.7 by 5.85 inches.
        val widthInches = widthPixels / widthDpi
        val heightInches = heightPixels / heightDpi

        // Pythagoras on the two sides: the example above gives about 6.44 inches, so that screen
        // is not locked, while 720x1280 at 320 dpi gives about 4.59 and is.
        val diagonalInches = Math.sqrt(widthInches.pow(2.0) + heightInches.pow(2.0))

        Log.d("debug", "Screen inches : $diagonalInches")

        // Screens under 6.05 inches diagonally are locked to portrait; larger ones keep the
        // default orientation.
        if (diagonalInches < 6.05) {
            //Smaller device detected
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }


        //firebase Analytics init!!!!!!
        mFBanalytics = FirebaseAnalytics.getInstance(this)


        //language setup
        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)
        // The saved code, defaulting to en, becomes the JVM default locale for this process.
        var decidelang = sharedPref.getString("settings_lang", "en")
        val locale = Locale("" + decidelang)
        Locale.setDefault(locale)
         var langnow = sharedPref.getString("settings_lang", "en")
        // Spinner positions are taken to match this array's order: position i stands for
        // alllangs[i], both for the preselection and when saving.
        val alllangs = arrayOf("pt", "bg", "zh", "nl","en", "fr", "de", "el", "hi", "jv", "ko", "pl", "ro", "es", "tr", "vi")


        //lang spinner click
        txtspinner = findViewById<Spinner>(R.id.settings_page_txtspinner)
        buthelp=findViewById<Button>(R.id.settings_page_help)
        butsubscribe=findViewById<Button>(R.id.settings_page_subscribe)


        val adapter = ArrayAdapter.createFromResource(this,R.array.settings_page_spinner_bar,R.layout.usage_apppage_spinner_item_green)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        txtspinner.adapter = adapter
        if (txtspinner != null) {
            // Preselects the saved language by its index in alllangs, e.g. a saved fr gives index
            // 5.
            txtspinner.setSelection(alllangs.indexOf("" + langnow))
        }


        if (txtspinner != null) {
            val txtspinnerbck=txtspinner.background
            if (txtspinnerbck!=null) {
                // Tints the spinner's background drawable with the same color as the action bar.
                txtspinnerbck.setColorFilter(resources.getColor(R.color.newhome), PorterDuff.Mode.SRC_ATOP)
            }
        }

        //!!!!!!!!!!!!spinner lang start
        if (txtspinner != null) {
            txtspinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {

                        // Positions 0 to 15 map to themselves; any other position falls back to 0,
                        // which is pt in alllangs.
                        var thatposition = 0


                        when (pos) {
                            0 -> {
                                thatposition = 0
                                Log.d(TAG, "pos" + pos)
                            }
                            1 -> {
                                thatposition = 1
                                Log.d(TAG, "pos" + pos)
                            }
                            2 -> {
                                thatposition = 2
                                Log.d(TAG, "pos" + pos)
                            }
                            3 -> {
                                thatposition = 3
                                Log.d(TAG, "pos" + pos)
                            }
                            4 -> {
                                thatposition = 4
                                Log.d(TAG, "pos" + pos)
                            }
                            5 -> {
                                thatposition = 5
                                Log.d(TAG, "pos" + pos)
                            }
                            6 -> {
                                thatposition = 6
                                Log.d(TAG, "pos" + pos)
                            }
                            7 -> {
                                thatposition = 7
                                Log.d(TAG, "pos" + pos)
                            }
                            8 -> {
                                thatposition = 8
                                Log.d(TAG, "pos" + pos)
                            }
                            9 -> {
                                thatposition = 9
                                Log.d(TAG, "pos" + pos)
                            }

                            10 -> {
                                thatposition = 10
                                Log.d(TAG, "pos" + pos)
                            }
                            11 -> {
                                thatposition = 11
                                Log.d(TAG, "pos" + pos)
                            }
                            12 -> {
                                thatposition = 12
                                Log.d(TAG, "pos" + pos)
                            }
                            13 -> {
                                thatposition = 13
                                Log.d(TAG, "pos" + pos)
                            }
                            14 -> {
                                thatposition = 14
                                Log.d(TAG, "pos" + pos)
                            }
                            15 -> {
                                thatposition=15
                                Log.d(TAG, "pos" + pos)

                            }

                            else -> {
                                thatposition = 0
                                Log.d(TAG, "pos!!!" + pos)
                            }
                        }

                        // Compares with the saved language, not the previous pick, so choosing
                        // another code and then the saved one again clears restart. For example, a
                        // saved en is index 4: picking 7 sets restart and stores el, and picking 4
                        // again sets restart back to false. If the saved code is missing from
                        // alllangs, indexOf gives -1 and every pick counts as a change.
                        if (thatposition != alllangs.indexOf("" + langnow)) {
                            restart=true
                            stateoflangechange = alllangs[thatposition]
                        }else{
                            restart=false
                        }

                }
                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            })
        }
        //!!!!!!!!!!!!spinner lang end


        //help to translate button
        buthelp.setOnClickListener {
            click_firebase(this.mFBanalytics, "settingspage_help", "Click", 1)
            // Shows the translation-help text through showSupport; no language state changes here.
            showSupport(this, "" + getString(R.string.settings_page_helptranslate_info) )
        }


        //open newsletter subscription page
        butsubscribe.setOnClickListener{
            click_firebase(this.mFBanalytics, "settingspage_subscribe", "Click", 1)

            // Opens the newsletter address in whatever app handles ACTION_VIEW for it.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/newsletter-android-apps/")))
        }

    }

    /**
     * Handles the action bar's up arrow, enabled in onCreate, with the same save-or-finish choice
     * as onBackPressed, and returns true to mark the event handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        if (restart == true) {
            click_firebase(this.mFBanalytics, """settingspage_lang_$stateoflangechange""", "Click",1)
            // editor is used with safe calls, so if it is null nothing is saved, yet MainActivity
            // is still restarted; the value is committed before MainActivity is started.
            editor?.putString("settings_lang", "" + stateoflangechange)
            editor?.commit()
            var intent = Intent(this, MainActivity::class.java)
            // CLEAR_TOP finishes the activities above an existing MainActivity in the task, this
            // one included, which is why finish is not called in this branch; the change_lang
            // extra marks that the language was switched.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("change_lang", true)
            startActivity(intent)
        }else{
            // There is no change to save, so the activity simply closes and returns to the
            // previous screen.
            finish()
        }
        return true;
    }



    /**
     * Same logic as onSupportNavigateUp, but the default back handling is not called: the activity
     * closes only through finish or the restart intent.
     */
    override fun onBackPressed() {
        if (restart == true) {
            click_firebase(this.mFBanalytics, """settingspage_lang_$stateoflangechange""", "Click",1)
            editor?.putString("settings_lang", "" + stateoflangechange)
            editor?.commit()
            var intent = Intent(this, MainActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("change_lang", true)
            startActivity(intent)
        }else{
            finish()
        }
    }
}
