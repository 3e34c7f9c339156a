// Stand-in for the mapping library's popup attribute editor: the values being edited and the field views that edit them,
// one a field of the popup, picked by the layer field's domain and type; a field the popup or the layer keeps
// from editing shows its value as text.
package com.esri.android.map.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.core.map.FeatureType;
import com.esri.core.map.Field;
import com.esri.core.map.popup.PopupFieldInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DateButtonClickListener;
import unnamed.DateCancelClickListener;
import unnamed.DateConfirmClickListener;
import unnamed.DateTimePickerDialog;
import unnamed.FeatureTypeSpinnerListener;
import unnamed.FieldEditText;
import unnamed.FieldValueView;

public class ArcGISEditAttributesAdapter extends BaseAdapter {
    public final Context mContext;
    public final Popup mPopup;
    public final Map<String, Object> mAttributes = new HashMap<String, Object>();
    public FeatureType mFeatureType;
    /** How many fields hold an invalid value. */
    public final AtomicInteger invalidCount = new AtomicInteger();
    private final ArcGISPopupInfo layerInfo;
    private final List<PopupFieldInfo> fields;

    /** The values start as the popup graphic's; layerInfo gives the fields' types and domains and the type field. */
    public ArcGISEditAttributesAdapter(Context context, Popup popup, ArcGISPopupInfo layerInfo) {
        mContext = context;
        mPopup = popup;
        mFeatureType = popup.mFeatureType;
        this.layerInfo = layerInfo;
        fields = popup.popupInfo.getFieldInfos();
        if (popup.graphic != null)
            mAttributes.putAll(popup.graphic.getAttributes());
    }

    @Override
    public int getCount() {
        return fields.size();
    }

    @Override
    public PopupFieldInfo getItem(int position) {
        return fields.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The field's value, or its editor showing the current value; convertView is kept when it edits the same field. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String name = fields.get(position).getFieldName();
        Object value = mAttributes.get(name);
        Field field = layerInfo == null ? null : layerInfo.getField(name);
        if (field == null)
            field = new Field(name);
        if (!fields.get(position).isEditable() || !field.isEditable())
            return new FieldValueView(mContext, new ArcGISValueFormat(mPopup).format(name, value), mPopup.getLayout().getStyle());
        View editor = convertView != null && name.equals(convertView.getTag()) ? convertView : editor(field);
        editor.setTag(name);
        if (editor instanceof FieldEditText) {
            ((FieldEditText) editor).setTextQuietly(value == null ? "" : value.toString());
        } else if (editor instanceof DateButton) {
            ((DateButton) editor).setDate(value instanceof Number ? ((Number) value).longValue() : Long.MAX_VALUE);
        } else {
            int chosen = ((CodedValueSpinnerAdapter) ((Spinner) editor).getAdapter()).getPosition(String.valueOf(value));
            if (chosen >= 0)
                ((Spinner) editor).setSelection(chosen);
        }
        return editor;
    }

    /** A choice of the coded values (the type field's: the feature types), a date button, or a text field of its type. */
    private View editor(Field field) {
        String name = field.getName();
        switch (field.getDomainType()) {
        case CODED_VALUE_DOMAIN:
            AttributeValueSpinner spinner = new AttributeValueSpinner(this, name, field.getCodedValues());
            spinner.setOnItemSelectedListener(new FeatureTypeSpinnerListener(spinner, this, layerInfo));
            return spinner;
        case DATE:
            return new DateButton(this, name, Long.MAX_VALUE);
        default:
            return new FieldEditText(this, mContext, name, field.getType(), field.getLength(), true);
        }
    }

    /** A date field's button: shows the date and opens a picker that stores the chosen one. */
    public static class DateButton extends Button {
        /** The date in milliseconds; Long.MAX_VALUE for none. */
        public long date = Long.MAX_VALUE;
        public final DateTimePickerDialog pickerDialog;
        /** The field name. */
        public final String fieldName;
        public boolean d;
        public final ArcGISEditAttributesAdapter editAdapter;

        public DateButton(ArcGISEditAttributesAdapter adapter, String fieldName, long date) {
            super(adapter.mContext);
            editAdapter = adapter;
            this.fieldName = fieldName;
            pickerDialog = new DateTimePickerDialog(adapter, adapter.mContext, fieldName);
            pickerDialog.setOkListener(new DateConfirmClickListener(this, adapter));
            pickerDialog.setCancelListener(new DateCancelClickListener(this, adapter));
            setOnClickListener(new DateButtonClickListener(this, adapter));
            setDate(date);
        }

        public void setDate(long date) {
            this.date = date;
            setText(date == Long.MAX_VALUE ? "" : ArcGISValueFormat.DATE_FORMAT.format(new Date(date)));
        }
    }

    /** A field's choice of values. */
    public static class AttributeValueSpinner extends Spinner {
        /** The field name. */
        public final String fieldName;
        public final ArcGISEditAttributesAdapter editAdapter;
        private boolean invalid;

        public AttributeValueSpinner(ArcGISEditAttributesAdapter adapter, String fieldName, List<String> values) {
            super(adapter.mContext);
            this.fieldName = fieldName;
            editAdapter = adapter;
            setAdapter(new CodedValueSpinnerAdapter(adapter.mContext, values));
        }

        public void setInvalid(boolean invalid) {
            this.invalid = invalid;
            invalidate();
        }
    }

    public static class CodedValueSpinnerAdapter extends ArrayAdapter<String> {
        public CodedValueSpinnerAdapter(Context context, List<String> values) {
            super(context, android.R.layout.simple_spinner_item, values);
        }
    }

    /** A field's background: outlined red while its value is invalid. */
    public static class EditTextBackgroundDrawable extends ShapeDrawable {
        /** Whether the value is invalid. */
        public boolean invalid;

        public EditTextBackgroundDrawable(ArcGISEditAttributesAdapter adapter) {
            super(new RectShape());
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(2);
        }

        @Override
        protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
            paint.setColor(invalid ? Color.RED : Color.GRAY);
            super.onDraw(shape, canvas, paint);
        }
    }
}
