package unnamed;

import android.view.View;

import com.esri.android.map.popup.ArcGISEditAttributesAdapter;

/**
 * Shows button.b starting at the stored time; a tap does nothing when button.b is null.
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
    if ((button.b != null)) {
      button.b.show();
      button.b.setTimeMillis(button.a == Long.MAX_VALUE ? System.currentTimeMillis() : button.a);
    }
  }
}
