// Stand-in for the mapping library's portal connection: the portal address and credentials, the
// portal description from <portal>/sharing/rest/portals/self, and the asynchronous calls (item and
// group search, an item, the signed-in user), each run on the portal's pool as a portal task whose
// adapter tells the caller's listener.
package com.esri.core.portal;

import com.esri.core.internal.io.handler.BinaryRequestHandler;
import com.esri.core.internal.io.handler.JsonRequestHandler;
import com.esri.core.internal.tasks.ServiceTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.tasks.requests.PortalGroupsTask;
import com.esri.core.internal.tasks.requests.PortalRequestParams;
import com.esri.core.internal.tasks.requests.PortalSearchTask;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.codehaus.jackson.JsonNode;

import unnamed.PortalItemTaskAdapter;
import unnamed.PortalQueryTaskAdapter;
import unnamed.PortalQueryTaskCallback;
import unnamed.PortalUserTaskAdapter;

public class Portal {
    /** The language sent with portal requests, e.g. "en-us". */
    public static final String DEFAULT_CULTURE = Locale.getDefault().toString().replace('_', '-').toLowerCase(Locale.US);

    static final ExecutorService POOL = Executors.newCachedThreadPool();

    private final String url;
    private final UserCredentials credentials;
    private PortalInfo info;

    public Portal(String url, UserCredentials credentials) {
        this.url = url;
        this.credentials = credentials;
    }

    /** The REST root of the portal, e.g. "https://host/sharing/rest". */
    public String getUrl() {
        return url.contains("/sharing") ? url : url + "/sharing/rest";
    }

    public UserCredentials getCredentials() {
        return credentials;
    }

    public PortalInfo fetchPortalInfo() throws IOException {
        info = new PortalInfo(JsonUtil.readReply(JsonRequestHandler.getJson(getUrl() + "/portals/self", null, credentials)), this);
        return info;
    }

    /** True when the fetched portal description gives a version before 1.6.2. */
    public boolean isPreVersion162() {
        return info != null && info.getVersion() < 1.62;
    }

    /** One page of the items the query finds (PortalSearchTask). */
    public void findItems(PortalQueryParams query, PortalListener<PortalQueryResultSet<PortalItem>> listener) {
        POOL.submit(new PortalSearchTask(params(query), getUrl(), credentials, new PortalQueryTaskAdapter(this, listener)));
    }

    /** One page of the groups the query finds (PortalGroupsTask). */
    public void findGroups(PortalQueryParams query, PortalListener<PortalQueryResultSet<PortalGroup>> listener) {
        POOL.submit(new PortalGroupsTask(params(query), getUrl(), credentials, new PortalQueryTaskCallback(this, listener)));
    }

    private PortalRequestParams params(PortalQueryParams query) {
        PortalRequestParams params = new PortalRequestParams(this);
        params.setQueryParams(query);
        return params;
    }

    /** GET <portal>/content/items/<id>. */
    public void fetchItem(String itemId, PortalListener<PortalItem> listener) {
        POOL.submit(new JsonTask<PortalItem>(this, "/content/items/" + itemId, null, new PortalItemTaskAdapter(listener)) {
            private static final long serialVersionUID = 1L;

            @Override
            PortalItem read(JsonNode reply) {
                return new PortalItem(reply, Portal.this);
            }
        });
    }

    /** The user the credentials sign in: GET <portal>/community/users/<name>. */
    public void fetchUser(PortalListener<PortalUser> listener) {
        POOL.submit(new JsonTask<PortalUser>(this, "/community/users/" + credentials.getUserName(), null, new PortalUserTaskAdapter(listener)) {
            private static final long serialVersionUID = 1L;

            @Override
            PortalUser read(JsonNode reply) {
                return new PortalUser(reply, Portal.this);
            }
        });
    }

    /** GET <portal><path>, to run on the pool; read turns the JSON reply into the result the adapter is told. */
    abstract static class JsonTask<T> extends ServiceTask<T> {
        private static final long serialVersionUID = 1L;
        private final Map<String, String> params;

        JsonTask(Portal portal, String path, Map<String, String> params, TaskListener adapter) {
            super(null, portal.getUrl() + path, portal.credentials, adapter);
            this.params = params;
        }

        abstract T read(JsonNode reply);

        @Override
        public T execute() throws IOException {
            return read(JsonUtil.readReply(JsonRequestHandler.getJson(serviceUrl, params, getCredentials())));
        }
    }

    /** GET <portal><path> on the pool, the reply's bytes told to the adapter. */
    void fetchBytes(String path, TaskListener adapter) {
        POOL.submit(new ServiceTask<byte[]>(null, getUrl() + path, credentials, adapter) {
            private static final long serialVersionUID = 1L;

            @Override
            public byte[] execute() {
                return BinaryRequestHandler.fetchBytes(serviceUrl, null, getCredentials(), null);
            }
        });
    }
}
