/*
 * Answers the confirmation dialog shown when the type-id field changes. On yes it stores the
 * chosen value, makes the matching feature type current, copies defaults from the template named
 * like the type into the edited attributes, and refreshes the title symbol and the attributes
 * view; on no it puts the spinner back on the last accepted position. It reads and writes the
 * spinner listener's selectedPosition, which is how the two keep track of the accepted choice.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.esri.android.map.popup.ArcGISEditAttributesAdapter;
import com.esri.android.map.popup.ArcGISTitleView;
import com.esri.android.map.popup.PopupRefreshable;
import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.FeatureType;

import java.util.Map;
import java.util.Set;

final class FeatureTypeChangeListener
  implements DialogInterface.OnClickListener
{
  /**
   * Spinner position picked before the dialog opened; it is applied only if the user confirms.
   */
  final int position;
  final FeatureTypeSpinnerListener parent;
  
  FeatureTypeChangeListener(FeatureTypeSpinnerListener parent, int position)
  {
    this.parent = parent;
    this.position = position;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    switch(which)
    {
      // Yes: store the value, then switch the type.
      case DialogInterface.BUTTON_POSITIVE:
        parent.spinner.setInvalid(false);
        parent.selectedPosition = position;
        // The item is stored under the spinner's field name before the type lookup, so it is kept
        // even when no type matches.
        parent.spinner.editAdapter.mAttributes.put(parent.spinner.fieldName, parent.spinner.getAdapter().getItem(position));
        
        ArcGISEditAttributesAdapter.CodedValueSpinnerAdapter spinnerAdapter = (ArcGISEditAttributesAdapter.CodedValueSpinnerAdapter)parent.spinner.getAdapter();
        String newTypeName = spinnerAdapter.getItem(position);
        // The type is found by the item text; a null result leaves mFeatureType and the other
        // attributes unchanged, yet listeners are still told of a modification.
        FeatureType newType = parent.layerInfo.getType(newTypeName);
        if(newType != null)
        {
          parent.spinner.editAdapter.mFeatureType = newType;

          FeatureTemplate[] templates = newType.getTemplates();
          // Every template whose name matches the type, ignoring case, is applied; with several
          // matches the later ones overwrite values set by earlier ones.
          for(FeatureTemplate template : templates)
          {
            // Apply the default values of the template named after the new type
            if(template.getName().equalsIgnoreCase(newType.getName()))
            {
              Map<String, Object> prototype = template.getPrototype();
              Set<String> keySet = prototype.keySet();
              for(String key : keySet)
              {
                Object defaultValue = prototype.get(key);
                // Null defaults are skipped, so they never clear a value already in the
                // attributes.
                if(defaultValue != null)
                  parent.spinner.editAdapter.mAttributes.put(key, defaultValue);
              }             
              View title = parent.spinner.editAdapter.mPopup.getLayout().getTitleView();
              if(title instanceof ArcGISTitleView)
              {
                ArcGISTitleView atv = (ArcGISTitleView)title;
                // The title symbol is built from the matched template so the title shows the new
                // type.
                atv.symbol = parent.layerInfo.createSymbolFromTemplate(template);
                atv.refresh();
              }
              View attributesView = parent.spinner.editAdapter.mPopup.getLayout().getAttributesView();
              if(attributesView instanceof PopupRefreshable)
              {
                final PopupRefreshable refreshable = (PopupRefreshable)attributesView;
                refreshable.refresh();
              }
            }
          }
        }
        if(parent.spinner.editAdapter.mPopup.getPopupListener() != null)
          parent.spinner.editAdapter.mPopup.getPopupListener().onPopupModified();
        
        break;
      // No: revert the spinner to the accepted position.
      case DialogInterface.BUTTON_NEGATIVE:
        // No selection falls back to the first entry.
        if(parent.selectedPosition == AdapterView.INVALID_POSITION)
          parent.selectedPosition = 0;
        // Setting the selection fires the spinner listener again, and since selectedPosition
        // already equals it, that call changes nothing.
        parent.spinner.setSelection(parent.selectedPosition);
        break;
    }
  }
}
