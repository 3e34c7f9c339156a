/*
 * Lookup table from PopupMediaInfo.MEDIA_TYPE ordinals to case numbers: 1 to 5 for column, bar,
 * line and pie charts and image, and 0 for any other constant. Each entry is set in its own try,
 * so a constant missing from the enum at run time only skips that entry and the rest are still
 * filled.
 */
package unnamed;

import com.esri.core.map.popup.PopupMediaInfo;

public final class MediaTypeSwitchMap
{
    /**
     * The array is sized to the enum's full constant count, so indexing by any ordinal stays in
     * bounds.
     */
    static final int[] $SwitchMap$com$esri$core$map$popup$PopupMediaInfo$MEDIA_TYPE = new int[PopupMediaInfo.MEDIA_TYPE.values().length];

    static
    {
        try
        {
            $SwitchMap$com$esri$core$map$popup$PopupMediaInfo$MEDIA_TYPE[PopupMediaInfo.MEDIA_TYPE.COLUMNCHART.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored) { }

        try
        {
            $SwitchMap$com$esri$core$map$popup$PopupMediaInfo$MEDIA_TYPE[PopupMediaInfo.MEDIA_TYPE.BARCHART.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored) { }

        try
        {
            $SwitchMap$com$esri$core$map$popup$PopupMediaInfo$MEDIA_TYPE[PopupMediaInfo.MEDIA_TYPE.LINECHART.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored) { }

        try
        {
            $SwitchMap$com$esri$core$map$popup$PopupMediaInfo$MEDIA_TYPE[PopupMediaInfo.MEDIA_TYPE.PIECHART.ordinal()] = 4;
        }
        catch (NoSuchFieldError ignored) { }

        try
        {
            $SwitchMap$com$esri$core$map$popup$PopupMediaInfo$MEDIA_TYPE[PopupMediaInfo.MEDIA_TYPE.IMAGE.ordinal()] = 5;
        }
        catch (NoSuchFieldError ignored) { }
    }
}
