/*
 * Handles a tap on an attachment tile. Until the view is marked downloaded, each tap asks the
 * adapter's attachment manager to download the file, with an AttachmentDownloadCallback that
 * reports back to the view's handler. After that, a tap opens the local copy from the download
 * folder in an app picked by content type.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.esri.android.map.popup.ArcGISAttachmentsAdapter;
import com.esri.android.map.popup.ArcGISAttachmentsAdapter.AttachmentView;
import com.esri.android.map.popup.Popup;

import java.io.File;

public final class AttachmentClickListener implements
		android.view.View.OnClickListener {

	final ArcGISAttachmentsAdapter.AttachmentView view;
	final ArcGISAttachmentsAdapter adapter;

	public AttachmentClickListener(AttachmentView attachmentview, ArcGISAttachmentsAdapter arcgisattachmentsadapter) {
		view = attachmentview;
		adapter = arcgisattachmentsadapter;
	}

	public final void onClick(View v) {
		if (!view.downloaded) {
			// The file is not downloaded yet.
			
			// Retrieving the attachment.
			view.adapter.attachmentManager.downloadAttachment(ArcGISAttachmentsAdapter.getObjectId(view.adapter),
					view.info.getId(), view.adapter.getFileName(view.info),
					new AttachmentDownloadCallback(this));
		} else {
			// Invoked if the file is already downloaded.
			File file = new File(view.adapter.downloadFolder, view.adapter.getFileName(view.info));
			// A file missing from disk makes the tap do nothing.
			if (file.exists()) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file),
						view.info.getContentType());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				try {
					((Activity) view.getContext())
							.startActivity(intent);
				} catch (ActivityNotFoundException activitynotfoundexception) {
					// When no app handles the content type, a short toast shows the popup string
					// looked up for this key, with the English text passed as its default.
					String errorMessage = Popup.getPopupString("ags_no_application_available_to_view_this_file_type",
							"No application available to view this file type",
							view.getContext());
					Toast.makeText(view.getContext(), errorMessage,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
