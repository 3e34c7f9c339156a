/*
 * Base text watcher that turns an edit field's text into an attribute value and reports edits to
 * the popup. Subclasses call storeValue from afterTextChanged. onTextChanged tells the popup
 * listener about a modification unless FieldEditText.setTextQuietly raised suppressNotify; that
 * change clears the flag instead.
 */
package unnamed;

import android.text.TextWatcher;

abstract class AttributeTextWatcher implements TextWatcher
{
    String attributeName;
    int fieldType;
    final FieldEditText editText;

    public AttributeTextWatcher(FieldEditText editText, String attributeName, int fieldType)
    {
    	this.editText = editText;
        this.attributeName = attributeName;
        this.fieldType = fieldType;
    }

    /**
     * Field types 10 and 20 parse to Integer, and 30 and 40 parse to Double. Text that fails to
     * parse, such as "" or "-", stores null. Any other type stores the text itself. Example: type
     * 30 with "2.5" stores 2.5, and type 10 with "abc" stores null.
     */
    protected final void storeValue(String newValue)
    {
		Object oValue = newValue;

		switch (fieldType)
		{
			case 10:
			case 20:
				oValue = null;
				try
				{
					oValue = Integer.valueOf(newValue);
				}
				catch (NumberFormatException e)
				{
					// text that is not a number is stored as no value
					newValue = null;
				}
				break;

			case 30:
			case 40:
				oValue = null;
				try
				{
					oValue = Double.valueOf(newValue);
				}
				catch (NumberFormatException e)
				{
					// text that is not a number is stored as no value
					newValue = null;
				}
				break;

			default:
				break;
		}

		editText.adapter.mAttributes.put(attributeName, oValue);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    /**
     * The flag is cleared even when no listener is set, so a quiet change never carries over to
     * the next edit.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        if (editText.adapter.mPopup.getPopupListener() != null && !editText.suppressNotify)
            editText.adapter.mPopup.getPopupListener().onPopupModified();
        else
            editText.suppressNotify = false;
    }
}
