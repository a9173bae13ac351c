/*
 * Builds a month-grid card. The constructor inflates the layout and calls setup. setup clears the
 * days container and refills it with a header row of short weekday names, then one row per week,
 * using addWeek and addDay for the rows and cells. setup can be called again to redraw for the
 * current date.
 */
package com.welrotor.android.inspirelauncher.genius.page.widgets;

import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrotor.android.inspirelauncher.Launcher;
import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.genius.page.GeniusListAdapter;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Card with the current month, a week per row from the locale's first weekday, today marked.
 */
public class GeniusCalendar extends GeniusWidget {

    private Launcher mLauncher;
    private LinearLayout mContainer, mDays;
    private TextView mMonth;

    public GeniusCalendar(Launcher launcher, GeniusListAdapter adapter, boolean active, int position) {
        super(launcher, adapter, active, position, false);
        mLauncher = launcher;
        setPreferences(utils.CALENDAR_CARD, utils.CALENDAR_CARD_POSITION);

        // Inflated against this card for its layout parameters but not attached; addView adds it
        // at the end of the constructor, after setup has filled it.
        mContainer = (LinearLayout) mLauncher.getLayoutInflater().
                inflate(R.layout.genius_calendar, this, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);
        mContainer.setLayoutParams(params);
        mMonth = (TextView) mContainer.findViewById(R.id.calendar_month);
        mDays = (LinearLayout) mContainer.findViewById(R.id.calendar_days);

        setup();
        addView(mContainer);
    }

    /**
     * Draws the month of today again, so a page shown on a new day marks that day.
     */
    public void setup() {
        Calendar today = Calendar.getInstance();
        int month = today.get(Calendar.MONTH);
        mMonth.setText(DateFormat.format("MMMM yyyy", today));
        // Removing the old rows first lets repeated calls replace the grid instead of appending to
        // it.
        mDays.removeAllViews();

        // Starts at the first weekday on or before the 1st.
        Calendar day = (Calendar) today.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // The offset is the number of days between the week start and the 1st, kept in 0..6 by
        // adding 7 before the modulo: with Monday (2) first and the 1st on a Sunday (1), (1 - 2 +
        // 7) % 7 = 6 days back.
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7));

        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        LinearLayout week = addWeek();
        for (int i = 0; i < 7; i++) {
            // Short weekday names are indexed 1 to 7 from Sunday, so the index wraps from the
            // first weekday: with Monday (2) first, i = 0 gives 2 and i = 6 gives 7 % 7 + 1 = 1,
            // Sunday.
            addDay(week, weekdays[(day.getFirstDayOfWeek() - 1 + i) % 7 + 1]);
        }
        do {
            week = addWeek();
            for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                // Days of the neighbouring months get empty text, which keeps the columns aligned.
                TextView cell = addDay(week, day.get(Calendar.MONTH) == month ? String.valueOf(day.get(Calendar.DAY_OF_MONTH)) : "");
                // Today is matched by month and day of month against today, which stays unchanged
                // because day was cloned from it.
                if (day.get(Calendar.MONTH) == month && day.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
                    cell.setBackgroundResource(R.color.flat_peter_river);
                    cell.setTextColor(getResources().getColor(R.color.pearl));
                    cell.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
        } while (day.get(Calendar.MONTH) == month);
    }

    private LinearLayout addWeek() {
        LinearLayout week = new LinearLayout(mLauncher);
        mDays.addView(week);
        return week;
    }

    private TextView addDay(LinearLayout week, String text) {
        TextView cell = new TextView(mLauncher);
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 6, 0, 6);
        cell.setTextColor(getResources().getColor(R.color.flat_wet_asphalt));
        // Zero width with weight 1 makes the seven cells share the row's width equally.
        week.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }
}
