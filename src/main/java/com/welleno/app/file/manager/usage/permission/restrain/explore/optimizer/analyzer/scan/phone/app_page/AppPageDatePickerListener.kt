/*
 * Handles picks on a date-range calendar by writing into shared Ref holders that the caller reads
 * later. The switch chooses range mode, which records a span in days, or single-date mode, which
 * keeps one day selected.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_page

import android.widget.Switch
import com.archit.calendardaterangepicker.customviews.CalendarListener
import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class AppPageDatePickerListener(_rangeSwitch: Switch, _fromDate: Ref.LongRef, _days: Ref.IntRef, _calendarView: DateRangeCalendarView) : CalendarListener {
    val rangeSwitch: Switch =_rangeSwitch
    val fromDate: Ref.LongRef = _fromDate
    val days: Ref.IntRef = _days
    val calendarView: DateRangeCalendarView =_calendarView

    override fun onFirstDateSelected(startDate: Calendar) {
        if (!rangeSwitch.isChecked) {
            fromDate.element=startDate.timeInMillis
        }
    }

    override fun onDateRangeSelected(
        startDate: Calendar,
        endDate: Calendar
    ) {
        if (rangeSwitch.isChecked) {
            // Whole days, truncated: ends 72 hours apart give 3, 71 hours give 2. fromDate then
            // takes the end date, not the start.
            days.element = TimeUnit.DAYS.convert(
                endDate.timeInMillis - startDate.timeInMillis,
                TimeUnit.MILLISECONDS
            ).toInt()
            fromDate.element = endDate.timeInMillis
        } else {
            // Collapses a two-date pick back to the later date alone.
            calendarView.resetAllSelectedViews()
            calendarView.setSelectedDateRange(endDate, endDate)
            fromDate.element = endDate.timeInMillis
        }
    }
}
