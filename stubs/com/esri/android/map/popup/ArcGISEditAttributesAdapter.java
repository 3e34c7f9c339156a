// Stand-in for the mapping library's popup attribute editor: the values being edited and the field views that edit them.
package com.esri.android.map.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.esri.core.map.FeatureType;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DateButtonClickListener;
import unnamed.DateCancelClickListener;
import unnamed.DateConfirmClickListener;
import unnamed.DateTimePickerDialog;

public class ArcGISEditAttributesAdapter {
    public final Context mContext;
    public final Popup mPopup;
    public final Map<String, Object> mAttributes = new HashMap<String, Object>();
    public FeatureType mFeatureType;
    /** How many fields hold an invalid value. */
    public final AtomicInteger a = new AtomicInteger();

    public ArcGISEditAttributesAdapter(Context context, Popup popup) {
        mContext = context;
        mPopup = popup;
        mFeatureType = popup.mFeatureType;
    }

    /** A date field's button: shows the date and opens a picker that stores the chosen one. */
    public static class DateButton extends Button {
        /** The date in milliseconds; Long.MAX_VALUE for none. */
        public long a = Long.MAX_VALUE;
        public final DateTimePickerDialog b;
        /** The field name. */
        public final String c;
        public boolean d;
        public final ArcGISEditAttributesAdapter f;

        public DateButton(ArcGISEditAttributesAdapter adapter, String fieldName, long date) {
            super(adapter.mContext);
            f = adapter;
            c = fieldName;
            b = new DateTimePickerDialog(adapter, adapter.mContext, fieldName);
            b.setOkListener(new DateConfirmClickListener(this, adapter));
            b.setCancelListener(new DateCancelClickListener(this, adapter));
            setOnClickListener(new DateButtonClickListener(this, adapter));
            setDate(date);
        }

        public void setDate(long date) {
            a = date;
            setText(date == Long.MAX_VALUE ? "" : ArcGISValueFormat.a.format(new Date(date)));
        }
    }

    /** A field's choice of values. */
    public static class AttributeValueSpinner extends Spinner {
        /** The field name. */
        public final String a;
        public final ArcGISEditAttributesAdapter d;
        private boolean invalid;

        public AttributeValueSpinner(ArcGISEditAttributesAdapter adapter, String fieldName, List<String> values) {
            super(adapter.mContext);
            a = fieldName;
            d = adapter;
            setAdapter(new CodedValueSpinnerAdapter(adapter.mContext, values));
        }

        public void a(boolean invalid) {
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
        public boolean a;

        public EditTextBackgroundDrawable(ArcGISEditAttributesAdapter adapter) {
            super(new RectShape());
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(2);
        }

        @Override
        protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
            paint.setColor(a ? Color.RED : Color.GRAY);
            super.onDraw(shape, canvas, paint);
        }
    }
}
