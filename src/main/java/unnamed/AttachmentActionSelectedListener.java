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

/**
 * Runs the chosen menu action on the row's attachment. AttachmentActionItemClickListener forwards
 * item clicks here.
 */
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
    AttachmentAction action = ((AttachmentActionAdapter)adapter).actionAt(position);
    switch(action)
    {
      case DELETE:
        // The local file is deleted only when a name comes back; the DELETED state is recorded
        // either way.
        String fileName = clickListener.itemView.attachmentView.i.a(clickListener.itemView.attachmentView.c);
        if(fileName != null)
          clickListener.itemView.attachmentView.i.c.deleteAttachment(fileName);
        // The state is recorded before the empty check, the popup listener and the adapter are
        // notified.
        clickListener.itemView.attachmentView.i.mAttachmentInfos.put(clickListener.itemView.attachmentView.c, AttachmentState.DELETED);
        if(clickListener.itemView.attachmentView.i.f != null)
          clickListener.itemView.attachmentView.i.f.showEmptyIfNoItems();
        if(clickListener.itemView.attachmentView.i.b.getPopupListener() != null)
          clickListener.itemView.attachmentView.i.b.getPopupListener().onPopupModified();
        clickListener.itemView.attachmentView.i.notifyDataSetChanged();
        clickListener.itemView.attachmentView.postInvalidate();
        break;
      case OPEN:
        // If the file is missing, OPEN does nothing.
        File f = new File(clickListener.itemView.attachmentView.i.d, clickListener.itemView.attachmentView.i.a(clickListener.itemView.attachmentView.c));
        if (f.exists()) {
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_VIEW);
          intent.setDataAndType(Uri.fromFile(f), clickListener.itemView.attachmentView.c.getContentType());
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

          try {
            ((Activity)clickListener.itemView.getContext()).startActivity(intent);
          } catch (ActivityNotFoundException e) {
            // When no app handles the content type, a short toast is shown instead of the
            // exception.
            Toast.makeText(clickListener.itemView.getContext(), Popup.getPopupString("ags_no_application_available_to_view_this_file_type", "No application available to view this file type", clickListener.itemView.getContext()), Toast.LENGTH_SHORT).show();
          }
        }

        break;
      case DOWNLOAD:
        // Progress and outcome come back through AttachmentDownloadMessenger.
        clickListener.itemView.attachmentView.i.c.downloadAttachment(
          ArcGISAttachmentsAdapter.a(clickListener.itemView.attachmentView.i),
          clickListener.itemView.attachmentView.c.getId(),
          clickListener.itemView.attachmentView.i.a(clickListener.itemView.attachmentView.c), 
          new AttachmentDownloadMessenger(this));

        break;
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent)
  { }

}
