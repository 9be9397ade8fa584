/*
 * Copies a MIDP player's stream into a temporary file in the app's cache and wraps that file in a
 * private Player driven by an android MediaPlayer. The player must be realized (data source set
 * and prepared) before start or stop. Those two turn MediaPlayer's IllegalStateException into
 * MediaException. The loop flag from setLoopCount is applied only when start runs. close releases
 * the MediaPlayer and deletes the file.
 */
package javax.microedition.media;

import act.game.AndroidGameView;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Makes MIDP players that play through android.media.MediaPlayer.
 */
public final class Manager {

	/**
	 * The stream is copied to a file in the app's cache, since MediaPlayer reads from a path.
	 */
	public static Player createPlayer(InputStream stream, String type) throws IOException {
		// A missing stream becomes an IOException naming the requested type.
		if (stream == null) {
			throw new IOException("no " + type + " stream");
		}
		File file = File.createTempFile("player", ".mid",
				AndroidGameView.getInstance().getContext().getCacheDir());
		FileOutputStream out = new FileOutputStream(file);
		// Both streams are closed in finally, so the input is closed even when reading or writing
		// fails.
		try {
			byte[] buffer = new byte[4096];
			// read returns -1 at the end, which ends the loop; each pass copies up to 4096 bytes.
			for (int n; (n = stream.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			stream.close();
		}
		return new AndroidPlayer(file);
	}

	private static final class AndroidPlayer implements Player {
		private final File file;
		private final MediaPlayer mediaPlayer = new MediaPlayer();
		private boolean loop;

		AndroidPlayer(File file) {
			this.file = file;
		}

		public void realize() throws MediaException {
			try {
				mediaPlayer.setDataSource(file.getPath());
				mediaPlayer.prepare();
			} catch (IOException e) {
				throw new MediaException("cannot play " + file + ": " + e);
			}
		}

		public void setLoopCount(int count) {
			// Only -1 turns looping on; any other count, such as 1 or 3, plays the media once.
			loop = count == -1;
		}

		/**
		 * The decoder stays prepared; a started player stops, as MIDP's deallocate does.
		 */
		public void deallocate() {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}

		public void start() throws MediaException {
			try {
				// Looping is set on each start, so a setLoopCount made while playing counts from
				// the next start.
				mediaPlayer.setLooping(loop);
				mediaPlayer.start();
			} catch (IllegalStateException e) {
				throw new MediaException("player not realized");
			}
		}

		public void stop() throws MediaException {
			try {
				if (mediaPlayer.isPlaying()) {
					// pause keeps the MediaPlayer prepared, so a later start resumes without
					// realizing again.
					mediaPlayer.pause();
				}
			} catch (IllegalStateException e) {
				throw new MediaException("player not realized");
			}
		}

		public void close() {
			mediaPlayer.release();
			file.delete();
		}
	}
}
