/*
 * Watcher for numeric fields. For type 20, text outside the short range is clamped to
 * Short.MIN_VALUE or MAX_VALUE. For type 10, text that Integer cannot parse is clamped to the int
 * bounds. It then updates validity and stores the field's text.
 */
package unnamed;

import android.text.Editable;

final class IntegerTextWatcher extends AttributeTextWatcher
{
	public IntegerTextWatcher(FieldEditText editText, String attributeName, int fieldType)
    {
        super(editText, attributeName, fieldType);
    }

	@Override
	public final void afterTextChanged(Editable s)
	{
		if (fieldType == 20 && s.length() > 0)
		{
			try
			{
				Integer valueCheck = Integer.valueOf(s.toString());
				short valueCheck2 = valueCheck.shortValue();
	
				// A value that keeps its value when cast to short is in range. Example: 40000
				// becomes -25536 as a short, the difference is nonzero, and the text is replaced
				// with 32767.
				if (valueCheck - valueCheck2 != 0)
				{
					if (s.toString().startsWith("-"))
					{
						// A lone "-" is left as it is so the user can keep typing a negative
						// number.
						if (s.length() > 1)
							editText.setText(Short.toString(Short.MIN_VALUE));
					}
					else
						editText.setText(Short.toString(Short.MAX_VALUE));
				}
			}
			catch (NumberFormatException e)
			{
				if (s.toString().startsWith("-"))
				{
					if (s.length() > 1)
						editText.setText(Short.toString(Short.MIN_VALUE));
				}
				else
					editText.setText(Short.toString(Short.MAX_VALUE));
			}
		}
		else if (fieldType == 10 && s.length() > 0)
		{
			try { Integer.valueOf(s.toString()); }
			catch (NumberFormatException e2)
			{
				if (s.toString().startsWith("-"))
				{
					if (s.length() > 1)
						editText.setText(Integer.toString(Integer.MIN_VALUE));
				}
				else
					editText.setText(Integer.toString(Integer.MAX_VALUE));
			}
		}
		
		if (s.length() > 0)
			editText.updateValidity(false);
		else
			editText.updateValidity(true);

		// This reads the view rather than s, so the clamped text is what gets stored.
		super.storeValue(editText.getText().toString());
	}
}
