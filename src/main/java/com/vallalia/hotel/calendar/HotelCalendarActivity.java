/*
 * Runs the screen for picking a check-in date and then a check-out date, and returns both to the
 * caller. launch packs the dates into a HotelCalendarParam. onCreate sets up the list and the
 * hidden press indicator, then asks CityRepository for the holiday map; PriceMapCallback builds
 * the months from it and marks the stored range. Taps arrive through CalendarListener: the first
 * sets check-in, and the second sets check-out, saves both dates, sets RESULT_OK and finishes.
 * selectedRange and selectingCheckIn carry the selection between taps.
 */
package com.vallalia.hotel.calendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.ActivityHost;
import com.vallalia.hotel.BaseFlipActivity;
import com.vallalia.hotel.R;
import com.vallalia.hotel.cache.CityRepository;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.param.HotelCalendarParam;
import com.vallalia.hotel.utils.AppCache;
import com.vallalia.hotel.utils.InputValidator;
import com.vallalia.hotel.view.AmazingListView;
import com.vallalia.hotel.view.TitleBarItem;

import java.util.Calendar;
import java.util.HashMap;

import qunar.lego.compat.BitmapHelper;
import qunar.lego.utils.DateTimeUtils;

public class HotelCalendarActivity extends BaseFlipActivity
        implements Animation.AnimationListener, CalendarListener
{

    @InjectView(viewId = R.id.llTip)
    private LinearLayout tipLayout;

    @InjectView(viewId = R.id.tvTip)
    private TextView tipText;

    @InjectView(viewId = R.id.alv)
    AmazingListView listView;

    @InjectView(viewId = R.id.flIndicator)
    private FrameLayout indicator;

    @InjectView(viewId = R.id.tv_date)
    private TextView dateText;

    @InjectView(viewId = R.id.tv_check_info)
    private TextView checkInfoText;

    HotelCalendarParam param;

    /**
     * Maps a date string (yyyy-MM-dd) to the text shown in that day's cell; filled by
     * PriceMapCallback.
     */
    HashMap<String, String> dayNotes;

    /**
     * One list row per month; months are added only by PriceMapCallback.
     */
    final MonthAdapter adapter = new MonthAdapter();

    /**
     * True while the next valid tap sets check-in; false while waiting for check-out.
     */
    private boolean selectingCheckIn = true;

    /**
     * [0] is the check-in month index, [1] the check-in day index, [2] the check-out month index
     * and [3] the check-out day index; a day index is the day of month − 1, because each month's
     * list starts on the 1st.
     */
    final int[] selectedRange = new int[4];

    public static void launch(ActivityHost hoster, Calendar from,
            Calendar checkIn, Calendar checkOut, int requestCode)
    {
        Bundle bundle = new Bundle();
        HotelCalendarParam param = new HotelCalendarParam();
        param.checkInDate = checkIn;
        param.checkOutDate = checkOut;

        // With before-dawn enabled, the first day moves back one day (the caller's Calendar is
        // changed in place) and the range grows to 91, which keeps the last day unchanged.
        if (InputValidator.isBeforeDawnEnabled()) {
        	from.add(Calendar.DATE, -1);
        }
        param.startDate = from;

        param.dateRange = InputValidator.isBeforeDawnEnabled() ? 91 : 90;

        param.isBeforeDawn = InputValidator.isBeforeDawnEnabled();
        // The same extra key carries the param in and carries the result back.
        bundle.putSerializable("FlightDatepickerParam", param);
        hoster.qStartActivityForResult(HotelCalendarActivity.class, bundle,
                requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        setTitleBar("选择入住离店日期", true, new TitleBarItem[0]);

        this.param = ((HotelCalendarParam) getIntent()
                .getSerializableExtra("FlightDatepickerParam"));
        // Without the param no months can be built, so the screen closes at once.
        if (this.param == null) {
            finish();
        } else {
            int[] location = new int[2];
            this.tipLayout.getLocationOnScreen(location);

            // 增加空白区域
            View spaceView = new View(this);
            spaceView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, BitmapHelper.dip2px(this, 100)));
            // A blank, non-selectable 100 dp footer sits after the last month.
            this.listView.addFooterView(spaceView, null, false);

            listView.setCacheColorHint(0);
            View view = LayoutInflater.from(this).inflate(R.layout.item_header2,
                    listView, false);
            // The pinned header reuses the month header layout, so it matches the rows it covers.
            this.listView.setPinnedHeaderView(view);
            listView.setDivider(null);
            ViewGroup.LayoutParams localLayoutParams = this.indicator
                    .getChildAt(0).getLayoutParams();
            // The indicator's child is one column wide, the width of a cell.
            localLayoutParams.width = ((int) DayCell.columnWidth);
            this.indicator.getChildAt(0).setLayoutParams(localLayoutParams);
            // Scrolling the indicator far past its content hides it; onDayClicked and resetScroll
            // use the same call.
            this.indicator.scrollTo(3000, 3000);

            // Months are built only when this callback receives the holiday map.
            CityRepository.getInstance(this)
                    .loadHolidays(new PriceMapCallback(this));
        }
    }

    private void clearRange()
    {
        // When the check-in month is at or before the check-out month, every month from one to the
        // other is reset to kind 0.
        if (this.selectedRange[0] <= this.selectedRange[2])
        {
            for (int i = this.selectedRange[0]; i <= this.selectedRange[2]; i++)
            {
                CalendarListMonth month = this.adapter.months
                        .get(i);
                for (int j = 0; j < month.days.size(); j++) {
                    month.days.get(j).setKind(0);
                }
                month.invalidateView();
            }
        }
        else
        {
            // Otherwise only the two stored months are reset.
            CalendarListMonth month = this.adapter.months
                    .get(this.selectedRange[0]);

            for (int i = 0; i < month.days.size(); i++) {
                month.days.get(i).setKind(0);
            }
            month.invalidateView();
            month = this.adapter.months
                    .get(this.selectedRange[2]);
            for (int i = 0; i < month.days.size(); i++) {
                month.days.get(i).setKind(0);
            }
            month.invalidateView();
        }
    }

    /**
     * Sets kind 2 on the days strictly between check-in and check-out; check-in and check-out keep
     * their own kinds. For example, check-in [0]=0, [1]=27 and check-out [2]=1, [3]=2 fill month 0
     * from index 28 to its end, and month 1 at indexes 0 and 1.
     */
    final void markRange() {
        for (int i = this.selectedRange[0]; i <= this.selectedRange[2]; i++) {
            CalendarListMonth month = this.adapter.months
                    .get(i);
            int j;
            if (i == this.selectedRange[0]) {
                j = this.selectedRange[1] + 1;
            } else {
                j = 0;
            }
            int k;
            if (i == this.selectedRange[2]) {
                k = this.selectedRange[3];
            } else {
                k = month.days.size();
            }
            while (j < k) {
                month.days.get(j).setKind(2);

                j++;
            }
            month.invalidateView();
        }
    }

    @Override
    public final void onDayClicked(CalendarListMonth month, DayCell day)
    {
        indicator.scrollTo(3000, 3000);// 将指示框移出可见区域

        int m = this.adapter.months.indexOf(month);
        // Day index within the month; for example, the 5th gives 4, matching selectedRange.
        int d = day.date.get(5) - 1;

        boolean invalid = false;
        // A tap before the check-in day is invalid as a check-out.
        if (m < this.selectedRange[0]) {
            invalid = true;
        } else if (m == this.selectedRange[0]) {
            if (d < this.selectedRange[1]) {
                invalid = true;
            } else if ((!this.selectingCheckIn)
                    && (d == this.selectedRange[1])) {
                // In check-out mode, a tap on the check-in day itself is ignored.
                return;
            }
        }
        // An invalid check-out tap becomes a new check-in instead.
        if ((!this.selectingCheckIn) && (invalid)) {
            this.selectingCheckIn = true;
        }

        if (this.selectingCheckIn) {// 选择入住日期
            // The tip slides right by 0.8 of the parent width; onAnimationEnd swaps its text and
            // slides it back.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_PARENT, 0.8F,
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F);
            animation.setDuration(250);
            animation.setAnimationListener(this);
            this.tipLayout.startAnimation(animation);

            this.selectingCheckIn = false;
            // Clears using the old range before its start is overwritten; [2] and [3] keep their
            // old values until a check-out is chosen.
            clearRange();
            this.selectedRange[0] = m;
            this.selectedRange[1] = d;

            day.setKind(1);
            month.invalidateView();

            this.param.checkInDate = day.date;
        } else {// 设置离店时间

            this.selectingCheckIn = true;
            day.setKind(3);

            this.selectedRange[2] = m;
            this.selectedRange[3] = d;
            markRange();
            this.param.checkOutDate = day.date;

            String dateStr;
            if (this.param.checkInDate != null) {
                dateStr = DateTimeUtils.printCalendarByPattern(
                        this.param.checkInDate, "yyyy-MM-dd");
                // Each date is written to AppCache only when it differs from the stored value.
                if (!AppCache.getString(
                        "KEY_HOTEL_FROM_DATE", "").equals(dateStr))
                {
                    AppCache.putString(
                            "KEY_HOTEL_FROM_DATE", dateStr);
                }
            }
            if (this.param.checkOutDate != null) {
                dateStr = DateTimeUtils.printCalendarByPattern(
                        this.param.checkOutDate, "yyyy-MM-dd");
                if (!AppCache.getString(
                        "KEY_HOTEL_TO_DATE", "").equals(dateStr)) {
                    AppCache.putString(
                            "KEY_HOTEL_TO_DATE", dateStr);
                }
            }

            // The result is the launching intent, now carrying the updated param.
            setResult(RESULT_OK,
                    getIntent().putExtra("FlightDatepickerParam", this.param));
            finish();
        }
    }

    @Override
    public final void onDayPressed(CalendarListMonth month, DayCell day)
    {
        // While choosing check-out, the bubble reads 入住 for a day at or before the check-in day
        // and 离店 for a later day.
        if (!this.selectingCheckIn) {
            int m = this.adapter.months.indexOf(month);
            int d = day.date.get(5) - 1;
            boolean b = false;
            if (m < this.selectedRange[0]) {
                b = true;
            } else if ((m == this.selectedRange[0])
                    && (d <= this.selectedRange[1])) {
                b = true;
            }
            if (b) {
                this.checkInfoText.setText("入住");
            } else {
                this.checkInfoText.setText("离店");
            }
        }
        int[] monthLocation = new int[2];
        // The month's location comes from its MonthView, through the getLocationOnScreen override,
        // so it lines up with day.bounds.
        month.getLocationOnScreen(monthLocation);

        int[] indicatorLocation = new int[2];
        this.indicator.getLocationOnScreen(indicatorLocation);
        this.dateText.setText(day.getDayText());
        // Negative scroll values move the indicator's child right to the cell's left edge, and
        // down until its bottom meets the cell's top, in indicator coordinates.
        this.indicator.scrollTo(
                -Math.round(day.bounds.left),
                -Math.round(monthLocation[1] - indicatorLocation[1]
                        + day.bounds.top
                        - this.indicator.getChildAt(0).getHeight()));
    }

    @Override
    public final void resetScroll() {
        this.indicator.scrollTo(3000, 3000);
    }

    @Override
    public void onBackPressed()
    {
        // Back returns RESULT_CANCELED without the param.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        this.tipText.setText("请选择离店日期");
        // Slides back in from 0.8 parent widths to the left; no listener is attached, so this does
        // not trigger onAnimationEnd again.
        TranslateAnimation animation1 = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -0.8F, Animation.RELATIVE_TO_SELF,
                0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        animation1.setDuration(250);
        this.tipLayout.startAnimation(animation1);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
