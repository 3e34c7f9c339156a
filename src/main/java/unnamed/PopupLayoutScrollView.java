/*
 * Wraps one popup layout, which must also be a View, in a vertical scroll view, so the layout is a
 * single scrollable page. It shows the popup style's background colour. Edit-mode changes and
 * refresh requests are passed on to the title, attributes, media and attachments views of the
 * layout, each only if it supports that operation.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import com.esri.android.map.popup.ArcGISPopupStyle;
import com.esri.android.map.popup.ArcGISPopupStyle.STYLE_ELEMENT;
import com.esri.android.map.popup.PopupEditable;
import com.esri.android.map.popup.PopupLayout;
import com.esri.android.map.popup.PopupRefreshable;

import java.util.EnumSet;
import java.util.Set;

public final class PopupLayoutScrollView extends ScrollView implements Stylable
{
    PopupLayout layout;

    /**
     * Throws IllegalArgumentException before storing anything if the layout is not a View. The
     * background style is applied only when the layout has a style.
     */
    public PopupLayoutScrollView(final Context context,final PopupLayout layout)
    {
        super(context);
        if(!(layout instanceof View))
        {
            throw new IllegalArgumentException("The layout must be a View");
        }
        this.layout=layout;
        if(this.layout.getStyle()!=null)
        {
            applyStyle((ArcGISPopupStyle)this.layout.getStyle(),STYLE_ELEMENT.POPUP_BACKGROUND);
        }
        addView((View)layout);
    }

    /**
     * Views that do not implement PopupEditable, including null ones, are skipped.
     */
    public final void setEditMode(final boolean mode)
    {
        if(layout.getTitleView() instanceof PopupEditable)
        {
            ((PopupEditable)layout.getTitleView()).setEditMode(mode);
        }
        if(layout.getAttributesView() instanceof PopupEditable)
        {
            ((PopupEditable)layout.getAttributesView()).setEditMode(mode);
        }
        if(layout.getMediaView() instanceof PopupEditable)
        {
            ((PopupEditable)layout.getMediaView()).setEditMode(mode);
        }
        if(layout.getAttachmentsView() instanceof PopupEditable)
        {
            ((PopupEditable)layout.getAttachmentsView()).setEditMode(mode);
        }
    }

    /**
     * After each refreshable subview updates, postInvalidate asks for a redraw, and it may be
     * called from a thread other than the UI thread.
     */
    public final void refresh()
    {
        if(layout.getTitleView() instanceof PopupRefreshable)
        {
            ((PopupRefreshable)layout.getTitleView()).refresh();
        }
        if(layout.getAttributesView() instanceof PopupRefreshable)
        {
            ((PopupRefreshable)layout.getAttributesView()).refresh();
        }
        if(layout.getMediaView() instanceof PopupRefreshable)
        {
            ((PopupRefreshable)layout.getMediaView()).refresh();
        }
        if(layout.getAttachmentsView() instanceof PopupRefreshable)
        {
            ((PopupRefreshable)layout.getAttachmentsView()).refresh();
        }
        postInvalidate();
    }

    @Override
    public final Set<STYLE_ELEMENT> getRegisteredStyle()
    {
        // Only the popup background is registered, which is why applyStyle can ignore its element
        // argument.
        return EnumSet.of(STYLE_ELEMENT.POPUP_BACKGROUND);
    }

    @Override
    public final void applyStyle(final ArcGISPopupStyle style,final STYLE_ELEMENT element)
    {
        // Reads only the background colour from the style; a null style would throw here.
        this.setBackgroundColor(style.getPopupBackgroundColor());
    }
}
