/*
 * Three states that attachment entries are tagged with; retrieval marks entries CURRENT.
 */
package unnamed;

public enum AttachmentState {
	CURRENT, NEW, DELETED
}
