/*
 * Keeps one byte array per named record store, held as record 1, with static helpers to delete,
 * write and read it.
 */
package util;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordManager {

	/**
	 * Returns false on any RecordStoreException, for instance when no store has that name.
	 */
	public static boolean deleteRMS(String name) {
		try {
			RecordStore.deleteRecordStore(name);
			return true;
		} catch (RecordStoreException e) {
		}
		return false;
	}

	public static boolean saveRmsValue(String name, byte[] value) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(name, true);
			// Once any record exists, record 1 is overwritten, so repeated saves replace the value
			// instead of appending.
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, value, 0, value.length);
			} else {
				rs.addRecord(value, 0, value.length);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rs != null) {
				rs.closeRecordStore();
			}
		}
		return false;
	}

	public static byte[] getRmsValue(String name) {
		byte[] record = null;
		try {
			// Opening with create set to true turns a missing store into an empty one, so the
			// result is null rather than an error.
			RecordStore rs = RecordStore.openRecordStore(name, true);
			int recordNum = rs.getNumRecords();
			if (recordNum > 0) {
				record = rs.getRecord(1);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
		}
		return record;
	}
}
