// Stand-in for the mapping library's content of a portal user: items and folders.
package com.esri.core.portal;

import java.util.List;

public class PortalUserContent {
    private final List<PortalItem> items;
    private final List<PortalFolder> folders;

    public PortalUserContent(List<PortalItem> items, List<PortalFolder> folders) {
        this.items = items;
        this.folders = folders;
    }

    public List<PortalItem> getItems() {
        return items;
    }

    public List<PortalFolder> getFolders() {
        return folders;
    }
}
