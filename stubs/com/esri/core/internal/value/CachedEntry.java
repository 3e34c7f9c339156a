// Stand-in for the mapping library's cached entry type; the project's cache only holds it by key.
package com.esri.core.internal.value;

public class CachedEntry {
}
