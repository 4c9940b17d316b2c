/*
 * Saves and loads one Game's data as a single record in a named RecordStore, serialised through
 * data streams held in memory. saveRecord lets the game write to a byte buffer first and only
 * opens the store when that write reports success; loadRecord reads record 1 back into the game.
 * Exceptions are swallowed, the store is closed if it was opened, and false is returned.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Utility methods for accessing values from RecordStores.
 *
 */

public final class RecordStorage {

	public static final boolean saveRecord(String sid, Game item) {
		RecordStore rs = null;
		
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);

			boolean ret = item.save(sid, dos);

			dos.close();

			if (ret == true) {
				rs = RecordStore.openRecordStore(sid, true);

				byte[] data = bos.toByteArray();
				// A new store has no records, so the first save adds record 1 and later saves
				// overwrite it.
				if (rs.getNumRecords() == 0)
					rs.addRecord(data, 0, data.length);
				else
					rs.setRecord(1, data, 0, data.length);
				rs.closeRecordStore();
			}
			// Also true when the game's save returned false, though nothing is then written.
			return true;
		} catch (Exception e) {
			try {
				if (rs != null) {
					rs.closeRecordStore();
				}
			} catch (Exception e2) {
			}
		}
		return false;
	}
	

	public static final boolean loadRecord(String sid, Game item) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(sid, false);

			byte[] data = rs.getRecord(1);
			rs.closeRecordStore();
			
			ByteArrayInputStream bis = new ByteArrayInputStream(data, 0, data.length);
			DataInputStream dis = new DataInputStream(bis);

			item.load(sid, dis);
			dis.close();
			
			return true;
		} catch (Exception e) {
			
			try {
				if (rs != null) {
					rs.closeRecordStore();
				}
			} catch (Exception e2) {

			}
		}
		return false;
	}

	public static final boolean deleteRecord(String sid) {
		try {
			RecordStore.deleteRecordStore(sid);
			return true;
		} catch (RecordStoreNotFoundException rsnfe) {
	    	
	    } catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * Probes existence by opening without create; any failure counts as absent.
	 */
	public static final boolean hasRecord(String sid) {
		
		try {
			RecordStore closeRS = RecordStore.openRecordStore(sid, false);
			closeRS.closeRecordStore();
			return true;
		} catch (RecordStoreNotFoundException haxs) {

		} catch (Exception xs) {
		
		}

		return false;
	}
}
