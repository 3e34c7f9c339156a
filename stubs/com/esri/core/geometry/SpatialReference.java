// Stand-in for the mapping library's spatial reference: a well-known id or well-known text, read from and written to JSON.
package com.esri.core.geometry;

import java.io.IOException;
import java.io.Serializable;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class SpatialReference implements Serializable {
    private static final long serialVersionUID = 1L;

    static final int WKID_WGS84 = 4326;
    static final int WKID_WGS84_WEB_MERCATOR = 102100;

    private final int wkid;
    private final int latestWkid;
    private final String wkt;

    private SpatialReference(int wkid, int latestWkid, String wkt) {
        this.wkid = wkid;
        this.latestWkid = latestWkid;
        this.wkt = wkt;
    }

    public static SpatialReference create(int wkid) {
        return new SpatialReference(wkid, wkid == WKID_WGS84_WEB_MERCATOR ? 3857 : wkid, null);
    }

    public static SpatialReference create(String wkt) {
        return new SpatialReference(-1, -1, wkt);
    }

    /** -1 when the reference is given by text only. */
    public int getID() {
        return wkid;
    }

    public int getLatestID() {
        return latestWkid;
    }

    public String getText() {
        return wkt;
    }

    boolean isWGS84() {
        return wkid == WKID_WGS84;
    }

    boolean isWebMercator() {
        return wkid == WKID_WGS84_WEB_MERCATOR || wkid == 102113 || wkid == 3857 || latestWkid == 3857;
    }

    /** Degrees for geographic references (wkid 4000-4999 or GEOGCS text), meters otherwise. */
    public Unit getUnit() {
        // Only degrees or meters come out here, so a projected reference in feet still gets
        // meters; the library gives the reference's own unit.
        boolean geographic = (wkid >= 4000 && wkid < 5000) || (wkt != null && wkt.startsWith("GEOGCS"));
        return Unit.create(geographic ? 9102 : 9001);
    }

    /** Reads {"wkid":..,"latestWkid":..} or {"wkt":".."}; null when the value is not an object. */
    public static SpatialReference fromJson(JsonParser jp) throws IOException {
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren();
            return null;
        }
        int wkid = -1;
        int latest = -1;
        String wkt = null;
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String name = jp.getCurrentName();
            jp.nextToken();
            if ("wkid".equals(name)) {
                wkid = jp.getIntValue();
            } else if ("latestWkid".equals(name)) {
                latest = jp.getIntValue();
            } else if ("wkt".equals(name)) {
                wkt = jp.getText();
            } else {
                jp.skipChildren();
            }
        }
        if (wkid < 0 && latest < 0 && wkt == null)
            return null;
        return new SpatialReference(wkid < 0 ? latest : wkid, latest < 0 ? wkid : latest, wkt);
    }

    public void toJson(JsonGenerator g) throws IOException {
        g.writeStartObject();
        if (wkid >= 0)
            g.writeNumberField("wkid", wkid);
        else if (wkt != null)
            g.writeStringField("wkt", wkt);
        g.writeEndObject();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SpatialReference))
            return false;
        SpatialReference o = (SpatialReference) obj;
        return wkid == o.wkid && (wkt == null ? o.wkt == null : wkt.equals(o.wkt));
    }

    @Override
    public int hashCode() {
        return wkid * 31 + (wkt == null ? 0 : wkt.hashCode());
    }
}
