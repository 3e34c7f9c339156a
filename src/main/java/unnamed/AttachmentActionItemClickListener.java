/*
 * Handles a tap on a row of the attachment action menu by forwarding it to the list's
 * item-selected listener, where the action is carried out, and then closing the popup window.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.esri.android.map.popup.ArcGISAttachmentsAdapter;

final class AttachmentActionItemClickListener
  implements AdapterView.OnItemClickListener
{
  final AttachmentActionPopup popup;
  final ArcGISAttachmentsAdapter.AttachmentView attachmentView;
  
  AttachmentActionItemClickListener(AttachmentActionPopup popup, ArcGISAttachmentsAdapter.AttachmentView attachmentView)
  {
    this.popup = popup;
    this.attachmentView = attachmentView;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View itemView, int position,
      long selectedId)
  {
    // Clicks are passed on as selections, then the popup closes
    if(popup.actionList.getOnItemSelectedListener() != null)
      popup.actionList.getOnItemSelectedListener().onItemSelected(parent, itemView, position, selectedId);
    // The window closes even when no selection listener is set, so a tap always ends the menu.
    popup.popupWindow.dismiss();
  }
}
