/*
 * Opens the action menu for an attachment as a drop-down below the attachment view's item view
 * when the item is tapped. It owns the single AttachmentActionPopup for the item and is the path
 * through which AttachmentActionSelectedListener reaches the item view and the popup list.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.esri.android.map.popup.ArcGISAttachmentsAdapter;

final class AttachmentMenuClickListener
  implements View.OnClickListener
{
  final AttachmentItemView itemView;
  final ArcGISAttachmentsAdapter.AttachmentView attachmentView;
  AttachmentActionPopup actionPopup;
  
  AttachmentMenuClickListener(AttachmentItemView itemView, ArcGISAttachmentsAdapter.AttachmentView attachmentView)
  {
    this.itemView = itemView;
    this.attachmentView = attachmentView;
  }
  
  @Override
  public void onClick(View v)
  {
    // The popup is built once and reused. The adapter and selection listener are replaced on every
    // tap so the actions match attachmentView.downloaded at that moment.
    if(actionPopup == null)
      actionPopup = new AttachmentActionPopup(itemView.attachmentView, itemView.attachmentView.itemView);
    actionPopup.actionList.setAdapter(new AttachmentActionAdapter(itemView.attachmentView));
    actionPopup.actionList.setOnItemSelectedListener(new AttachmentActionSelectedListener(this));

    // The window is first shown at the anchor's width, then resized below once the list has been
    // measured.
    actionPopup.popupWindow.setWidth(actionPopup.anchorView.getWidth());
    actionPopup.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    // A background, together with focusable and outside-touchable, lets a touch outside the window
    // close it.
    actionPopup.popupWindow.setBackgroundDrawable(new BitmapDrawable());
    actionPopup.popupWindow.setTouchable(true);
    actionPopup.popupWindow.setFocusable(true);
    actionPopup.popupWindow.setOutsideTouchable(true);
    actionPopup.popupWindow.setClippingEnabled(false);
    actionPopup.popupWindow.showAsDropDown(actionPopup.anchorView);

    // Resize the popup so that every action row fits
    actionPopup.actionList.measure(actionPopup.anchorView.getWidth(), 0);
    int measuredWidth = actionPopup.actionList.getMeasuredWidth();
    // The list is measured with an unspecified height and its measured height is multiplied by the
    // row count, so a measured height of 100 px and two rows give a 200 px window.
    int height = Math.round(actionPopup.actionList.getMeasuredHeight() * actionPopup.actionList.getAdapter().getCount());
    actionPopup.popupWindow.update(actionPopup.anchorView, 0, 0, measuredWidth, height);
  }
}
