package com.dortavex.BikeRaceGuru;

import javax.microedition.rms.RecordStore;

/**
 * Strings kept in the phone's record store across runs, one record store a key.
 */
public final class Preferences {

	/**
	 * Returns "" for a key never stored.
	 */
	public static String getValue(String key) {
		try {
			// false: a missing store throws, and the catch turns that into "", as for any read
			// failure.
			RecordStore store = RecordStore.openRecordStore(key, false);
			try {
				return new String(store.getRecord(1), "UTF-8");
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			return "";
		}
	}

	public static void setValue(String key, String value) {
		try {
			RecordStore store = RecordStore.openRecordStore(key, true);
			byte[] data = value.getBytes("UTF-8");
			// Each store holds one record, id 1; the first write adds it, and later ones overwrite
			// it.
			if (store.getNumRecords() == 0)
				store.addRecord(data, 0, data.length);
			else
				store.setRecord(1, data, 0, data.length);
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
