package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * One debug log channel: text is kept in a buffer when logEnabled, echoed to the console when
 * echoToConsole, and saved to the record store named storeName when persistent. With truncated
 * set the buffer stops growing at maxLength characters.
 */
public final class RecordLog
{
  public String storeName;
  public boolean logEnabled;
  public boolean echoToConsole;
  public boolean truncated;
  public boolean persistent;
  public StringBuffer buffer;
  public int maxLength;

  public RecordLog(String storeName, boolean logEnabled, boolean echoToConsole, boolean truncated, boolean persistent)
  {
    this.storeName = storeName;
    this.logEnabled = logEnabled;
    this.echoToConsole = echoToConsole;
    this.truncated = truncated;
    this.persistent = persistent;
    this.buffer = new StringBuffer(10);
    this.maxLength = 4096;
  }

  public final RecordLog append2(String s)
  {
    // With truncated set, text that would bring the buffer to maxLength or past it is dropped
    // whole, not cut. For example, 4090 characters held plus 6 new ones reaches 4096, so the 6 are
    // dropped.
    if (logEnabled && (!truncated || buffer.length() + s.length() < maxLength)) {
      buffer.append(s);
    }
    // Echoing does not depend on logEnabled or on the length limit.
    if (echoToConsole) {
      System.out.print(s);
    }
    return this;
  }

  public final RecordLog log(String s)
  {
    return append2(s);
  }

  /**
   * Ends the entry with a newline; a persistent channel then writes its buffer to its store.
   */
  public final void flush()
  {
    append2("\n");
    if (persistent) {
      save();
    }
  }

  private void save()
  {
    RecordStore rs = null;
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(bytes);
      // writeUTF throws for text whose encoded form passes 65535 bytes; the catch then leaves the
      // store unwritten.
      dos.writeUTF(buffer.toString());
      dos.close();
      byte[] data = bytes.toByteArray();
      rs = RecordStore.openRecordStore(storeName, true);
      // The whole buffer is always record 1: it is added to an empty store and overwritten after
      // that.
      if (rs.getNumRecords() == 0) {
        rs.addRecord(data, 0, data.length);
      } else {
        rs.setRecord(1, data, 0, data.length);
      }
      rs.closeRecordStore();
    } catch (Exception e) {
      // Any failure is swallowed; the store is only closed.
      close(rs);
    }
  }

  /**
   * Replaces the buffer with the text saved in the store, if there is any.
   */
  public final void load()
  {
    RecordStore rs = null;
    try {
      // With false, a missing store throws, and the buffer keeps its current text.
      rs = RecordStore.openRecordStore(storeName, false);
      byte[] data = rs.getRecord(1);
      rs.closeRecordStore();
      DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data, 0, data.length));
      buffer = new StringBuffer(dis.readUTF());
      dis.close();
    } catch (Exception e) {
      close(rs);
    }
  }

  /** Closes a store left open by a failed save or load. */
  private static void close(RecordStore rs)
  {
    if (rs != null) {
      try {
        rs.closeRecordStore();
      } catch (Exception ignored) {}
    }
  }

  public final boolean exists()
  {
    return RecordStorage.hasRecord(storeName);
  }

  /**
   * Cuts the buffer down to the given length.
   */
  public final void clear(int length)
  {
    // A length at or above the current one leaves the buffer as it is; it is never padded.
    if (length < buffer.length()) {
      buffer.setLength(length);
    }
  }

  public final String toString()
  {
    return buffer.toString();
  }
}
