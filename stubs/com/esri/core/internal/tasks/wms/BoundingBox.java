// Stand-in for the mapping library's WMS bounding box: an extent in a named reference (SRS or CRS),
// and the WMS 1.3.0 axis-order rule.
package com.esri.core.internal.tasks.wms;

import com.esri.core.geometry.Envelope;

public class BoundingBox {
    /** Longitude/latitude order in every version. */
    public static final String CRS_84 = "CRS:84";
    /** Longitude/latitude before WMS 1.3.0, latitude/longitude from 1.3.0. */
    public static final String EPSG_4326 = "EPSG:4326";

    private String srs;
    private Envelope envelope;

    public String getSrs() {
        return srs;
    }

    public void setSrs(String srs) {
        this.srs = srs;
    }

    public Envelope getEnvelope() {
        return envelope;
    }

    public void setEnvelope(Envelope envelope) {
        this.envelope = envelope;
    }

    /** "EPSG:4326" or "CRS:84" give 4326, "EPSG:3857" gives 3857; -1 when there is no number. */
    public static int getWkid(String srs) {
        if (CRS_84.equalsIgnoreCase(srs))
            return 4326;
        try {
            return Integer.parseInt(srs.substring(srs.lastIndexOf(':') + 1));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** WMS 1.3.0 gives geographic EPSG references (4000-4999) in latitude/longitude order. */
    public static boolean isAxisOrderSwapped(String version, String srs) {
        if (!WmsCapabilities.VERSION_1_3_0.equals(version) || srs == null || !srs.toUpperCase().startsWith("EPSG:"))
            return false;
        int wkid = getWkid(srs);
        return wkid >= 4000 && wkid < 5000;
    }

    public static Envelope swapAxes(Envelope e) {
        return new Envelope(e.getYMin(), e.getXMin(), e.getYMax(), e.getXMax());
    }
}
