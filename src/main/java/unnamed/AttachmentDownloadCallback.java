/*
 * Relays attachment-manager download events to the clicked view's handler as messages: 0 while
 * downloading, 1 carrying the File and 2 carrying the Exception. These codes must match the cases
 * AttachmentViewHandler switches on.
 */
package unnamed;

import android.os.Message;

import com.esri.android.map.AttachmentManager.AttachmentDownloadListener;

import java.io.File;

/**
 * Listens for callbacks that correspond to the notification that attachments
 * have been downloaded.
 */
final class AttachmentDownloadCallback implements
		AttachmentDownloadListener {

	final AttachmentClickListener clickListener;

	AttachmentDownloadCallback(AttachmentClickListener attachmentclicklistener) {
		clickListener = attachmentclicklistener;
	}

	public final void onAttachmentDownloaded(File file) {
		// obtainMessage takes a pooled message already bound to the handler, so sendToTarget
		// delivers it there.
		Message message = clickListener.view.handler.obtainMessage(1);
		message.obj = file;
		message.sendToTarget();
	}

	public final void onAttachmentDownloadFailed(Exception exception) {
		Message message = clickListener.view.handler.obtainMessage(2);
		message.obj = exception;
		message.sendToTarget();
	}

	public final void onAttachmentDownloading() {
		clickListener.view.handler.sendEmptyMessage(0);
	}
}
