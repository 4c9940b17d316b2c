/*
 * Keeps ten named debug log channels and their on and off flags, stores those flags in the record
 * store "DEBUG-LOG", and sends channel text over HTTP. init builds the single instance; its
 * constructor creates the channels, then loadSettings restores their flags and text and writes the
 * settings back. channelAt gives the one fixed order used by the settings record, the list rows
 * and every loop. commandAction handles the LCDUI list and form commands and sets shared fields
 * (sendChannel, the queue, checkHeadersRequested); run then reads them on a new thread to choose
 * what to send.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

public final class DebugLogger implements Runnable, CommandListener {
   /**
    * init tests this for null, so it is also the sign that the channels exist.
    */
   public static RecordLog errorChannel;
   private static RecordLog v1Channel;
   private static RecordLog memChannel;
   private static RecordLog n1Channel;
   private static RecordLog udpChannel;
   private static RecordLog n2Channel;
   private static RecordLog udp2Channel;
   private static RecordLog sndChannel;
   private static RecordLog evtChannel;
   private static RecordLog gameChannel;
   private static Command sendCommand;
   private static Command backCommand;
   private static Command bufferCommand;
   private static Command stdoutCommand;
   private static Command clearCommand;
   private static Command lockSizeCommand;
   private static Command saveToRmsCommand;
   private static Command loadRmsCommand;
   private static Command dumpCommand;
   private static Command checkHeadersCommand;
   private static Command traceThreadsCommand;
   private static Command checkApisCommand;
   private static Command biggerCommand;
   private static Command smallerCommand;
   private static Command tailCommand;
   private static Command contentTypeCommand;
   private static Form logForm;
   private static List logList;
   /**
    * Set when a list row is selected; every form command acts on this channel.
    */
   private RecordLog selectedChannel;
   /**
    * Stored count plus one on each load; clearAllLogs resets it to 0, which lasts only once
    * saveSettings runs again.
    */
   private static int sessionCount;
   private static int storedMarker;
   private static Display display;
   /**
    * Maps a Thread to a display name; currentThreadName falls back to the thread's toString for
    * threads not in it.
    */
   private static Hashtable threadNames;
   /**
    * When set, sendLog sends a channel's parts from last to first.
    */
   private boolean tailMode;
   /**
    * Cycles through 0, 1 and 2; 1 and 2 add a content type parameter to the upload address, and 0
    * adds none.
    */
   private int contentType;
   private boolean hasQueued;
   /**
    * Channels waiting for one batch send by run; queueSize counts the filled slots.
    */
   private RecordLog[] queue;
   private int queueSize;
   /**
    * run clears this and does nothing else when it is set.
    */
   private static boolean checkHeadersRequested;
   /**
    * The one channel run sends when neither the header check nor a batch is pending.
    */
   private static RecordLog sendChannel;
   static boolean traceOn;
   private static boolean threadTraceOn;
   private static DebugLogger instance;

   /**
    * The channels must exist before loadSettings, since it reads and writes them through
    * channelAt.
    */
   private DebugLogger() {
      this.selectedChannel = null;
      this.tailMode = false;
      this.contentType = 0;
      this.hasQueued = false;
      this.queue = new RecordLog[12];
      this.queueSize = 0;

      errorChannel = new RecordLog("ERR", true, true, false, false);
      v1Channel = new RecordLog("V1", false, false, false, false);
      n1Channel = new RecordLog("N1", false, true, false, false);
      n2Channel = new RecordLog("N2", false, false, false, false);
      memChannel = new RecordLog("MEM", true, true, false, false);
      udpChannel = new RecordLog("UDP", false, false, false, false);
      udp2Channel = new RecordLog("UDP2", false, true, false, false);
      sndChannel = new RecordLog("SND", false, true, false, false);
      evtChannel = new RecordLog("EVT", false, false, false, false);
      gameChannel = new RecordLog("GAME", false, true, false, false);
      loadSettings();
      // Writes a header row of field names split by " ,"; it is written after loadSettings, so in
      // a persistent channel it follows the loaded text and the dashed separator.
      memChannel.append2("label").append2(" ,").append2("deltaMem").append2(" ,");
      memChannel.append2("freeMem").append2(" ,").append2("deltaTime").append2(" ,");
      memChannel.append2("totalMem").flush();
      // The second argument 1 is Command.SCREEN; the third is the priority.
      checkHeadersCommand = new Command("CHECKHEADERS", 1, 4);
      sendCommand = new Command("SEND", 1, 2);
      backCommand = new Command("BACK", 1, 1);
      bufferCommand = new Command("BUFFER", 1, 2);
      stdoutCommand = new Command("STDOUT", 1, 2);
      clearCommand = new Command("CLEAR", 1, 3);
      lockSizeCommand = new Command("LOCKSIZE", 1, 2);
      saveToRmsCommand = new Command("SAVETORMS", 1, 2);
      loadRmsCommand = new Command("LOADRMS", 1, 2);
      dumpCommand = new Command("DUMP ALL RECORDS", 1, 3);
      traceThreadsCommand = new Command("TRACE THREADS", 1, 3);
      checkApisCommand = new Command("CHECK APIS", 1, 3);
      biggerCommand = new Command("BIGGER", 1, 3);
      smallerCommand = new Command("SMALLER", 1, 3);
      tailCommand = new Command("TAIL", 1, 3);
      contentTypeCommand = new Command("CONTENT TYPE", 1, 3);
   }

   /**
    * Creates the channels (errorChannel and the others) and loads their stored settings, once;
    * later calls keep the channels that exist.
    */
   public static void init() {
      if (errorChannel == null) {
         instance = new DebugLogger();
      }
   }

   /**
    * Record 1 holds an int session count, then four booleans for each channel in channelAt order,
    * then one trace boolean and an int, 49 bytes in all. Any failure, such as the store not
    * existing yet, is logged to errorChannel and leaves the defaults in place.
    */
   private static void loadSettings() {
      RecordStore rs = null;

      try {
         rs = RecordStore.openRecordStore("DEBUG-LOG", false);
         byte[] data = rs.getRecord(1);
         rs.closeRecordStore();
         DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data, 0, data.length));
         sessionCount = dis.readInt() + 1;

         for(int i = 0; i < 10; ++i) {
            RecordLog channel = channelAt(i);
            channel.logEnabled = dis.readBoolean();
            channel.echoToConsole = dis.readBoolean();
            channel.truncated = dis.readBoolean();
            channel.persistent = dis.readBoolean();
         }

         // One stored flag sets both traceOn and threadTraceOn.
         traceOn = threadTraceOn = dis.readBoolean();
         storedMarker = dis.readInt();
      } catch (Exception e) {
         errorChannel.append2("Couldn't load log settings: ").append2(e.toString()).flush();
         if (rs != null) {
            try {
               rs.closeRecordStore();
            } catch (Exception ignored) {
            }
         }
      }

      // Runs whether or not loading succeeded: persistent channels get their saved text back plus
      // a dashed line to mark the new session.
      for(int i = 0; i < 10; ++i) {
         RecordLog channel = channelAt(i);
         if (channel.persistent) {
            channel.load();
            channel.append2("----------\n");
         }
      }

      // Writing back creates the store on first run and stores the incremented session count.
      saveSettings();
   }

   /**
    * Writes the same layout loadSettings reads; only threadTraceOn is written for tracing. An
    * empty store gets its first record, which record stores number 1; otherwise record 1 is
    * overwritten.
    */
   private static void saveSettings() {
      RecordStore rs = null;

      try {
         rs = RecordStore.openRecordStore("DEBUG-LOG", true);
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(bytes);
         dos.writeInt(sessionCount);

         for(int i = 0; i < 10; ++i) {
            RecordLog channel = channelAt(i);
            dos.writeBoolean(channel.logEnabled);
            dos.writeBoolean(channel.echoToConsole);
            dos.writeBoolean(channel.truncated);
            dos.writeBoolean(channel.persistent);
         }

         dos.writeBoolean(threadTraceOn);
         dos.writeInt(storedMarker);
         byte[] data = bytes.toByteArray();
         if (rs.getNumRecords() == 0) {
            rs.addRecord(data, 0, data.length);
         } else {
            rs.setRecord(1, data, 0, data.length);
         }

         rs.closeRecordStore();
      } catch (Exception e) {
         errorChannel.append2("Error saving log settings: ").append2(e.toString()).flush();
         if (rs != null) {
            try {
               rs.closeRecordStore();
            } catch (Exception ignored) {
            }
         }
      }

   }

   static String currentThreadName() {
      Thread thread = Thread.currentThread();
      // Threads not entered in threadNames are shown by their toString.
      return threadNames.containsKey(thread) ? (String)threadNames.get(thread) : thread.toString();
   }

   /**
    * Builds a fresh list each time (type 3 is List.IMPLICIT, so choosing a row fires
    * SELECT_COMMAND). Each row shows the channel name, b for logEnabled, c for echoToConsole and
    * the buffer length.
    */
   private static void showLogList() {
      logList = new List("LOG", 3);
      logList.setCommandListener(instance);

      for(int i = 0; i < 10; ++i) {
         RecordLog channel = channelAt(i);
         logList.append(channel.storeName + " b:" + channel.logEnabled + " c:" + channel.echoToConsole + " l=" + channel.buffer.length(), (Image)null);
      }

      logList.addCommand(sendCommand);
      logList.addCommand(backCommand);
      logList.addCommand(clearCommand);
      logList.addCommand(dumpCommand);
      logList.addCommand(checkHeadersCommand);
      logList.addCommand(traceThreadsCommand);
      logList.addCommand(checkApisCommand);
      logList.addCommand(tailCommand);
      logList.addCommand(contentTypeCommand);
      display = Display.getDisplay(GameScreen2.midlet);
      display.setCurrent(logList);
   }

   /**
    * The same Command objects sit on both the list and the form, so the displayable decides the
    * scope. On the form SEND, CLEAR and BACK act on selectedChannel; on the list they act on every
    * channel, and BACK there saves the settings before clearing all logs.
    */
   public final void commandAction(Command command, Displayable displayable) {
      if (command == List.SELECT_COMMAND) {
         this.selectedChannel = channelAt(logList.getSelectedIndex());
         logForm = new Form(this.selectedChannel.storeName);
         logForm.append(this.selectedChannel.toString());
         logForm.addCommand(backCommand);
         logForm.addCommand(sendCommand);
         logForm.addCommand(bufferCommand);
         logForm.addCommand(stdoutCommand);
         logForm.addCommand(clearCommand);
         logForm.addCommand(lockSizeCommand);
         logForm.addCommand(saveToRmsCommand);
         logForm.addCommand(biggerCommand);
         logForm.addCommand(smallerCommand);
         // LOADRMS is offered only when the channel has saved text.
         if (this.selectedChannel.exists()) {
            logForm.addCommand(loadRmsCommand);
         }

         logForm.setCommandListener(this);
         display.setCurrent(logForm);
      } else if (command == sendCommand) {
         if (displayable == logForm) {
            sendChannel = this.selectedChannel;
            (new Thread(this)).start();
         } else {
            sendAll();
         }
      } else if (command == backCommand) {
         if (displayable == logForm) {
            showLogList();
         } else {
            saveSettings();
            clearAllLogs();
         }
      } else if (command == bufferCommand) {
         this.selectedChannel.logEnabled = !this.selectedChannel.logEnabled;
         // Toggling buffering also throws away the text buffered so far.
         this.selectedChannel.buffer = new StringBuffer(10);
         logForm.append("Buffered changed to: " + this.selectedChannel.logEnabled);
      } else if (command == stdoutCommand) {
         this.selectedChannel.echoToConsole = !this.selectedChannel.echoToConsole;
         logForm.append("Stdout changed to: " + this.selectedChannel.echoToConsole);
      } else if (command == clearCommand) {
         if (displayable == logForm) {
            this.selectedChannel.clear(0);
            showLogList();
         } else {
            clearAllLogs();
         }
      } else if (command == lockSizeCommand) {
         this.selectedChannel.truncated = !this.selectedChannel.truncated;
         logForm.append("LockSize changed to: " + this.selectedChannel.truncated);
      } else if (command == biggerCommand) {
         // The limit doubles or halves, for example 4096 to 8192 or 2048; halving uses integer
         // division, so 1 becomes 0.
         this.selectedChannel.maxLength <<= 1;
         logForm.append("Max Size now: " + this.selectedChannel.maxLength);
      } else if (command == smallerCommand) {
         this.selectedChannel.maxLength /= 2;
         logForm.append("Max Size now: " + this.selectedChannel.maxLength);
      } else if (command == saveToRmsCommand) {
         this.selectedChannel.persistent = !this.selectedChannel.persistent;
         logForm.append("SaveToRMS changed to: " + this.selectedChannel.persistent);
      } else if (command == loadRmsCommand) {
         this.selectedChannel.load();
         logForm.append(this.selectedChannel.toString());
      } else if (command == dumpCommand) {
         deleteAllRecords();
      } else if (command == tailCommand) {
         this.tailMode = !this.tailMode;
      } else if (command == contentTypeCommand) {
         this.contentType = (this.contentType + 1) % 3;
      } else if (command == checkHeadersCommand) {
         checkHeadersRequested = true;
         (new Thread(this)).start();
      } else if (command == traceThreadsCommand) {
         threadTraceOn = !threadTraceOn;
      }

   }

   /**
    * Deletes every record store of the suite, the settings store included; the first failure ends
    * the loop and is ignored.
    */
   private static void deleteAllRecords() {
      try {
         String[] names;
         if ((names = RecordStore.listRecordStores()) == null) {
            return;
         }

         for(int i = 0; i < names.length; ++i) {
            RecordStore.deleteRecordStore(names[i]);
         }
      } catch (Exception ignored) {
      }
   }

   /**
    * Each channel's store, named after the channel, is deleted on its own, so a missing store does
    * not stop the rest.
    */
   private static void clearAllLogs() {
      sessionCount = 0;

      for(int i = 0; i < 10; ++i) {
         channelAt(i).clear(0);
         RecordLog channel = channelAt(i);

         try {
            RecordStore.deleteRecordStore(channel.storeName);
         } catch (Exception ignored) {
         }
      }

   }

   /**
    * Index 0 to 9 in a fixed order that the settings record and the list rows both rely on; any
    * other index gives null.
    */
   private static RecordLog channelAt(int i) {
      switch(i) {
      case 0:
         return errorChannel;
      case 1:
         return evtChannel;
      case 2:
         return n1Channel;
      case 3:
         return n2Channel;
      case 4:
         return udpChannel;
      case 5:
         return udp2Channel;
      case 6:
         return v1Channel;
      case 7:
         return sndChannel;
      case 8:
         return memChannel;
      case 9:
         return gameChannel;
      default:
         return null;
      }
   }

   // Posts the channel's buffer in 1024-character parts, one request per part.
   private void sendLog(RecordLog channel) throws Exception {
      // Always at least one part. A buffer of exactly 2048 chars gives 2 parts.
      int parts = (channel.buffer.length() - 1) / 1024 + 1;

      // A 1025-character buffer gives two parts. Each part gets its own POST connection, and those
      // resources are closed in finally whether the part succeeds or not.
      for(int sent = 0; sent < parts; ++sent) {
         HttpConnection conn = null;
         DataOutputStream os = null;
         DataInputStream is = null;

         try {
            int part;
            // In tail mode three parts go out in the order 2, 1, 0.
            if (!this.tailMode) {
               part = sent;
            } else {
               part = parts - 1 - sent;
            }

            Random rand = new Random();
            // The name joins the store name, the full buffer length and the part index, with
            // colons turned into dashes, for example ERR-3000-2.
            String name = (channel.storeName + "-" + channel.buffer.length() + "-" + part).replace(':', '-');
            StringBuffer url;
            (url = new StringBuffer("http://debuglog.example/upload/index.php?name=" + name)).append("&r=");
            // Five new random characters go into every request's r parameter.
            for(int i = 0; i < 5; ++i) {
               url.append((char)(rand.nextInt() % 12 + 109));
            }

            if (this.contentType == 1) {
               url.append("&ct=text/plain");
            } else if (this.contentType == 2) {
               url.append("&ct=text/html");
            }

            n1Channel.append2("LOG: ").append2(url.toString()).flush();
            (conn = (HttpConnection)Connector.open(url.toString())).setRequestMethod("POST");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Accept_Language", "en-US");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencode");
            os = conn.openDataOutputStream();
            String respStr;
            // Buffers of 1024 chars or less go whole. Otherwise part + 1 << 10 is (part + 1) *
            // 1024, capped at the length: for 3000 chars, part 2 covers 2048 to 3000.
            if ((respStr = channel.buffer.toString()).length() > 1024) {
               int end = part + 1 << 10;
               if (part + 1 << 10 > respStr.length()) {
                  end = respStr.length();
               }

               respStr = respStr.substring(part * 1024, end);
            }

            // writeUTF sends a two-byte length followed by modified UTF-8 bytes.
            os.writeUTF(respStr);
            os.close();
            RecordLog response = n1Channel.append2("Response");
            int responseCode = conn.getResponseCode();
            // The response code is added straight to N1's buffer only if that channel is buffering
            // and, when its size is locked, at least 8 characters of room are left.
            if (response.logEnabled && (!response.truncated || response.buffer.length() + 8 < response.maxLength)) {
               response.buffer.append(responseCode);
            }

            if (response.echoToConsole) {
               System.out.print(responseCode);
            }

            response.flush();
            is = conn.openDataInputStream();
            StringBuffer body = new StringBuffer();

            // Reads the reply one byte at a time, each byte taken as one char, until EOFException;
            // the text is then logged to N1.
            try {
               while(true) {
                  body.append((char)is.readByte());
               }
            } catch (EOFException eof) {
               n1Channel.append2(body.toString()).flush();
            }
         } catch (Exception ex) {
            // The error is logged to ERR and thrown again, so later parts are not sent and, in a
            // batch, later channels are skipped.
            ex.printStackTrace();
            errorChannel.append2("LOG dump:\n" + ex.toString()).flush();
            throw ex;
         } finally {
            try {
               if (is != null) {
                  is.close();
               }
            } catch (Exception ignored) {
            }

            try {
               if (os != null) {
                  os.close();
               }
            } catch (Exception ignored) {
            }

            try {
               if (conn != null) {
                  conn.close();
               }
            } catch (Exception ignored) {
            }
         }
      }

   }

   /**
    * Queues each channel that has buffered text, then starts one thread that sends them all in
    * queue order.
    */
   private static void sendAll() {
      for(int i = 0; i < 10; ++i) {
         if (channelAt(i).buffer.length() > 0) {
            RecordLog channel = channelAt(i);
            DebugLogger logger = instance;
            logger.hasQueued = true;
            logger.queue[logger.queueSize++] = channel;
         }
      }

      (new Thread(instance)).start();
   }

   public final void run() {
      // A header check takes precedence over everything else, then a queued batch, then the single
      // sendChannel.
      if (checkHeadersRequested) {
         checkHeadersRequested = false;
      } else if (this.hasQueued) {
         try {
            for(int i = 0; i < this.queueSize; ++i) {
               this.sendLog(this.queue[i]);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         // The queue is emptied even when a send failed partway.
         this.queueSize = 0;
         this.queue = new RecordLog[10];
         this.hasQueued = false;
      } else {
         try {
            this.sendLog(sendChannel);
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   static {
      // storedMarker stays -1 until loadSettings reads a stored value.
      Runtime.getRuntime();
      sessionCount = 0;
      storedMarker = -1;
      display = null;
      threadNames = new Hashtable();
      checkHeadersRequested = false;
      traceOn = false;
      threadTraceOn = false;
   }
}
