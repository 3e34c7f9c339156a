/*
 * Actions the attachment menu can offer for one attachment.
 */
package unnamed;

public enum AttachmentAction
{
  DOWNLOAD,
  OPEN,
  DELETE
}
