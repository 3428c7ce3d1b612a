/*
 * Form field that shows a chosen calendar date on a button and lets the user pick it in a
 * DatePickerDialog or clear it. The date is kept as three saved ints with a 1-based month, and a
 * day of 0 means no date; getDateTime and getDate rebuild it from them on each call. Every change
 * goes through setDate, which refreshes the shown text and the clear icon, and the clear icon in
 * turn sets the inherited value highlight.
 */
package com.galdato.serenity4.view.form;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.converter.TimeConverter;

import icepick.State;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DatePickerField extends FormField implements DatePickerDialog.OnDateSetListener {
	ImageView clearIcon;

	/**
	 * Days added to today to choose where the dialog opens when no date is set; it has no effect
	 * on a chosen date.
	 */
	@State
	int dateDiff;
	@State
	String emptyValue;
	@State
	int selectedDay;
	@State
	int selectedMonth;
	@State
	int selectedYear;
	@State
	String label;
	@State
	boolean isClearable;
	TextView labelView;

	public DatePickerField(@NonNull Context context) {
		super(context);

		init(null);
	}

	public DatePickerField(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		init(attrs);
	}

	public DatePickerField(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(attrs);
	}

	public String getDate() {
		// The time is always midnight, so a set date formats as year-month-day followed by
		// 00:00:00, the same pattern setDate(String) parses.
		DateTime dateTime = selectedDay > 0 ? new DateTime(selectedYear, selectedMonth, selectedDay, 0, 0, 0) : null;

		return (dateTime != null ? dateTime.toString(DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")) : null);
	}

	public int getDateDiff() {
		return dateDiff;
	}

	public DateTime getDateTime() {
		return selectedDay > 0 ? new DateTime(selectedYear, selectedMonth, selectedDay, 0, 0, 0) : null;
	}

	public String getEmptyValue() {
		return emptyValue;
	}

	public String getLabel() {
		return label;
	}

	protected void init(AttributeSet attrs) {
		inflate(getContext(), R.layout.form_field, this);

		if (attrs != null) {
			TypedArray styledAttributes = getContext()
					.getTheme()
					.obtainStyledAttributes(attrs, R.styleable.DatePickerField, 0, 0);

			// The attributes are read before initViews and updateViews so that clear visibility
			// and highlighting use them; without attrs both flags keep Java's default false, while
			// a missing XML attribute gives true.
			label = styledAttributes.getString(R.styleable.DatePickerField_datePickerField_label);
			emptyValue = styledAttributes.getString(R.styleable.DatePickerField_datePickerField_emptyValue);
			dateDiff = styledAttributes.getInt(R.styleable.DatePickerField_datePickerField_dateDiff, 0);
			isClearable = styledAttributes.getBoolean(R.styleable.DatePickerField_datePickerField_clearable, true);
			highlightSelected = styledAttributes.getBoolean(R.styleable.DatePickerField_datePickerField_highlightSelected, true);
			styledAttributes.recycle();
		}

		initViews();
		updateViews();
	}

	protected void initViews() {
		clearIcon = findViewById(R.id.clear);
		labelView = findViewById(R.id.label);
		valueView = findViewById(R.id.value);

		clearIcon.setVisibility(isClearable ? View.VISIBLE : View.GONE);

		// Events
		valueView.setOnClickListener(view -> onSelectClick());
		clearIcon.setOnClickListener(view -> onClearClick());
	}

	protected void onClearClick() {
		setDate(0, 0, 0);
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
		// The dialog counts months from 0, so picking the third month arrives as 2 and is stored
		// as 3.
		setDate(year, month + 1, dayOfMonth);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);

		// FormField has just restored the saved fields, so the views are redrawn from them here.
		clearIcon.setVisibility(isClearable ? View.VISIBLE : View.GONE);
		updateViews();
	}

	protected void onSelectClick() {
		Keyboard.hide((Activity) getContext());

		// Without a selected date, start from today shifted by dateDiff
		DateTime selected = getDateTime();
		DateTime dateTime = (selected != null ? selected : new DateTime());
		// For example, with no date and dateDiff -1 the dialog opens on yesterday; a chosen date
		// opens as it is.
		dateTime = (selected != null ? dateTime : dateTime.plusDays(dateDiff));

		// The month goes back to 0-based for the dialog, the reverse of the +1 in onDateSet; the
		// context cast above requires an Activity host.
		new DatePickerDialog(
				getContext(),
				R.style.SerenityCalendarTheme,
				this,
				dateTime.getYear(),
				dateTime.getMonthOfYear() - 1,
				dateTime.getDayOfMonth()
		).show();
	}

	public void setClearable(boolean isClearable) {
		this.isClearable = isClearable;
		clearIcon.setVisibility(isClearable ? View.VISIBLE : View.GONE);
	}

	/**
	 * Values are stored unchecked; once day is above 0, an impossible month or day makes the Joda
	 * DateTime constructor throw in getDateTime.
	 */
	public void setDate(int year, int month, int day) {
		this.selectedYear = year;
		this.selectedMonth = month;
		this.selectedDay = day;
		updateValue();
		updateClearIcon();
	}

	public void setDate(String datetime) {
		if (datetime == null) return;

		DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
		// The string must match the getDate pattern, or the Joda formatter throws; a null string
		// leaves the date unchanged.
		setDateTime(formatter.parseDateTime(datetime));
	}

	public void setDateDiff(int dateDiff) {
		this.dateDiff = dateDiff;
	}

	public void setDateTime(DateTime dateTime) {
		if (dateTime == null) return;

		setDate(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth());
	}

	public void setEmptyValue(String emptyValue) {
		this.emptyValue = emptyValue;
	}

	public void setLabel(String label) {
		this.label = label;
		updateLabel();
	}

	protected void updateClearIcon() {
		boolean isHighLighted = false;

		// With no date the clear icon is dimmed to 30% opacity and the value is not highlighted;
		// with a date the icon is at full opacity and highlighting is requested.
		if (getDate() == null) {
			clearIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.icon));
			clearIcon.setAlpha(0.3f);
		} else {
			clearIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.clear_button_background));
			clearIcon.setAlpha(1f);
			isHighLighted = true;
		}

		highlightValue(isHighLighted);
	}

	protected void updateLabel() {
		labelView.setText(label);
	}

	protected void updateValue() {
		DateTime dateTime = getDateTime();

		if (dateTime == null) {
			valueView.setText(emptyValue);
		} else {
			TimeConverter converter = TimeConverter.get();
			String datetime = converter.date(dateTime, true);

			valueView.setText(datetime);
		}
	}

	protected void updateViews() {
		updateLabel();
		updateValue();
		updateClearIcon();
	}
}
