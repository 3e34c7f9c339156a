/*
 * Builds feature-layer popups and checks which editor each field gets in edit mode and what the
 * editors store. The popup helper writes a popup info from the given field names, all editable,
 * plus a note field, and registers it with the layer. It binds a shared title view and row list to
 * the popup. The listener it passes records every modification and validity change in this
 * instance's fields. Rows start as the description web view and turn into one row per field, in
 * the order given with the note last, when edit mode turns on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISFeatureLayer.MODE;
import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.android.map.popup.ArcGISAttributeView;
import com.esri.android.map.popup.ArcGISDescriptionAdapter;
import com.esri.android.map.popup.ArcGISEditAttributesAdapter;
import com.esri.android.map.popup.ArcGISEditAttributesAdapter.AttributeValueSpinner;
import com.esri.android.map.popup.ArcGISEditAttributesAdapter.DateButton;
import com.esri.android.map.popup.ArcGISLayout;
import com.esri.android.map.popup.ArcGISPopupStyle;
import com.esri.android.map.popup.ArcGISTitleView;
import com.esri.android.map.popup.ArcGISValueFormat;
import com.esri.android.map.popup.Popup;
import com.esri.android.map.popup.PopupListener;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.Graphic;
import com.esri.core.map.popup.PopupInfo;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.tasks.ags.query.Query;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.FeatureServices;
import server.ReplacementServer;

/** A feature layer's popup in edit mode: each field in the editor its layer field's type and domain call for. */
@RunWith(RobolectricTestRunner.class)
public class PopupEditingTest {
    /**
     * Each test gets a fresh activity, row list and counters, since JUnit makes a new instance per
     * test method.
     */
    private final Activity context = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Every validity value the popup reports, in the order reported.
     */
    private final List<Boolean> validity = new ArrayList<>();
    /**
     * Counts onPopupModified calls.
     */
    private int modified;
    /**
     * Shared by every popup built here; a test reads its symbol after a feature type change.
     */
    private final ArcGISTitleView title = new ArcGISTitleView(context);
    /**
     * The one row list: a single web view when not editing, one row per field when editing.
     */
    private final ArcGISAttributeView rows = new ArcGISAttributeView(context);

    /** A popup info the layer holds (the fields given, editable, and a note) for the feature, showing its description. */
    private Popup popup(ArcGISFeatureLayer layer, String description, Graphic feature, String... fields) throws Exception {
        // The description goes into the JSON unescaped, so it must hold no double quote or
        // backslash.
        StringBuilder json = new StringBuilder("{\"description\":\"" + description + "\",\"fieldInfos\":[");
        for (String name : fields)
            json.append("{\"fieldName\":\"").append(name).append("\",\"isEditable\":true},");
        // The note field is not marked editable; in edit mode it appears as a read-only row after
        // the given fields.
        ArcGISPopupInfo info = new ArcGISPopupInfo(PopupInfo.fromJson(new JsonFactory().createJsonParser(json + "{\"fieldName\":\"note\"}]}")));
        // Registered under id 0 as the layer's only popup info.
        layer.setPopupInfos(Map.of(0, info));
        PopupListener listener = new PopupListener() {
            public void onPopupModified() { modified++; }
            public void onPopupValidityChanged(boolean valid) { validity.add(valid); }
        };
        Popup popup = new Popup(new ArcGISLayout(context, new ArcGISPopupStyle(), title, rows, null, null), info, feature, listener);
        // The rows start with the description adapter; the popup's edit mode changes what the list
        // shows.
        rows.setAdapter(new ArcGISDescriptionAdapter(context, popup));
        context.setContentView(popup.getPage());
        // The description loads through posted work, so the looper is run before returning.
        idle();
        return popup;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int row) {
        // Only for rows that are TextViews; a WebView row throws ClassCastException.
        return ((TextView) rows.getChildAt(row)).getText().toString();
    }

    /** The service's places layer: its date shows as a date, edit mode picks editors by its fields, a new type asks, then applies its template. */
    @Test
    public void editsAPlaceByItsLayersFieldsAndAppliesAFeatureTypeOnConfirmation() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            ArcGISFeatureLayer places = new ArcGISFeatureLayer(server.url(FeatureServices.PLACES_LAYER), null, MODE.SNAPSHOT, true, null);
            FeatureLayerTest.held(places, "[1, 2, 3, 4, 5, 6, 7]");
            // The first graphic of a full query is the Perth Mint feature checked below.
            Graphic mint = ((FeatureSet) FeatureLayerTest.ask(l -> places.queryFeatures(new Query(), l, false))).getGraphics()[0];
            // In edit mode the rows follow this field order: OBJECTID, Name, Type, Surveyed, then
            // note.
            Popup popup = popup(places, "{Name} surveyed {Surveyed}", mint, "OBJECTID", "Name", "Type", "Surveyed");
            // Surveyed holds epoch milliseconds, and the expected text formats them with the
            // library's date format.
            String surveyed = ArcGISValueFormat.DATE_FORMAT.format(new Date(((Number) mint.getAttributeValue("Surveyed")).longValue()));
            assertEquals("Perth Mint surveyed " + surveyed, shadowOf((WebView) rows.getChildAt(0)).getLastLoadDataWithBaseURL().data);

            popup.setEditMode(true);
            assertEquals(FieldValueView.class, rows.getChildAt(0).getClass()); // the layer keeps OBJECTID read-only
            assertEquals("1", text(0));
            assertEquals("Perth Mint", text(1));
            // The date field gets a date button that shows the same formatted date.
            assertEquals(surveyed, ((DateButton) rows.getChildAt(3)).getText().toString());
            // Type gets a spinner of feature type names, starting at the feature's current type.
            AttributeValueSpinner type = (AttributeValueSpinner) rows.getChildAt(2);
            ArcGISEditAttributesAdapter adapter = type.editAdapter;
            assertEquals("Attraction", type.getSelectedItem());

            // Choosing another type asks for confirmation first, and nothing counts as modified
            // until it is answered.
            type.setSelection(2);
            idle();
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Changing Feature Type", shadowOf(ask).getTitle().toString());
            assertEquals(0, modified);
            // Confirming stores the new type's name and sets it as the adapter's feature type. It
            // also gives the title a picture marker symbol and reports one modification.
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals("Park", adapter.mAttributes.get("Type"));
            assertEquals("Park", adapter.mFeatureType.getName());
            assertTrue(title.symbol instanceof PictureMarkerSymbol);
            assertEquals(1, modified);

            // Declining a change puts the spinner back on the confirmed type at position 2 and
            // reports nothing.
            type.setSelection(0);
            idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertEquals(2, type.getSelectedItemPosition());
            assertEquals(1, modified);

            // Leaving edit mode brings back the single description row.
            popup.setEditMode(false);
            assertEquals(1, rows.getChildCount());
            assertTrue(rows.getChildAt(0) instanceof WebView);
        } finally {
            server.stop();
        }
    }

    /** A feature collection's layer: values are stored by field type, clamped or cut; empty fields make the popup invalid; a date past its bound is turned back; the chosen time of day is kept. */
    @Test
    public void storesTypedValuesCountsInvalidFieldsAndKeepsDatesWithinBounds() throws Exception {
        // A layer built from JSON field definitions: name is a string of at most 5 characters,
        // seats a small integer with a range domain, rating a double and visited a date.
        ArcGISFeatureLayer benches = new ArcGISFeatureLayer("{\"fields\":[{\"name\":\"name\",\"type\":\"esriFieldTypeString\",\"length\":5},"
                + "{\"name\":\"seats\",\"type\":\"esriFieldTypeSmallInteger\",\"domain\":{\"type\":\"range\"}},"
                + "{\"name\":\"rating\",\"type\":\"esriFieldTypeDouble\"},{\"name\":\"visited\",\"type\":\"esriFieldTypeDate\"}]}", null, null, null, false);
        Calendar day = Calendar.getInstance();
        // Calendar.set leaves the milliseconds as they were, and the calendar is reused for every
        // expected date below, so all of them keep the same millisecond part.
        day.set(2020, Calendar.JANUARY, 10, 12, 0, 0);
        // A HashMap copy because Map.of is immutable; note holds text with one link.
        Map<String, Object> values = new HashMap<>(Map.of("name", "Zoo", "seats", 1, "rating", 3.5, "visited", day.getTimeInMillis(),
                "note", "See https://example.org"));
        // Edit rows are name 0, seats 1, rating 2, visited 3 and the read-only note 4.
        popup(benches, "", new Graphic(null, null, values, null), "name", "seats", "rating", "visited").setEditMode(true);
        // The note's link is found in its text and exposed as one URL.
        assertEquals(1, ((FieldValueView) rows.getChildAt(4)).getUrls().length);
        FieldEditText name = (FieldEditText) rows.getChildAt(0);
        FieldEditText seats = (FieldEditText) rows.getChildAt(1);
        ArcGISEditAttributesAdapter adapter = name.adapter;
        // Clearing two fields makes both invalid, so the count is 2, yet the listener hears a
        // single change to invalid, not one per field.
        seats.setText("");
        name.setText("");
        assertEquals(2, adapter.invalidCount.get());
        assertEquals(List.of(false), validity);
        // 40000 is above the small-integer maximum of 32767, so the value is clamped and the
        // field's text is rewritten.
        seats.setText("40000");
        assertEquals("32767", text(1));
        assertEquals(32767, adapter.mAttributes.get("seats"));
        // "Perth Zoo" is cut to the 5-character length, giving "Perth".
        name.setText("Perth Zoo");
        ((FieldEditText) rows.getChildAt(2)).setText("4.5");
        assertEquals("Perth", adapter.mAttributes.get("name"));
        assertEquals(4.5, adapter.mAttributes.get("rating"));
        // With no field invalid, the popup reports valid once, so the history reads false then
        // true.
        assertEquals(List.of(false, true), validity);
        // A lone minus sign is cleared on focus loss: empty, so invalid again.
        seats.setText("-");
        // The focus listener is called directly, as losing focus would call it.
        seats.getOnFocusChangeListener().onFocusChange(seats, false);
        // The cleared field stores null, and the popup turns invalid again.
        assertNull(adapter.mAttributes.get("seats"));
        assertEquals(List.of(false, true, false), validity);

        DateButton visited = (DateButton) rows.getChildAt(3);
        day.set(2020, Calendar.JANUARY, 31, 23, 0, 0);
        // The bound, January 31 at 23:00, is set on the picker dialog before it opens.
        visited.pickerDialog.setMaxDate(day.getTimeInMillis());
        // Clicking the date button opens its picker dialog.
        visited.performClick();
        // The dialog's layout holds the date picker, the time picker and a button row, in that
        // order, and the lines below rely on it.
        ViewGroup content = (ViewGroup) ((ViewGroup) visited.pickerDialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup picker = (ViewGroup) content.getChildAt(0);
        ((DatePicker) picker.getChildAt(0)).updateDate(2020, Calendar.FEBRUARY, 15);
        // February 15 is past the bound, so a toast names the maximum date and the picker is
        // turned back.
        assertEquals("Cannot exceed the maximum date: " + ArcGISValueFormat.DATE_FORMAT.format(day.getTime()), ShadowToast.getTextOfLatestToast());
        ((ViewGroup) picker.getChildAt(2)).getChildAt(0).performClick();
        // The stored value is the bound itself, January 31 at 23:00, in epoch milliseconds.
        assertEquals(day.getTimeInMillis(), adapter.mAttributes.get("visited"));
        // The button closes the dialog, and the row then shows the stored date.
        assertFalse(visited.pickerDialog.isShowing());
        assertEquals(ArcGISValueFormat.DATE_FORMAT.format(day.getTime()), text(3));
        // The time of day chosen in the time picker is stored with the date.
        visited.performClick();
        TimePicker time = (TimePicker) picker.getChildAt(1);
        // The time picker reopens at the stored hour, 23.
        assertEquals(23, (int) time.getCurrentHour());
        time.setCurrentHour(8);
        time.setCurrentMinute(30);
        ((ViewGroup) picker.getChildAt(2)).getChildAt(0).performClick();
        // The expected value is January 31 at 08:30, with the earlier seconds and milliseconds
        // kept.
        day.set(Calendar.HOUR_OF_DAY, 8);
        day.set(Calendar.MINUTE, 30);
        assertEquals(day.getTimeInMillis(), adapter.mAttributes.get("visited"));
    }
}
