/*
 * Uploads two attachments to a place on a local feature service, then drives a popup's attachments
 * grid through fetching, column layout, download, open and delete, and ends with a download tried
 * after the service has stopped. The second test serves a body cut off partway from a plain local
 * HTTP server and runs the download runnable directly; it checks that a failure leaves no file and
 * that a retry gets every byte. The pick helper opens a row's action menu and chooses an action by
 * position. What sits at a position depends on the row's state, so the order of picks matters.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.esri.android.map.AttachmentManager;
import com.esri.android.map.popup.ArcGISAttachmentsAdapter;
import com.esri.android.map.popup.ArcGISAttachmentsAdapter.AttachmentView;
import com.esri.android.map.popup.ArcGISAttachmentsView;
import com.esri.android.map.popup.ArcGISLayout;
import com.esri.android.map.popup.ArcGISPopupStyle;
import com.esri.android.map.popup.Popup;
import com.esri.core.internal.tasks.requests.AddAttachmentTask;
import com.esri.core.internal.tasks.requests.AttachmentRequestParams;
import com.esri.core.map.popup.PopupInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.FeatureServices;
import server.ReplacementServer;

/** A popup's attachments view fetches a place's attachments from the server; a row's menu downloads, opens and deletes one, or tells why a download failed. */
@RunWith(RobolectricTestRunner.class)
public class PopupAttachmentsTest {

    /**
     * Reads the text of a view the caller knows is a TextView; any other view throws
     * ClassCastException.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Opens the row's action menu as a tap in edit mode does, picks the action at that place, and gives its name. */
    private static String pick(AttachmentView row, int action) {
        // The menu opens on a tap only in edit mode, so edit mode is set before the click.
        row.itemView.setEditMode(true);
        row.itemView.performClick();
        // The click listener is fetched through Robolectric's shadow to reach the menu it opened;
        // the cast assumes the row's listener is an AttachmentMenuClickListener.
        AttachmentActionPopup menu = ((AttachmentMenuClickListener) shadowOf(row.itemView).getOnClickListener()).actionPopup;
        // The action's name is read from the view the menu's adapter builds at that position,
        // before the click that runs it.
        String name = text(menu.actionList.getAdapter().getView(action, null, menu.actionList));
        menu.actionList.performItemClick(null, action, action);
        // Choosing an action must close the menu.
        assertFalse(menu.popupWindow.isShowing());
        return name;
    }

    @Test
    public void fetchesDownloadsOpensAndDeletesAPlacesAttachment() throws Exception {
        // The server runs for the whole test and is stopped in the finally block even if an
        // assertion fails first.
        ReplacementServer server = ReplacementServer.start();
        try {
            String layer = server.url(FeatureServices.PLACES_LAYER);
            // 3000 zero bytes, shown later as "2 KB": 3000 / 1024 is about 2.93, so the size text
            // rounds down.
            byte[] photo = new byte[3000];
            File upload = File.createTempFile("upload", ".jpg");
            Files.write(upload.toPath(), photo);
            AttachmentRequestParams add = new AttachmentRequestParams();
            // Both uploads attach to the feature with object id 2, the id the adapter is built for
            // below.
            add.setObjectId(2);
            add.setFileAndName(upload, "mint.jpg");
            // call() runs the upload on this thread, so the attachment exists before the popup
            // asks for it.
            assertTrue(new AddAttachmentTask(add, layer, null).call().isSuccess());
            // The same temp file and params are reused because the first upload has already
            // finished; 1 << 20 = 1,048,576 bytes is shown as "1 MB".
            Files.write(upload.toPath(), new byte[1 << 20]);
            add.setFileAndName(upload, "plan.pdf");
            assertTrue(new AddAttachmentTask(add, layer, null).call().isSuccess());

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AttachmentManager manager = new AttachmentManager(activity, layer, null, false);
            // A popup info that only turns attachments on; the grid needs no graphic or listener.
            Popup popup = new Popup(new ArcGISLayout(activity, new ArcGISPopupStyle(), null, null, null, null),
                    PopupInfo.fromJson(new JsonFactory().createJsonParser("{\"showAttachments\":true}")), null, null);
            ArcGISAttachmentsAdapter adapter = new ArcGISAttachmentsAdapter(activity, popup, manager, 2);
            ArcGISAttachmentsView grid = new ArcGISAttachmentsView(activity, popup, adapter);
            activity.setContentView(grid);
            // Until the fetch finishes, the grid's second child holds a searching note.
            assertEquals("Searching...", text(grid.getChildAt(1)));
            // The inner grid becomes visible only once the attachments have arrived, so waiting
            // for that waits for the fetch.
            LayersTest.waitFor(() -> grid.mGrid.getVisibility() == View.VISIBLE);
            assertEquals(2, adapter.getCount());
            // Measuring at an exact width of 1000 px recomputes the column count and width; the
            // height spec of 0 is unspecified.
            grid.mGrid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
            assertEquals(6, grid.mNumberOfColumns);
            assertEquals(162, grid.mAdjustedColumnWidth); // 150 dp plus the spare 75 px shared out
            grid.mGrid.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), 0);
            assertEquals(1, grid.mNumberOfColumns); // narrower than a column: one column that wide
            assertEquals(100, grid.mAdjustedColumnWidth);

            // Rows are built straight from the adapter, in upload order, and added to the grid so
            // they are attached to the activity's window.
            AttachmentView row = (AttachmentView) adapter.getView(0, null, grid.mGrid);
            AttachmentView plan = (AttachmentView) adapter.getView(1, null, grid.mGrid);
            grid.addView(row);
            grid.addView(plan);
            assertEquals("mint.jpg", text(row.itemView.getChildAt(0)));
            assertEquals("2 KB", text(row.itemView.getChildAt(1)));
            assertEquals("1 MB", text(plan.itemView.getChildAt(1)));
            // On a row not yet downloaded, the first action is Download; the download runs off the
            // main thread, so the test waits for the row's flag.
            assertEquals("Download", pick(row, 0));
            LayersTest.waitFor(() -> row.downloaded);
            assertEquals("Downloaded", text(row.itemView.getChildAt(1)));
            // The local copy is found through the manager by the adapter's file name for the first
            // item, and it holds exactly the uploaded bytes.
            File file = manager.getAttachmentFile(adapter.getFileName(adapter.getItem(0)));
            assertArrayEquals(photo, Files.readAllBytes(file.toPath()));

            // Once a row is downloaded, its first action becomes Open and its second Delete.
            assertEquals("Open", pick(row, 0));
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            // The viewer gets a file URI for the local copy and the JPEG type.
            assertEquals(Uri.fromFile(file), open.getData());
            assertEquals("image/jpeg", open.getType());
            assertEquals("Delete", pick(row, 1));
            // Delete removes both the local file and the attachment from the adapter.
            assertFalse(file.exists());
            assertEquals(1, adapter.getCount());

            // With the service gone, a download tells why it failed.
            server.stop();
            assertEquals("Download", pick(plan, 0));
            // A refused connection shows as a toast carrying the error's message, and the row's
            // progress view is dropped once the failure is handled.
            LayersTest.waitFor(() -> "Connection refused".equals(ShadowToast.getTextOfLatestToast()) && plan.progressView == null);
            assertFalse(plan.downloaded);
            // Delete still removes the row while the service is down, and an empty grid shows its
            // no-attachments note in the same status child.
            assertEquals("Delete", pick(plan, 1));
            assertEquals(0, adapter.getCount());
            assertEquals("No attachments found", text(grid.getChildAt(1)));
        } finally {
            server.stop();
        }
    }

    /** A download broken off partway is reported as failed and leaves no file, so a retry fetches the whole attachment. */
    @Test
    public void aBrokenDownloadIsFetchedWholeOnRetry() throws Exception {
        // The last byte is set so a body cut off after 1000 bytes cannot pass for the whole
        // 3000-byte photo.
        byte[] photo = new byte[3000];
        photo[2999] = 7;
        List<Object> told = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back when the manager's address
        // is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The listener records every outcome, so the list is empty only on the first request:
            // that one is broken, and any later one is whole.
            boolean broken = told.isEmpty();
            // A length of 0 makes the server send a chunked body of unknown length, so the headers
            // give no sign that bytes are missing; a whole response declares all 3000.
            exchange.sendResponseHeaders(200, broken ? 0 : photo.length);
            // The broken response writes 1000 of the 3000 bytes, then throws instead of closing,
            // so the chunked body is never finished.
            exchange.getResponseBody().write(photo, 0, broken ? 1000 : photo.length);
            exchange.getResponseBody().flush();
            if (broken)
                throw new IOException("connection lost");
            exchange.close();
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // The one context at the root answers every path, so the manager's request paths don't
            // matter here.
            AttachmentManager manager = new AttachmentManager(activity, "http://127.0.0.1:" + server.getAddress().getPort() + "/0", null, false);
            // The downloaded file and a failure's exception go to the same list, in the order they
            // happen.
            AttachmentManager.AttachmentDownloadListener listener = new AttachmentManager.AttachmentDownloadListener() {
                public void onAttachmentDownloading() { }
                public void onAttachmentDownloaded(File file) { told.add(file); }
                public void onAttachmentDownloadFailed(Exception error) { told.add(error); }
            };
            // run() is called on the test thread, so the listener has been told before the next
            // line.
            new AttachmentDownloadRunnable(manager, 2, 1, "mint.jpg", listener).run();
            assertTrue(told.get(0) instanceof AttachmentStorageException);
            // No partial file is kept under the attachment's name after the failure.
            assertFalse(manager.getAttachmentFile("mint.jpg").exists());
            // The second run finds the list non-empty, so the server sends the whole body.
            new AttachmentDownloadRunnable(manager, 2, 1, "mint.jpg", listener).run();
            assertArrayEquals(photo, Files.readAllBytes(((File) told.get(1)).toPath()));
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            server.stop(0);
        }
    }
}
