/*
 * Callbacks through which attachment loading and deletion update what the attachments view shows.
 */
package unnamed;

import com.esri.core.map.AttachmentInfo;

import java.util.List;

public interface AttachmentsStateCallback
{
  public void showSearching();
  public void onAttachmentsLoaded(List<AttachmentInfo> attachmentInfoList);
  public void ensureGridVisible();
  public void showEmptyIfNoItems();
}
