/*
 * Focus listener for whole-number fields. When focus leaves, a lone "-" becomes empty text with a
 * null attribute. Any non-blank text clears the field's invalid mark.
 */
package unnamed;

import android.view.View;

import com.esri.android.map.popup.ArcGISEditAttributesAdapter;

final class FieldFocusListener implements View.OnFocusChangeListener
{
	final FieldEditText editText;
	final ArcGISEditAttributesAdapter adapter;
	final String attributeName;
	
	FieldFocusListener(FieldEditText editText, ArcGISEditAttributesAdapter adapter, String attributeName)
	{
		this.editText = editText;
		this.adapter = adapter;
		this.attributeName = attributeName;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		if (!hasFocus)
		{
			if (editText.getText().length() == 1 && editText.getText().charAt(0) == '-')
			{
				editText.setText("");
				editText.adapter.mAttributes.put(attributeName, null);
			}
		
			if (editText.getText() != null && editText.getText().toString().trim().length() > 0)
				editText.updateValidity(false);
		}
	}
}
