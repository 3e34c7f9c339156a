/*
 * Kinds of attribute value input: coded values, ranges, dates or text.
 */
package unnamed;

public enum DomainType
{
  CODED_VALUE_DOMAIN,
  RANGE_DOMAIN,
  DATE,
  TEXT
}
