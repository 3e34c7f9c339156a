/*
 * Runs a feature query against the layer's native store and reports a FeatureSet to the listener.
 * The native call returns graphic IDs for the query's object IDs and geometry. Each ID is looked
 * up as a Graphic on the layer, and the graphics found are wrapped with the layer's spatial
 * reference. A layer that is not initialized, and any exception, are reported through onError.
 */
package unnamed;

import android.util.Log;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.Graphic;
import com.esri.core.tasks.ags.query.Query;

import java.util.ArrayList;

public final class LocalQueryTask implements Runnable {
    final com.esri.android.map.ags.ArcGISFeatureLayer layer;
    final long handle;
    final Query query;
    final CallbackListener listener;

    public LocalQueryTask(com.esri.android.map.ags.ArcGISFeatureLayer layer, long handle, Query query, CallbackListener listener) {
        this.layer = layer;
        this.handle = handle;
        this.query = query;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            // An uninitialized layer gives an UnsupportedOperationException via onError rather
            // than a throw.
            if (this.layer.isInitialized()) {
                Log.d("ArcGIS.ThreadPool", "   query local");
                ArrayList fields = new ArrayList();
                if (this.layer.options.outFields != null) {
                    String[] outFields = this.layer.options.outFields;
                    int fieldCount = outFields.length;

                    for (int i = 0; i < fieldCount; ++i) {
                        String field = outFields[i];
                        if (field != null && field.equals("*")) {
                            break;
                        }

                        fields.add(field);
                    }
                }

                // Geometry is converted to an Esri shape only when the query has one; otherwise
                // null goes to the native call.
                int[] graphicIds = this.layer.nativeQueryFeaturesGID(this.handle, this.query.getObjectIds(), this.query.getGeometry() == null ? null : GeometryEngine.geometryToEsriShape(this.query.getGeometry()), this.layer.getObjectIdField());
                // featureSet stays null when the native call returns null or no IDs, or when no ID
                // maps to a graphic, so the listener receives null rather than an empty set. For
                // example, IDs {4, 9} where only 9 resolves give a set of one graphic.
                FeatureSet featureSet = null;
                if (graphicIds != null && graphicIds.length > 0) {
                    ArrayList graphics = new ArrayList();
                    int idCount = graphicIds.length;

                    for (int i = 0; i < idCount; ++i) {
                        int graphicId = graphicIds[i];
                        Graphic graphic = this.layer.getGraphic(graphicId);
                        // IDs with no graphic on the layer are skipped without logging.
                        if (graphic != null) {
                            graphics.add(graphic);
                        }
                    }

                    if (!graphics.isEmpty()) {
                        featureSet = new FeatureSet();
                        featureSet.setSpatialReference(this.layer.getSpatialReference());
                        featureSet.setGraphics((Graphic[]) graphics.toArray(new Graphic[0]));
                    }
                }

                this.listener.onCallback(featureSet);
            } else {
                this.listener.onError(new UnsupportedOperationException("Layer is not initialized."));
            }
        } catch (Exception e) {
            // Exceptions, including ones thrown by onCallback, are logged and passed to onError.
            Log.e("ArcGIS", "query Cached Features Failed.", e);
            this.listener.onError(e);
        }

    }
}
