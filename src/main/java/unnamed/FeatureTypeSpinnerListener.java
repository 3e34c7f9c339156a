/*
 * Listens to an attribute value spinner in the attribute editor and writes each new choice into
 * the edited attributes, or passes a type change to FeatureTypeChangeListener through a yes/no
 * dialog. selectedPosition holds the last accepted position and is shared with that dialog
 * listener, which updates it on yes and restores the spinner from it on no.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.android.map.popup.ArcGISEditAttributesAdapter;
import com.esri.android.map.popup.Popup;

/**
 * Applies a spinner choice to the attribute. When spinner.fieldName equals the layer's type-id field, it
 * asks first, since a new type can overwrite other values.
 */
public final class FeatureTypeSpinnerListener
  implements AdapterView.OnItemSelectedListener
{
  /**
   * Set from the spinner at construction and overwritten by the first callback.
   */
  int selectedPosition;
  final ArcGISEditAttributesAdapter.AttributeValueSpinner spinner;
  final ArcGISEditAttributesAdapter adapter;
  /**
   * True until the first onItemSelected call, which is taken as the spinner settling on its
   * starting value rather than a user choice.
   */
  private boolean initialSelection;
  final ArcGISPopupInfo layerInfo;
  
  public FeatureTypeSpinnerListener(ArcGISEditAttributesAdapter.AttributeValueSpinner spinner, ArcGISEditAttributesAdapter adapter, ArcGISPopupInfo layerInfo)
  {
    this.spinner = spinner;
    this.adapter = adapter;
    this.layerInfo = layerInfo;
    
    selectedPosition = spinner.getSelectedItemPosition();
    initialSelection = true;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position,
      long id)
  {
    // The first callback only reports the initial selection
    if (initialSelection)
    {
      selectedPosition = position;
      initialSelection = false;
      return;
    }
    
    // Choosing the accepted position again, including the reset made after the dialog's no, is
    // ignored.
    if (selectedPosition != position)
    {
      // With a null layerInfo every field is written directly, without asking.
      if(layerInfo != null && spinner.fieldName.equals(layerInfo.getTypeIdField()))
      {
        // One listener serves both buttons and carries the new position; selectedPosition stays
        // unchanged until yes is chosen.
        DialogInterface.OnClickListener listener = new FeatureTypeChangeListener(this, position);
        AlertDialog.Builder builder = new AlertDialog.Builder(spinner.editAdapter.mContext);
        String title = Popup.getPopupString("ags_changing_feature_type", "Changing Feature Type", spinner.editAdapter.mContext);
        String message = Popup.getPopupString("ags_apply_feature_type_change", "You are changing the feature type, which may potentially overwrite some field values, Are you sure you want to do this?", spinner.editAdapter.mContext);
        String yes = Popup.getPopupString("ags_yes", "Yes", spinner.editAdapter.mContext);
        String no = Popup.getPopupString("ags_no", "No", spinner.editAdapter.mContext);
        builder
          .setTitle(title)
          .setMessage(message)
          .setPositiveButton(yes, listener)
          .setNegativeButton(no, listener).show();
      }
      else
      {
        spinner.setInvalid(false);
        selectedPosition = position;
        // The stored value is the adapter's item at the chosen position.
        spinner.editAdapter.mAttributes.put(spinner.fieldName, spinner.getAdapter().getItem(position));
        if(spinner.editAdapter.mPopup.getPopupListener() != null)
          spinner.editAdapter.mPopup.getPopupListener().onPopupModified();
      }
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent)
  {
  }
}
