/*
 * Downloads the raw bytes of one map tile whose level, row and column come from a TileKey. execute
 * delegates to fetchTile, which builds the tile URL. It hands that URL to
 * BinaryRequestHandler.fetchBytes with no parameter map, together with the credentials and the
 * request context.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.BinaryRequestHandler;
import com.esri.core.internal.tasks.ServiceTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;

public class TileTask extends ServiceTask<byte[]> {

  private static final long serialVersionUID = 1L;
  

  @Override
  public byte[] execute() {
    return fetchTile();
  }

  public TileTask(TileKey tileKey, String baseUrl, UserCredentials userCredentials, TaskListener<byte[]> listener) {
    super(tileKey, baseUrl, userCredentials, listener);
  }

  public TileTask(TileKey tileKey, String baseUrl, UserCredentials userCredentials) {
    super(tileKey, baseUrl, userCredentials);
  }

  public byte[] fetchTile() {
    // For new TileKey(3, 5, 2), which is level 3, column 5 and row 2, the URL ends in /tile/3/2/5.
    return BinaryRequestHandler.fetchBytes(serviceUrl + "/tile/" + ((TileKey) parameters).level + "/" + ((TileKey) parameters).row + "/"
        + ((TileKey) parameters).column, null, getCredentials(), getRequestContext());
  }
}
