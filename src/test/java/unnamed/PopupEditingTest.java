package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.android.map.popup.ArcGISAttributeView;
import com.esri.android.map.popup.ArcGISEditAttributesAdapter;
import com.esri.android.map.popup.ArcGISEditAttributesAdapter.AttributeValueSpinner;
import com.esri.android.map.popup.ArcGISEditAttributesAdapter.DateButton;
import com.esri.android.map.popup.ArcGISLayout;
import com.esri.android.map.popup.ArcGISPopupStyle;
import com.esri.android.map.popup.ArcGISTitleView;
import com.esri.android.map.popup.ArcGISValueFormat;
import com.esri.android.map.popup.Popup;
import com.esri.android.map.popup.PopupListener;
import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.FeatureType;
import com.esri.core.map.Field;
import com.esri.core.map.Graphic;
import com.esri.core.map.popup.PopupInfo;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.Symbol;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A popup's fields, each in the editor its layer field's type and domain call for. */
@RunWith(RobolectricTestRunner.class)
public class PopupEditingTest {
    private final Activity context = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Boolean> validity = new ArrayList<>();
    private int modified;
    private final ArcGISTitleView title = new ArcGISTitleView(context);
    private final ArcGISAttributeView rows = new ArcGISAttributeView(context);
    private final Symbol benchSymbol = new SimpleLineSymbol(0xFF00FF00, 2);
    private final FeatureType bench = new FeatureType("Bench", new FeatureTemplate[] {
        new FeatureTemplate("Other", Map.of("seats", 9)), new FeatureTemplate("bench", Map.of("seats", 4))});
    private final Calendar day = Calendar.getInstance();
    private ArcGISEditAttributesAdapter adapter;

    @Before
    public void setUp() throws Exception {
        Map<String, Field> fields = Map.of("name", new Field("name", 0, 5, DomainType.TEXT, null),
            "seats", new Field("seats", 20, 0, DomainType.RANGE_DOMAIN, null),
            "rating", new Field("rating", 30, 0, DomainType.TEXT, null),
            "kind", new Field("kind", 0, 0, DomainType.CODED_VALUE_DOMAIN, List.of("Tree", "Bench")),
            "visited", new Field("visited", 0, 0, DomainType.DATE, null));
        ArcGISPopupInfo layerInfo = new ArcGISPopupInfo(null) {
            public Field getField(String name) { return fields.get(name); }
            public String getTypeIdField() { return "kind"; }
            public FeatureType getType(String name) { return name.equals("Bench") ? bench : null; }
            public Symbol createSymbolFromTemplate(FeatureTemplate template) { return benchSymbol; }
        };
        StringBuilder json = new StringBuilder("{\"fieldInfos\":[");
        for (String name : new String[] {"name", "seats", "rating", "kind", "visited"})
            json.append("{\"fieldName\":\"").append(name).append("\",\"isEditable\":true},");
        PopupInfo info = PopupInfo.fromJson(new JsonFactory().createJsonParser(json + "{\"fieldName\":\"note\"}]}"));
        day.set(2020, Calendar.JANUARY, 10, 12, 0, 0);
        Map<String, Object> values = new HashMap<>(Map.of("name", "Zoo", "seats", 1, "rating", 3.5, "kind", "Tree",
            "visited", day.getTimeInMillis(), "note", "See https://example.org"));
        PopupListener listener = new PopupListener() {
            public void onPopupModified() { modified++; }
            public void onPopupValidityChanged(boolean valid) { validity.add(valid); }
        };
        ArcGISLayout layout = new ArcGISLayout(context, new ArcGISPopupStyle(), title, rows, null, null);
        adapter = new ArcGISEditAttributesAdapter(context, new Popup(layout, info, new Graphic(null, null, values, null), listener), layerInfo);
        rows.setAdapter(adapter);
        context.setContentView(layout);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int row) {
        return ((TextView) rows.getChildAt(row)).getText().toString();
    }

    /** Text fields, a choice of types, a date button and a read-only value; a new type asks, then applies its template. */
    @Test
    public void editsEachFieldByTypeAndDomainAndAppliesAFeatureTypeOnConfirmation() {
        assertEquals("Zoo", text(0));
        assertEquals("1", text(1));
        assertEquals(ArcGISValueFormat.a.format(day.getTime()), text(4));
        assertEquals(1, ((FieldValueView) rows.getChildAt(5)).getUrls().length);
        AttributeValueSpinner kind = (AttributeValueSpinner) rows.getChildAt(3);
        assertEquals("Tree", kind.getSelectedItem());

        kind.setSelection(1);
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Changing Feature Type", shadowOf(ask).getTitle().toString());
        assertEquals(0, modified);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Bench", adapter.mAttributes.get("kind"));
        assertEquals("4", text(1));
        assertSame(bench, adapter.mFeatureType);
        assertSame(benchSymbol, title.d);
        assertEquals(1, modified);

        kind.setSelection(0);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, kind.getSelectedItemPosition());
        assertEquals(1, modified);
    }

    /** Values are stored by field type, clamped or cut; empty fields make the popup invalid; a date past its bound is turned back. */
    @Test
    public void storesTypedValuesCountsInvalidFieldsAndKeepsDatesWithinBounds() {
        FieldEditText name = (FieldEditText) rows.getChildAt(0);
        FieldEditText seats = (FieldEditText) rows.getChildAt(1);
        seats.setText("");
        name.setText("");
        assertEquals(2, adapter.a.get());
        assertEquals(List.of(false), validity);
        seats.setText("40000");
        assertEquals("32767", text(1));
        assertEquals(32767, adapter.mAttributes.get("seats"));
        name.setText("Perth Zoo");
        ((FieldEditText) rows.getChildAt(2)).setText("4.5");
        assertEquals("Perth", adapter.mAttributes.get("name"));
        assertEquals(4.5, adapter.mAttributes.get("rating"));
        assertEquals(List.of(false, true), validity);
        // A lone minus sign is cleared on focus loss: empty, so invalid again.
        seats.setText("-");
        seats.getOnFocusChangeListener().onFocusChange(seats, false);
        assertNull(adapter.mAttributes.get("seats"));
        assertEquals(List.of(false, true, false), validity);

        DateButton visited = (DateButton) rows.getChildAt(4);
        day.set(2020, Calendar.JANUARY, 31, 23, 0, 0);
        visited.b.setMaxDate(day.getTimeInMillis());
        visited.performClick();
        ViewGroup content = (ViewGroup) ((ViewGroup) visited.b.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup picker = (ViewGroup) content.getChildAt(0);
        ((DatePicker) picker.getChildAt(0)).updateDate(2020, Calendar.FEBRUARY, 15);
        assertEquals("Cannot exceed the maximum date: " + ArcGISValueFormat.a.format(day.getTime()), ShadowToast.getTextOfLatestToast());
        ((ViewGroup) picker.getChildAt(2)).getChildAt(0).performClick();
        assertEquals(day.getTimeInMillis(), adapter.mAttributes.get("visited"));
        assertFalse(visited.b.isShowing());
        assertEquals(ArcGISValueFormat.a.format(day.getTime()), text(4));
    }
}
