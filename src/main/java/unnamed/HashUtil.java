/*
 * Seeds with 17 and folds each value in as 31 * hash + value; int overflow simply wraps.
 */
package unnamed;

/**
 * Combines int hash codes, as Envelope2.hashCode does for its four bounds.
 */
final class HashUtil {
    private HashUtil() {
    }

    static int hash(int value) {
        return hash(17, value);
    }

    static int hash(int hash, int value) {
        return 31 * hash + value;
    }
}
