/*
 * Exception for attachment file write failures, carrying its message and the AttachmentManager
 * involved.
 */
package unnamed;

import com.esri.android.map.AttachmentManager;

public final class AttachmentStorageException extends Exception
{

  AttachmentStorageException(AttachmentManager attachmentmanager, String s)
  {
    super(s);
    manager = attachmentmanager;
  }

  private static final long serialVersionUID = 1L;
  final AttachmentManager manager;
}
