/*
 * Keeps a named record store as one file in the app's files directory, in this format: a record
 * count, then each record as a length followed by its bytes. openRecordStore reads the whole file
 * into a Vector, and each later change rewrites the whole file through write(). A record id is its
 * 1-based position in the Vector. Stored bytes are copied both when they come in and when they go
 * out, so callers never share arrays with the store.
 */
package javax.microedition.rms;

import act.game.AndroidGameView;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * MIDP's record store, kept as one file in the app's private storage so that it outlives the
 * app. Record ids start at 1; every change is written through at once.
 */
public class RecordStore {
	private final File file;
	private final Vector records = new Vector();

	private RecordStore(File file) {
		this.file = file;
	}

	private static File fileOf(String name) {
		// The store "save", for example, is the file rms_save.
		return new File(AndroidGameView.getInstance().getContext().getFilesDir(), "rms_" + name);
	}

	public static RecordStore openRecordStore(String name, boolean createIfNecessary)
			throws RecordStoreException {
		RecordStore store = new RecordStore(fileOf(name));
		if (store.file.exists()) {
			try {
				DataInputStream in = new DataInputStream(new FileInputStream(store.file));
				try {
					// The count comes first, so a count of 0 leaves the store empty.
					for (int n = in.readInt(); n > 0; n--) {
						// Each record is sized by its length prefix; a file that ends early makes
						// readFully throw EOFException, which is reported as RecordStoreException.
						byte[] record = new byte[in.readInt()];
						in.readFully(record);
						store.records.addElement(record);
					}
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new RecordStoreException("cannot read record store " + name + ": " + e);
			}
		} else if (createIfNecessary) {
			// A new store is written at once as a lone count of 0, so the next open finds the
			// file.
			store.write();
		} else {
			throw new RecordStoreException("no record store " + name);
		}
		return store;
	}

	public static void deleteRecordStore(String name) throws RecordStoreException {
		// File.delete returns false both when the file is absent and when it can't be removed;
		// both report the same message.
		if (!fileOf(name).delete()) {
			throw new RecordStoreException("no record store " + name);
		}
	}

	public int getNumRecords() {
		return records.size();
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		records.addElement(copy(data, offset, numBytes));
		write();
		// The new id is the size after adding, so the first record added gets id 1.
		return records.size();
	}

	public void setRecord(int recordId, byte[] newData, int offset, int numBytes)
			throws RecordStoreException {
		check(recordId);
		// Id 1 is element 0.
		records.setElementAt(copy(newData, offset, numBytes), recordId - 1);
		write();
	}

	public byte[] getRecord(int recordId) throws RecordStoreException {
		check(recordId);
		byte[] record = (byte[]) records.elementAt(recordId - 1);
		return copy(record, 0, record.length);
	}

	public void closeRecordStore() {
	}

	private void check(int recordId) throws RecordStoreException {
		// Valid ids run from 1 to the record count; with 3 records, ids 0 and 4 throw.
		if (recordId < 1 || recordId > records.size()) {
			throw new RecordStoreException("no record " + recordId);
		}
	}

	private static byte[] copy(byte[] data, int offset, int numBytes) {
		byte[] record = new byte[numBytes];
		System.arraycopy(data, offset, record, 0, numBytes);
		return record;
	}

	private void write() throws RecordStoreException {
		try {
			// FileOutputStream truncates the file, so each write replaces the whole store in the
			// format openRecordStore reads.
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
			try {
				out.writeInt(records.size());
				for (int i = 0; i < records.size(); i++) {
					byte[] record = (byte[]) records.elementAt(i);
					out.writeInt(record.length);
					out.write(record);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException("cannot write record store " + file.getName() + ": " + e);
		}
	}
}
