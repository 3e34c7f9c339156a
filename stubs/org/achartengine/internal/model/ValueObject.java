// Stand-in for the chart library's picked chart element.
package org.achartengine.internal.model;

public class ValueObject {
}
