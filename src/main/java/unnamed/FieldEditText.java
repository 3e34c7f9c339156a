/*
 * Single-line attribute editor that chooses its input type and text watcher from the field type
 * code, so each edit is written into the adapter's attribute map. It records whether its value is
 * invalid in its background drawable. It keeps the adapter's shared invalidCount in step, so the
 * popup listener hears once when the first field becomes invalid and once when the last becomes
 * valid again. As a Stylable it takes its font and color from the popup style.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.widget.EditText;

import com.esri.android.map.popup.ArcGISEditAttributesAdapter;
import com.esri.android.map.popup.ArcGISLayout;
import com.esri.android.map.popup.ArcGISPopupStyle;
import com.esri.android.map.popup.ArcGISPopupStyle.STYLE_ELEMENT;

import java.util.EnumSet;
import java.util.Set;

public final class FieldEditText extends EditText implements Stylable
{
	final ArcGISEditAttributesAdapter adapter;
    ArcGISEditAttributesAdapter.EditTextBackgroundDrawable background;
    /**
     * editable gates invalid marking. suppressNotify is raised by setTextQuietly and cleared by
     * the watcher's next onTextChanged.
     */
    boolean editable, suppressNotify;

    public FieldEditText(ArcGISEditAttributesAdapter adapter, Context context, String fieldName, int fieldType, int maxLen, boolean editable)
    {
        super(context);

        this.adapter = adapter;
        this.editable = editable;
        ArcGISPopupStyle style = ((ArcGISLayout)adapter.mPopup.getLayout()).getStyle();
        setSingleLine();
        
        // A maxLen of zero or less leaves the length unlimited. setFilters replaces any filters
        // the view already had.
        if (maxLen > 0)
        {
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(maxLen);
            setFilters(fArray);
        }
        
        background = new ArcGISEditAttributesAdapter.EditTextBackgroundDrawable(adapter);
        setBackgroundDrawable(background);
        setPadding(11, 13, 10, 14);
        Linkify.addLinks(this, Linkify.WEB_URLS);

        // field type codes: 10 and 20 hold whole numbers, 30 and 40 decimals
        switch (fieldType)
        {
        	case 10:
        	case 20:
        		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        		addTextChangedListener(new IntegerTextWatcher(this, fieldName, fieldType));
        		// Only whole-number fields get the focus listener, which clears a lone "-" when
        		// focus leaves.
        		setOnFocusChangeListener(new FieldFocusListener(this, adapter, fieldName));
        		break;
        		  
        	case 30:
        	case 40:
        		// Decimal fields also use IntegerTextWatcher. Its range clamping applies only to
        		// types 10 and 20, so here it only updates validity and stores the value.
        		addTextChangedListener(new IntegerTextWatcher(this, fieldName, fieldType));
        		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        		break;
        		  
        	default:
        		addTextChangedListener(new StringTextWatcher(this, fieldName, fieldType));
        		break;
        }
        
        applyStyle(style, STYLE_ELEMENT.FIELD_VALUE);
        style.registerStylable(this);
    }

    /**
     * The next onTextChanged sees the flag and skips the popup-modified notice for this one
     * change.
     */
    public final void setTextQuietly(String text)
    {
        suppressNotify = true;
        setText(text);
    }

    /**
     * A non-editable field is never marked invalid. Only a change of state touches the shared
     * counter: becoming invalid increments it and becoming valid decrements it. The step from 0 to
     * 1 reports the popup invalid, and the step back to 0 reports it valid. The lock keeps each
     * count change and its notice together.
     */
    public final void updateValidity(boolean invalid)
    {
        boolean prevInvalid = background.invalid;
        background.invalid = editable && invalid;

        if (background.invalid != prevInvalid)
        {
            if (background.invalid)
        	{
	            synchronized (adapter.invalidCount)
	        	{
	                if (adapter.invalidCount.incrementAndGet() == 1 && adapter.mPopup.getPopupListener() != null)
	                {
	                    adapter.mPopup.getPopupListener().onPopupValidityChanged(false);
	                }
	            }
        	}
            else
            {
                synchronized (adapter.invalidCount)
                {
                    if (adapter.invalidCount.decrementAndGet() == 0 && adapter.mPopup.getPopupListener() != null)
                    {
                        adapter.mPopup.getPopupListener().onPopupValidityChanged(true);
                    }
                }
            }
        }
    }

	@Override
	public final Set<STYLE_ELEMENT> getRegisteredStyle()
    {
        return EnumSet.of(STYLE_ELEMENT.FIELD_VALUE);
    }
    
    @Override
    public final void applyStyle(ArcGISPopupStyle style, STYLE_ELEMENT element)
    {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.getFieldValueFontSize());
        setTypeface(style.getFieldValueFontType(), style.getFieldValueFontStyle());
        setTextColor(style.getFieldValueColor());
    }
}
