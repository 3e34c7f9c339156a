/*
 * Supplies the rows of the attachment action menu to a ListView, building each row as a plain
 * TextView whose label comes from the popup string table, with an English word as fallback.
 * actionAt maps a row position to an action, and getCount, getItem and getView all go through it
 * or the same flag, so the rows reflect the attachment's state when they are drawn. Observer
 * registration is ignored, so a change of the flag reaches a list only when the list asks again or
 * a new adapter is set.
 */
package unnamed;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.esri.android.map.popup.ArcGISAttachmentsAdapter.AttachmentView;
import com.esri.android.map.popup.Popup;
import com.esri.android.map.popup.PopupUtil;

/**
 * A fixed two-entry menu: OPEN and DELETE when attachmentView.downloaded is true, otherwise DOWNLOAD and
 * DELETE. The flag is read at call time, not copied.
 */
public final class AttachmentActionAdapter
  implements ListAdapter
{
  /**
   * Both action arrays hold exactly two entries, so getCount and actionAt agree on size whichever
   * array is chosen.
   */
  private AttachmentAction[] downloadActions;
  private AttachmentAction[] openActions;
  final AttachmentView attachmentView;
  
  public AttachmentActionAdapter(AttachmentView view)
  {
    attachmentView = view;
    downloadActions = new AttachmentAction[] {AttachmentAction.DOWNLOAD, AttachmentAction.DELETE};
    openActions = new AttachmentAction[] {AttachmentAction.OPEN, AttachmentAction.DELETE};
  }
  
  @Override
  public boolean areAllItemsEnabled()
  {
    return true;
  }

  @Override
  public boolean isEnabled(int position)
  {
    return true;
  }

  @Override
  public void registerDataSetObserver(DataSetObserver observer)
  { }

  @Override
  public void unregisterDataSetObserver(DataSetObserver observer)
  { }

  @Override
  public int getCount()
  {
    // Both arrays have length 2, so the count is 2 either way; the branch keeps the count tied to
    // the array the rows come from.
    return attachmentView.downloaded ? openActions.length : downloadActions.length;
  }

  @Override
  public Object getItem(int position)
  {
    return actionAt(position);
  }

  /**
   * Returns null when the position is past the chosen array: with downloaded true, position 1
   * gives DELETE and position 2 gives null. A negative position is not checked, so callers must
   * pass a position from 0 to getCount minus one.
   */
  public AttachmentAction actionAt(int position)
  {
    AttachmentAction action = null;
    if ((attachmentView.downloaded) && (position < openActions.length)) {
      action = openActions[position];
    } else if (position < downloadActions.length)
      action = downloadActions[position];
    return action;
  }

  @Override
  public long getItemId(int position)
  {
    // The row index doubles as its id; hasStableIds is false, so ids are not relied on across data
    // changes.
    return position;
  }

  @Override
  public boolean hasStableIds()
  {
    return false;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    TextView view;
    // A recycled row keeps the size, padding and colours set when it was first built; only its
    // text is reset below.
    if(convertView != null)
    {
      view = (TextView)convertView;
    }
    else
    {
      view = new TextView(attachmentView.adapter.context);
      // A 48 dp minimum height and 196 dp minimum width are converted to pixels for the current
      // screen density.
      view.setMinHeight(PopupUtil.convertDpInPixels(attachmentView.adapter.context, 48));
      view.setMinWidth(PopupUtil.convertDpInPixels(attachmentView.adapter.context, 196));
      view.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
      view.setPadding(PopupUtil.convertDpInPixels(attachmentView.adapter.context, 16), 0, PopupUtil.convertDpInPixels(attachmentView.adapter.context, 16), 0);
      // Text size is in sp, so it scales with the user's font size setting.
      view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
      view.setBackgroundColor(Color.WHITE);
      view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    }
    
    String title = null;
    // The switch covers every AttachmentAction; a null from actionAt would throw here, so the
    // position must be within getCount.
    switch(actionAt(position))
    {
      case DOWNLOAD:
        // Each label is looked up by key in the popup strings, and the English word is used when
        // the lookup returns null.
        title = Popup.getPopupString("ags_download", attachmentView.adapter.context);
        if(title == null)
          title = "Download";
        break;
      case OPEN:
        title = Popup.getPopupString("ags_open", attachmentView.adapter.context);
        if(title == null)
          title = "Open";
        break;
      case DELETE:
        title = Popup.getPopupString("ags_delete", attachmentView.adapter.context);
        if(title == null)
          title = "Delete";
        break;
    }
    view.setText(title);
    return view;
  }

  @Override
  public int getItemViewType(int position)
  {
    return 1;
  }

  @Override
  public int getViewTypeCount()
  {
    return 1;
  }

  @Override
  public boolean isEmpty()
  {
    // The menu always has two rows, so it is never empty.
    return false;
  }
  
}
