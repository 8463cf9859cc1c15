package org.ixvevex.core.terminate;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.ixvevex.core.IIndividualSet;
import org.ixvevex.util.EVLog;

/**
 * ICondition that is true as soon as an absolute point in time has reached.
 */
public class AbsoluteTimeCondition implements ICondition
{

	protected GregorianCalendar current = new GregorianCalendar();
	protected GregorianCalendar target = new GregorianCalendar();

	protected int year = 0;
	protected int month = 0;
	protected int day = 0;
	protected int hour = 0;
	protected int minute = 0;

	public AbsoluteTimeCondition()
	{
		// default target date is one hour after now
		target.add(Calendar.HOUR_OF_DAY, 1);

		// The fields mirror the target so that each setter can rebuild the full date from them
		// after changing one part.
		year = target.get(Calendar.YEAR);
		// Month is zero-based as in Calendar, so January is 0.
		month = target.get(Calendar.MONTH);
		day = target.get(Calendar.DATE);
		hour = target.get(Calendar.HOUR_OF_DAY);
		minute = target.get(Calendar.MINUTE);
	}

	/**
	 * Constructor.
	 * @param year Year.
	 * @param month Month.
	 * @param day Day.
	 * @param hour Hour.
	 * @param minute Minute.
	 */
	public AbsoluteTimeCondition(int year, int month, int day, int hour, int minute)
	{
		// Seconds and milliseconds are zero here. The default constructor instead keeps the
		// current seconds of now plus one hour.
		target = new GregorianCalendar(year, month, day, hour, minute);
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
	}

	/**
	 * Returns true if the condition is met.
	 */
	public boolean isTrue(IIndividualSet set)
	{
		// get current time
		current = new GregorianCalendar();

		// check against target date
		if (current.after(target))
		{
			// One is added to the month only for the log text, because Calendar months count from
			// 0.
			EVLog.info("absolute time condition met at "
					+ current.get(Calendar.YEAR) + "/"
					+ (current.get(Calendar.MONTH) + 1) + "/"
					+ current.get(Calendar.DATE) + " "
					+ current.get(Calendar.HOUR_OF_DAY) + ":"
					+ current.get(Calendar.MINUTE) + ":"
					+ current.get(Calendar.SECOND));
			return true;
		}
		return false;
	}

	/**
	 * Returns the day.
	 * @return Day.
	 */
	public int getDay()
	{
		return day;
	}

	/**
	 * Returns the hour.
	 * @return Hour.
	 */
	public int getHour()
	{
		return hour;
	}

	/**
	 * Returns the minute.
	 * @return Minute.
	 */
	public int getMinute()
	{
		return minute;
	}

	/**
	 * Returns the month.
	 * @return Month.
	 */
	public int getMonth()
	{
		return month;
	}

	/**
	 * Returns the year.
	 * @return Year.
	 */
	public int getYear()
	{
		return year;
	}

	/**
	 * Sets the day.
	 * @param value Day.
	 * @throws PropertyVetoException on illegal value.
	 */
	public void setDay(int value) throws PropertyVetoException
	{
		// The bounds are the calendar's absolute limits, not those of the current month. Day 31
		// passes even in a 30-day month, and the lenient calendar then rolls it into the next
		// month, while the field keeps 31.
		if (value >= target.getMinimum(Calendar.DATE)
				&& value <= target.getMaximum(Calendar.DATE))
		{
			// The seconds are reset to 0, so after any setter the target falls exactly on the
			// minute.
			target.set(year, month, value, hour, minute, 0);
			day = value;
		}
		else
		{
			throw new PropertyVetoException("cannot set day",
					new PropertyChangeEvent(this, "target change",
							new Integer(day), new Integer(value)));
		}
	}

	/**
	 * Sets the hour.
	 * @param value Hour.
	 * @throws PropertyVetoException on illegal value.
	 */
	public void setHour(int value) throws PropertyVetoException
	{
		// Range 0 to 23 as given by HOUR_OF_DAY.
		if (value >= target.getMinimum(Calendar.HOUR_OF_DAY)
				&& value <= target.getMaximum(Calendar.HOUR_OF_DAY))
		{
			target.set(year, month, day, value, minute, 0);
			hour = value;
		}
		else
		{
			throw new PropertyVetoException("cannot set hour",
					new PropertyChangeEvent(this, "target change",
							new Integer(hour), new Integer(value)));
		}
	}

	/**
	 * Sets the minute.
	 * @param value Minute.
	 * @throws PropertyVetoException on illegal value.
	 */
	public void setMinute(int value) throws PropertyVetoException
	{
		if (value >= target.getMinimum(Calendar.MINUTE)
				&& value <= target.getMaximum(Calendar.MINUTE))
		{
			target.set(year, month, day, hour, value, 0);
			minute = value;
		}
		else
		{
			throw new PropertyVetoException("cannot set minute",
					new PropertyChangeEvent(this, "target change",
							new Integer(minute), new Integer(value)));
		}
	}

	/**
	 * Sets the month.
	 * @param value month.
	 * @throws PropertyVetoException on illegal value.
	 */
	public void setMonth(int value) throws PropertyVetoException
	{
		// Accepts 0 to 11 as well as the extra thirteenth month that GregorianCalendar reports as
		// its maximum.
		if (value >= target.getMinimum(Calendar.MONTH)
				&& value <= target.getMaximum(Calendar.MONTH))
		{
			target.set(year, value, day, hour, minute, 0);
			month = value;
		}
		else
		{
			throw new PropertyVetoException("cannot set month",
					new PropertyChangeEvent(this, "target change",
							new Integer(month), new Integer(value)));
		}
	}

	/**
	 * Sets the year.
	 * @param value Year.
	 * @throws PropertyVetoException on illegal value.
	 */
	public void setYear(int value) throws PropertyVetoException
	{
		if (value >= target.getMinimum(Calendar.YEAR)
				&& value <= target.getMaximum(Calendar.YEAR))
		{
			// Year bounds come from the calendar, so any value within its wide era range is
			// accepted.
			target.set(value, month, day, hour, minute, 0);
			year = value;
		}
		else
		{
			throw new PropertyVetoException("cannot set year",
					new PropertyChangeEvent(this, "target change",
							new Integer(year), new Integer(value)));
		}
	}
}
