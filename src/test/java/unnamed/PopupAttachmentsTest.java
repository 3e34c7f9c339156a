package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.android.map.AttachmentManager;
import com.esri.android.map.popup.ArcGISAttachmentsAdapter;
import com.esri.android.map.popup.ArcGISAttachmentsAdapter.AttachmentView;
import com.esri.android.map.popup.ArcGISAttachmentsView;
import com.esri.android.map.popup.ArcGISLayout;
import com.esri.android.map.popup.ArcGISPopupStyle;
import com.esri.android.map.popup.Popup;
import com.esri.core.map.AttachmentInfo;
import com.esri.core.map.popup.PopupInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.codehaus.jackson.JsonFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

/** A popup's attachments: their rows and grid, the row's action menu, and what a download reports. */
@RunWith(RobolectricTestRunner.class)
public class PopupAttachmentsTest {

    private static AttachmentInfo info(String json) throws Exception {
        return AttachmentInfo.fromJson(new JsonFactory().createJsonParser(json));
    }

    private static String text(AttachmentView row, int line) {
        return ((TextView) row.f.getChildAt(line)).getText().toString();
    }

    /** Opens the row's action menu as a tap in edit mode does, and gives its list. */
    private static AttachmentActionPopup menu(AttachmentView row) {
        row.f.setEditMode(true);
        row.f.performClick();
        return ((AttachmentMenuClickListener) shadowOf(row.f).getOnClickListener()).actionPopup;
    }

    @Test
    public void listsOpensDeletesAndReportsAFailedDownload() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AttachmentManager manager = new AttachmentManager(activity,
                    server.url("/rest/services/Perth/NoSuchServer/0"), null, false);
            Popup popup = new Popup(new ArcGISLayout(activity, new ArcGISPopupStyle(), null, null, null, null),
                    PopupInfo.fromJson(new JsonFactory().createJsonParser("{\"showAttachments\":true}")), null, null);
            ArcGISAttachmentsAdapter adapter = new ArcGISAttachmentsAdapter(activity, popup, manager, 3);
            ArcGISAttachmentsView grid = new ArcGISAttachmentsView(activity, popup, adapter);
            AttachmentInfo photo = info("{\"id\":1,\"name\":\"mint.jpg\",\"size\":500000,\"contentType\":\"image/jpeg\"}");
            AttachmentInfo plan = info("{\"id\":2,\"name\":\"plan.pdf\",\"size\":5242880,\"contentType\":\"application/pdf\"}");
            File planFile = manager.getAttachmentFile(adapter.a(plan));
            new FileOutputStream(planFile).close();

            // Retrieval shows a message in place of the grid, then the grid of both attachments.
            AttachmentRetrievalAdapter retrieval = new AttachmentRetrievalAdapter(adapter);
            retrieval.onAttachmentRetrieving();
            assertEquals(View.GONE, grid.mGrid.getVisibility());
            retrieval.onAttachmentRetrieved(Arrays.asList(photo, plan));
            assertEquals(View.VISIBLE, grid.mGrid.getVisibility());
            assertEquals(AttachmentState.CURRENT, adapter.mAttachmentInfos.get(plan));
            grid.mGrid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
            assertEquals(6, grid.mNumberOfColumns);
            assertEquals(162, grid.mAdjustedColumnWidth); // 150 dp plus the spare 75 px shared out

            LinearLayout root = new LinearLayout(activity);
            AttachmentView photoRow = (AttachmentView) adapter.getView(0, null, grid.mGrid);
            AttachmentView planRow = (AttachmentView) adapter.getView(1, null, grid.mGrid);
            root.addView(photoRow);
            root.addView(planRow);
            activity.setContentView(root);
            assertEquals("mint.jpg", text(photoRow, 0));
            assertEquals("488 KB", text(photoRow, 1));
            assertEquals("5 MB", text(planRow, 1));

            // A file on the device can be opened or deleted.
            AttachmentActionPopup planMenu = menu(planRow);
            AttachmentActionAdapter actions = (AttachmentActionAdapter) planMenu.actionList.getAdapter();
            assertEquals(AttachmentAction.OPEN, actions.actionAt(0));
            assertEquals("Delete", ((TextView) actions.getView(1, null, planMenu.actionList)).getText());
            planMenu.actionList.performItemClick(null, 0, 0);
            assertFalse(planMenu.popupWindow.isShowing());
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(Uri.fromFile(planFile), open.getData());
            assertEquals("application/pdf", open.getType());
            menu(planRow).actionList.performItemClick(null, 1, 1);
            assertFalse(planFile.exists());
            assertEquals(AttachmentState.DELETED, adapter.mAttachmentInfos.get(plan));
            assertEquals(1, adapter.getCount());

            // One not yet fetched is downloaded: a spinner while it runs, then the reason it failed.
            AttachmentActionPopup photoMenu = menu(photoRow);
            assertEquals(AttachmentAction.DOWNLOAD, ((AttachmentActionAdapter) photoMenu.actionList.getAdapter()).actionAt(0));
            shadowOf(Looper.getMainLooper()).idle();
            photoMenu.actionList.performItemClick(null, 0, 0);
            for (int i = 0; i < 10 && photoRow.e == null; i++)
                shadowOf(Looper.getMainLooper()).runOneTask(); // the failure may be queued behind
            assertNotNull(photoRow.e);
            assertFalse(photoRow.f.isEnabled());
            for (int i = 0; i < 250 && photoRow.e != null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNull(photoRow.e);
            assertTrue(photoRow.f.isEnabled());
            assertFalse(photoRow.d);
            assertEquals("HTTP 404 from " + server.url("/rest/services/Perth/NoSuchServer/0/3/attachments/1"),
                    ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
