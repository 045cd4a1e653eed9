/*
 * Builds a dialog holding a date picker and a 24-hour time picker, both seeded from the initial
 * text. The class listens to both pickers, and each change rebuilds dateTime from their current
 * values and shows it as the dialog title. The positive button recomputes it once more and writes
 * it into the target TextView. dateTimePicKDialog must run before any listener callback, since
 * onDateChanged reads the picker fields it sets.
 */
package com.fenrino.android_dting.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fenrino.android_dting.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框。初始时间是"2016年7月18日 12:00"这样的文字（解析不了就用当前时间），
 * 点"设置"后把选中的时间按"yyyy-MM-dd HH:mm"写进目标TextView。
 */
public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

	/**
	 * M and d accept one or two digits when parsing, so both "2016年7月18日 12:00" and "2016年07月18日
	 * 12:00" are read.
	 */
	private static final SimpleDateFormat INIT_FORMAT = new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.CHINA);
	private static final SimpleDateFormat OUT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	private Activity activity;
	private String initDateTime;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private AlertDialog ad;
	private String dateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	private Calendar getCalendarByInitData(String init) {
		Calendar calendar = Calendar.getInstance();
		// The calendar already holds the current time, so a failed parse just leaves it there.
		try {
			calendar.setTime(INIT_FORMAT.parse(init));
		} catch (ParseException e) {
			// 用当前时间
		}
		return calendar;
	}

	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		timePicker.setIs24HourView(true);
		Calendar calendar = getCalendarByInitData(initDateTime);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(this);
		// Fills dateTime before the builder reads it for the title; ad is still null here, so no
		// title is set by this call.
		onDateChanged(null, 0, 0, 0);

		ad = new AlertDialog.Builder(activity)
				.setTitle(dateTime)
				.setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Reads the pickers again so the written text matches what they show when
						// the button is tapped.
						onDateChanged(null, 0, 0, 0);
						inputDate.setText(dateTime);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).show();
		return ad;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		onDateChanged(null, 0, 0, 0);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The arguments are ignored and both pickers are read, so calls with null and zeros work.
		// For example, year 2016, month 6 (zero-based), day 18 and 12:00 give "2016-07-18 12:00".
		// Seconds stay from now but are not printed.
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		dateTime = OUT_FORMAT.format(calendar.getTime());
		if (ad != null) {
			ad.setTitle(dateTime);
		}
	}
}
