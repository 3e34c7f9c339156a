/*
 * Carries out the menu action chosen for an attachment, reaching the item view, attachment view
 * and its adapter through the click listener that opened the menu. The action is read from the
 * adapter currently set on the popup list, which must be an AttachmentActionAdapter. DELETE
 * removes the local file and marks the attachment deleted, OPEN hands the downloaded file to
 * another app, and DOWNLOAD starts a download whose progress goes to the attachment view's handler
 * through AttachmentDownloadMessenger.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.esri.android.map.popup.ArcGISAttachmentsAdapter;
import com.esri.android.map.popup.Popup;

import java.io.File;

final class AttachmentActionSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final AttachmentMenuClickListener clickListener;
  
  AttachmentActionSelectedListener(AttachmentMenuClickListener clickListener)
  {
    this.clickListener = clickListener;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View itemView,
      int position, long id)
  {
    ListAdapter adapter = clickListener.actionPopup.actionList.getAdapter();
    // The adapter reads the downloaded flag again, so the position maps to the same array the
    // tapped row was drawn from.
    AttachmentAction action = ((AttachmentActionAdapter)adapter).actionAt(position);
    switch(action)
    {
      case DELETE:
        // The local file is deleted only when a file name is known, but the attachment is marked
        // DELETED either way.
        String fileName = clickListener.itemView.attachmentView.adapter.getFileName(clickListener.itemView.attachmentView.info);
        if(fileName != null)
          clickListener.itemView.attachmentView.adapter.attachmentManager.deleteAttachment(fileName);
        // The remaining steps show the empty message if nothing is left, report the popup as
        // modified, and make the list and the item view redraw.
        clickListener.itemView.attachmentView.adapter.mAttachmentInfos.put(clickListener.itemView.attachmentView.info, AttachmentState.DELETED);
        if(clickListener.itemView.attachmentView.adapter.stateCallback != null)
          clickListener.itemView.attachmentView.adapter.stateCallback.showEmptyIfNoItems();
        if(clickListener.itemView.attachmentView.adapter.popup.getPopupListener() != null)
          clickListener.itemView.attachmentView.adapter.popup.getPopupListener().onPopupModified();
        clickListener.itemView.attachmentView.adapter.notifyDataSetChanged();
        clickListener.itemView.attachmentView.postInvalidate();
        break;
      case OPEN:
        // The file is expected in downloadFolder under the attachment's file name; if it is not
        // there, the tap does nothing.
        File f = new File(clickListener.itemView.attachmentView.adapter.downloadFolder, clickListener.itemView.attachmentView.adapter.getFileName(clickListener.itemView.attachmentView.info));
        if (f.exists()) {
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_VIEW);
          intent.setDataAndType(Uri.fromFile(f), clickListener.itemView.attachmentView.info.getContentType());
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

          // The item view's context must be an Activity; when no installed app handles the content
          // type, a short toast is shown instead.
          try {
            ((Activity)clickListener.itemView.getContext()).startActivity(intent);
          } catch (ActivityNotFoundException e) {
            Toast.makeText(clickListener.itemView.getContext(), Popup.getPopupString("ags_no_application_available_to_view_this_file_type", "No application available to view this file type", clickListener.itemView.getContext()), Toast.LENGTH_SHORT).show();
          }
        }

        break;
      case DOWNLOAD:
        // The download is identified by the feature's object id, the attachment id and the target
        // file name; its callbacks arrive on the messenger, which posts them to the attachment
        // view's handler.
        clickListener.itemView.attachmentView.adapter.attachmentManager.downloadAttachment(
          ArcGISAttachmentsAdapter.getObjectId(clickListener.itemView.attachmentView.adapter),
          clickListener.itemView.attachmentView.info.getId(),
          clickListener.itemView.attachmentView.adapter.getFileName(clickListener.itemView.attachmentView.info), 
          new AttachmentDownloadMessenger(this));

        break;
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent)
  { }

}
