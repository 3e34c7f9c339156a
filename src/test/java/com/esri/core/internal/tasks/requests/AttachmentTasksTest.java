package com.esri.core.internal.tasks.requests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.esri.android.map.AttachmentManager;
import com.esri.android.map.AttachmentManager.AttachmentDownloadListener;
import com.esri.android.map.AttachmentManager.AttachmentRetrievalListener;
import com.esri.core.map.AttachmentInfo;
import com.esri.core.map.FeatureEditResult;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.FeatureServices;
import server.ReplacementServer;
import unnamed.AttachmentRetrieveTask;

/** A place's attachment added (multipart), listed, downloaded to a file and deleted on the server's feature layer. */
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
            File file = File.createTempFile("upload", ".bin");
            Files.write(file.toPath(), photo);
            AttachmentRequestParams add = new AttachmentRequestParams();
            add.setObjectId(1);
            add.setFileAndName(file, "mint.jpg");
            FeatureEditResult added = new AddAttachmentTask(add, layer, null).call();
            assertTrue(added.isSuccess());

            final BlockingQueue<Object> heard = new LinkedBlockingQueue<Object>();
            AttachmentRetrieveTask retrieve = new AttachmentRetrieveTask(layer, null, new AttachmentRetrievalListener() {
                public void onAttachmentRetrieving() {
                }

                public void onAttachmentRetrieved(List<AttachmentInfo> attachments) {
                    heard.add(attachments);
                }
            });
            retrieve.execute(new Integer[] { 1 });
            retrieve.get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            AttachmentInfo info = (AttachmentInfo) ((List<?>) heard.poll(10, TimeUnit.SECONDS)).get(0);
            assertEquals(added.getObjectId(), info.getId());
            assertEquals("mint.jpg", info.getName());
            assertEquals("image/jpeg", info.getContentType());
            assertEquals(photo.length, info.getSize());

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
            assertArrayEquals(photo, Files.readAllBytes(((File) heard.poll(10, TimeUnit.SECONDS)).toPath()));

            AttachmentRequestParams delete = new AttachmentRequestParams();
            delete.setObjectId(1);
            delete.setAttachmentIds(new int[] { info.getId(), 99 });
            FeatureEditResult[] deleted = new DeleteAttachmentsTask(delete, layer, null).call();
            assertTrue(deleted[0].isSuccess());
            assertFalse(deleted[1].isSuccess());
            assertEquals(0, new GetAttachmentInfosTask(delete, layer, null).call().length);
        } finally {
            server.stop();
        }
    }
}
