package com.esri.core.internal.tasks.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.esri.core.map.CallbackListener;
import com.esri.core.portal.Portal;
import com.esri.core.portal.PortalGroup;
import com.esri.core.portal.PortalItem;
import com.esri.core.portal.PortalListener;
import com.esri.core.portal.PortalQueryParams;
import com.esri.core.portal.PortalQueryResultSet;
import com.esri.core.portal.PortalUserContent;
import com.esri.core.portal.WebMap;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import server.ReplacementServer;
import unnamed.PortalItemWebMapLoader;
import unnamed.PortalQueryTaskAdapter;
import unnamed.PortalQueryTaskCallback;
import unnamed.PortalUserContentTaskAdapter;

/** The portal tasks, through the adapters that hand their results to a portal listener, against the replacement portal. */
public class PortalTasksTest {
    /** Keeps what the listener is told; an error fails the test. */
    static class Results<T> implements PortalListener<T>, CallbackListener<T> {
        final List<T> got = new ArrayList<T>();

        public void onCallback(T result) {
            got.add(result);
        }

        public void onError(Throwable e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void searchesGroupsUserContentAndWebMap() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            Portal portal = new Portal(server.baseUrl(), null);
            // Items of the portal's own organization only, two a page.
            PortalQueryParams query = new PortalQueryParams("perth");
            query.setCanSearchPublic(false);
            query.setLimit(2);
            PortalRequestParams params = new PortalRequestParams(portal);
            params.setQueryParams(query);
            Results<PortalQueryResultSet<PortalItem>> items = new Results<PortalQueryResultSet<PortalItem>>();
            new PortalSearchTask(params, portal.getUrl(), null, new PortalQueryTaskAdapter(portal, items)).call();
            PortalQueryResultSet<PortalItem> page = items.got.get(0);
            assertEquals(4, page.getTotalResults());
            assertEquals("Perth Places", page.getResults().get(0).getTitle());
            assertEquals(2, page.getResults().size());
            assertEquals(3, page.getNextQueryParams().getStartIndex());

            params.setQueryParams(new PortalQueryParams("perth"));
            Results<PortalQueryResultSet<PortalGroup>> groups = new Results<PortalQueryResultSet<PortalGroup>>();
            new PortalGroupsTask(params, portal.getUrl(), null, new PortalQueryTaskCallback(portal, groups)).call();
            assertEquals(2, groups.got.get(0).getTotalResults());
            assertEquals("Perth Rail Fans", groups.got.get(0).getResults().get(1).getTitle());

            Results<PortalUserContent> content = new Results<PortalUserContent>();
            PortalRequestParams plain = new PortalRequestParams(portal);
            new PortalUserContentTask(plain, portal.getUrl(), "mapper", " ", null, new PortalUserContentTaskAdapter(null, content)).call();
            new PortalUserContentTask(plain, portal.getUrl(), "mapper", "f1", null, new PortalUserContentTaskAdapter(null, content)).call();
            assertEquals("Perth Base Map", content.got.get(0).getItems().get(1).getTitle());
            assertEquals("Perth layers", content.got.get(0).getFolders().get(0).getTitle());
            assertEquals("Perth Shops", content.got.get(1).getItems().get(1).getTitle());
            assertEquals(0, content.got.get(1).getFolders().size());

            Results<WebMap> maps = new Results<WebMap>();
            new PortalItemWebMapLoader(portal, "a1", maps).run();
            WebMap map = maps.got.get(0);
            assertEquals("Perth Places", map.getInfo().getTitle());
            assertEquals(3, map.getOperationalLayers().size());
            assertEquals("Shops", map.getOperationalLayers().get(2).getTitle());
            assertTrue(map.getBaseMap().getBaseMapLayers().get(1).isReference());
            assertEquals(115.7486, map.getInitExtent().getXMin(), 1e-9);
        } finally {
            server.stop();
        }
    }
}
