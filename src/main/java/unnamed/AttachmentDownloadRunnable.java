/*
 * Downloads one feature attachment into the file the AttachmentManager gives for its name, then
 * reports the file or the failure to an optional listener. run builds the request URL from the
 * manager's layer URL, the object id and the attachment id, and opens it with the manager's
 * credentials. It copies the bytes only if the file is not already on disk. Exceptions go to the
 * listener's failure callback; with a null listener the outcome is dropped.
 */
package unnamed;

import com.esri.android.map.AttachmentManager;
import com.esri.android.map.AttachmentManager.AttachmentDownloadListener;
import com.esri.android.map.popup.Popup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class AttachmentDownloadRunnable
  implements Runnable
{

  public AttachmentDownloadRunnable(AttachmentManager attachmentmanager, int objectId, int attachmentId, String fileName, 
	AttachmentDownloadListener attachmentdownloadlistener)
  {
    manager = attachmentmanager;
    this.objectId = objectId;
    this.attachmentId = attachmentId;
    this.fileName = fileName;
    listener = attachmentdownloadlistener;
  }

  public final void run()
  {
    try
    {
      String layerUrl = manager.getLayerUrl();
      // Without a layer URL there is nothing to request, and the method returns without calling
      // the listener.
      if(layerUrl == null)
        return;
      // For layer URL L, object 12 and attachment 3, the request is L/12/attachments/3.
      StringBuilder stringbuilder = new StringBuilder(manager.getLayerUrl());
      stringbuilder.append('/');
      stringbuilder.append(objectId);
      stringbuilder.append("/attachments/");
      stringbuilder.append(attachmentId);
      HashMap<String, String> hashmap = new HashMap<String, String>();
      InputStream inputstream = com.esri.core.internal.io.handler.BinaryRequestHandler.openStream(stringbuilder.toString(), hashmap, com.esri.core.internal.io.handler.RequestContext.create(manager.getLayerUrl(), manager.getCredentials()));
      File file = manager.getAttachmentFile(fileName);
      if(inputstream == null || file == null)
      {
        if(inputstream != null)
          inputstream.close();
        throw new Exception("Could not save attachment to disk. Please check that your device has external storage attached such as a SD card.");
      }
      // An existing file is reused as is: the stream is closed unread and the listener gets that
      // file.
      if(!file.exists())
      {
        FileOutputStream fileoutputstream = null;
        try
        {
          try
          {
            fileoutputstream = new FileOutputStream(file);
            byte buffer[];
            buffer = new byte[1024];
            do
            {
              int count = inputstream.read(buffer);
              if(count == -1)
                break;
              fileoutputstream.write(buffer, 0, count);
            } while(true);
          }
          catch(IOException ioexception)
          {
            // Write failures become an AttachmentStorageException carrying a popup string looked
            // up through the manager's context.
            throw new AttachmentStorageException(manager, Popup.getPopupString("ags_could_not_write_file_to_sd_card", manager.getContext()));
          }
        }
        catch(Throwable throwable)
        {
          // Release both streams before passing the failure on.
          try
          {
            if(fileoutputstream != null)
              fileoutputstream.close();
            inputstream.close();
          }
          catch(IOException ioexception2) { }
          // The partly written file is removed, so a retry downloads it again.
          file.delete();
          throw throwable;
        }
        try
        {
          fileoutputstream.close();
          inputstream.close();
        }
        catch(IOException ioexception1) { }

        // Unless the manager keeps the server's file time, the new file is stamped with the
        // current time.
        if(!manager.keepsServerFileTime() && file.exists())
        {
          file.setLastModified(System.currentTimeMillis());
        }
      }
      else
        inputstream.close();
      if(listener != null)
      {
        listener.onAttachmentDownloaded(file);
        return;
      }
    }
    catch(Exception exception1)
    {
      if(listener != null)
        listener.onAttachmentDownloadFailed(exception1);
    }
    return;
  }

  final int objectId;
  final int attachmentId;
  final String fileName;
  final AttachmentDownloadListener listener;
  final AttachmentManager manager;
}
