/*
 * Callbacks a month view raises for a tapped day, a held press, and a touch that ended without a
 * tap.
 */
package com.vallalia.hotel.calendar;

public abstract interface CalendarListener
{
        public abstract void onDayClicked(CalendarListMonth month, DayCell day);
        
	public abstract void onDayPressed(CalendarListMonth month, DayCell day);
	
	public abstract void resetScroll();
}
