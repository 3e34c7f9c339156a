/*
 * Shape drawable that paints its shape twice: filled with the paint's color, then outlined in
 * strokeColor, or in the fill color when strokeColor is 0.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

import com.esri.android.map.Callout;

public final class CalloutShapeDrawable extends ShapeDrawable
{

  public CalloutShapeDrawable(Callout calloutInner, Shape shape)
  {
    super(shape);
    strokeColor = 0;
    inner = calloutInner;
  }

  protected final void onDraw(Shape shape, Canvas canvas, Paint paint)
  {
    paint.setAntiAlias(true);
    paint.setStyle(android.graphics.Paint.Style.FILL);
    shape.draw(canvas, paint);
    int fillColor = paint.getColor();
    if(strokeColor == 0)
      paint.setColor(paint.getColor());
    else
      paint.setColor(strokeColor);
    paint.setStyle(android.graphics.Paint.Style.STROKE);
    shape.draw(canvas, paint);
    // Restores the fill color, so the next draw starts from the same paint color.
    paint.setColor(fillColor);
  }

  public final void setStrokeColor(int color)
  {
    strokeColor = color;
  }

  int strokeColor;
  final Callout inner;
}
