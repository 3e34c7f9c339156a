package unnamed;

import android.webkit.WebView;

import com.esri.android.map.popup.ArcGISDescriptionAdapter;
import com.esri.android.map.popup.ArcGISPopupStyle;
import com.esri.core.map.popup.PopupInfo;

/**
 * Each run creates a fresh WebView in adapter.webView; WebView has to be created on the main thread.
 */
public final class DescriptionLoader
  implements Runnable
{
  final ArcGISDescriptionAdapter adapter;

  public DescriptionLoader(ArcGISDescriptionAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public void run()
  {
    this.adapter.webView = new WebView(this.adapter.mContext);

    PopupInfo popupInfo = this.adapter.mPopup.popupInfo;
    // Without popup info, adapter.description keeps its previous value.
    if (popupInfo != null) {
      String desc = popupInfo.getDescription();
      this.adapter.description = this.adapter.mValueFormat.formatText(this.adapter.mFeatureType, desc);
    }

    ArcGISPopupStyle pstyle = this.adapter.mPopup.getLayout().getStyle();

    this.adapter.applyStyle(pstyle, ArcGISPopupStyle.STYLE_ELEMENT.POPUP_BACKGROUND);
    this.adapter.applyStyle(pstyle, ArcGISPopupStyle.STYLE_ELEMENT.FIELD_VALUE);
  }
}
