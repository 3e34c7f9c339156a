/*
 * Updates an ArcGISAttachmentsView as attachments are searched for, loaded or removed, switching
 * it between its grid and a single message taken from the popup string table with an English
 * fallback.
 */
package unnamed;

import android.view.View;

import com.esri.android.map.popup.ArcGISAttachmentsView;
import com.esri.android.map.popup.Popup;
import com.esri.core.map.AttachmentInfo;

import java.util.List;

public final class AttachmentsViewCallback
  implements AttachmentsStateCallback
{
  final ArcGISAttachmentsView attachmentsView;
  
  public AttachmentsViewCallback(ArcGISAttachmentsView attachmentsView)
  {
    this.attachmentsView = attachmentsView;
  }
  
  @Override
  public void onAttachmentsLoaded(List<AttachmentInfo> attachmentInfoList)
  {
    // A null list and an empty list both show the no-attachments message.
    if ((attachmentInfoList != null) && (attachmentInfoList.size() > 0)) {
      attachmentsView.showGrid();
    } else {
      String message = Popup.getPopupString("ags_no_attachments_found", "No attachments found", attachmentsView.getContext());
      attachmentsView.showMessage(message);
    }
  }
  
  @Override
  public void showSearching()
  {
    String message = Popup.getPopupString("ags_retrieving_attachments", "Searching...", attachmentsView.getContext());
    attachmentsView.showMessage(message);
  }
  
  @Override
  public void ensureGridVisible()
  {
    // Acts only when the grid is hidden and attachments are meant to be shown.
    if ((attachmentsView.popup.popupInfo.isShowAttachments()) && (View.GONE == attachmentsView.mGrid.getVisibility()))
      attachmentsView.showGrid();
  }

  @Override
  public void showEmptyIfNoItems()
  {
    // The message replaces the grid only when the adapter has no items; otherwise the view is left
    // as it is.
    if (attachmentsView.adapter.getCount() == 0) {
      String message = Popup.getPopupString("ags_no_attachments_found", "No attachments found", attachmentsView.getContext());
      attachmentsView.showMessage(message);
    }
  }
}
