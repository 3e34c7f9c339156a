/*
 * Handles the confirm button of a date field's picker dialog.
 */
package unnamed;

import android.view.View;

import com.esri.android.map.popup.ArcGISEditAttributesAdapter;

/**
 * Stores the time from button.pickerDialog under button.fieldName, updates the button and dismisses button.pickerDialog.
 */
public final class DateConfirmClickListener
  implements View.OnClickListener
{
  final ArcGISEditAttributesAdapter.DateButton button;
  final ArcGISEditAttributesAdapter adapter;
  
  public DateConfirmClickListener(ArcGISEditAttributesAdapter.DateButton button, ArcGISEditAttributesAdapter adapter)
  {
    this.button = button;
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View v)
  {
    long selectedTime = button.pickerDialog.getTimeMillis();
    // The value is stored as a Long of milliseconds even when it equals the previous date.
    button.editAdapter.mAttributes.put(button.fieldName, Long.valueOf(selectedTime));
    // The old date is read before setDate, so the listener hears of a modification only when the
    // time actually changed; picking the same time again stays silent.
    long previousTime = button.date;
    button.setDate(selectedTime);
    if (button.editAdapter.mPopup.getPopupListener() != null && selectedTime != previousTime)
      button.editAdapter.mPopup.getPopupListener().onPopupModified();
    button.d = false;
    button.pickerDialog.dismiss();
  }
}
