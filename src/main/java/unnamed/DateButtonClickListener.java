package unnamed;

import android.view.View;

import com.esri.android.map.popup.ArcGISEditAttributesAdapter;

/**
 * Shows button.pickerDialog starting at the stored time; a tap does nothing when button.pickerDialog is null.
 */
public final class DateButtonClickListener
  implements View.OnClickListener
{
  final ArcGISEditAttributesAdapter.DateButton button;
  final ArcGISEditAttributesAdapter adapter;
  
  public DateButtonClickListener(ArcGISEditAttributesAdapter.DateButton button, ArcGISEditAttributesAdapter adapter)
  {
    this.button = button;
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View v)
  {
    // Long.MAX_VALUE means no date is set yet, so the picker starts at the current time
    if ((button.pickerDialog != null)) {
      button.pickerDialog.show();
      button.pickerDialog.setTimeMillis(button.date == Long.MAX_VALUE ? System.currentTimeMillis() : button.date);
    }
  }
}
