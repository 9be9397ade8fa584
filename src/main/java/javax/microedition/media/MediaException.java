package javax.microedition.media;

/**
 * A player could not do what was asked.
 */
public class MediaException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Message only; the cause is folded into the text, as Manager's player does.
	 */
	public MediaException(String message) {
		super(message);
	}
}
