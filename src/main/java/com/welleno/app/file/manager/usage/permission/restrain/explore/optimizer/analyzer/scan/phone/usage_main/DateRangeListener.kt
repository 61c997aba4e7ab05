/*
 * Receives picks from a date range calendar and writes them into Ref holders shared with the
 * caller, which reads them afterwards. When the switch is checked a range is kept and its length
 * in days and end date are stored; when unchecked every pick ends as a single day.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.usage_main

import android.widget.Switch
import com.archit.calendardaterangepicker.customviews.CalendarListener
import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class DateRangeListener(private val switch: Switch, private val fromdate: Ref.LongRef, private val days: Ref.IntRef, private val simpleCalendarView: DateRangeCalendarView):CalendarListener {
    override fun onFirstDateSelected(startDate: Calendar) {

if(!switch.isChecked)
    fromdate.element = startDate.timeInMillis
    }

    override fun onDateRangeSelected(startDate: Calendar, endDate: Calendar) {
       if( switch.isChecked){
        // Whole days between the two picks, rounded, so that a daylight saving change (23 or 25
        // hours in a day) still counts its calendar day.
        days.element = Math.round((endDate.timeInMillis - startDate.timeInMillis).toDouble() / TimeUnit.DAYS.toMillis(1)).toInt()
        fromdate.element = endDate.timeInMillis
    }
        else
        {
            // Clearing first, then selecting endDate to endDate, collapses the range to one day.
            simpleCalendarView.resetAllSelectedViews()
            simpleCalendarView.setSelectedDateRange(endDate, endDate)
            fromdate.element = endDate.timeInMillis

        }
    }
}
