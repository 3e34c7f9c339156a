/*
 * Refreshes an attribute view whenever the data set it observes reports a change; invalidation is
 * not handled.
 */
package unnamed;

import android.database.DataSetObserver;

import com.esri.android.map.popup.ArcGISAttributeView;

public final class AttributeViewObserver
  extends DataSetObserver
{
  final ArcGISAttributeView attributeView;
  
  public AttributeViewObserver(ArcGISAttributeView attributeView)
  {
    this.attributeView = attributeView;
  }
  
  @Override
  public void onChanged()
  {
    attributeView.refresh();
  }
}
