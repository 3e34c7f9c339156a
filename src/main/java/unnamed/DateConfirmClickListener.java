package unnamed;

import android.view.View;

import com.esri.android.map.popup.ArcGISEditAttributesAdapter;

/**
 * Stores the time from button.b under button.c, updates the button and dismisses button.b.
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
    long selectedTime = button.b.getTimeMillis();
    button.f.mAttributes.put(button.c, Long.valueOf(selectedTime));
    // Read before setDate, so the check below compares against the time held before the update.
    long previousTime = button.a;
    button.setDate(selectedTime);
    // The listener is told only when the time actually changed.
    if (button.f.mPopup.getPopupListener() != null && selectedTime != previousTime)
      button.f.mPopup.getPopupListener().onPopupModified();
    button.d = false;
    button.b.dismiss();
  }
}
