/*
 * Loads an ArcGIS web map into a MapView in the background. doInBackground orders the basemap,
 * operational and reference layers and runs federated server checks. It then builds each layer
 * through createLayers, chosen by URL or type. MapServer entries come back as futures that are
 * awaited and turned into tiled or dynamic layers. onPostExecute then adds the layers to the map
 * on the UI thread in that order and reports each one to the listener with its recorded
 * credentials. The task also serves as the WebMapLoader given to each layer, which can later load
 * services through loadLayer.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.esri.android.map.CSVLayer;
import com.esri.android.map.GroupLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISImageServiceLayer;
import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.android.map.bing.BingMapsLayer;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.event.OnWebMapLoadListener;
import com.esri.android.map.ogc.KMLLayer;
import com.esri.android.map.ogc.WMSLayer;
import com.esri.android.map.osm.OpenStreetMapLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.FederationChecker;
import com.esri.core.internal.tasks.requests.MapServiceInfoTask;
import com.esri.core.internal.tasks.wms.BoundingBox;
import com.esri.core.internal.tasks.wms.WmsCapabilities;
import com.esri.core.internal.tasks.wms.WmsLayer;
import com.esri.core.internal.tasks.ServiceTask;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.internal.value.MapServiceInfo;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.ImageServiceParameters;
import com.esri.core.map.FeatureSetPreparer;
import com.esri.core.portal.BaseMap;
import com.esri.core.portal.FeatureCollection;
import com.esri.core.portal.Portal;
import com.esri.core.portal.WebMap;
import com.esri.core.portal.WebMapLayer;
import com.esri.core.portal.WebMapPopupInfo;
import com.esri.core.portal.WebMapSubLayer;

import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * One instance loads one web map. webMap, initialExtent, interruptedLayers and layerCredentials
 * are written on the worker thread in doInBackground. They are read on the UI thread in
 * onPostExecute and notifyLayerAdded, which AsyncTask runs only after the background step has
 * returned.
 */
public final class WebMapOpenTask extends AsyncTask implements WebMapLoader
{
    /**
     * May be null, in which case notifyLayerAdded adds layers without any callback.
     */
    final OnWebMapLoadListener listener;
	final MapView mapView;
	/**
	 * When non-null it replaces the web map's own basemap, so its layers are queued first instead.
	 */
	final BaseMap baseMap;
	/**
	 * Taken from the first execute argument; each MapServer load task and every listener callback
	 * receives it.
	 */
	WebMap webMap;
    /**
     * Copied onto every layer configured here and onto each feature collection sub-layer, so they
     * all share the web map's initial extent.
     */
    Envelope initialExtent;

    /**
     * One checker serves the whole load. It checks each layer against the portal, and it later
     * supplies the credentials each URL is opened with, both for layers built directly and for
     * MapServer load tasks.
     */
    final FederationChecker federationChecker = new FederationChecker();

    /**
     * Created on the first interrupted check; while it is null, createLayers skips no layer for
     * this reason.
     */
    private Set<WebMapLayer> interruptedLayers = null;
    // the credentials each loaded layer was read with
    private final Map<WebMapLayer, UserCredentials> layerCredentials = new HashMap<WebMapLayer, UserCredentials>();

    /**
     * Runs on AsyncTask's worker thread; the ordered map it returns reaches onPostExecute on the
     * UI thread.
     */
    @Override
    protected final Object doInBackground( Object[] params )
    {
        return loadWebMap(params);
    }

    @Override
    protected final void onPostExecute( Object result )
    {
        // Unchecked cast of the map that loadWebMap returns; it is empty when nothing loaded, and
        // its entries are in draw order.
        Map<WebMapLayer, Layer> loadedLayers = (Map<WebMapLayer, Layer>)result;
        super.onPostExecute(loadedLayers);

        // Without a map view there is nowhere to add layers, so the results are dropped and no
        // listener call is made.
        if (mapView == null)
            return;

        // Only the first entry gets this KML handling, even when its layer is null.
        // notifyLayerAdded handles KML layers other than the one at map index 0.
        boolean first = true;
        for (Map.Entry<WebMapLayer, Layer> entry : loadedLayers.entrySet()) {
            Layer layer = entry.getValue();
            if (first) {
                if (layer instanceof KMLLayer)
                    layer.start();
                first = false;
            }

            if(layer != null) {
                // The layer is on the map before notifyLayerAdded runs, so its comparison with map
                // index 0 and the listener both see it already added.
                mapView.addLayer(layer);
                // Credentials are looked up by the same web map layer key that loadWebMap used
                // when it stored the layer.
                notifyLayerAdded(entry.getKey(), layer, layerCredentials.get(entry.getKey()));
            }
        }
    }

    /**
     * Only stores its arguments; baseMap and listener may be null. Loading starts with execute,
     * whose first argument must be a WebMap for anything to load.
     */
    public WebMapOpenTask(final MapView mapView, final BaseMap baseMap, final OnWebMapLoadListener listener)
    {
        this.listener = listener;
        this.mapView = mapView;
        this.baseMap = baseMap;
    }

	// The task is a raw AsyncTask, so execute(webMap) passes an Object[], not a WebMap[].
	private Map<WebMapLayer, Layer> loadWebMap(final Object[] params)
	{
		// Insertion order is draw order: onPostExecute adds the layers to the map in exactly this
		// order.
		Map<WebMapLayer, Layer> results = new LinkedHashMap<WebMapLayer, Layer>();
	    try
	    {
	        // Only the first web map is loaded. An empty array throws here, and the Throwable
	        // handler below passes it to the map view.
	        webMap = (params == null ? null : (WebMap) params[0]);
	        // With null params or a null first argument nothing is loaded, and the empty map is
	        // returned.
	        if (webMap != null)
	        {
                // Read before any layer is built, since configureLayer and
                // createFeatureCollectionLayer copy it onto each layer.
                initialExtent = webMap.getInitExtent();
	    	    ArrayList<WebMapLayer> layerList = new ArrayList<WebMapLayer>();

	    	    BaseMap basemap = this.baseMap == null ? webMap.getBaseMap() : this.baseMap;

                // Basemap layers are queued before operational layers, so they draw underneath.
                // Only the last basemap layer marked as a reference is held back. It is appended
                // after every operational layer below, so it draws on top.
                WebMapLayer refLayer = extractReferenceLayer(layerList, basemap == null ? null : basemap.getBaseMapLayers());
                // Reference layers found among operational layers are not returned here, so they
                // are left out of the map.
                extractReferenceLayer(layerList, webMap.getOperationalLayers());

                // Example: basemap layers [A, R1, R2], where R1 and R2 are reference layers, and
                // operational layers [B] give layerList [A, B, R2]; R1 is dropped.
                if (refLayer != null)
                    layerList.add(refLayer);
	            
                // Federated checks run only when the web map came from a portal; otherwise every
                // layer goes straight to createLayers.
                if (webMap.getInfo() != null) {
                    Portal portal = webMap.getInfo().getPortal();
                    if (portal != null) {
                        for (WebMapLayer layer : layerList) {
                            // A failed check is only logged and the layer still loads, except on
                            // InterruptedIOException. That marks the layer to be skipped in
                            // createLayers.
                            try {
                                federationChecker.check(portal, layer);
                            }
                            catch (Exception e) {
                                Log.d("ArcGIS", "Fails to do the federated server check for layer: " + layer.getUrl());
                                if (e instanceof InterruptedIOException) {
                                    if (interruptedLayers == null)
                                        interruptedLayers = new HashSet<WebMapLayer>();
                                    interruptedLayers.add(layer);
                                }
                            }
                        }
                    }
                }
                // An empty list skips creation, and the empty results map is returned.
                if (!layerList.isEmpty()) {
                    // create layers -- create tasks for maptasks
                    Map<WebMapLayer, Object> resultsObj = createLayers(layerList);
                    // Kept across the loop, so once a base MapServer result sets it, every later
                    // MapServer result is compared against that reference.
                    SpatialReference initSpatialRef = null;
                    // retrieve layers
                    for (Map.Entry<WebMapLayer, Object> entry : resultsObj.entrySet())
                    {
                        Layer layer = null;
                        Object layerObj = entry.getValue();
                        // A null entry, such as a feature collection without sub-layers or a Bing
                        // layer without an app id, is left out of the results.
                        if (layerObj != null)
                        {
                            WebMapLayer wml = entry.getKey();
                            // Default credentials for the URL; a MapServer result replaces them
                            // with the credentials its own load ended with.
                            UserCredentials credentials = federationChecker.getCredentials(wml.getUrl());
                            // MapServer entries are Futures from a background executor, and get()
                            // blocks this worker thread until each finishes. If get() throws, the
                            // loop stops and only the layers gathered so far are returned.
                            if (layerObj instanceof Future) {
                                @SuppressWarnings("unchecked")
                                Future<WebMapLoadResult<MapServiceInfo>> f = (Future<WebMapLoadResult<MapServiceInfo>>) layerObj;
                                WebMapLoadResult<MapServiceInfo> info = f.get();
                                if (info != null)
                                {
                                    // The spatial reference comes from the first loaded MapServer
                                    // result flagged as a base layer. MapServer layers before it
                                    // get a null reference and become tiled whenever they have
                                    // tile info.
                                    if (initSpatialRef == null) {
                                        if (info.value != null &&
                                                wml != null && wml._isBaseLayer)
                                            initSpatialRef = info.value.getSpatialReference();
                                    }

                                    // A layer that createLayer returns as null is not added to the
                                    // results.
                                    layer = createLayer(wml, info, initSpatialRef);
                                    credentials = info.credentials;
                                }
                            }
                            else
                                layer = (Layer) layerObj;
                            if (layer != null)
                            {
                                // The layer and its credentials are stored under the same key,
                                // which onPostExecute uses to look both up.
                                results.put(wml, layer);
                                layerCredentials.put(wml, credentials);
                            }
                        }
                    }
                }
	        }
	    }
	    catch (UnsupportedOperationException e)
	    {
	        // The status goes to the map view, and the results gathered before the failure are
	        // still returned.
	        mapView.notifyStatus(OnStatusChangedListener.STATUS.fromInt(-3001));
	        Log.e("ArcGIS", "Unsupported WebMap content.", e);
	    }
	    catch (Throwable e)
	    {
            // Any other failure, such as a Future.get that is interrupted or fails, or an
            // exception from a createLayers branch without its own catch, goes to the map view's
            // load error handler; results gathered so far are still returned.
            mapView.onLoadError(e);
	    }
	    return results;
	}

    /**
     * Called from onPostExecute after each layer is on the map. A KML layer that is not at map
     * index 0 takes the map's spatial reference as its default and is started here, before the
     * listener hears of it.
     */
    public final void notifyLayerAdded(final WebMapLayer webLayer, final Layer layer, final UserCredentials credentials) {
        if (layer instanceof KMLLayer &&
                layer != mapView.getLayer(0)) {
            layer.setDefaultSpatialReference(mapView.getSpatialReference());
            layer.start();
        }

        if (listener != null)
            listener.onWebMapLayerAdd(mapView, webMap, webLayer, layer, credentials);
    }

    /**
     * Returns one entry per handled layer, keyed in layerList order: a configured layer, a Future
     * for a MapServer service, or null. The URL is tested before the type, in this order: no URL,
     * MapServer root, FeatureServer or MapServer sub-layer, ImageServer, Bing, OpenStreetMap, and
     * then CSV, WMS and KML by type. A layer that throws while being built in the MapServer,
     * feature or image branch is logged and gets no entry.
     */
    private Map<WebMapLayer, Object> createLayers(final ArrayList<WebMapLayer> layerList)
    {
        LinkedHashMap<WebMapLayer, Object> retValue = new LinkedHashMap<WebMapLayer, Object>();
        for (WebMapLayer c_wml : layerList) {
            if (c_wml == null)
                continue;

            // Skip layers whose federated server check was interrupted
            if (interruptedLayers != null &&
                    interruptedLayers.contains(c_wml))
                continue;

            String url = c_wml.getUrl();
            // Without a URL only feature collections are handled, and all other layers are
            // skipped. A collection without sub-layers stores null, which the retrieval loop
            // ignores.
            if (url == null) {
                if (c_wml.isFeatureCollection()) {
                    Log.d("ArcGIS.LifeCycle", "--> found webmap.featurecollection: " + c_wml.getTitle());
                    retValue.put(c_wml, createFeatureCollectionLayer(c_wml));
                }
                continue;
            }
            // Map Service
            else if (url.matches(".+/MapServer/?$"))
            {
                try
                {
                    Log.d("ArcGIS.LifeCycle", "--> found MapServer layer " + url);

                    // Each task gets the URL's credentials from the checker and a fresh
                    // CredentialLoadListener bound to this loader.
                    WebMapLoadTask<MapServiceInfo> task =
                            new WebMapLoadTask<MapServiceInfo>(new MapServiceInfoTask(url, federationChecker.getCredentials(url)), webMap, mapView, c_wml, new CredentialLoadListener(this));
                    // The task runs on the map view's executor. If it can't be created or
                    // submitted, the error is logged and the layer is left out.
                    retValue.put(c_wml, mapView.surface.workers.pool.submit(task));
                }
                catch (Exception e)
                {
                	Log.e("ArcGIS", "Failed to load a map layer!", e);
                }
            }
            // Feature Service or a single MapServer sub layer
            else if (url.contains("/FeatureServer") ||
                    url.matches(".+/MapServer/\\d+.*")) {
                Log.d("ArcGIS.LifeCycle", "--> found webmap.featurelayer: " + url);

                try {
	                String definition = c_wml.getLayerDefinitionOverride();
                	// The web map mode name must equal an ArcGISFeatureLayer.MODE constant name.
                	// Otherwise valueOf throws, the catch below logs it, and the layer is skipped.
                	ArcGISFeatureLayer.MODE mode = c_wml.getMode() == null ? null : ArcGISFeatureLayer.MODE.valueOf(c_wml.getMode().toString());

                	Layer layer = new ArcGISFeatureLayer(c_wml.getUrl(), definition, mode, false, federationChecker.getCredentials(c_wml.getUrl()));
                    // The capabilities override from the web map becomes the service info before
                    // configureLayer starts the layer.
                    layer.setServiceInfo(c_wml.getCapabilitiesOverride());
                    // cacheHint true makes configureLayer register this loader and the web map
                    // layer in a single call.
                    layer = configureLayer(c_wml, layer, true);
                	retValue.put(c_wml, layer);
                }
                catch (Exception ex) {
                	Log.d("ArcGIS.LifeCycle", "Exception loading featurelayer: " + ex.getMessage());
                }
            }
            // ImageService
            else if (url.contains("/ImageServer"))
            {
                Log.d("ArcGIS.LifeCycle", "--> found webmap.imagelayer: " + url);

                try
                {
                    // Band ids are set only when the web map lists them; otherwise the parameters
                    // stay at their defaults.
                    ImageServiceParameters params = new ImageServiceParameters();
                    if (c_wml.getBandIds() != null)
                    	params.setBandIds(c_wml.getBandIds());

                    ArcGISImageServiceLayer layer = new ArcGISImageServiceLayer(c_wml.getUrl(), params, federationChecker.getCredentials(c_wml.getUrl()), false);
                    retValue.put(c_wml, configureLayer(c_wml, layer, true));
                }
                catch (Exception ex) {
                	Log.d("ArcGIS.LifeCycle", "Exception loading imagelayer: " + ex.getMessage());
                }
            }
            // Bing map
            else if (url.startsWith("BingMaps"))
            {
                Log.d("ArcGIS.LifeCycle", "--> found Bing Maps: " + url);
            	Layer layer = null;
            	// A Bing layer needs a non-blank app id. Without one a status is reported, and
            	// null is stored, so the layer is skipped.
            	if (mapView.bingAppId == null || mapView.bingAppId.trim().equals(""))
            	{
                    Log.e("ArcGIS", "Missing AppId:",
                      new UnsupportedOperationException("A Bing Maps layer cannot " +
                              "be created if no appID is provided. Please provide a valid appID."));
                    mapView.notifyStatus(OnStatusChangedListener.STATUS.fromInt(-1005));
            	}
            	else
            	{
	            	// The style is whatever follows the "BingMaps" prefix, for example
	            	// "BingMapsRoad" gives "Road".
	            	BingMapsLayer.MapStyle mapStyle = BingMapsLayer.MapStyle.fromString(c_wml.getUrl().replaceFirst("BingMaps", ""));
	                layer = new BingMapsLayer(mapView.bingAppId, mapStyle, false);
	                layer = configureLayer(c_wml, layer, false);
            	}
            	retValue.put(c_wml, layer);
            }
            // Open St Map
            else if (url.startsWith("OpenStreetMap"))
            {
                Log.d("ArcGIS.LifeCycle", "--> found OpenStreetMap: " + url);
                // Nothing beyond the "OpenStreetMap" prefix is read from the URL.
                Layer layer = new OpenStreetMapLayer(false);
                layer = configureLayer(c_wml, layer, false);
                retValue.put(c_wml, layer);
            }
            // CSV
            else if (c_wml.getType() == WebMapLayer.Type.CSV)
            {
                Log.d("ArcGIS.LifeCycle", "--> found CSV layer: " + url);

                // The CSV, WMS, KML, Bing and OpenStreetMap branches have no try block, so an
                // exception in them leaves createLayers and reaches the Throwable handler in
                // loadWebMap.
                String definition = c_wml.getLayerDefinitionOverride();
                CSVLayer.CSVConfig config = new CSVLayer.CSVConfig();
                // The delimiter, source URL and the two coordinate field names are copied as they
                // stand from the web map layer.
                config.columnDelimiter = c_wml.getColumnDelimiter();
                config.url = c_wml.getUrl();
                config.latitudeField = c_wml.getLatitudeFieldName();
                config.longitudeField = c_wml.getLongitudeFieldName();
                CSVLayer layer = new CSVLayer(definition, config);

            	// Started inside configureLayer, with the loader and web map layer set by separate
            	// calls since cacheHint is false.
            	retValue.put(c_wml, configureLayer(c_wml, layer, false));
            }
            // WMS
            else if (c_wml.getType() == WebMapLayer.Type.WMS)
            {
                Log.d("ArcGIS.LifeCycle", "--> found WMS layer: " + url);
            	// createWmsLayer builds the capabilities from the web map and returns a layer that
            	// is already configured and started.
            	Layer layer = createWmsLayer(c_wml);
                retValue.put(c_wml, layer);
            }
            // KML
            else if (c_wml.getType() == WebMapLayer.Type.KML)
            {
                Log.d("ArcGIS.LifeCycle", "--> found KML layer: " + url);
                // createKmlLayer does not start the layer; onPostExecute or notifyLayerAdded
                // starts it later, once it is on the map.
                Layer layer = createKmlLayer(c_wml);
                retValue.put(c_wml, layer);
            }
            else // something not supported
            {
                Log.d("ArcGIS.LifeCycle", "XXX Unsupported webmap.layer: " + url);
            	// An unsupported base layer is reported as an error, while an unsupported
            	// operational layer only raises a status.
            	if (!c_wml._isBaseLayer)
            		mapView.notifyStatus(OnStatusChangedListener.STATUS.fromInt(-3002));
            	else
                    mapView.onLoadError(new UnsupportedOperationException("WebMap.Layer: " + url));
            }
        }

        return retValue;
    }

    /**
     * Copies title, visibility, popups, query URLs, scale range, opacity and legend flag from the
     * web map layer. With a null wml, only the initial extent and the final calls run.
     */
    private Layer configureLayer(WebMapLayer wml, final Layer layer, final boolean cacheHint)
    {
        if (wml != null) {
            layer.setTitle(wml.getTitle());
            // Only hiding is applied; a web map layer marked visible leaves the layer's own
            // visibility as it is.
            if (!wml.isVisible())
                layer.setVisible(false);

            Map<Integer, ArcGISPopupInfo> popupInfos = null;
            Map<Integer, String> queryUrls = null;
            if (wml.getLayers() != null) {
                // An empty sub-layer list leaves popupInfos and queryUrls null, and the layer is
                // given those nulls.
                if (wml.getLayers().isEmpty() == false) {
                    popupInfos = new HashMap<Integer, ArcGISPopupInfo>();
                    queryUrls = new HashMap<Integer, String>();
                    // WebMap Dynamic MapServer sub layer
                    for (WebMapSubLayer subLayer : wml.getLayers()) {

                        if (subLayer.getWebMapPopupInfo() != null) {
                            ArcGISPopupInfo popupInfo = new ArcGISPopupInfo(subLayer.getWebMapPopupInfo());
                            popupInfos.put(subLayer.getLayerId(), popupInfo);
                        }

                        // A sub-layer without its own URL queries the service URL plus its id, for
                        // example ".../MapServer" with id 2 gives ".../MapServer/2".
                        String url = subLayer.getLayerURL() == null ?
                                new StringBuilder(wml.getUrl()).append("/").append(subLayer.getLayerId()).toString() :
                                subLayer.getLayerURL();
                        if (url != null)
                            queryUrls.put(subLayer.getLayerId(), url);
                    }
                }
            } else {
                // Without sub-layers, a single popup is keyed 0. It queries the popup's layer URL
                // if that is non-blank, otherwise the layer's own URL.
                WebMapPopupInfo webMapPopupInfo = wml.getWebMapPopupInfo();
                // Feature service
                if (webMapPopupInfo != null) {
                    popupInfos = new HashMap<Integer, ArcGISPopupInfo>();
                    queryUrls = new HashMap<Integer, String>();
                    ArcGISPopupInfo arcgisPopupInfo = new ArcGISPopupInfo(webMapPopupInfo);
                    popupInfos.put(0, arcgisPopupInfo);
                    if (webMapPopupInfo.getLayerUrl() != null && webMapPopupInfo.getLayerUrl().trim().length() > 0)
                        queryUrls.put(0, webMapPopupInfo.getLayerUrl());
                    else
                        queryUrls.put(0, wml.getUrl());
                }
            }
            // Both stay null when there is neither a sub-layer list nor a popup, and they are
            // passed on as null.
            layer.setPopupInfos(popupInfos);
            layer.setQueryUrls(queryUrls);
            // Scale range, opacity, base flag and legend flag come straight from the web map
            // layer.
            layer.setMinScale(wml.getMinScale());
            layer.setMaxScale(wml.getMaxScale());
            layer.setOpacity(wml.getOpacity());
            layer.setBaseLayer(wml._isBaseLayer);
            layer.setShowLegend(wml.isShowLegend());
        }

        // Every layer gets the same web map extent rather than one of its own.
        layer.setInitialExtent(initialExtent);
        // FeatureServer and ImageServer layers pass true here. MapServer, Bing, OpenStreetMap, CSV
        // and WMS layers pass false and get the loader and web map layer in two calls.
        if (cacheHint) {
        	layer.setWebMapLoader(this, wml);
        	}
        else {
        	layer.setWebMapLoader(this);
        	layer.setWebMapLayer(wml);
        	}

        // Started only after every property above is set, so callers receive a layer that is
        // configured and started.
        layer.start();
        return layer;
    }

    /**
     * Builds a MapServer layer from a loaded result. The caller guarantees info is non-null, and
     * msi is dereferenced without a check.
     */
    private Layer createLayer(final WebMapLayer layer, final WebMapLoadResult<MapServiceInfo> info, SpatialReference forcedSR)
	{
	    MapServiceInfo msi = info.value;
	    UserCredentials credentials = info.credentials;

	    Layer retValue = null;
	    boolean tiledLayer = false;
	    // A service is drawn as tiled only if it has tile info and either no spatial reference is
	    // forced or its own reference matches the forced one. Otherwise it becomes a dynamic
	    // layer.
	    if (msi.getTileInfo() != null) {	//has tile info
	    	// Example: a service with tile info whose spatial reference differs from the forced
	    	// one is built as an ArcGISDynamicMapServiceLayer; with no forced reference, any
	    	// service with tile info is tiled.
	    	if (forcedSR == null || forcedSR.equals(msi.getSpatialReference()))
	    		tiledLayer = true;
    	}

	    if (tiledLayer)	// TiledLayer
	    {
            Log.d("ArcGIS.LifeCycle", "--> found TileLayer: " + layer.getUrl());
	        retValue = new ArcGISTiledMapServiceLayer(layer.getUrl(), credentials, false);
	    }
	    else	// DynamicLayer 
	    {
            Log.d("ArcGIS.LifeCycle", "--> found DynamicLayer: " + layer.getUrl());
            // Visible sub-layers and invisible legend layers are taken from the web map layer when
            // the dynamic layer is built.
            ArcGISDynamicMapServiceLayer dynalayer = new ArcGISDynamicMapServiceLayer(layer.getUrl(), layer.getVisibleLayers(), layer.getInvisibleLegendLayers(), credentials, false);
            retValue = dynalayer;
            // Only sub-layers with a parsed definition expression get an entry. The map is still
            // set when it ends up empty.
            if (layer.getLayers() != null && layer.getLayers().size() > 0)
            {
                Map<Integer, String> layerDefs = new HashMap<Integer, String>();
                for (WebMapSubLayer subLayer : layer.getLayers())
            	{
            		// Example: a definition of {"definitionExpression":"POP > 1000"} gives POP >
            		// 1000; a definition without that key gives null and no entry.
            		String def = parseLayerDefinition(subLayer.getLayerId(), subLayer.getLayerDefinition());
                    if (def != null)
            		    layerDefs.put(subLayer.getLayerId(), def);
            	}
                dynalayer.setLayerDefinitions(layerDefs);
            }
	    }

        // Service info from the background load is set before configureLayer starts the layer.
        retValue.setServiceInfo(msi);

        return configureLayer(layer, retValue, false);
	}

    /**
     * Returns the "definitionExpression" value from a top-level JSON object, whose other members
     * are skipped whole; a later duplicate key overwrites an earlier one. Returns null for null
     * input, non-object JSON or a parse failure, which is only logged.
     */
    private static String parseLayerDefinition(int layerId, String subLayerDef)
    {
        String retValue = null;
        try
        {
        	if (subLayerDef != null)
        	{
	            JsonParser parser = JsonUtil.createParser(subLayerDef);
	            if (parser != null)
	            {
		            // Moves onto the first token; input that is not a JSON object leaves retValue
		            // null.
		            parser.nextToken();
		            if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
		                // The loop ends at the top-level END_OBJECT; skipChildren jumps past
		                // nested objects and arrays, so their closing tokens do not end it early.
		                while (parser.nextToken() != JsonToken.END_OBJECT) {
		                    String fieldName = parser.getCurrentName();
		                    // Moves onto the value of the field just named, so getText reads the
		                    // value rather than the key.
		                    parser.nextToken();
		                    if ("definitionExpression".equals(fieldName))
		                        retValue = parser.getText();
		                    else
		                        parser.skipChildren();
		                 }
		            }
	            }
        	}
	    }
	    catch (Exception e)
	    {
	        // A parse failure is logged at info level and gives null, so the sub-layer gets no
	        // definition.
	        Log.i("ArcGIS", "Failed to parse the layer expression for layer :" + layerId, e);
	    }
	    return retValue;
    }

	/**
	 * KML layers bypass configureLayer: only title, folders, opacity and visibility are copied
	 * from the web map layer.
	 */
	private Layer createKmlLayer(final WebMapLayer layer)
	{
        String url = layer.getUrl();

        // Not started and given no initial extent here; starting waits until the layer is on the
        // map.
        KMLLayer kmlLayer = new KMLLayer(url, SpatialReference.create(4326), false);
        kmlLayer.setTitle(layer.getTitle());

        // The loader and web map layer are set in two calls, the same way configureLayer does when
        // cacheHint is false.
        kmlLayer.setWebMapLoader(this);
        kmlLayer.setWebMapLayer(layer);

        int[] folderIds = layer.getVisibleFolders();
        // An empty folder array sets no folder list at all.
        if (folderIds != null && folderIds.length > 0)
        {
            List<Integer> providedFolderList = new ArrayList<Integer>();
            // The int array is boxed into a list one id at a time, keeping the web map's folder
            // order.
            for (int folderId : folderIds)
            {
            	providedFolderList.add(folderId);
            }
            kmlLayer.setVisibleFolders(providedFolderList);
        }

        // Set the layer opacity.
        kmlLayer.setOpacity(layer.getOpacity());
        // Hide/Show the layer.
        kmlLayer.setVisible(layer.isVisible());

        return kmlLayer;
	}

	/**
	 * Builds the capabilities from the web map itself instead of fetching them from the server.
	 */
	private Layer createWmsLayer(final WebMapLayer layer)
	{
        WmsCapabilities capabilities = new WmsCapabilities();
        capabilities.setVersion(layer.getWmsVersion());
        capabilities.setMapUrl(layer.getMapUrl());

        BoundingBox settings = new BoundingBox();
        // WMS 1.3.0 takes the first setting, every other version the second
        if (layer.getWmsVersion().equals("1.3.0"))
            settings.setSrs(BoundingBox.CRS_84);
    	else
            settings.setSrs(BoundingBox.EPSG_4326);
        settings.setEnvelope(layer.getExtent());
        capabilities.setService(settings);

	    // Each reference becomes "EPSG:" plus its id, so id 1234 gives "EPSG:1234", and the list
	    // is stored through setLayerNames.
	    if (layer.getSpatialRefs() != null && layer.getSpatialRefs().size() > 0)
	    {
	    	ArrayList<String> spatialRefList = new ArrayList<String>();
	    	for (SpatialReference sr : layer.getSpatialRefs())
	    		spatialRefList.add("EPSG:" + sr.getID());
	    	capabilities.setLayerNames(spatialRefList);
	    }

	    // Each sub-layer contributes only its name, title and legend URL.
	    if (layer.getLayers() != null && layer.getLayers().size() > 0)
	    {
	    	ArrayList<WmsLayer> wmsLayerList = new ArrayList<WmsLayer>();
	    	for (WebMapSubLayer subLayer : layer.getLayers())
	    	{
	    		WmsLayer wmsLayer = new WmsLayer();
		        wmsLayer.setName(subLayer.getName());
		        wmsLayer.setTitle(subLayer.getTitle());
		        wmsLayer.setLegendUrl(subLayer.getLegendURL());
		        wmsLayerList.add(wmsLayer);
	    	}
	    	capabilities.setLayerList(wmsLayerList);
	    }
	    
	    // A null visible list is passed through as null.
	    String[] visibleLayers = layer.getWmsVisibleLayers() == null ? null : layer.getWmsVisibleLayers().toArray(new String[0]);
        // Only the service URL and visible layer names go to the constructor; the capabilities
        // built above are set as service info before configureLayer starts the layer.
        Layer wmsLayer = new WMSLayer(layer.getUrl(), null, true, visibleLayers, null, false);
        wmsLayer.setServiceInfo(capabilities);
        return configureLayer(layer, wmsLayer, false);
	}

    /**
     * Returns null when there is no collection or it has no sub-layers. Each sub-layer becomes a
     * feature layer built from its own definition and features.
     */
    private GroupLayer createFeatureCollectionLayer(final WebMapLayer layer) {
        GroupLayer groupLayer = null;
        FeatureCollection featureCollection = layer.getFeatureCollection();
        if (featureCollection != null) {
            if (featureCollection.getLayers() != null &&
                    featureCollection.getLayers().size() > 0) {
                groupLayer = new GroupLayer();
                groupLayer.setTitle(layer.getTitle());
                for (int iIndex = 0; iIndex < featureCollection.getLayers().size(); iIndex++) {
                    WebMapSubLayer subLayer = featureCollection.getLayers().get(iIndex);
                    String def = subLayer.getLayerDefinition();
                    FeatureSet featureSet = subLayer.getFeatureSet();
                    // Prepares each sub-layer's feature set before a feature layer is built from
                    // it.
                    FeatureSetPreparer.prepare(featureSet);

                    Layer agsLayer = new ArcGISFeatureLayer(def, null, featureSet, null, false);
                    agsLayer.setInitialExtent(initialExtent);
                    // Visibility, opacity and base flag of the whole collection are copied to
                    // every sub-layer, but no scale range is set.
                    if (!layer.isVisible())
                        agsLayer.setVisible(false);
                    ArcGISPopupInfo agsPopupInfo = null;
                    if (subLayer.getWebMapPopupInfo() != null) {
                        agsPopupInfo = new ArcGISPopupInfo(subLayer.getWebMapPopupInfo());
                        agsPopupInfo.setWebMapFeatureCollection(true);
                    }
                    Map<Integer, ArcGISPopupInfo> popupInfos = new HashMap<Integer, ArcGISPopupInfo>();
                    // Key 0 is always set, even to a null popup, since each sub-layer is its own
                    // single-layer feature layer.
                    popupInfos.put(0, agsPopupInfo);
                    agsLayer.setPopupInfos(popupInfos);
                    agsLayer.setOpacity(layer.getOpacity());
                    agsLayer.setBaseLayer(layer._isBaseLayer);
                    // Each sub-layer is started before it joins the group, and the group starts
                    // only after every sub-layer is added.
                    agsLayer.start();

                    groupLayer.addLayer(agsLayer);
                }
                groupLayer.setShowLegend(layer.isShowLegend());
                groupLayer.start();
            }
        }
        return groupLayer;
    }

	/**
	 * Appends non-reference layers to layerList in input order and returns the last reference
	 * layer, or null. A null input list adds nothing.
	 */
	private static WebMapLayer extractReferenceLayer(final ArrayList<WebMapLayer> layerList, final List<WebMapLayer> inputLayers)
	{
        WebMapLayer refLayer = null;
        if (inputLayers != null) {
	        for (WebMapLayer layer : inputLayers)
	        {
	            layer.getType();
	            // A later reference layer replaces an earlier one, so every reference layer but
	            // the last is left out of the map.
	            if (layer.isReference())
	            {
	                refLayer = layer;
	            }
	            else
	            {
	                layerList.add(layer);
	            }
	        }
        }
        return refLayer;
	}

    /**
     * Runs the load synchronously on the calling thread, with a fresh credential listener for each
     * call.
     */
    @Override
    public final <T> WebMapLoadResult<T> loadLayer(final ServiceTask<T> task, final WebMapLayer layerInfo)
    {
    	WebMapLoadTask<T> taskDescriptor =
                new WebMapLoadTask<T>(task, webMap, mapView, layerInfo, new CredentialLoadListener(this));
        // Blocks the calling thread until the service load finishes; unlike MapServer loads in
        // createLayers, nothing is submitted to the map view's executor.
        return taskDescriptor.loadWebMap();
    }
}
