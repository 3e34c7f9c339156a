/*
 * Fetches the attachment infos of a single feature off the main thread and hands them to a
 * retrieval listener on the main thread. doInBackground expects exactly one Integer object id.
 * With any other count, or with a null or empty URL, it returns null, and onPostExecute passes
 * that null on to the listener.
 */
package unnamed;

import android.os.AsyncTask;

import com.esri.android.map.AttachmentManager.AttachmentRetrievalListener;
import com.esri.core.internal.tasks.requests.AttachmentRequestParams;
import com.esri.core.internal.tasks.requests.GetAttachmentInfosTask;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.AttachmentInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AttachmentRetrieveTask extends AsyncTask
{

  public AttachmentRetrieveTask(String url, UserCredentials credentials, AttachmentRetrievalListener retrievalListener)
  {
    this.url = url;
    this.credentials = credentials;
    listener = retrievalListener;
  }

  protected final Object doInBackground(Object params[])
  {
    Integer ids[] = (Integer[])params;
    if(ids.length != 1)
      return null;
    int objectId = ids[0].intValue();
    // Stays empty, not null, when the service returns no infos, so the listener gets an empty
    // list.
    List list = new ArrayList( 0 );
    AttachmentRequestParams attachmentrequestparams = new AttachmentRequestParams();
    attachmentrequestparams.setObjectId(objectId);
    if(url != null && !"".equals(url))
    {
      GetAttachmentInfosTask getattachmentinfostask = new GetAttachmentInfosTask(attachmentrequestparams, url, credentials);
      AttachmentInfo attachmentinfo[] = getattachmentinfostask.call();
      if(attachmentinfo != null)
        list.addAll(Arrays.asList(attachmentinfo));
      return list;
    }
    return null;
  }

  protected final void onPostExecute(Object obj)
  {
    List list = (List)obj;
    listener.onAttachmentRetrieved(list);
  }

  String url;
  AttachmentRetrievalListener listener;
  UserCredentials credentials;
}
