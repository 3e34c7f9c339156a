// Stand-in for the mapping library's popup: its data, layout and listener, its page in a popup container, and its edit
// mode, which it tells the container.
package com.esri.android.map.popup;

import android.content.Context;
import android.view.View;

import com.esri.core.map.FeatureType;
import com.esri.core.map.Graphic;
import com.esri.core.map.popup.PopupInfo;

import unnamed.EditModeListener;
import unnamed.PopupLayoutScrollView;

public class Popup {
    public PopupInfo popupInfo;
    public Graphic graphic;
    public FeatureType mFeatureType;
    private final PopupLayout layout;
    private final PopupListener popupListener;
    private PopupLayoutScrollView page;
    /** Set by the container the popup is added to. */
    EditModeListener editModeListener;

    /** The layout must be a View. */
    public Popup(PopupLayout layout, PopupInfo info, Graphic graphic, PopupListener listener) {
        this.layout = layout;
        this.popupInfo = info;
        this.graphic = graphic;
        this.popupListener = listener;
    }

    /** The app's string resource of that name, or null. */
    public static String getPopupString(String name, Context context) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    public static String getPopupString(String name, String fallback, Context context) {
        String text = getPopupString(name, context);
        return text == null ? fallback : text;
    }

    public PopupLayout getLayout() {
        return layout;
    }

    public PopupListener getPopupListener() {
        return popupListener;
    }

    /** The page that shows the layout, made on first use. */
    public PopupLayoutScrollView getPage() {
        if (page == null)
            page = new PopupLayoutScrollView(((View) layout).getContext(), layout);
        return page;
    }

    /** Puts the layout's parts into editing or out of it; the container stays on this page meanwhile. */
    public void setEditMode(boolean editMode) {
        getPage().setEditMode(editMode);
        if (editModeListener != null)
            editModeListener.setLocked(editMode);
    }

    /** Drops the page, freeing the layout for the next one. */
    public void releasePage() {
        if (page != null)
            page.removeAllViews();
        page = null;
    }
}
