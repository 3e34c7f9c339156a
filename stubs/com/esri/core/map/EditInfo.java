// Stand-in for the mapping library's edit information: only the kinds of edit this project's classes use.
package com.esri.core.map;

public class EditInfo {
    public enum ACTION_TYPE {
        CREATION, EDIT
    }
}
