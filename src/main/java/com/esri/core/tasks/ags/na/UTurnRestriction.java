/*
 * Maps each U-turn rule to the string the service uses, given by toString. get reverses it by
 * exact, case-sensitive match.
 */
package com.esri.core.tasks.ags.na;

public enum UTurnRestriction {
  ALLOW_BACKTRACK("esriNFSBAllowBacktrack"),
  AT_DEAD_ENDS_ONLY("esriNFSBAtDeadEndsOnly"),
  NO_BACKTRACK("esriNFSBNoBacktrack"),
  AT_DEAD_ENDS_AND_INTERSECTIONS("esriNFSBAtDeadEndsAndIntersections"),
  SERVER_DEFAULT("default");

  private UTurnRestriction(String value) {
    this.value = value;
  }

  String value;

  @Override
  public final String toString() {
    return value;
  }

  public static UTurnRestriction get(String value) {
    UTurnRestriction ret = null;
    for (UTurnRestriction item : UTurnRestriction.values()) {
      // A null or unmatched string matches no constant, so get returns null.
      if (item.value.equals(value)) {
        ret = item;
        break;
      }
    }
    return ret;
  }
}
