/*
 * Handles the cancel button of a date field's picker dialog, leaving the stored attribute and the
 * shown date as they were.
 */
package unnamed;

import android.view.View;

import com.esri.android.map.popup.ArcGISEditAttributesAdapter;

/**
 * Dismisses button.pickerDialog without writing any attribute or changing the button.
 */
public final class DateCancelClickListener
  implements View.OnClickListener
{
  final ArcGISEditAttributesAdapter.DateButton button;
  final ArcGISEditAttributesAdapter adapter;
  
  public DateCancelClickListener(ArcGISEditAttributesAdapter.DateButton button, ArcGISEditAttributesAdapter adapter)
  {
    this.button = button;
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View v)
  {
    // button.pickerDialog must be set before this listener can be triggered.
    button.pickerDialog.dismiss();
  }
}
