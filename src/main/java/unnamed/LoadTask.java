/*
 * Subclasses supply run() and read the image address from uri.
 */
package unnamed;

/**
 * A task that loads the image at uri; LoadTaskDispatcher chooses the executor it runs on.
 */
abstract class LoadTask implements Runnable {
    final String uri;

    LoadTask(String uri) {
        this.uri = uri;
    }
}
