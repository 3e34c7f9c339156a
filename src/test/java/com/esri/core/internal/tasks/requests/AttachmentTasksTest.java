/*
 * Walks one attachment through its life on feature 1 of a replacement server's places layer. A
 * temp file is uploaded with addAttachment, and its queried info is checked against the upload. An
 * AttachmentManager downloads it to a new file whose bytes must match, and deleteAttachments
 * removes it. Listener callbacks become return values: through ask from FeatureLayerTest, and
 * through a blocking queue for the download.
 */
package com.esri.core.internal.tasks.requests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.FeatureLayerTest.ask;

import com.esri.android.map.AttachmentManager;
import com.esri.android.map.AttachmentManager.AttachmentDownloadListener;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.core.io.EsriServiceException;
import com.esri.core.map.AttachmentInfo;
import com.esri.core.map.FeatureEditResult;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.FeatureServices;
import server.ReplacementServer;

/** A place's attachment added (multipart), listed, downloaded to a file and deleted through the server's feature layer. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentTasksTest {

    @Test
    public void addsListsDownloadsAndDeletesAnAttachment() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            String layer = server.url(FeatureServices.PLACES_LAYER);
            byte[] photo = new byte[3000];
            for (int i = 0; i < photo.length; i++)
                photo[i] = (byte) (i * 7); // every byte value, CR and LF among them
            // A fresh temp directory lets the file carry the exact name mint.jpg, which the
            // queried info must report back.
            File file = new File(Files.createTempDirectory("upload").toFile(), "mint.jpg");
            Files.write(file.toPath(), photo);
            ArcGISFeatureLayer places = new ArcGISFeatureLayer(layer, null, ArcGISFeatureLayer.MODE.SELECTION, true, null);
            FeatureEditResult added = (FeatureEditResult) ask(l -> places.addAttachment(1, file, l));
            assertTrue(added.isSuccess());

            AttachmentInfo info = ((AttachmentInfo[]) ask(l -> places.queryAttachmentInfos(1, l)))[0];
            // The attachment's id is the object id in the add result.
            assertEquals(added.getObjectId(), info.getId());
            assertEquals("mint.jpg", info.getName());
            assertEquals("image/jpeg", info.getContentType());
            assertEquals(photo.length, info.getSize());

            // Success puts the saved File on the queue and failure puts the Exception there; the
            // cast below turns a failure into a test error.
            final BlockingQueue<Object> heard = new LinkedBlockingQueue<Object>();
            new AttachmentManager(RuntimeEnvironment.getApplication(), layer, null, false)
                    .downloadAttachment(1, info.getId(), "mint-copy.jpg", new AttachmentDownloadListener() {
                        public void onAttachmentDownloading() {
                        }

                        public void onAttachmentDownloaded(File saved) {
                            heard.add(saved);
                        }

                        public void onAttachmentDownloadFailed(Exception error) {
                            heard.add(error);
                        }
                    });
            // poll waits up to 10 seconds and returns null on timeout, which also fails the test.
            assertArrayEquals(photo, Files.readAllBytes(((File) heard.poll(10, TimeUnit.SECONDS)).toPath()));

            // Id 99 names no attachment, so its result fails while the real one succeeds; results
            // keep the order of the ids.
            FeatureEditResult[] deleted = (FeatureEditResult[]) ask(l -> places.deleteAttachments(1, new int[] { info.getId(), 99 }, l));
            assertTrue(deleted[0].isSuccess());
            assertFalse(deleted[1].isSuccess());
            assertEquals(0, ((AttachmentInfo[]) ask(l -> places.queryAttachmentInfos(1, l))).length);
            // For a missing feature, ask hands back the error object instead of throwing, so its
            // type is what gets checked.
            assertTrue(ask(l -> places.queryAttachmentInfos(99, l)) instanceof EsriServiceException); // no feature 99
        } finally {
            server.stop();
        }
    }
}
