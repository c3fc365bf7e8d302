/*
 * Tracks mobile data use over a repeating billing period and turns it into day counts,
 * percentages, advice strings and an ongoing notification. The updateEverything task reads the
 * device's mobile byte counters and subtracts the last stored reading. It adds the difference to
 * today's Data record and to the current PeriodValues record through DataService. Period bounds
 * come from getStartPeriord, which moves the stored start forward or back until it covers today
 * and saves it. getEndPeriord adds the period length to that stored start. Most methods read the
 * shared Values record fresh from the service on each call, so one call's saved changes show up in
 * the next.
 */
package com.welmetix.datastatus.common;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.welmetix.datastatus.MainActivity;
import com.welmetix.datastatus.R;
import com.welmetix.datastatus.model.Data;
import com.welmetix.datastatus.model.PeriodValues;
import com.welmetix.datastatus.model.Values;
import com.welmetix.datastatus.service.DataService;
import com.welmetix.datastatus.service.ServiceImpl.ServiceImpl;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Most public methods open a new service read, and many call getStartPeriord, which may write
 * Values back, so even read-only-looking calls can save.
 */
public class Function {

	/**
	 * Never null after construction: a null argument is replaced by the activity's static context.
	 */
	Context context;
	DataService service;
	/**
	 * Used both for the period key built in getCurrentPeriod and for the stored install date, so
	 * changing the pattern changes how stored keys and dates are read.
	 */
	SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
	SimpleDateFormat formatDay = new SimpleDateFormat("dd");
	SimpleDateFormat formatMonth = new SimpleDateFormat("MM");
	SimpleDateFormat formatDayMonth = new SimpleDateFormat("dd/MMM");

	/**
	 * Filled by runNotification just before it builds the notification text and icon name.
	 */
	int dataVal = 0;

	int daysRemain = 0;

	public Function(Context x) {

		this.context = x;

		if (x == null) {
			this.context = MainActivity.context;
		}

		// The service is bound to whichever context was chosen above.
		service = new ServiceImpl(this.context);
	}

	/**
	 * Returns at once; the update runs on its own thread, so callers do not wait for its saves.
	 */
	public void updateEveryhting() {
		try {
			Thread updateEverythingThread = new Thread(new updateEverything());
			updateEverythingThread.start();
		} catch (Exception e) {
		}
	}

	/**
	 * One sampling pass: the mobile counters count bytes since boot, so only the change since the
	 * last stored reading is added to today's and the period's totals.
	 */
	public class updateEverything implements Runnable {
		@Override
		public void run() {
			Data d = new Data();

			Values v = service.getAllValue();
			

			// Trial checks run only for these two states; other states skip checkStatus.
			if (v.getStatus().equals("FreeMonthMode") || v.getStatus().equals("none")) {
				checkStatus(v);
			}


			
			Long rawTraffic = TrafficStats.getMobileTxBytes() + TrafficStats.getMobileRxBytes();
			Long previousVal = v.getPrevTrafficVal();

			// A zero previous reading, as left by bootUp, makes this sample the new baseline, so
			// the first pass after a reset adds nothing.
			if (previousVal == 0) {
				previousVal = rawTraffic;
			}

			Long dailyData = 0L;

			try {
				// If today has no record or the lookup fails, today's total starts from 0.
				dailyData =  service.getDataForDay(new Date()).getDataUseageMB();
			} catch (Exception e) {
			}

			v.setCurrentTrafficVal(rawTraffic);

			Long diff = 0L;
			// Growth is counted only when the counter has risen; if it has fallen, diff stays 0
			// and the new reading still becomes the baseline below. Example: previous 5000000, now
			// 5300000, so 300000 bytes are added to today and to the period.
			if (rawTraffic > previousVal) {
				diff = v.getCurrentTrafficVal() - previousVal;
				dailyData = dailyData + diff;
				d.setDate(new Date());
				d.setDataUseageMB(dailyData);

				try {
					PeriodValues p1 = getCurrentPeriodValues();
					// No record for this cycle yet: it is created as the settings screen does.
					if (p1 == null) {
						p1 = new PeriodValues();
						p1.setPeriod(getCurrentPeriod());
						p1.setPeriodStart(format.format(getStartPeriord()));
						p1.setPeriodEnd(format.format(getEndPeriord()));
						p1.setPeriodDataAmount(0L);
					}
					long periodDataAmount = p1.getPeriodDataAmount();
					periodDataAmount = periodDataAmount + diff;
					p1.setPeriodDataAmount(periodDataAmount);
					service.savePeriodValues(p1);
					service.saveDataForDay(d);
					
				} catch (Exception e) {
					System.out.println("ERROR Saving period values");
					System.out.println("ERROR " + e);
				}
			}

			// The running total in Values gets the same difference, which is 0 when the counter
			// did not rise.
			long currentData = v.getCurrentDataMB();
			currentData = currentData + diff;

			v.setCurrentDataMB(currentData);
			// Saving the raw reading here sets the baseline for the next pass.
			v.setPrevTrafficVal(rawTraffic);
			service.saveValues(v);
			
	

		}
	}

	// stats
	public int getDaysForPeriod() {
		
		
		// The start is read first, so a period that has ended rolls forward before the end is read.
		Date start = getStartPeriord();
		Calendar cal = Calendar.getInstance();
		cal.setTime(getEndPeriord());
		cal.add(Calendar.DAY_OF_YEAR, 1);

		// Whole days from start to the day after the end, so both end days count. A 1st to 30th
		// period gives 30.
		int outPut = (int) ((cal.getTime().getTime() - start.getTime()) / (1000 * 60 * 60 * 24));

		return outPut;
	}

	/**
	 * Days from now to the day after the period end, truncated by integer division.
	 */
	public int getDaysRemainingDays() {
		
		
		Date currentDate = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(getEndPeriord());
		cal.add(Calendar.DAY_OF_YEAR, 1);
		currentDate.setTime(currentDate.getTime() + 1440);
		int outPut = (int) ((cal.getTime().getTime() - currentDate.getTime()) / (1000 * 60 * 60 * 24));

		return outPut;
	}

	public int currentDailyUsageAvg() {
		
		
		// Period total turned from bytes to whole MB.
		long mbUsed = getPeriodDataUsed() / 1048576;
		// Days already passed in the period, found as total days minus days left.
		int daysUsed = getDaysForPeriod() - getDaysRemainingDays();

		int outPut;
		try {
			// Integer division by zero throws, so on the first day, when daysUsed is 0, the
			// average falls back to the whole MB used.
			outPut = (int) (mbUsed / daysUsed);
		} catch (Exception e) {
			outPut = (int) (mbUsed / 1);
		}

		return outPut;
	}

	public int periodAllowDailyUsageAvg() {
		
		
		// Allowance in MB shared out evenly over the period's days, rounded down. Example: 3072 MB
		// over 30 days gives 102.
		int y = (int) (service.getAllValue().getDataMonthlyAllowance() / 1048576);

		y = y / getDaysForPeriod();

		return y;
	}

	/**
	 * Returns a percentage of the period still ahead, not a count of days.
	 */
	public int getDaysRemaining() {
		
		
		// Today is trimmed to midnight so the day count does not depend on the time of day.
		Date currentDate = trim(new Date());
		Date startDate = getStartPeriord();
		Date endDate = getEndPeriord();

		// The +1 counts both end days. In a 30-day period with 10 days left including today, this
		// gives 10 × 100 / 30 = 33.
		int daysDiffCurrentEnd = Days.daysBetween(new DateTime(currentDate), new DateTime(endDate)).getDays() + 1;
		int daysDiffStartEnd = Days.daysBetween(new DateTime(startDate), new DateTime(endDate)).getDays() + 1;

		return daysDiffCurrentEnd * 100 / daysDiffStartEnd;
	}

	public int remainingDataPercentage() {
		
		
		// Both amounts are in MB. Example: 512 used of 2048 is 25% used, so 75 is returned.
		int x = (int) (getPeriodDataUsed() / 1048576);
		int y = (int) (service.getAllValue().getDataMonthlyAllowance() / 1048576);

		float percent = x * 100.0F / y;

		return (int) (100 - percent);
	}

	public void threadAdvise(Dialog d) {
		
		
		RunAdvice runAdvice = new RunAdvice(d);
		runAdvice.run();
	}

	public class RunAdvice implements Runnable {
		Dialog d;

		public RunAdvice(Dialog d) {
			this.d = d;
		}

		@Override
		public void run() {
			

		}
	}

	/**
	 * Projects the day the allowance runs out by adding the current daily average once per day
	 * from today, and shows it as dd/MMM.
	 */
	public String adviceExpire() {
		
		
		String result = "No Data";

		int dailyAvg = currentDailyUsageAvg();

		long mbUsed = getPeriodDataUsed() / 1048576;

		// Both must be above 1 MB, otherwise "No Data" is returned; a positive average also lets
		// the loop end. Example: 1000 MB used, 100 MB a day, 2048 MB allowance gives 11 steps, so
		// today plus 11 days.
		if (dailyAvg > 1 && mbUsed > 1) {
			int allowance = (int) (service.getAllValue().getDataMonthlyAllowance() / 1048576);

			Calendar expire = Calendar.getInstance();
			while (mbUsed < allowance) {
				mbUsed = mbUsed + dailyAvg;
				expire.add(Calendar.DAY_OF_YEAR, 1);
			}

			result = formatDayMonth.format(expire.getTime());
		}
		return result;
	}

	/**
	 * Chooses advice text by comparing the share of data left with the share of time left.
	 */
	public String advice() {
		
		
		String result = "";

		int days = getDaysRemaining();
		int rem = remainingDataPercentage();

		// More data left than time left, for example 60% data against 40% days, means use is on
		// track.
		if (rem > days) {
			result = context.getResources().getString(R.string.data_usage_ok);
		} else {
			result = context.getResources().getString(R.string.warning_excessive);

		}

		// On the first day of a period, with nearly all data unused, a first-day message replaces
		// the verdict.
		if (days == 100 && rem > 98)
			result = context.getResources().getString(R.string.first_day);

		return result;
	}

	/**
	 * Same comparison as advice, with the notification's warning text and a fixed first-day label.
	 */
	public String adviceNotification() {
		String result = "";

		int days = getDaysRemaining();
		int rem = remainingDataPercentage();

		if (rem > days) {
			result = context.getResources().getString(R.string.data_usage_ok);
		} else {
			result = context.getResources().getString(R.string.warning_excessiveNot);

		}

		if (days == 100 && rem > 98)
			result = "1st Day";

		return result;
	}

	/**
	 * Same comparison again for the main screen; on the first day it returns an empty string.
	 */
	public String adviceMain() {
		String result = "";

		int days = getDaysRemaining();
		int rem = remainingDataPercentage();

		if (rem > days) {
			result = context.getResources().getString(R.string.no_risk);
		} else {
			result = context.getResources().getString(R.string.slow_down);

		}

		if (days == 100 && rem > 98)
			result = "";

		return result;
	}

	/**
	 * Snaps a percentage to the nearest step in 0, 4, 8, ..., 396 and returns it as text for
	 * building drawable names.
	 */
	public String closet(int in) {
		

		List<Integer> x = new ArrayList<Integer>();
		int count = 0;
		for (int i = 0; i < 100; i++) {
			x.add(count);
			count = count + 4;
		}

		return closest(in, x) + "";
	}

	/**
	 * Keeps the first value with the smallest distance, so a tie goes to the earlier list entry.
	 * Example: 42 is as close to 40 as to 44, and 40 is returned. An empty list returns the input
	 * unchanged.
	 */
	public int closest(int of, List<Integer> in) {
		
		
		int min = Integer.MAX_VALUE;
		int closest = of;

		for (int v : in) {
			final int diff = Math.abs(v - of);

			if (diff < min) {
				min = diff;
				closest = v;
			}
		}

		return closest;
	}

	/**
	 * Refreshes the widget and the stored totals, then shows, replaces or clears the ongoing
	 * status notification, depending on the notification icon setting.
	 */
	public void runNotification(Values v) {

		try {
			updateWidget();
		} catch (Exception e) {
		}

		// Any failure below is swallowed, so no notification is posted for that call.
		try {

			// Update all values
			updateEveryhting();

			String notificationIcon = v.getNotificationIcon();
			
		

			// Setting "2" clears every notification of this app instead of posting one.
			if (notificationIcon.equals("2")) {
				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.cancelAll();

			} else {

				dataVal = remainingDataPercentage();
				daysRemain = getDaysRemaining();

				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

				// In the expired-trial state the usage figures are replaced by a prompt and a
				// fixed icon.
				if (v.getStatus().equals("FreeMonthExpiredMode")) {
					mBuilder.setContentTitle("Data Status trial expired");
					mBuilder.setContentText("Tap here to continue");

					int resID = context.getResources().getIdentifier("expired", "drawable", context.getPackageName());
					mBuilder.setSmallIcon(resID);

				} else {

					double x = getPeriodDataUsed();
					// 964689920 bytes is 920 MB; above that the title shows GB with two decimals.
					// Example: 1610612736 bytes shows "1.50 GB".
					if (x > 964689920) {
						x = x / 1073741824;
						DecimalFormat format = new DecimalFormat("0.00");
						mBuilder.setContentTitle(
								context.getResources().getString(R.string.you_used) + " " + format.format(x) + " GB");

					} else {
						x = x / 1048576;
						DecimalFormat format = new DecimalFormat("0");
						mBuilder.setContentTitle(
								context.getResources().getString(R.string.you_used) + " " + format.format(x) + " MB");

					}

					mBuilder.setContentText(
							context.getResources().getString(R.string.remaining) + " Data:" + dataVal + "% Days:"
									+ daysRemain + "% " + adviceNotification());

					String mDrawableName = "";

					// The icon name joins two snapped percentages, in opposite orders for the two
					// styles. Example: daysRemain 50 and dataVal 75 give "yyyy_48_76".
					if (notificationIcon.equals("0")) {
						mDrawableName = "yyyy_" + closet(daysRemain) + "_" + closet(dataVal);
					}
					if (notificationIcon.equals("1")) {
						mDrawableName = "xxxx_" + closet(dataVal) + "_" + closet(daysRemain);
					}
					// "2" is hide

					int resID = context.getResources().getIdentifier(mDrawableName, "drawable",
							context.getPackageName());
					mBuilder.setSmallIcon(resID);
				}

				// An ongoing notification that stays after being tapped.
				mBuilder.setAutoCancel(false);
				mBuilder.setOnlyAlertOnce(false);
				mBuilder.setOngoing(true);

				// Add backstack.
				Intent resultIntent = new Intent(context, MainActivity.class);

				TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

				stackBuilder.addParentStack(MainActivity.class);

				stackBuilder.addNextIntent(resultIntent);

				// FLAG_UPDATE_CURRENT lets repeated calls reuse one pending intent, with its
				// extras refreshed.
				PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

				mBuilder.setContentIntent(resultPendingIntent);

				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				// The fixed id 1 makes each call replace the previous notification.
				mNotificationManager.notify(1, mBuilder.build());
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Derives the end from the stored start without rolling it forward, so it matches the current
	 * period only after getStartPeriord has updated the stored start.
	 */
	public Date getEndPeriord() {
		
		
		Values val = service.getAllValue();

		Calendar startDay = Calendar.getInstance();
		// A stored value of at most two characters is an old day-of-month setting, and is turned
		// into a start date; longer values are epoch milliseconds.
		if (val.getMonthEnd().toString().length() < 3) {
			startDay.setTime(getStartPeriordOLD(val.getMonthEnd().intValue()));
		} else {
			startDay.setTime(new Date(val.getMonthEnd()));
		}

		// The clone keeps endDayAdd, which changes the Calendar it gets, from moving startDay.
		Calendar endDay = (Calendar) startDay.clone();

		endDay = endDayAdd(endDay, val.getCustomPeriod());

		return endDay.getTime();
	}

	/**
	 * Same calendar day at local midnight.
	 */
	private Date trim(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		return calendar.getTime();
	}

	// Works out the period start from a stored day of the month.
	public Date getStartPeriordOLD(int x) {
		
		
		Values val = service.getAllValue();

		Calendar tempDay = Calendar.getInstance();
		Calendar startDay = Calendar.getInstance();
		Calendar endDay = Calendar.getInstance();

		// Uses today's time of day. The day before day x of this month is compared with now: if it
		// is earlier, the period began on day x this month; if not, it began one period before
		// that. Example: today the 20th, x = 15 gives the 15th of this month, and x = 25 with
		// "Calendar Month" gives the 25th of last month.
		tempDay.set(Calendar.DAY_OF_MONTH, x);
		tempDay.add(Calendar.DAY_OF_YEAR, -1);

		if (tempDay.before(startDay)) {
			tempDay.add(Calendar.DAY_OF_YEAR, 1);

			endDay = (Calendar) tempDay.clone();
			endDayAdd(endDay, val.getCustomPeriod());

			startDay = (Calendar) tempDay.clone();
		} else {
			tempDay.add(Calendar.DAY_OF_YEAR, 1);
			endDay = (Calendar) tempDay.clone();
			endDay.add(Calendar.DAY_OF_MONTH, -1);

			startDay = (Calendar) tempDay.clone();
			startDay = startDayAdd(startDay, val.getCustomPeriod());

		}

		return startDay.getTime();
	}

	/**
	 * Returns the first day of the period that contains today and saves that start into Values
	 * when it changes, so other methods can read it.
	 */
	public Date getStartPeriord() {
		
		
		Values val = service.getAllValue();

		Calendar currentDay = Calendar.getInstance();
		Calendar startDay = Calendar.getInstance();

		// A short stored value is the old day-of-month form; it is converted and saved once as
		// milliseconds.
		if (val.getMonthEnd().toString().length() < 3) {
			startDay.setTime(getStartPeriordOLD(val.getMonthEnd().intValue()));
			val.setMonthEnd(startDay.getTimeInMillis());
			service.saveValues(val);

		} else {
			startDay.setTime(new Date(val.getMonthEnd()));
		}

		Calendar endDay = (Calendar) startDay.clone();

		endDay = endDayAdd(endDay, val.getCustomPeriod());

		// Both sides are trimmed so the comparison is by calendar day only.
		endDay.setTime(trim(endDay.getTime()));
		currentDay.setTime(trim(currentDay.getTime()));

		// deal with period on earlier than current day.
		if (endDay.compareTo(currentDay) == -1) {
			// Each pass moves on by one period: the day after the end is the next period's first
			// day, and endDayAdd from there reaches its last day, so months keep their own
			// lengths. With "1 Week", start 1st, end 7th and today the 20th, the passes give 14
			// then 21. The next lines then give a period of 15th to 21st.
			while (endDay.compareTo(currentDay) == -1) {
				endDay = (Calendar) endDay.clone();
				endDay.add(Calendar.DAY_OF_YEAR, 1);
				endDay = endDayAdd(endDay, val.getCustomPeriod());
			}

			endDay.add(Calendar.DAY_OF_YEAR, 1);

			startDay = (Calendar) endDay.clone();
			startDay = startDayAdd(startDay, val.getCustomPeriod());

			val.setMonthEnd(startDay.getTimeInMillis());
			service.saveValues(val);

		}

		// Only a start on a later day steps back: a start later today still covers today.
		if (currentDay.getTime().before(trim(startDay.getTime()))) {
			while (currentDay.getTime().before(trim(startDay.getTime()))) {

				startDay = (Calendar) startDay.clone();
				startDay = startDayAdd(startDay, val.getCustomPeriod());

			}

			val.setMonthEnd(startDay.getTimeInMillis());
			service.saveValues(val);
		}

		return startDay.getTime();
	}

	/**
	 * Builds the choices for the period-start picker.
	 */
	public String[] daypickerRange(String period) {
		
		
		List<String> range = new ArrayList<>();

		Calendar minDay = Calendar.getInstance();
		Calendar maxDay = Calendar.getInstance();

		// Month-based periods, "Calendar Month", "3 Months" and "6 Months", offer days 1 to 30.
		if (period.contains("onth")) {
			for (int i = 1; i < 31; i++) {
				range.add(i + "");
			}
		} else {

			switch (period) {
			case "4 Weeks":
				minDay.add(Calendar.WEEK_OF_YEAR, -4);
				break;
			case "3 Weeks":
				minDay.add(Calendar.WEEK_OF_YEAR, -3);
				break;
			case "2 Weeks":
				minDay.add(Calendar.WEEK_OF_YEAR, -2);
				break;
			case "1 Week":
				minDay.add(Calendar.WEEK_OF_YEAR, -1);
				break;
			}

			// An "N Days" period steps back N days; the number is read from the text before "
			// Days".
			if (period.contains("Days")) {

				int dayLength = Integer.parseInt(period.replace(" Days", ""));

				minDay.add(Calendar.DAY_OF_YEAR, -dayLength);
			}

			// Lists each day of month from one period ago plus a day up to today. Example: "1
			// Week" on the 20th gives 14 to 20. minDay was created first, so its time is not later
			// than maxDay's and today is included.
			minDay.add(Calendar.DAY_OF_YEAR, 1);
			while (!minDay.after(maxDay)) {
				range.add(minDay.get(Calendar.DAY_OF_MONTH) + "");
				minDay.add(Calendar.DAY_OF_YEAR, 1);
			}

		}

		String[] result = new String[range.size()];
		for (int i = 0; i < range.size(); i++)
			result[i] = range.get(i);

		return result;

	}

	/**
	 * Returns 4 for any input.
	 */
	public int getPeriodLength(String period) {
		

		int result = 4;

		return result;
	}

	/**
	 * Moves the given Calendar to the last day of a period starting on its date, by adding one
	 * period length and stepping back a day, and returns that same object. Example: "Calendar
	 * Month" from 15 March gives 14 April; "10 Days" from the 1st gives the 10th. A text that
	 * matches no case and has no "Days" leaves the date unchanged.
	 */
	public Calendar endDayAdd(Calendar endDay, String period) {
		

		// A missing period means a calendar month.
		if (period == null) {
			period = "Calendar Month";
		}

		switch (period) {
		case "Calendar Month":
			endDay.add(Calendar.MONTH, 1);
			endDay.add(Calendar.DAY_OF_YEAR, -1);
			break;
		case "1 Week":
			endDay.add(Calendar.WEEK_OF_YEAR, 1);
			endDay.add(Calendar.DAY_OF_YEAR, -1);
			break;
		case "2 Weeks":
			endDay.add(Calendar.WEEK_OF_YEAR, 2);
			endDay.add(Calendar.DAY_OF_YEAR, -1);
			break;
		case "3 Weeks":
			endDay.add(Calendar.WEEK_OF_YEAR, 3);
			endDay.add(Calendar.DAY_OF_YEAR, -1);
			break;
		case "4 Weeks":
			endDay.add(Calendar.WEEK_OF_YEAR, 4);
			endDay.add(Calendar.DAY_OF_YEAR, -1);
			break;
		case "3 Months":
			endDay.add(Calendar.MONTH, 3);
			endDay.add(Calendar.DAY_OF_MONTH, -1);
			break;
		case "6 Months":
			endDay.add(Calendar.MONTH, 6);
			endDay.add(Calendar.DAY_OF_MONTH, -1);
			break;
		}
		
		
		if (period.contains("Days")) {
			int dayLength = Integer.parseInt(period.replace(" Days", ""));
			endDay.add(Calendar.DAY_OF_YEAR, dayLength);
			endDay.add(Calendar.DAY_OF_YEAR, -1);
		}

		return endDay;

	}

	/**
	 * Moves the given Calendar back by one whole period with no day adjustment, and returns the
	 * same object.
	 */
	public Calendar startDayAdd(Calendar startday, String period) {
		
		
		if (period == null) {
			period = "Calendar Month";
		}
		switch (period) {
		case "Calendar Month":
			startday.add(Calendar.MONTH, -1);
			break;
		case "1 Week":
			startday.add(Calendar.WEEK_OF_YEAR, -1);
			break;
		case "2 Weeks":
			startday.add(Calendar.WEEK_OF_YEAR, -2);
			break;
		case "3 Weeks":
			startday.add(Calendar.WEEK_OF_YEAR, -3);
			break;
		case "4 Weeks":
			startday.add(Calendar.WEEK_OF_YEAR, -4);
			break;
		case "3 Months":
			startday.add(Calendar.MONTH, -3);
			break;
		case "6 Months":
			startday.add(Calendar.MONTH, -6);
			break;
		}

		
		if (period.contains("Days")) {
			int dayLength = Integer.parseInt(period.replace(" Days", ""));
			startday.add(Calendar.DAY_OF_YEAR, -dayLength);
		}

		return startday;

	}

	/**
	 * Previews the cycle for start day x and a period, using the same rule as getStartPeriordOLD.
	 * In the else branch it steps back one calendar month whatever the period, then adds the
	 * period to find the end.
	 */
	public String getDatePicker(int x, String period) {
		
		
		Calendar tempDay = Calendar.getInstance();
		Calendar startDay = Calendar.getInstance();
		Calendar endDay = Calendar.getInstance();

		tempDay.set(Calendar.DAY_OF_MONTH, x);
		tempDay.add(Calendar.DAY_OF_YEAR, -1);

		if (tempDay.before(startDay)) {
			tempDay.add(Calendar.DAY_OF_YEAR, 1);

			endDay = (Calendar) tempDay.clone();
			endDay = endDayAdd(endDay, period);

			startDay = (Calendar) tempDay.clone();
		} else {
			tempDay.add(Calendar.DAY_OF_YEAR, 1);
			startDay = (Calendar) tempDay.clone();
			startDay.add(Calendar.MONTH, -1);

			endDay = (Calendar) startDay.clone();
			endDay = endDayAdd(endDay, period);

		}

		return formatDayMonth.format(startDay.getTime()) + "\n to \n" + formatDayMonth.format(endDay.getTime());

	}

	/**
	 * Same cycle rule as getDatePicker, formatted as a one-line "Current cycle" label.
	 */
	public String getDatePickerWelcome(int x, String period) {
		
		
		Calendar tempDay = Calendar.getInstance();
		Calendar startDay = Calendar.getInstance();
		Calendar endDay = Calendar.getInstance();

		tempDay.set(Calendar.DAY_OF_MONTH, x);
		tempDay.add(Calendar.DAY_OF_YEAR, -1);

		if (tempDay.before(startDay)) {
			tempDay.add(Calendar.DAY_OF_YEAR, 1);

			endDay = (Calendar) tempDay.clone();
			endDay = endDayAdd(endDay, period);

			startDay = (Calendar) tempDay.clone();
		} else {
			tempDay.add(Calendar.DAY_OF_YEAR, 1);
			startDay = (Calendar) tempDay.clone();
			startDay.add(Calendar.MONTH, -1);

			endDay = (Calendar) startDay.clone();
			endDay = endDayAdd(endDay, period);

		}

		return "Current cycle : " + formatDayMonth.format(startDay.getTime()) + " to "
				+ formatDayMonth.format(endDay.getTime());

	}

	/**
	 * Ordinal suffix for a day of month, indexed directly by x, so x must be between 0 and 31.
	 * Example: 22 gives "nd".
	 */
	public String getDateSuffix(int x) {

		
		String suffixes[] = new String[] { "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th", "th", "th", "th",
				"th", "th", "th", "th", "th", "th", "th", "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th",
				"th", "st" };
		return suffixes[x];
	}

	// Period dataStuff
	public Long getPeriodDataUsed() {
		// get Data
		
		Long result = 0L;
		Long x = 0L;

		// Adds up the daily byte totals between the current start and end, skipping null amounts.
		List<Data> pdList = service.getDataForMonth(getStartPeriord(), getEndPeriord());

		for (Data pd : pdList) {
			if (pd.getDataUseageMB() != null) {
				result = result + pd.getDataUseageMB();
			}
		}

		// The current period's manual adjustment is added if its record can be read; if the lookup
		// throws, the adjustment stays 0.
		try {
			
			x = service.getPeriodValuesForPeriod(getCurrentPeriod()).getPeriodDataAdjustment();
			
		} catch (Exception e) {
		}

		if (x != null) {
			result = result + x;
		}
		
		return result;
	}

	/**
	 * Allowance minus use, in bytes; it goes below zero once the allowance is exceeded.
	 */
	public Long getPeriodDataRemain() {
		
		return service.getAllValue().getDataMonthlyAllowance() - getPeriodDataUsed();
	}

	/**
	 * Key for the current period's PeriodValues record, in the form "dd-MM-yyyy () dd-MM-yyyy".
	 */
	public String getCurrentPeriod() {
		
		return format.format(getStartPeriord()) + " () " + format.format(getEndPeriord());
	}

	/**
	 * Same sum as getPeriodDataUsed, without the manual adjustment.
	 */
	public Long getPeriodDataUsedNoAdjustment() {
		// get Data
		
		Long result = 0L;

		List<Data> pdList = service.getDataForMonth(getStartPeriord(), getEndPeriord());

		for (Data pd : pdList) {
			if (pd.getDataUseageMB() != null) {
				result = result + pd.getDataUseageMB();
			}
		}
		return result;
	}

	/**
	 * Clears both stored counter readings, so the next update pass takes the device counters,
	 * which count from boot, as a fresh baseline.
	 */
	public void bootUp() {
		
		Values v = service.getAllValue();
		v.setCurrentTrafficVal(0L);
		v.setPrevTrafficVal(0L);
		service.saveValues(v);
	}

	/**
	 * Manages the free-trial state. The install-date field holds either a marker word or a
	 * dd-MM-yyyy date.
	 */
	public void checkStatus(Values v) {
		
		// Markers that end trial handling.
		if ( v.getDateIntalled().contains("PaidMode") || v.getDateIntalled().contains("tightAss") ){
			return;
		}else {

			// First run: today's date is stored as the install date and the trial starts.
			if (v.getDateIntalled().contains("none")) {
				v.setDateIntalled(format.format(new Date()));
				v.setStatus("FreeMonthMode");
				service.saveValues(v);
			}

			// check installation date has been set.

			Calendar installed = Calendar.getInstance();
			Calendar installedPlusMonth = Calendar.getInstance();
			Calendar today = Calendar.getInstance();

			try {
				// If parsing fails, both calendars keep the current time and the stack trace is
				// printed.
				installed.setTime(format.parse(v.getDateIntalled()));
				installedPlusMonth.setTime(format.parse(v.getDateIntalled()));

				// set dates
				installedPlusMonth.add(Calendar.MONTH, 1);

			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The trial expires once one month after the install date has passed.
			if (installedPlusMonth.before(today)) {
				// trial month is over
				v.setStatus("FreeMonthExpiredMode");

				service.saveValues(v);
			}
		}
	}

	/**
	 * Writes six sample period records, then 50 daily records going back one day at a time from
	 * today.
	 */
	public void loadTestData() {

		Calendar day = Calendar.getInstance();

		// set values
		PeriodValues p1 = new PeriodValues();
		p1.setPeriodStart("16-11-2014");
		p1.setPeriod("16-11-2014");
		p1.setPeriodDataAmount(2147483648L);

		PeriodValues p2 = new PeriodValues();
		p2.setPeriodStart("16-10-2014");
		p2.setPeriod("16-10-2014");
		p2.setPeriodDataAmount(536870912L);

		PeriodValues p3 = new PeriodValues();
		p3.setPeriodStart("16-09-2014");
		p3.setPeriodDataAmount(2147483648L);
		p3.setPeriod("16-09-2014");

		PeriodValues p4 = new PeriodValues();
		p4.setPeriodStart("16-08-2014");
		p4.setPeriodDataAmount(1610612736L);
		p4.setPeriod("16-08-2014");

		PeriodValues p5 = new PeriodValues();
		p5.setPeriodStart("16-07-2014");
		p5.setPeriodDataAmount(2147483648L);
		p5.setPeriod("16-07-2014");

		PeriodValues p6 = new PeriodValues();
		p6.setPeriodStart("16-01-2014");
		p6.setPeriodDataAmount(1073741824L);
		p6.setPeriod("16-01-2014");
		
		service.savePeriodValues(p1);
		service.savePeriodValues(p2);
		service.savePeriodValues(p3);
		service.savePeriodValues(p4);
		service.savePeriodValues(p5);
		service.savePeriodValues(p6);

		for (int i = 0; i < 50; i++) {
			Data d = new Data();

			// Each sample day gets a random amount below 10485760 bytes, which is 10 MB.
			Long x = (long) (Math.random() * 10485760);
	

			d.setDataUseageMB(x);
			d.setDate(day.getTime());

			
			service.saveDataForDay(d);

			day.add(Calendar.DAY_OF_YEAR, -1);

		}
	}

	public void runOnce() {

	}

	public void convertDateFromIntToLong() {

	}

	/**
	 * Looks up a speed by index, so in must be a valid index into the table.
	 */
	public int animateSpeed(int in) {
		

		int[] animationSpeedArray = { 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15,
				15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 14, 14, 14, 14, 13, 13, 13, 12, 12, 12, 11, 11, 11, 11, 11, 11,
				11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 14, 14, 14, 14, 13, 13, 13, 12, 12, 12, 15, 15,
				15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15,
				15, 15, 15 };

		return animationSpeedArray[in];
	}

	/**
	 * Formats a byte amount for display, negative ones included, switching to GB with one decimal
	 * beyond 920 MB either way. Example: 1610612736 gives "1.5 GB" and -524288000 gives "-500 MB".
	 */
	public String dataMetric(double x) {
		

		String result = "";

		if ((x > 964689920) || (x < -964689920)) {

			x = x / 1073741824;
			DecimalFormat format = new DecimalFormat("0.0");
			result = format.format(x) + " GB";

		} else {

			x = x / 1048576;
			DecimalFormat format = new DecimalFormat("0");
			result = format.format(x) + " MB";

		}

		return result;
	}

	public int dataUtalisation() {
		
		
		int result = 0;

		try {
			// Share of time used divided by share of data used, in integer division. Example: 50%
			// of days gone and 25% of data used gives 2. If no data is used yet, the division by
			// zero is caught and 0 is returned.
			result = (100 - getDaysRemaining()) / (100 - remainingDataPercentage());
		} catch (Exception e) {
		}

		return result;

	}

	/**
	 * Daily records of the current period, which is found first, so its start may be saved.
	 */
	public List<Data> getDataForMonth() {
		
		return service.getDataForMonth(getStartPeriord(), getEndPeriord());
	}

	
	public List<PeriodValues> getPeriodValues() {
		return service.getAllPeriodValuesForYear(null);
	}

	public Values getValues() {
		return service.getAllValue();
	}

	/**
	 * Looked up by the key from getCurrentPeriod; the updater builds a new record under that key
	 * when none exists.
	 */
	public PeriodValues getCurrentPeriodValues() {
		return service.getPeriodValuesForPeriod(getCurrentPeriod());
	}

	
	public void savePeriodValues(PeriodValues pv) {
		service.savePeriodValues(pv);
	}

	/**
	 * Turns typed text into bytes. Commas, dashes and spaces become decimal points. Example: "1,5"
	 * with "GB" gives 1.5 × 1073741824 = 1610612736.
	 */
	public long byteAmount(String amount, String metric) {
		

		long result = 0L;
		Float val = 0F;

		// Text that still does not parse leaves val at 0, giving 0 bytes.
		String s = amount.replace(",", ".").replace("-", ".").replace(" ", ".");

		try {
			val = Float.valueOf(s);
		} catch (Exception e) {

		}

		// Any metric without "GB" is treated as MB; a null metric throws inside the try, so 0 is
		// returned.
		try {
			if (metric.contains("GB")) {
				result = (long) (val * 1073741824F);
			} else {
				result = (long) (val * 1048576F);
			}
		} catch (Exception e) {

		}

		return result;
	}

	public void saveSettings(Values values) {
		
		service.saveValues(values);
	}

	public void savePeriodValues(Values saveVal) {
		
		service.saveValues(saveVal);
	}

	public void runNot() {
		
		runNotification(service.getAllValue());

	}

	/**
	 * Stores the width as text in setting1; a width of 0 is not stored.
	 */
	public void setScreenWidth(int width) {
		
		if (width != 0) {
			Values settings = service.getAllValue();
			settings.setSetting1(width + "");

			service.saveValues(settings);
		}
	}

	/**
	 * Parses setting1, so it throws if the stored text is not a whole number.
	 */
	public int getScreenWidth() {
		
		return Integer.valueOf(service.getAllValue().getSetting1());
	}
	
	/**
	 * Sends a broadcast with this action for any receiver registered for it.
	 */
	public void updateWidget(){
	    Intent intent = new Intent("com.welmetix.datastatus.myaction");
	    context.sendBroadcast(intent);
	}
	

}
