/*
 * Implemented by code that reacts to lock changes; a single boolean carries the new state.
 */
package unnamed;

/**
 * Told when editing locks or unlocks the popup being edited.
 */
public interface EditModeListener
{
  public void setLocked(boolean locked);
}
