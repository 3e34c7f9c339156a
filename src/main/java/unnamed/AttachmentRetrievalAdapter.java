/*
 * Receives the attachment list fetched for a feature and records each entry as CURRENT in the
 * adapter's state map. It then refreshes the adapter and forwards the list to the optional state
 * callback, and a retrieving notice shows that callback's searching state.
 */
package unnamed;

import com.esri.android.map.AttachmentManager.AttachmentRetrievalListener;
import com.esri.android.map.popup.ArcGISAttachmentsAdapter;
import com.esri.core.map.AttachmentInfo;

import java.util.List;

/**
 * Listens for callbacks that correspond to the notification that attachments have
 * been retrieved.
 */
public final class AttachmentRetrievalAdapter implements AttachmentRetrievalListener {

	final ArcGISAttachmentsAdapter adapter;

	public AttachmentRetrievalAdapter(ArcGISAttachmentsAdapter arcgisattachmentsadapter) {
		adapter = arcgisattachmentsadapter;
	}

	public final void onAttachmentRetrieved(List<AttachmentInfo> attachmentinfo) {
		java.util.Iterator<AttachmentInfo> i = attachmentinfo.iterator();

		// Entries already in the map are overwritten with CURRENT. An empty list still triggers
		// the refresh and the loaded callback.
		do {
			if (!i.hasNext())
				break;
			AttachmentInfo attachmentinfo1 = i.next();
			adapter.mAttachmentInfos.put(attachmentinfo1, AttachmentState.CURRENT);
		} while (true);
		adapter.notifyDataSetChanged();

		if (adapter.stateCallback != null)
			adapter.stateCallback.onAttachmentsLoaded(attachmentinfo);
	}

	public final void onAttachmentRetrieving() {
		if (adapter.stateCallback != null)
			adapter.stateCallback.showSearching();
	}
}
