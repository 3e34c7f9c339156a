// Stand-in for the mapping library's answer to a web map load error: only the members this project's classes use.
package com.esri.android.map.event;

public class MapLoadAction<T> {

    public enum Action {
        CONTINUE_OPEN_WITH_THE_PARAMETER,
        CONTINUE_OPEN_AND_SKIP_CURRENT_LAYER,
        CANCEL_OPEN
    }

    private final Action action;
    private final T parameter;

    public MapLoadAction(Action action, T parameter) {
        this.action = action;
        this.parameter = parameter;
    }

    public Action getAction() {
        return action;
    }

    public T getParameter() {
        return parameter;
    }
}
