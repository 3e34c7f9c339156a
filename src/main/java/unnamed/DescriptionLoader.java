package unnamed;

import android.webkit.WebView;

import com.esri.android.map.popup.ArcGISDescriptionAdapter;
import com.esri.android.map.popup.ArcGISPopupStyle;
import com.esri.core.map.popup.PopupInfo;

/**
 * Each run creates a fresh WebView in adapter.a; WebView has to be created on the main thread.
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
    this.adapter.a = new WebView(this.adapter.mContext);

    PopupInfo popupInfo = this.adapter.mPopup.a;
    // Without popup info, adapter.b keeps its previous value.
    if (popupInfo != null) {
      String desc = popupInfo.getDescription();
      this.adapter.b = this.adapter.mValueFormat.a(this.adapter.mFeatureType, desc);
    }

    ArcGISPopupStyle pstyle = this.adapter.mPopup.getLayout().getStyle();

    this.adapter.applyStyle(pstyle, ArcGISPopupStyle.STYLE_ELEMENT.POPUP_BACKGROUND);
    this.adapter.applyStyle(pstyle, ArcGISPopupStyle.STYLE_ELEMENT.FIELD_VALUE);
  }
}
