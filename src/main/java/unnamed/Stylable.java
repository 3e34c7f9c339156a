package unnamed;

import com.esri.android.map.popup.ArcGISPopupStyle;
import com.esri.android.map.popup.ArcGISPopupStyle.STYLE_ELEMENT;

import java.util.Set;

/**
 * An interface for objects whose style needs updating when the popup layout
 * style changes.
 */
public interface Stylable {
	/**
	 * Returns the style elements this object reacts to. Each implementation shown returns exactly
	 * one.
	 */
	public Set<STYLE_ELEMENT> getRegisteredStyle();
	/**
	 * Any object that requires style update should register with {@link
	 * ArcGISPopupStyle#registerStylable(Stylable)}. When the style of
	 * the popup layout changes, this method should update its graphical
	 * elements and states so it is displayed according to the new style.
	 * 
	 * @param style
	 *            the popup style
	 * 
	 * @param styleElement
	 *            the style element that changed
	 */
	public void applyStyle(ArcGISPopupStyle style, STYLE_ELEMENT styleElement);
}
