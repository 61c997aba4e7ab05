/*
 * Redraws an app's usage bar chart when a metric is picked in a spinner. The position picks the
 * metric, then ten days of values are read from shared preferences into the package-level list
 * packTTF. That list and the metric index go to Usage_AppPage.showBarChart, and stateOfSpinner1
 * keeps the metric.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_page

import android.util.Log
import android.view.View
import android.widget.AdapterView
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertLongToDate
import kotlin.jvm.internal.Ref

class AppPageSpinnerListener(_defBarchartIndex_state: Ref.IntRef, _page: Usage_AppPage) : AdapterView.OnItemSelectedListener {

    val   defBarchartIndex_state :Ref.IntRef =_defBarchartIndex_state
    val   page  : Usage_AppPage =_page

    override fun onItemSelected(parent: AdapterView<*>, view: View?, i: Int, id: Long){
        if (parent.getItemAtPosition(i) != null) {
            var state: Int = defBarchartIndex_state.element
            // Positions 0, 1 and 2 map to themselves; any other position falls back to 0.
            if (i == 0) {
                state = 0
            } else if (i == 1) {
                state = 1
            } else if (i == 2) {
                state = 2
            } else {
                state = 0
            }
            Log.d(TAG, "onItemSelected: state-" + state)
            var firstday:Long = System.currentTimeMillis() - 10 * 24 * 3600 * 1000 //10days
            var last_day:Long = System.currentTimeMillis()

            if (firstday != 0L) {
                Log.d(TAG, "onCreate: firstday" + convertLongToDate(last_day) + " state " + state)
                packTTF = ArrayList<Long>()
                // walk back one day at a time, newest day first
                while (last_day > firstday) {
                    // Keys are prefix, mpackname, a dash and the formatted date; missing keys read
                    // as 0. TTF is stored as Long, TO and NO as Int widened to Long.
                    if (state == 0) {
                        packTTF!!.add(sharedPref.getLong("TTF" + mpackname + "-" + convertLongToDate(last_day), 0))
                    }
                    if (state == 1) {
                        packTTF!!.add(sharedPref.getInt("TO" + mpackname + "-" + convertLongToDate(last_day), 0).toLong())
                    }
                    if (state == 2) {
                        packTTF!!.add(sharedPref.getInt("NO" + mpackname + "-" + convertLongToDate(last_day), 0).toLong())
                    }
                    // Starting at now and stopping at firstday gives 10 values, now back to now
                    // minus 9 days, with index 0 for today.
                    last_day -= 24 * 3600 * 1000
                }
                stateOfSpinner1 = state
                page.showBarChart(barChart!!, packTTF!!, state)
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

}
