package com.esri.core.internal.value;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;

/**
 * <p>
 * The algorithm definition for generating colors on a ramp. This determines how the colors are interpolated.
 */
public class RampDefinition {

	public enum Algorithm {

		HSV("esriHSVAlgorithm"), CIELab("esriCIELabAlgorithm"), LabLCh("esriLabLChAlgorithm");

		String id;

		Algorithm(String id) {
			this.id = id;
		}

		public final String getId() {
			return id;
		}

		@Override
		public final String toString() {
			return id;
		}

		/**
		 * Only the exact ids are matched, such as "esriHSVAlgorithm", not constant names like
		 * "HSV". An unknown or null id returns null.
		 */
		public static Algorithm fromString(String id) {
			Algorithm ret = null;
			if (HSV.getId().equals(id)) {
				ret = HSV;
			} else if (CIELab.getId().equals(id)) {
				ret = CIELab;
			} else if (LabLCh.getId().equals(id)) {
				ret = LabLCh;
			}
			return ret;
		}

	}

	private int fromColor;

	private int toColor;

	private Algorithm algorithm;

	public RampDefinition(int fromColor, int toColor, Algorithm algorithm) {
		this.fromColor = fromColor;
		this.toColor = toColor;
		this.algorithm = algorithm;
	}

	public int getFromColor() {
		return fromColor;
	}

	public void setFromColor(int fromColor) {
		this.fromColor = fromColor;
	}

	public int getToColor() {
		return toColor;
	}

	public void setToColor(int toColor) {
		this.toColor = toColor;
	}

	public Algorithm getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(Algorithm algorithm) {
		this.algorithm = algorithm;
	}

	/**
	 *
	 * Serializes this object to JSON using the specified generator.
	 *
	 * @param jsonG
	 *            A JsonGenerator to be used for serialization
	 */
	protected void writeJson(JsonGenerator jsonG) throws IOException {
		// Both colors go through JsonUtil as color fields, while the algorithm is written by its
		// id. That is the form fromString accepts, so a written algorithm reads back to the same
		// constant.
		JsonUtil.writeColorField(jsonG, "fromColor", fromColor);
		JsonUtil.writeColorField(jsonG, "toColor", toColor);
		// algorithm must be set before writing, since its id is read here.
		jsonG.writeStringField("algorithm", algorithm.getId());
	}
}
