/*
 * Builds two int tables, indexed by enum ordinal, that give each listed MapLoadAction.Action and
 * OnStatusChangedListener.STATUS constant a fixed case number counting up from 1.
 */
package unnamed;

import com.esri.android.map.event.MapLoadAction;
import com.esri.android.map.event.OnStatusChangedListener;

// ordinal lookup tables for switches on MapLoadAction.Action and OnStatusChangedListener.STATUS
public final class MapActionSwitchMap {
    /**
     * Sized from the enum at runtime, so every ordinal has a slot; slots for constants not listed
     * below stay 0.
     */
    static final int[] $SwitchMap$com$esri$android$map$event$MapLoadAction$Action = new int[MapLoadAction.Action.values().length];
    static final int[] $SwitchMap$com$esri$android$map$event$OnStatusChangedListener$STATUS;

    static {
        // Each assignment has its own catch, so if one constant is absent at runtime its slot
        // stays 0 and the remaining entries are still filled.
        try {
            $SwitchMap$com$esri$android$map$event$MapLoadAction$Action[MapLoadAction.Action.CONTINUE_OPEN_WITH_THE_PARAMETER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$esri$android$map$event$MapLoadAction$Action[MapLoadAction.Action.CONTINUE_OPEN_AND_SKIP_CURRENT_LAYER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$esri$android$map$event$MapLoadAction$Action[MapLoadAction.Action.CANCEL_OPEN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Allocated inside the static block after the action table has been filled, again sized to
        // the enum's current constant count.
        $SwitchMap$com$esri$android$map$event$OnStatusChangedListener$STATUS = new int[OnStatusChangedListener.STATUS.values().length];
        try {
            $SwitchMap$com$esri$android$map$event$OnStatusChangedListener$STATUS[OnStatusChangedListener.STATUS.INITIALIZED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$esri$android$map$event$OnStatusChangedListener$STATUS[OnStatusChangedListener.STATUS.LAYER_LOADED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$esri$android$map$event$OnStatusChangedListener$STATUS[OnStatusChangedListener.STATUS.INITIALIZATION_FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$esri$android$map$event$OnStatusChangedListener$STATUS[OnStatusChangedListener.STATUS.LAYER_LOADING_FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
