/*
 * Builds a date-and-time dialog whose views are created in code in onCreate. setOkListener and
 * setCancelListener must come before the dialog is first created for their listeners to reach the
 * buttons. setTimeMillis needs the pickers, so it can only be called after onCreate. A held
 * Calendar joins the date from setTimeMillis or onDateChanged with the time picker's hour and
 * minute, which getTimeMillis reads. The bounds from setMinDate and setMaxDate are checked on each
 * date change.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.esri.android.map.popup.ArcGISEditAttributesAdapter;
import com.esri.android.map.popup.ArcGISValueFormat;
import com.esri.android.map.popup.Popup;

import java.util.Calendar;

/**
 * Dialog with a date picker and a time picker. A picked date outside minDate or maxDate is moved
 * back to that bound with a toast, in the pickers and in the held time.
 */
public final class DateTimePickerDialog extends Dialog implements DatePicker.OnDateChangedListener
{
	/**
	 * Used only for its context when looking up the toast strings.
	 */
	final ArcGISEditAttributesAdapter adapter;
    private Calendar calendar;
    private DatePicker datePicker;
    private TimePicker timePicker;
    /**
     * These are read only in onCreate, so setting them later leaves the buttons with the old
     * listeners.
     */
    private View.OnClickListener okListener, cancelListener;
    private Button okButton, cancelButton;

    /**
     * MIN_VALUE and MAX_VALUE mean "no bound", and onDateChanged skips the check for them.
     */
    private long minDate = Long.MIN_VALUE;
    private long maxDate = Long.MAX_VALUE;
    
    public DateTimePickerDialog(ArcGISEditAttributesAdapter adapter, Context c, String title)
    {
    	super(c);
    	this.adapter = adapter;
        super.setTitle(title);
    }

    @Override
	protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The date picker sits over the time picker, with an OK and Cancel row below. All of it is
        // inside a ScrollView, so it can scroll when it does not fit.
        ScrollView scrollView = new ScrollView(getContext());
        LinearLayout verticalLayout = new LinearLayout(getContext());
        verticalLayout.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(getContext());
        timePicker = new TimePicker(getContext());

        LinearLayout buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        okButton = new Button(getContext());
        okButton.setText(android.R.string.ok);

        cancelButton = new Button(getContext());
        cancelButton.setText(android.R.string.cancel);
        okButton.setOnClickListener(okListener);
        cancelButton.setOnClickListener(cancelListener);
        verticalLayout.addView(datePicker, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        verticalLayout.addView(timePicker, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Equal weight on the shared params splits the row evenly between the two buttons.
        lp.weight = 1;
        buttonLayout.addView(okButton, lp);
        buttonLayout.addView(cancelButton, lp);
        verticalLayout.addView(buttonLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollView.addView(verticalLayout);
        setContentView(scrollView);
    }

    public final void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    public final void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Returns the current time until setTimeMillis or onDateChanged has filled calendar; then the
     * held date at the time picker's hour and minute.
     */
    public final long getTimeMillis()
    {
        if (calendar == null)
            return System.currentTimeMillis();
        // Only hour and minute come from the picker; seconds and milliseconds keep whatever
        // calendar last held.
        calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        return calendar.getTimeInMillis();
    }

    /**
     * init also registers this dialog as the date listener. Until the first call here, date
     * changes are not reported to onDateChanged.
     */
    public final void setTimeMillis(long time)
    {
        if (calendar == null)
            calendar = Calendar.getInstance();

        calendar.setTimeInMillis(time);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), this);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    public final void setMinDate(long minDate)
    {
        this.minDate = minDate;
    }

    public final void setMaxDate(long maxDate)
    {
        this.maxDate = maxDate;
    }
    
    @Override
    public final void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        if (calendar == null)
            calendar = Calendar.getInstance();

        // Calendar.set(year, month, day) keeps the held hour and minute, so the bound checks
        // compare full instants. Example: with maxDate at 09:00 on some day and a held time of
        // 15:00, picking that same day counts as past the maximum and is moved back.
        calendar.set(year, monthOfYear, dayOfMonth);

        // The maximum is checked first, so a date past it is never tested against the minimum. The
        // toast joins a popup string, looked up through the adapter's context, with the bound
        // formatted by ArcGISValueFormat.DATE_FORMAT.
        if (maxDate < Long.MAX_VALUE && maxDate < calendar.getTimeInMillis())
        {
            Calendar max = Calendar.getInstance();
            max.setTimeInMillis(maxDate);
            
            Toast.makeText(getContext(),
                Popup.getPopupString("ags_cannot_exceed_maximum_date", adapter.mContext) + ": " +
                ArcGISValueFormat.DATE_FORMAT.format(max.getTime()), Toast.LENGTH_SHORT).show();
            
            // Both pickers and the held time are moved to the bound; init reports nothing back.
            setTimeMillis(maxDate);
        }
        else if (minDate > Long.MIN_VALUE && minDate > calendar.getTimeInMillis())
        {
            Calendar min = Calendar.getInstance();
            min.setTimeInMillis(minDate);
            
            Toast.makeText(getContext(),
                Popup.getPopupString("ags_cannot_exceed_minimum_date", adapter.mContext) + ": " +
                ArcGISValueFormat.DATE_FORMAT.format(min.getTime()), Toast.LENGTH_SHORT).show();
            
            // As in the maximum case, both pickers and the held time move to the lower bound.
            setTimeMillis(minDate);
        }
    }
}
