package javax.microedition.media;

/**
 * MIDP's media player, the members util.SoundManager uses.
 */
public interface Player {

	/**
	 * Manager's player throws MediaException from start or stop if realize hasn't succeeded.
	 */
	void realize() throws MediaException;

	/**
	 * -1 plays the media in a loop until stopped.
	 */
	void setLoopCount(int count);

	void deallocate();

	void start() throws MediaException;

	void stop() throws MediaException;

	void close();
}
