/*
 * Watcher for plain fields. It stores each edit as the attribute value through storeValue, keeps
 * the field marked invalid while it is empty, and marks it valid once it has text.
 */
package unnamed;

import android.text.Editable;

final class StringTextWatcher extends AttributeTextWatcher
{
	public StringTextWatcher(FieldEditText editText, String attributeName, int fieldType)
    {
        super(editText, attributeName, fieldType);
    }
	
    @Override
    public final void afterTextChanged(Editable s)
    {
        super.storeValue(s.toString());

        if (s.length() > 0)
        	editText.updateValidity(false);
        else
        	editText.updateValidity(true);
    }
}
