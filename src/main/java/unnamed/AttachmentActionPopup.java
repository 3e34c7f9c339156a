/*
 * Holds the drop-down menu for one attachment: a dark grey ListView wrapped in a PopupWindow, plus
 * the view it drops below. The list's click listener refers back here to dismiss the window;
 * adapter, selection listener, size and display are set by the caller before each showing.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.esri.android.map.popup.ArcGISAttachmentsAdapter;

public final class AttachmentActionPopup
{
  ListView actionList;
  View anchorView;
  PopupWindow popupWindow;
  final ArcGISAttachmentsAdapter.AttachmentView attachmentView;

  public AttachmentActionPopup(ArcGISAttachmentsAdapter.AttachmentView view, View anchor)
  {
    attachmentView = view;
    actionList = new ListView(anchor.getContext());

    actionList.setBackgroundColor(Color.DKGRAY);
    actionList.setPadding(2, 2, 2, 2);
    actionList.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

    actionList.setOnItemClickListener(new AttachmentActionItemClickListener(this, attachmentView));
    this.anchorView = anchor;
    // The window gets no size here; width and height are set before it is shown.
    this.popupWindow = new PopupWindow(actionList);
  }
}
