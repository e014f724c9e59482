/*
 * Reads and writes one level, kept as a decimal string in the first record. Reading answers 1 when
 * nothing is saved or the store fails.
 */
package com.sensiblemobiles.swipefruit;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps the reached level in a record store, so it outlives a restart.
 */
public final class ScoreStore {
	private static final String STORE_NAME = "level";

	public static int getSavedLevel() {
		int level = 1;
		try {
			RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
			if (store.getNumRecords() > 0) {
				// The first record added to a new store gets ID 1.
				level = Integer.parseInt(new String(store.getRecord(1)));
			}
			store.closeRecordStore();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		return level;
	}

	public static void saveLevel(int level) {
		try {
			RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
			byte data[] = String.valueOf(level).getBytes();
			if (store.getNumRecords() > 0) {
				// Overwrites instead of adding, so the store keeps a single record.
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}
}
