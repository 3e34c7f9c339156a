/*
 * Shows map attribution logos in a horizontal row anchored to the bottom of a full-size layout.
 * updateEsriLogo and updateBingLogo each add or remove one ImageView and keep a field pointing at
 * it, so a null field means that logo is not shown, and repeated calls with the same flag do
 * nothing. Both paths build their image through createLogoBitmap, which sizes the logo from the
 * display dpi and the size of the parent MapView. The layout must therefore already sit inside a
 * sized MapView when a logo is turned on.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.esri.android.map.MapView;
import com.esri.android.map.bing.BingMapsLayer;

import java.io.IOException;
import java.io.InputStream;

public final class AttributionLogoLayout extends LinearLayout {

    /**
     * Null whenever the Bing logo is not in the layout; it is set only together with addView and
     * cleared only together with removeView.
     */
    ImageView bingLogoView;
    ImageView esriLogoView;

    public AttributionLogoLayout(Context context) {
        super(context);

        this.bingLogoView = null;
        this.esriLogoView = null;
        // Bottom gravity drops the logos to the lower edge, and the padding adds 5 pixels on the
        // left and bottom.
        this.setGravity(Gravity.BOTTOM);
        this.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        this.setPadding(5, 0, 0, 5);
    }

    /**
     * Turning on when a view already exists does nothing, and a failed or rejected bitmap leaves
     * the field null, so a later call can try again.
     */
    final void updateEsriLogo(boolean isVisible) {
        if (!isVisible) {
            if (this.esriLogoView != null) {
                this.removeView(this.esriLogoView);
                this.esriLogoView = null;
            }
        }
        else if (this.esriLogoView == null) {
            Bitmap logoBitmap = this.createLogoBitmap(false, null);

            if (logoBitmap != null) {
                this.esriLogoView = new ImageView(this.getContext());
                this.esriLogoView.setBackgroundDrawable(null);
                this.esriLogoView.setClickable(false);
                this.esriLogoView.setImageBitmap(logoBitmap);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = 8;
                layoutParams.bottomMargin = 5;

                if (this.esriLogoView.getParent() == null) {
                    // Index 0 keeps this logo first in the row, to the left of a Bing logo added
                    // earlier or later.
                    this.addView(this.esriLogoView, 0, layoutParams);
                }
            }
            else {
                Log.e("ArcGIS", "fails to add ESRI logo for invalid image supplied");
            }
        }
    }

    public final void updateBingLogo(boolean isVisible, BingMapsLayer bingMapsLayer) {
        // Removal needs an existing view, while adding needs the flag, a non-null layer and no
        // current view, so a call with isVisible true and a null layer changes nothing.
        if (!isVisible && this.bingLogoView != null) {
            this.removeView(this.bingLogoView);
            this.bingLogoView = null;
        }
        else if (isVisible && bingMapsLayer != null && this.bingLogoView == null) {
            Bitmap logoBitmap = this.createLogoBitmap(true, bingMapsLayer);
            if (logoBitmap != null) {
                this.bingLogoView = new ImageView(this.getContext());
                this.bingLogoView.setBackgroundDrawable(null);
                this.bingLogoView.setClickable(false);
                this.bingLogoView.setImageBitmap(logoBitmap);
                // Appended at the end of the row, after the other logo.
                this.addView(this.bingLogoView);
            }
            else {
                Log.e("ArcGIS", "fail to add the Bing Map Logo.");
            }
        }
    }

    /**
     * Returns null when the bundled image is missing, fails to decode or fails isLogoIntact; the
     * Bing path returns whatever the layer's getBingLogo gives.
     */
    private Bitmap createLogoBitmap(boolean isBing, BingMapsLayer bingMapsLayer) {
        WindowManager wm = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        // Geometric mean of the horizontal and vertical dpi.
        float dpi = (float)Math.sqrt(metrics.xdpi * metrics.ydpi);
        MapView mapView = (MapView)this.getParent();
        // Holds the map's shorter side in inches: a 720 by 1280 map at 320 dpi gives 720 / 320 =
        // 2.25.
        float screenDensity = Math.min(mapView.getWidth(), mapView.getHeight()) / dpi;
        int logoSize = 90;
        // At 2.25 inches and 320 dpi the logo is (int)(0.47 * 320) = 150 pixels wide, and above
        // 2.7 inches the factor is 0.6. The starting 90 survives only when screenDensity is NaN,
        // since neither comparison then holds.
        if (screenDensity <= 2.7) {
            logoSize = (int) (0.47 * dpi);
        }
        else if (screenDensity > 2.7) {
            logoSize = (int) (0.6 * dpi);
        }

        // Height keeps a 2.8 to 1 ratio, so 150 wide gives (int)(150 / 2.8) = 53.
        int logoHeight = (int) ((double) logoSize / 2.8);
        Bitmap logoBitmap;
        if (isBing) {
            logoBitmap = bingMapsLayer.getBingLogo(logoSize, logoHeight);
        }
        else {
            // Loaded from the class's own resources; a missing resource gives a null stream.
            InputStream inputStream = this.getClass().getResourceAsStream("G39405_Esri1.png");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outWidth = logoSize;
            options.outHeight = logoHeight;
            options.inPurgeable = true;
            logoBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            try {
                if (inputStream != null)
                    inputStream.close();
            }
            catch (IOException e) { }
            // The check samples a 3 by 3 pixel block that starts at the bitmap's center.
            if (logoBitmap == null || !isLogoIntact(logoBitmap, logoBitmap.getWidth() / 2, logoBitmap.getHeight() / 2)) {
                logoBitmap = null;
            }
        }

        return logoBitmap;
    }

    /**
     * Sums the packed color ints of the nine pixels from (x, y) to (x + 2, y + 2) as doubles and
     * requires an exact match with a fixed constant, so any change to the image at that spot makes
     * this false.
     */
    private static boolean isLogoIntact(Bitmap bitmap, int x, int y) {
        double expectedValue = 0.0;

        for (int xIndex = 0; xIndex < 3; ++xIndex) {
            for (int yIndex = 0; yIndex < 3; ++yIndex) {
                expectedValue += bitmap.getPixel(x + xIndex, y + yIndex);
            }
        }

        return 8.92264981E9 == expectedValue;
    }
}
