/*
 * Builds three lookup tables that turn the ordinal of a constant from one of three library enums
 * (popup style elements, edit action types, geometry types) into a small fixed case number
 * starting at 1. Each table is sized to the enum's current number of constants, so any constant
 * not listed here keeps the default 0. Everything is filled once, in the static initializer,
 * before any table can be read. The tables are public and mutable, so the mapping holds only as
 * long as nothing writes to them.
 */
package unnamed;

import com.esri.android.map.popup.ArcGISPopupStyle;
import com.esri.core.geometry.Geometry;
import com.esri.core.map.EditInfo;

public final class EnumSwitchMaps
{
    /**
     * Indexed by STYLE_ELEMENT ordinal: POPUP_TITLE maps to 1, POPUP_BACKGROUND to 2, every other
     * element to 0.
     */
    public static final int[] $SwitchMap$com$esri$android$map$popup$ArcGISPopupStyle$STYLE_ELEMENT=new int[ArcGISPopupStyle.STYLE_ELEMENT.values().length];
    public static final int[] $SwitchMap$com$esri$core$map$EditInfo$ACTION_TYPE;
    public static final int[] $SwitchMap$com$esri$core$geometry$Geometry$Type;

    static
    {
        // Each entry has its own guard, so if the enum has no constant of that name at run time,
        // only that one slot stays 0 and the remaining entries are still filled.
        try
        {
            $SwitchMap$com$esri$android$map$popup$ArcGISPopupStyle$STYLE_ELEMENT[ArcGISPopupStyle.STYLE_ELEMENT.POPUP_TITLE.ordinal()]=1;
        }
        catch(final NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$esri$android$map$popup$ArcGISPopupStyle$STYLE_ELEMENT[ArcGISPopupStyle.STYLE_ELEMENT.POPUP_BACKGROUND.ordinal()]=2;
        }
        catch(final NoSuchFieldError e) {}
        // Indexed by ACTION_TYPE ordinal: EDIT maps to 1, CREATION to 2.
        $SwitchMap$com$esri$core$map$EditInfo$ACTION_TYPE=new int[EditInfo.ACTION_TYPE.values().length];
        try
        {
            $SwitchMap$com$esri$core$map$EditInfo$ACTION_TYPE[EditInfo.ACTION_TYPE.EDIT.ordinal()]=1;
        }
        catch(final NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$esri$core$map$EditInfo$ACTION_TYPE[EditInfo.ACTION_TYPE.CREATION.ordinal()]=2;
        }
        catch(final NoSuchFieldError e) {}
        // Indexed by Geometry.Type ordinal, from ENVELOPE as 1 through POINT as 6, in the order
        // below.
        $SwitchMap$com$esri$core$geometry$Geometry$Type=new int[Geometry.Type.values().length];
        try
        {
            $SwitchMap$com$esri$core$geometry$Geometry$Type[Geometry.Type.ENVELOPE.ordinal()]=1;
        }
        catch(final NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$esri$core$geometry$Geometry$Type[Geometry.Type.MULTIPOINT.ordinal()]=2;
        }
        catch(final NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$esri$core$geometry$Geometry$Type[Geometry.Type.POLYGON.ordinal()]=3;
        }
        catch(final NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$esri$core$geometry$Geometry$Type[Geometry.Type.LINE.ordinal()]=4;
        }
        catch(final NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$esri$core$geometry$Geometry$Type[Geometry.Type.POLYLINE.ordinal()]=5;
        }
        catch(final NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$esri$core$geometry$Geometry$Type[Geometry.Type.POINT.ordinal()]=6;
        }
        catch(final NoSuchFieldError e) {}
    }
}
