package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.android.map.popup.ArcGISEditAttributesAdapter;
import com.esri.android.map.popup.ArcGISLayout;
import com.esri.android.map.popup.ArcGISPopupStyle;
import com.esri.android.map.popup.ArcGISValueFormat;
import com.esri.android.map.popup.ArcGISTitleView;
import com.esri.android.map.popup.Popup;
import com.esri.android.map.popup.PopupListener;
import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.FeatureType;
import com.esri.core.map.popup.PopupInfo;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.Symbol;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PopupEditingTest {
    private Activity context;
    private final List<Boolean> validity = new ArrayList<>();
    private int modified;
    private ArcGISEditAttributesAdapter adapter;

    @Before
    public void setUp() {
        context = Robolectric.buildActivity(Activity.class).setup().get();
        PopupListener listener = new PopupListener() {
            public void onPopupModified() { modified++; }
            public void onPopupValidityChanged(boolean valid) { validity.add(valid); }
        };
        ArcGISLayout layout = new ArcGISLayout(context, new ArcGISPopupStyle(), null, null, null, null);
        adapter = new ArcGISEditAttributesAdapter(context, new Popup(layout, new PopupInfo(), null, listener));
    }

    /** Empty fields count as invalid; the popup hears of the first and of the last; values are stored by field type. */
    @Test
    public void fieldsStoreTypedValuesAndCountInvalidOnes() {
        FieldEditText seats = new FieldEditText(adapter, context, "seats", 20, 0, true);
        FieldEditText name = new FieldEditText(adapter, context, "name", 99, 5, true);
        FieldEditText rating = new FieldEditText(adapter, context, "rating", 30, 0, true);
        seats.setText("");
        name.setText("");
        assertEquals(2, adapter.a.get());
        assertEquals(List.of(false), validity);

        seats.setText("40000");
        assertEquals("32767", seats.getText().toString());
        assertEquals(32767, adapter.mAttributes.get("seats"));
        name.setText("Perth Zoo");
        rating.setText("4.5");
        assertEquals("Perth", adapter.mAttributes.get("name"));
        assertEquals(4.5, adapter.mAttributes.get("rating"));
        assertEquals(0, adapter.a.get());
        assertEquals(List.of(false, true), validity);

        int before = modified;
        name.setTextQuietly("Zoo");
        assertEquals(before, modified);
        name.setText("Park");
        assertEquals(before + 1, modified);

        // A lone minus sign left behind on focus loss is cleared: the field is empty, so invalid again.
        seats.setText("-");
        seats.getOnFocusChangeListener().onFocusChange(seats, false);
        assertEquals("", seats.getText().toString());
        assertNull(adapter.mAttributes.get("seats"));
        assertEquals(1, adapter.a.get());
        assertEquals(List.of(false, true, false), validity);

        FieldValueView value = new FieldValueView(context, "See https://example.org", new ArcGISPopupStyle());
        assertEquals(1, value.getUrls().length);
    }
    /** The date button opens the picker at its date; a date past the maximum is turned back with a note; OK stores the picked date. */
    @Test
    public void dateButtonPicksADateWithinItsBound() {
        Calendar day = Calendar.getInstance();
        day.set(2020, Calendar.JANUARY, 10, 12, 0, 0);
        ArcGISEditAttributesAdapter.DateButton button = new ArcGISEditAttributesAdapter.DateButton(adapter, "visited", day.getTimeInMillis());
        day.set(2020, Calendar.JANUARY, 31, 23, 0, 0);
        long max = day.getTimeInMillis();
        button.b.setMaxDate(max);
        button.performClick();
        assertTrue(button.b.isShowing());
        ViewGroup content = (ViewGroup) ((ViewGroup) button.b.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup rows = (ViewGroup) content.getChildAt(0);
        DatePicker picker = (DatePicker) rows.getChildAt(0);
        assertEquals(10, picker.getDayOfMonth());

        picker.updateDate(2020, Calendar.FEBRUARY, 15);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(ArcGISValueFormat.a.format(new Date(max))));
        assertEquals(Calendar.JANUARY, picker.getMonth());
        assertEquals(31, picker.getDayOfMonth());
        assertEquals(max, button.b.getTimeMillis());
        picker.updateDate(2020, Calendar.JANUARY, 20);

        ((ViewGroup) rows.getChildAt(2)).getChildAt(0).performClick();
        day.setTimeInMillis((Long) adapter.mAttributes.get("visited"));
        assertEquals(20, day.get(Calendar.DATE));
        assertEquals(ArcGISValueFormat.a.format(day.getTime()), button.getText().toString());
        assertEquals(1, modified);
        assertFalse(button.b.isShowing());
    }
    /** Choosing another value of the type field asks first; Yes applies the type's template values and symbol, No restores the choice. */
    @Test
    public void featureTypeChangeAppliesTheTemplateAfterConfirmation() {
        SimpleLineSymbol benchSymbol = new SimpleLineSymbol(0xFF00FF00, 2);
        FeatureType bench = new FeatureType("Bench", new FeatureTemplate[] {
            new FeatureTemplate("Other", Map.of("seats", 9)), new FeatureTemplate("bench", Map.of("seats", 4))});
        ArcGISPopupInfo layerInfo = new ArcGISPopupInfo(new PopupInfo()) {
            public String getTypeIdField() { return "kind"; }
            public FeatureType getType(String name) { return name.equals("Bench") ? bench : null; }
            public Symbol createSymbolFromTemplate(FeatureTemplate template) { return benchSymbol; }
        };
        ArcGISTitleView title = new ArcGISTitleView(context);
        PopupListener listener = new PopupListener() {
            public void onPopupModified() { modified++; }
            public void onPopupValidityChanged(boolean valid) { }
        };
        ArcGISLayout layout = new ArcGISLayout(context, new ArcGISPopupStyle(), title, null, null, null);
        adapter = new ArcGISEditAttributesAdapter(context, new Popup(layout, new PopupInfo(), null, listener));
        adapter.mAttributes.put("seats", 1);
        ArcGISEditAttributesAdapter.AttributeValueSpinner spinner =
            new ArcGISEditAttributesAdapter.AttributeValueSpinner(adapter, "kind", List.of("Tree", "Bench"));
        context.setContentView(spinner);
        FeatureTypeSpinnerListener types = new FeatureTypeSpinnerListener(spinner, adapter, layerInfo);
        spinner.setOnItemSelectedListener(types);
        shadowOf(Looper.getMainLooper()).idle();

        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, modified);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bench", adapter.mAttributes.get("kind"));
        assertEquals(4, adapter.mAttributes.get("seats"));
        assertSame(bench, adapter.mFeatureType);
        assertSame(benchSymbol, title.d);
        assertEquals(1, modified);

        spinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, spinner.getSelectedItemPosition());
        assertEquals("Bench", adapter.mAttributes.get("kind"));
        assertEquals(1, modified);
    }
}
