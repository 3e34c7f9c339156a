// Stand-in for the mapping library's image media value: the image address and the link opened on tap.
package com.esri.core.map.popup;

public class PopupImageMediaValue {
    private final String sourceURL;
    private final String linkURL;

    PopupImageMediaValue(String sourceURL, String linkURL) {
        this.sourceURL = sourceURL;
        this.linkURL = linkURL;
    }

    public String getSourceURL() {
        return sourceURL;
    }

    public String getLinkURL() {
        return linkURL;
    }
}
