package javax.microedition.rms;

/**
 * A record store could not be opened, read or written.
 */
public class RecordStoreException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Message only; any IOException is folded into the text.
	 */
	public RecordStoreException(String message) {
		super(message);
	}
}
