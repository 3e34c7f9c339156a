/*
 * Shows one attachment as a vertical pair of white text lines, its name and its size, on a menu
 * background drawable. In edit mode a tap opens the attachment's action menu through
 * AttachmentMenuClickListener; outside edit mode the view has no click listener. showDownloaded
 * replaces the size line with a downloaded label.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.android.map.popup.ArcGISAttachmentsAdapter.AttachmentView;
import com.esri.android.map.popup.ArcGISAttachmentsAdapter.AttachmentView.AttachmentMenuBackgroundDrawable;
import com.esri.android.map.popup.Popup;
import com.esri.android.map.popup.PopupEditable;

public final class AttachmentItemView extends LinearLayout implements PopupEditable
{
  final AttachmentView attachmentView;
  private TextView sizeView;
  /**
   * Starts false, matching the constructor, which does not install the click listener.
   */
  private boolean editMode = false;
  AttachmentMenuBackgroundDrawable menuBackground;
  private OnClickListener clickListener;
  
  public AttachmentItemView(final AttachmentView attachmentView, Context context)
  {
    super(context);
    this.attachmentView = attachmentView;
    
    setOrientation(VERTICAL);
    setPadding(0, 0, 0, 0);
    menuBackground = new AttachmentMenuBackgroundDrawable(attachmentView);
    setBackgroundDrawable(menuBackground);
    // Built once and kept, so setEditMode attaches and detaches the same listener and the popup it
    // caches.
    clickListener = new AttachmentMenuClickListener(this, attachmentView);
    
    TextView nameView = new TextView(attachmentView.adapter.context);
    nameView.setTextColor(Color.WHITE);
    nameView.setSingleLine();
    // A long name stays on one line; the scrolling movement method lets it be scrolled sideways.
    nameView.setMovementMethod(new ScrollingMovementMethod());
    nameView.setSelected(true);
    nameView.setPadding(5, 0, 5, 0);
    nameView.setGravity(Gravity.LEFT);
    nameView.setText(attachmentView.info.getName());
    
    addView(nameView);
    
    sizeView = new TextView(attachmentView.adapter.context);
    sizeView.setTextColor(Color.WHITE);
    sizeView.setSingleLine();
    sizeView.setPadding(5, 0, 5, 0);
    sizeView.setGravity(Gravity.LEFT);
    String sizeText;
    
    // Sizes below 1000 KB are shown in kilobytes, larger ones in megabytes
    if(attachmentView.info.getSize() / 1024 < 1000)
    {
      String kbString = Popup.getPopupString("ags_kilobyte_abbreviation", attachmentView.adapter.context);
      if(kbString == null)
        kbString = "KB";
      // Integer division truncates: 524,288 bytes gives 512, below 1000, so the text is 512 KB.
      sizeText = attachmentView.info.getSize() / 1024 + " " + kbString;
    }
    else
    {
      String mbString = Popup.getPopupString("ags_megabyte_abbreviation", attachmentView.adapter.context);
      if(mbString == null)
        mbString = "MB";
      // For example 5,242,880 bytes gives 5120 KB, not below 1000, so it becomes 5120 / 1024 = 5
      // MB, again truncated.
      sizeText = attachmentView.info.getSize() / 1024 / 1024 + " " + mbString;
    }
    sizeView.setText(sizeText);
    
    addView(sizeView);
  }
  
  public void showDownloaded()
  {
    String downloadStr = Popup.getPopupString("ags_attachment_downloaded", "Downloaded", getContext());
    sizeView.setText(downloadStr);
  }

  @Override
  public void setEditMode(boolean editMode)
  {
    if (editMode != this.editMode)
    {
      // Only a real change is applied, so repeated calls with the same value do nothing.
      menuBackground.setEditMode(editMode);

      // Clearing the listener outside edit mode makes taps on the item do nothing.
      setOnClickListener(editMode ? clickListener : null);

      this.editMode = editMode;
    }
  }
}
