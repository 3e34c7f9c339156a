/*
 * Frame that holds the callout's content in an inner contentLayout. It lays that frame out less
 * the right and bottom padding and draws it shifted by the offsets plus the callout's content
 * inset.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.widget.FrameLayout;

import com.esri.android.map.Callout;

public final class CalloutContentHolder extends FrameLayout
{

  public CalloutContentHolder(Callout calloutInner, Context context)
  {
    super(context);
    offsetX = 0;
    offsetY = 0;
    paddingBottom = 0;
    paddingRight = 0;
    inner = calloutInner;
    contentLayout = new FrameLayout(context);
    addView(contentLayout);
  }

  /**
   * Exposes the protected setMeasuredDimension, so callers can set this view's measured size
   * directly.
   */
  public final void setMeasuredSize(int width, int height)
  {
    setMeasuredDimension(width, height);
  }

  protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    // Right and bottom shrink by the padding fields; with right 300 and paddingRight 20, the
    // content ends at 280.
    contentLayout.layout(left, top, right - paddingRight, bottom - paddingBottom);
  }

  public final void draw(Canvas canvas)
  {
    canvas.save();
    // Shifts the drawing on both axes by the offset plus inner.contentInset. save/restore keeps the shift
    // from reaching later drawing.
    canvas.translate(offsetX + inner.contentInset, offsetY + inner.contentInset);
    super.draw(canvas);
    canvas.restore();
    Rect rect = new Rect();
    getHitRect(rect);
    // Logs the hit rect at debug level on every draw.
    Log.d("callout", (new StringBuilder("Content holder hit rect=")).append(rect.toString()).toString());
  }

  public FrameLayout contentLayout;
  public int offsetX;
  public int offsetY;
  public int paddingBottom;
  public int paddingRight;
  final Callout inner;
}
