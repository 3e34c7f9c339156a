// Stand-in for the mapping library's feature layer: only the members this project's classes use,
// and the starters of its query, sync, edit and attachment parts.
// It keeps its features as graphics matched by object id; its native queries match them by object id and shape.
// Initializing reads the layer's description from its service when none was given and starts the
// sync strategy of its mode; service queries, edits and attachments go to the layer's URL.
package com.esri.android.map.ags;

import com.esri.android.map.GraphicsLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.internal.io.handler.JsonRequestHandler;
import com.esri.core.internal.tasks.requests.AddAttachmentTask;
import com.esri.core.internal.tasks.requests.ApplyEditsTask;
import com.esri.core.internal.tasks.requests.AttachmentRequestParams;
import com.esri.core.internal.tasks.requests.DeleteAttachmentsTask;
import com.esri.core.internal.tasks.requests.FeatureEditParams;
import com.esri.core.internal.tasks.requests.FeatureQueryTask;
import com.esri.core.internal.tasks.requests.GetAttachmentInfosTask;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.AttachmentInfo;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.FeatureEditResult;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.Graphic;
import com.esri.core.map.InfoTemplate;
import com.esri.core.tasks.ags.query.Query;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import unnamed.AddAttachmentsListener;
import unnamed.ApplyEditsListener;
import unnamed.DeleteAttachmentsListener;
import unnamed.ExpirationRefreshTask;
import unnamed.FeatureServiceInitTask;
import unnamed.LocalQueryIdTask;
import unnamed.LocalQueryTask;
import unnamed.NoSyncStrategy;
import unnamed.OnDemandSyncStrategy;
import unnamed.QueryAttachmentsListener;
import unnamed.QueryIdServerListener;
import unnamed.QueryServerListener;
import unnamed.SnapshotSyncHelper;

public class ArcGISFeatureLayer extends GraphicsLayer {

    public enum MODE {
        SNAPSHOT,
        ONDEMAND,
        SELECTION
    }

    public enum SELECTION_METHOD {
        NEW,
        ADD,
        SUBTRACT
    }

    public static class Options {
        public String[] outFields;
    }

    public Options options = new Options();
    // definition expression
    public String definitionExpression;
    // the features came with the layer (a feature collection), so there is no service to sync with
    public boolean fromFeatureCollection;
    // on-demand syncs ask for this many view sizes of margin around the view
    public int viewMargin;
    private volatile JsonNode layerDefinition;
    private final MODE mode;
    private final UserCredentials credentials;
    private InfoTemplate infoTemplate;
    private final Set<Object> selectedObjectIds = new HashSet<Object>();
    private volatile SnapshotSyncHelper sync;
    private Timer expiration;

    public ArcGISFeatureLayer(String url, String layerDefinition, MODE mode, boolean initialize, UserCredentials credentials) {
        super(0L);
        setUrl(url);
        this.layerDefinition = parse(layerDefinition);
        this.mode = mode;
        this.credentials = credentials;
        if (initialize) {
            getPoolExecutor().submit(new FeatureServiceInitTask(this));
        }
    }

    // a layer of the features given, described by layerDefinition (JSON)
    public ArcGISFeatureLayer(String layerDefinition, Options options, FeatureSet featureSet, InfoTemplate infoTemplate, boolean initialize) {
        this(null, layerDefinition, null, false, null);
        fromFeatureCollection = true;
        if (options != null) {
            this.options = options;
        }
        this.infoTemplate = infoTemplate;
        replaceFeatures(featureSet);
        if (initialize) {
            getPoolExecutor().submit(new FeatureServiceInitTask(this));
        }
    }

    // Reads the layer's description from the service when none was given (a layer whose service
    // cannot tell it fails to initialize) and its extent as the full extent; then syncs by the mode:
    // all features once (SNAPSHOT), those around the view (ONDEMAND), none unless asked (SELECTION,
    // no mode, or features given with the layer).
    @Override
    public void initLayer() {
        try {
            if (layerDefinition == null && !fromFeatureCollection && getUrl() != null) {
                layerDefinition = JsonUtil.readReply(JsonRequestHandler.getJson(getUrl(), null, credentials));
            }
            if (layerDefinition != null && layerDefinition.path("extent").isObject()) {
                setFullExtent((Envelope) GeometryEngine.jsonToGeometry(JsonUtil.parserAt(layerDefinition.get("extent"))).getGeometry());
            }
        } catch (Exception e) {
            initFailed(e);
            return;
        }
        super.initLayer();
        sync = mode == MODE.SNAPSHOT ? new SnapshotSyncHelper(this)
                : mode == MODE.ONDEMAND ? new OnDemandSyncStrategy(this) : new NoSyncStrategy(this);
        sync.checkSync();
    }

    private static JsonNode parse(String layerDefinition) {
        try {
            return layerDefinition == null ? null : new ObjectMapper().readTree(layerDefinition);
        } catch (IOException e) {
            return null;
        }
    }

    // the layer's description once read (or given), else null
    JsonNode description() {
        return layerDefinition;
    }

    // the popup infos answer from this layer's description
    @Override
    public void setPopupInfos(Map<Integer, ArcGISPopupInfo> popupInfos) {
        super.setPopupInfos(popupInfos);
        for (ArcGISPopupInfo info : popupInfos == null ? new ArrayList<ArcGISPopupInfo>() : popupInfos.values()) {
            if (info != null) {
                info.layer = this;
            }
        }
    }

    private String definitionText(String field) {
        return layerDefinition == null ? null : layerDefinition.path(field).getTextValue();
    }

    public Geometry.Type getGeometryType() {
        String type = definitionText("geometryType");
        return type == null ? null : JsonUtil.geometryTypeFromString(type);
    }

    public String getObjectIdField() {
        return definitionText("objectIdField");
    }

    // the id of the graphic with the same object id, or -1
    private synchronized int idOf(Graphic graphic) {
        Object objectId = graphic.getAttributeValue(getObjectIdField());
        for (Map.Entry<Integer, Graphic> entry : getGraphics().entrySet()) {
            if (objectId != null && objectId.equals(entry.getValue().getAttributeValue(getObjectIdField()))) {
                return entry.getKey();
            }
        }
        return -1;
    }

    // adds the features, replacing those of the same object id
    public void addFeatures(Graphic[] features) {
        for (Graphic feature : features == null ? new Graphic[0] : features) {
            int id = idOf(feature);
            if (id < 0) {
                addGraphic(feature);
            } else {
                updateGraphic(id, feature);
            }
        }
    }

    // replaces the features of the same object id; others are left out
    public void updateFeatures(Graphic[] features) {
        for (Graphic feature : features == null ? new Graphic[0] : features) {
            updateGraphic(idOf(feature), feature);
        }
    }

    // replaces all features by those of the set
    public void replaceFeatures(FeatureSet featureSet) {
        removeAllFeatures();
        addFeatures(featureSet);
    }

    // adds the features of a query answer
    public void addFeatures(FeatureSet featureSet) {
        addFeatures(featureSet == null ? null : featureSet.getGraphics());
    }

    // selects the features of the set, by object id
    public synchronized void selectFeatures(FeatureSet featureSet, SELECTION_METHOD method) {
        if (method == SELECTION_METHOD.NEW) {
            selectedObjectIds.clear();
        }
        for (Graphic feature : featureSet == null || featureSet.getGraphics() == null ? new Graphic[0] : featureSet.getGraphics()) {
            Object objectId = feature.getAttributeValue(getObjectIdField());
            if (method == SELECTION_METHOD.SUBTRACT) {
                selectedObjectIds.remove(objectId);
            } else {
                selectedObjectIds.add(objectId);
            }
        }
    }

    public static void notifyCallback(CallbackListener<FeatureSet> callback, FeatureSet featureSet) {
        if (callback != null) {
            callback.onCallback(featureSet);
        }
    }

    // Applies the edits the service accepted to the features held; the caller tells the callback.
    // results holds the service's results of the adds, updates and deletes, one per edit in order;
    // an added feature takes the object id its result gives.
    public void applyEditResults(Graphic[] adds, Graphic[] updates, Graphic[] deletes, FeatureEditResult[][] results, CallbackListener<?> callback) {
        for (int i = 0; adds != null && i < adds.length; i++) {
            FeatureEditResult result = result(results, 0, i);
            if (result != null && result.isSuccess()) {
                Map<String, Object> attributes = new LinkedHashMap<String, Object>(adds[i].getAttributes());
                attributes.put(getObjectIdField(), result.getObjectId());
                addGraphic(new Graphic(adds[i].getGeometry(), adds[i].getSymbol(), attributes, null));
            }
        }
        for (int i = 0; updates != null && i < updates.length; i++) {
            if (accepted(result(results, 1, i), updates[i])) {
                updateGraphic(idOf(updates[i]), updates[i]);
            }
        }
        for (int i = 0; deletes != null && i < deletes.length; i++) {
            if (accepted(result(results, 2, i), deletes[i])) {
                removeGraphic(idOf(deletes[i]));
            }
        }
    }

    private static FeatureEditResult result(FeatureEditResult[][] results, int slot, int i) {
        return results == null || results[slot] == null || i >= results[slot].length ? null : results[slot][i];
    }

    // the result is a success for this feature's object id
    private boolean accepted(FeatureEditResult result, Graphic feature) {
        return result != null && result.isSuccess()
                && Integer.valueOf(result.getObjectId()).equals(feature.getAttributeValue(getObjectIdField()));
    }

    // removes all features
    public void removeAllFeatures() {
        removeAll();
    }

    // whether the layer can ask its service for features
    public boolean canQueryService() {
        return isInitialized() && !fromFeatureCollection && getUrl() != null;
    }

    // the extent in view; the stand-in view stays at the initial extent
    public Envelope getExtentInView() {
        return getInitialExtent();
    }

    // the extent of all features
    public Envelope getFeaturesExtent() {
        return getFullExtent();
    }

    // Expired features are always fetched again.
    public boolean isAutoRefreshOnExpiration() {
        return true;
    }

    // Features expire every interval milliseconds from now (never when 0): ExpirationRefreshTask
    // then refreshes them.
    public synchronized void setExpirationInterval(long interval) {
        if (expiration != null) {
            expiration.cancel();
        }
        expiration = interval > 0 ? new Timer("feature expiration", true) : null;
        if (expiration != null) {
            expiration.schedule(new ExpirationRefreshTask(this), interval, interval);
        }
    }

    // The features expired: when refreshing, they are dropped and the layer's sync fetches them again.
    public void onExpired(boolean refresh) {
        if (refresh) {
            removeAllFeatures();
            if (sync != null) {
                sync.syncSnapshot();
            }
        }
    }

    // the query as this layer sends it
    public Query prepareQuery(Query query) {
        return query;
    }

    // Asks the service when fromService and the layer can ask it (a query by object ids answers
    // through QueryIdServerListener, others through QueryServerListener; both add the answer to the
    // features held before the callback hears it); otherwise answers from the features held.
    public void queryFeatures(Query query, CallbackListener<?> callback, boolean fromService) {
        if (fromService && canQueryService()) {
            getPoolExecutor().submit(new FeatureQueryTask(query, definitionExpression, options.outFields, getSpatialReference(), getUrl(), credentials,
                    query.getObjectIds() != null ? new QueryIdServerListener(this, "queryIds", callback)
                            : new QueryServerListener(this, "query", callback)));
        } else {
            getPoolExecutor().submit(new LocalQueryTask(this, 0L, query, callback));
        }
    }

    // the object ids of the features held that the query matches
    public void queryIds(Query query, CallbackListener<int[]> callback) {
        getPoolExecutor().submit(new LocalQueryIdTask(this, 0L, query, callback));
    }

    // Sends the edits to the service; the results reach the features held, then the callback.
    public void applyEdits(Graphic[] adds, Graphic[] deletes, Graphic[] updates, CallbackListener<FeatureEditResult[][]> callback) {
        FeatureEditParams params = new FeatureEditParams();
        params.setSpatialReference(getSpatialReference());
        params.adds = adds;
        params.updates = updates;
        params.deletes = deletes == null ? null : new int[deletes.length];
        for (int i = 0; deletes != null && i < deletes.length; i++) {
            params.deletes[i] = ((Number) deletes[i].getAttributeValue(getObjectIdField())).intValue();
        }
        getPoolExecutor().submit(new ApplyEditsTask(params, getUrl(), credentials,
                new ApplyEditsListener(this, "applyEdits", callback, adds, updates, deletes)));
    }

    // adds the file (under its name) to the feature's attachments
    public void addAttachment(int objectId, File file, CallbackListener<FeatureEditResult> callback) {
        AttachmentRequestParams params = attachments(objectId, null);
        params.setFileAndName(file, file.getName());
        getPoolExecutor().submit(new AddAttachmentTask(params, getUrl(), credentials,
                new AddAttachmentsListener(this, "addAttachment", callback)));
    }

    public void deleteAttachments(int objectId, int[] attachmentIds, CallbackListener<FeatureEditResult[]> callback) {
        getPoolExecutor().submit(new DeleteAttachmentsTask(attachments(objectId, attachmentIds), getUrl(), credentials,
                new DeleteAttachmentsListener(this, "deleteAttachments", callback)));
    }

    public void queryAttachmentInfos(int objectId, CallbackListener<AttachmentInfo[]> callback) {
        getPoolExecutor().submit(new GetAttachmentInfosTask(attachments(objectId, null), getUrl(), credentials,
                new QueryAttachmentsListener(this, "queryAttachmentInfos", callback)));
    }

    private static AttachmentRequestParams attachments(int objectId, int[] attachmentIds) {
        AttachmentRequestParams params = new AttachmentRequestParams();
        params.setObjectId(objectId);
        params.setAttachmentIds(attachmentIds);
        return params;
    }

    // Native queries by object ids and shape. The stand-in has no native engine: it matches the
    // features held whose object id is among those given (when given) and whose point lies in the
    // shape (a point, or the bounding box of a polyline or polygon; when given).
    public synchronized int[] nativeQueryFeaturesGID(long handle, int[] objectIds, byte[] shape, String objectIdField) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (Map.Entry<Integer, Graphic> entry : getGraphics().entrySet()) {
            if (matches(entry.getValue(), objectIds, shape, objectIdField)) {
                ids.add(entry.getKey());
            }
        }
        return toArray(ids);
    }

    public synchronized int[] nativeQueryOIDs(long handle, int[] objectIds, byte[] shape, String objectIdField) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (Graphic feature : getGraphics().values()) {
            if (matches(feature, objectIds, shape, objectIdField)) {
                ids.add(((Number) feature.getAttributeValue(objectIdField)).intValue());
            }
        }
        return toArray(ids);
    }

    private static boolean matches(Graphic feature, int[] objectIds, byte[] shape, String objectIdField) {
        Object objectId = feature.getAttributeValue(objectIdField);
        if (!(objectId instanceof Number)) {
            return false;
        }
        if (objectIds != null) {
            boolean listed = false;
            for (int id : objectIds) {
                listed |= id == ((Number) objectId).intValue();
            }
            if (!listed) {
                return false;
            }
        }
        if (shape == null) {
            return true;
        }
        if (!(feature.getGeometry() instanceof Point)) {
            return false;
        }
        Point p = (Point) feature.getGeometry();
        ByteBuffer b = ByteBuffer.wrap(shape).order(ByteOrder.LITTLE_ENDIAN);
        if (b.getInt(0) == 1) {
            return p.getX() == b.getDouble(4) && p.getY() == b.getDouble(12);
        }
        return b.getDouble(4) <= p.getX() && p.getX() <= b.getDouble(20) && b.getDouble(12) <= p.getY()
                && p.getY() <= b.getDouble(28);
    }

    private static int[] toArray(ArrayList<Integer> ids) {
        int[] array = new int[ids.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = ids.get(i);
        }
        return array;
    }
}
