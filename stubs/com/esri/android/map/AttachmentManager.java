// Stand-in for the mapping library's attachment manager of a feature layer: only the members this project's classes use.
package com.esri.android.map;

import android.content.Context;

import com.esri.core.io.UserCredentials;
import com.esri.core.map.AttachmentInfo;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AttachmentDownloadRunnable;
import unnamed.AttachmentRetrieveTask;

public class AttachmentManager {
    private static final ExecutorService DOWNLOADS = Executors.newSingleThreadExecutor();

    private final Context context;
    private final String layerUrl;
    private final UserCredentials credentials;
    private final boolean keepServerFileTime;

    public interface AttachmentDownloadListener {
        void onAttachmentDownloading();

        void onAttachmentDownloaded(File file);

        void onAttachmentDownloadFailed(Exception error);
    }

    public interface AttachmentRetrievalListener {
        void onAttachmentRetrieving();

        void onAttachmentRetrieved(List<AttachmentInfo> attachments);
    }

    // keepServerFileTime: downloaded files keep their own time instead of the download time
    public AttachmentManager(Context context, String layerUrl, UserCredentials credentials, boolean keepServerFileTime) {
        this.context = context;
        this.layerUrl = layerUrl;
        this.credentials = credentials;
        this.keepServerFileTime = keepServerFileTime;
    }

    public String getLayerUrl() {
        return layerUrl;
    }

    public UserCredentials getCredentials() {
        return credentials;
    }

    public Context getContext() {
        return context;
    }

    public boolean keepsServerFileTime() {
        return keepServerFileTime;
    }

    // where an attachment is kept on the device; null when there is no storage
    public File getAttachmentFile(String fileName) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        if (dir == null) {
            return null;
        }
        File attachments = new File(dir, "attachments");
        return attachments.isDirectory() || attachments.mkdirs() ? new File(attachments, fileName) : null;
    }

    // the feature's attachment infos, fetched on a pool thread and handed to the listener on the main thread
    public void retrieveAttachmentInfos(int objectId, AttachmentRetrievalListener listener) {
        listener.onAttachmentRetrieving();
        new AttachmentRetrieveTask(layerUrl, credentials, listener).execute(new Integer[] {objectId});
    }

    public void downloadAttachment(int objectId, int attachmentId, String fileName, AttachmentDownloadListener listener) {
        if (listener != null) {
            listener.onAttachmentDownloading();
        }
        DOWNLOADS.execute(new AttachmentDownloadRunnable(this, objectId, attachmentId, fileName, listener));
    }

    public void deleteAttachment(String fileName) {
        File file = getAttachmentFile(fileName);
        if (file != null) {
            file.delete();
        }
    }
}
