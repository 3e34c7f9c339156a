package unnamed;

import android.os.Message;

import com.esri.android.map.AttachmentManager;

import java.io.File;

/**
 * Turns download callbacks into messages for attachmentView.handler. Code 0 means downloading, 1 means
 * done with the File in obj, and 2 means failed with the exception in obj. These codes must match
 * the receiver.
 */
final class AttachmentDownloadMessenger
  implements AttachmentManager.AttachmentDownloadListener
{
  final AttachmentActionSelectedListener selectedListener;
  
  AttachmentDownloadMessenger(AttachmentActionSelectedListener selectedListener)
  {
    this.selectedListener = selectedListener;
  }

  @Override
  public void onAttachmentDownloading()
  {
    selectedListener.clickListener.itemView.attachmentView.handler.sendEmptyMessage(0);
  }

  @Override
  public void onAttachmentDownloaded(File file)
  {
    Message m = selectedListener.clickListener.itemView.attachmentView.handler.obtainMessage(1);
    m.obj = file;
    m.sendToTarget();
  }

  @Override
  public void onAttachmentDownloadFailed(Exception e)
  {
    Message m = selectedListener.clickListener.itemView.attachmentView.handler.obtainMessage(2);
    m.obj = e;
    m.sendToTarget();
  }
}
