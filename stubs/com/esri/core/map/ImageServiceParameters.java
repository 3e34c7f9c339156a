// Stand-in for the mapping library's image service display parameters: only the band ids this project's classes set.
package com.esri.core.map;

public class ImageServiceParameters {
    private int[] bandIds;

    public int[] getBandIds() {
        return bandIds;
    }

    public void setBandIds(int[] bandIds) {
        this.bandIds = bandIds;
    }
}
