/*
 * Base for layer sources that serialize themselves to JSON and report a LayerType, whose toString
 * gives "mapLayer" or "dataLayer".
 */
package com.esri.core.internal.value;

import java.io.IOException;

/**
 * Abstract source of a layer.
 */
public abstract class LayerSource {

	public static enum LayerType {

		MAPLAYER("mapLayer"), DATALAYER("dataLayer");

		String name;

		LayerType(String mapLayer) {
			name = mapLayer;
		}

		@Override
		public final String toString() {
			return name;
		}
	}

	/**
	 * Null until code in this package assigns it.
	 */
	LayerType layerType;

	public LayerType getLayerType() {
		return layerType;
	}

	public abstract String toJson() throws IOException;
}
