// Stand-in for CalendarDateRangePicker (com.archit.calendardaterangepicker), a date-range calendar no registry
// serves: a small View that keeps its selectable and selected ranges and hands the days tapped on it
// (selectDate) to its CalendarListener. It draws nothing.
package com.archit.calendardaterangepicker.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

public class DateRangeCalendarView extends View {
    private Calendar selectableStart;
    private Calendar selectableEnd;
    private Calendar selectedStart;
    private Calendar selectedEnd;
    private CalendarListener listener;

    public DateRangeCalendarView(Context context) { super(context); }

    public DateRangeCalendarView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setCalendarListener(CalendarListener listener) { this.listener = listener; }

    public void setSelectableDateRange(Calendar start, Calendar end) { selectableStart = start; selectableEnd = end; }

    public void clearSelectableDateRange() { selectableStart = null; selectableEnd = null; }

    public void setSelectedDateRange(Calendar start, Calendar end) { selectedStart = start; selectedEnd = end; }

    public void resetAllSelectedViews() { selectedStart = null; selectedEnd = null; }

    /** A tap on a day: the first starts a range, the second ends it (in either order). Days outside the selectable range are ignored. */
    public void selectDate(Calendar day) {
        if ((selectableStart != null && day.before(selectableStart)) || (selectableEnd != null && day.after(selectableEnd))) return;
        if (selectedStart == null || selectedEnd != null) {
            selectedStart = day;
            selectedEnd = null;
            if (listener != null) listener.onFirstDateSelected(day);
        } else {
            if (day.before(selectedStart)) { selectedEnd = selectedStart; selectedStart = day; } else selectedEnd = day;
            if (listener != null) listener.onDateRangeSelected(selectedStart, selectedEnd);
        }
    }
}
