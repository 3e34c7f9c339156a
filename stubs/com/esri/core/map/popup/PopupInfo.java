// Stand-in for the mapping library's popup definition, read from
// {"title":..,"description":..,"showAttachments":..,"fieldInfos":[..],"mediaInfos":[..]}.
package com.esri.core.map.popup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class PopupInfo {
    private String description;
    private boolean showAttachments;
    private final Map<String, PopupFieldInfo> fieldInfos = new LinkedHashMap<String, PopupFieldInfo>();
    private final List<PopupMediaInfo> mediaInfos = new ArrayList<PopupMediaInfo>();

    public PopupInfo() {
    }

    /** A copy of the given definition; an empty one for null. */
    protected PopupInfo(PopupInfo info) {
        if (info != null) {
            description = info.description;
            showAttachments = info.showAttachments;
            fieldInfos.putAll(info.fieldInfos);
            mediaInfos.addAll(info.mediaInfos);
        }
    }

    public String getDescription() {
        return description;
    }

    public boolean isShowAttachments() {
        return showAttachments;
    }

    public PopupFieldInfo getFieldInfo(String fieldName) {
        return fieldInfos.get(fieldName);
    }

    /** The fields shown, in order. */
    public List<PopupFieldInfo> getFieldInfos() {
        return new ArrayList<PopupFieldInfo>(fieldInfos.values());
    }

    public List<PopupMediaInfo> getMediaInfos() {
        return mediaInfos;
    }

    /** Reads the popup object the parser is on, up to its end. */
    public static PopupInfo fromJson(JsonParser jp) throws IOException {
        PopupInfo info = new PopupInfo();
        info.read(new ObjectMapper().readTree(jp));
        return info;
    }

    protected void read(JsonNode node) {
        description = node.path("description").getTextValue();
        showAttachments = node.path("showAttachments").getBooleanValue();
        for (JsonNode field : node.path("fieldInfos")) {
            String name = field.path("fieldName").getTextValue();
            fieldInfos.put(name, new PopupFieldInfo(name, field.path("label").getTextValue(),
                    field.path("isEditable").getBooleanValue()));
        }
        for (JsonNode media : node.path("mediaInfos")) {
            mediaInfos.add(PopupMediaInfo.fromNode(media));
        }
    }
}
