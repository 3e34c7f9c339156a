/*
 * Exercises the portal client against a replacement portal: item and group searches, the signed-in
 * user and their content, an item's data and related items, and three thumbnails. Every call takes
 * a PortalListener, and await turns that callback into a blocking return so each result can be
 * asserted in order.
 */
package com.esri.core.internal.tasks.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.esri.core.io.UserCredentials;
import com.esri.core.portal.Portal;
import com.esri.core.portal.PortalGroup;
import com.esri.core.portal.PortalItem;
import com.esri.core.portal.PortalListener;
import com.esri.core.portal.PortalQueryParams;
import com.esri.core.portal.PortalQueryResultSet;
import com.esri.core.portal.PortalRelationshipDirection;
import com.esri.core.portal.PortalRelationshipType;
import com.esri.core.portal.PortalUser;
import com.esri.core.portal.PortalUserContent;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Test;

import server.ReplacementServer;

/** The portal's asynchronous calls against the replacement portal: each runs a portal task whose adapter tells the listener. */
public class PortalTasksTest {
    /** Starts the call and waits for what its listener is told; an error fails the test. */
    static <T> T await(Consumer<PortalListener<T>> call) throws Exception {
        // The future is completed by whichever listener method runs first; any later completion is
        // ignored.
        CompletableFuture<T> told = new CompletableFuture<T>();
        call.accept(new PortalListener<T>() {
            public void onCallback(T result) {
                told.complete(result);
            }

            public void onError(Throwable e) {
                // An error completes the future exceptionally, so get throws an ExecutionException
                // wrapping it and the test fails.
                told.completeExceptionally(e);
            }
        });
        // Waiting is capped at 10 seconds; a listener that is never called ends in a
        // TimeoutException.
        return told.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void searchesFetchesTheUsersContentItemDataAndThumbnails() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            UserCredentials mapper = new UserCredentials();
            mapper.setUserAccount("mapper", "secret");
            Portal portal = new Portal(server.baseUrl(), mapper);
            // Items of the portal's own organization only, two a page.
            PortalQueryParams query = new PortalQueryParams("perth");
            // Public items are excluded, and with a limit of 2 the four matches span two pages.
            query.setCanSearchPublic(false);
            query.setLimit(2);
            PortalQueryResultSet<PortalItem> page = await(l -> portal.findItems(query, l));
            assertEquals(4, page.getTotalResults());
            assertEquals("Perth Places", page.getResults().get(0).getTitle());
            assertEquals(2, page.getResults().size());
            // The start index counts from 1, so after results 1 and 2 the next page starts at 3.
            assertEquals(3, page.getNextQueryParams().getStartIndex());
            PortalQueryResultSet<PortalGroup> groups = await(l -> portal.findGroups(new PortalQueryParams("perth"), l));
            assertEquals(2, groups.getTotalResults());
            assertEquals("Perth Rail Fans", groups.getResults().get(1).getTitle());

            PortalUser user = await(portal::fetchUser);
            // A null folder id fetches the root content, which lists folders; fetching folder f1
            // returns items and no subfolders.
            PortalUserContent root = await(l -> user.fetchContent(null, l)), folder = await(l -> user.fetchContent("f1", l));
            assertEquals("Perth Base Map", root.getItems().get(1).getTitle());
            assertEquals("Perth layers", root.getFolders().get(0).getTitle());
            assertEquals("Perth Shops", folder.getItems().get(1).getTitle());
            assertEquals(0, folder.getFolders().size());

            PortalItem map = await(l -> portal.fetchItem("a1", l));
            // A method reference fits where a lambda does, since fetchData takes the listener as
            // its only argument.
            byte[] data = await(map::fetchData);
            assertTrue(new String(data, "UTF-8").contains("\"operationalLayers\""));
            List<PortalItem> related = await(l -> map.fetchRelatedItems(PortalRelationshipType.MAP2SERVICE,
                    PortalRelationshipDirection.FORWARD, l));
            assertEquals("Perth Base Map", related.get(0).getTitle());
            for (byte[] png : Arrays.asList(await(portal.fetchPortalInfo()::fetchThumbnail),
                    await(groups.getResults().get(0)::fetchThumbnail), await(user::fetchThumbnail)))
                assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        } finally {
            server.stop();
        }
    }
}
