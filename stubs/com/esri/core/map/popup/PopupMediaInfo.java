// Stand-in for the mapping library's popup media entry: a chart or an image, with title and caption.
package com.esri.core.map.popup;

import org.codehaus.jackson.JsonNode;

public class PopupMediaInfo {
    public enum MEDIA_TYPE {
        IMAGE("image"), BARCHART("barchart"), COLUMNCHART("columnchart"), LINECHART("linechart"), PIECHART("piechart");

        private final String name;

        MEDIA_TYPE(String name) {
            this.name = name;
        }
    }

    private MEDIA_TYPE type;
    private String title;
    private String caption;
    private Object value;

    public MEDIA_TYPE getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCaption() {
        return caption;
    }

    /** A PopupImageMediaValue for images, a PopupChartMediaValue for charts. */
    public Object getValue() {
        return value;
    }

    /** Reads {"type":"piechart","title":..,"caption":..,"value":{..}}. */
    static PopupMediaInfo fromNode(JsonNode node) {
        PopupMediaInfo info = new PopupMediaInfo();
        String typeName = node.path("type").getTextValue();
        for (MEDIA_TYPE t : MEDIA_TYPE.values()) {
            if (t.name.equalsIgnoreCase(typeName))
                info.type = t;
        }
        info.title = node.path("title").getTextValue();
        info.caption = node.path("caption").getTextValue();
        JsonNode value = node.path("value");
        if (info.type == MEDIA_TYPE.IMAGE) {
            info.value = new PopupImageMediaValue(value.path("sourceURL").getTextValue(),
                    value.path("linkURL").getTextValue());
        } else if (info.type != null) {
            String[] fields = new String[value.path("fields").size()];
            for (int i = 0; i < fields.length; i++)
                fields[i] = value.path("fields").get(i).getTextValue();
            info.value = new PopupChartMediaValue(fields);
        }
        return info;
    }
}
