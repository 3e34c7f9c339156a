/*
 * Identifies a map tile by level, row and column so that it can serve as a hash key and as the
 * parameters of a TileTask. It sends no request parameters: generateParams returns null and
 * hasParams returns false.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.tasks.TaskParameters;

import java.util.Map;

public class TileKey extends TaskParameters {

	private static final long serialVersionUID = 1L;

	int level;

	int row;

	int column;

	/**
	 * Arguments arrive as level, column, row, while TileTask puts them in the URL as level, row,
	 * column.
	 */
	public TileKey(int level, int column, int row) {
		super();
		this.level = level;
		this.row = row;
		this.column = column;
	}

	@Override
	public Map<String, String> generateParams() {
		return null;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + column;
		result = prime * result + level;
		result = prime * result + row;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means a subclass instance never equals a TileKey with the same
		// numbers.
		if (getClass() != obj.getClass())
			return false;
	
		final TileKey other = (TileKey) obj;
		if (column != other.column)
			return false;
		if (level != other.level)
			return false;
		if (row != other.row)
			return false;
		return true;
	}

	@Override
	public boolean hasParams() {
		return false;
	}

}
