/*
 * Runnable that passes a fixed error code and message to its owning ReaderControl's
 * readerUse.onError when it runs. ReaderControl posts it to its handler.
 */
package app.ella.reader;

public class ErrorNotifier implements Runnable {

    public final int code;
    public final String message;
    public final ReaderControl owner;

    public ErrorNotifier(ReaderControl owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        this.owner.readerUse.onError(code, message);
    }
}
