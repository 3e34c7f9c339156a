// Stand-in for the mapping library's geometry operator base class, which the project's encoder extends.
package com.esri.core.geometry;

/**
 * Empty here, unlike the library's Operator, which declares an abstract getType().
 */
public abstract class Operator {
}
