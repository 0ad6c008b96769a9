/*
 * Writes the whole game state into one serialized record and reads it back in exactly the same
 * field order. save gathers a date, a time, player, inventory, equipment, wallet, flag and
 * named-value data into a Message buffer, then appends each registered Persistable. It stores the
 * bytes as the first record of the store and, only after that succeeds, fills the slot's summary
 * arrays. load rebuilds the same fields from that record and hands the remaining stream to the
 * same Persistables in list order, so any change to what save writes must be mirrored in load.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

   public final class SaveManager {
	
   /**
    * Host whose loader is prepared before reading and released after.
    */
   private GameHost game;

   /**
    * Objects appended after the fixed fields; their order here is the order of both persist and
    * restore, so it must not change between a save and its load.
    */
   public Vector saveables = new Vector();

   public SaveManager(GameHost game) {
      this.game = game;
   }

   /**
    * Writes fields in a fixed order that load reads back field by field; slot selects the record
    * name and the summary entry to update.
    */
   public final void save(int slot) {
      Message msg = new Message(GameState.savePrefix + slot);
      Calendar saveDateCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
      // MONTH is zero-based, hence the +1. For example, 2 March gives "YYYY.3.2.", with a
      // trailing dot and no padding.
      String saveDate = saveDateCal.get(Calendar.YEAR) + "." + (saveDateCal.get(Calendar.MONTH) + 1) + "." + saveDateCal.get(Calendar.DAY_OF_MONTH) + ".";
      msg.write(saveDate);
      Calendar saveTimeCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
      // HOUR is the 12-hour hour (0 to 11); convert it to the 24-hour clock
      int hour = saveTimeCal.get(Calendar.HOUR);
      if (saveTimeCal.get(Calendar.AM_PM) == Calendar.PM) {
         hour += 12;
         if (hour == 24) {
            hour = 0;
         }
      }
      int minute = saveTimeCal.get(Calendar.MINUTE);
      // Pads single-digit minutes, e.g. 9 h 5 min gives "9:05"; the hour itself is not padded.
      String timeSuffix = ":";
      if (minute < 10) {
         timeSuffix = timeSuffix + "0";
      }
      String timeString = hour + timeSuffix + minute;
      msg.write(timeString);
      // The level is written before mapId; load holds it in savedLevel and applies it later.
      msg.write(GameState.wallet.level);
      msg.write(GameState.mapId);
      int i;
      for (i = 0; i < GameState.skills.length; i++) {
         msg.write(GameState.skills[i].level);
      }
      msg.write(GameState.gold);
      msg.write(GameState.weaponExp);
      msg.write(GameState.weaponLevel);
      msg.write(GameState.units.items.size());
      for (i = 0; i < GameState.units.items.size(); i++) {
         Unit unit = (Unit)GameState.units.items.elementAt(i);
         msg.write(unit.id);
      }
      for (i = 0; i < GameState.equipped.length; i++) {
         if (GameState.equipped[i] != null) {
            msg.write(GameState.equipped[i].id);
         } else {
            // -1 marks an empty equipment slot; load empties it.
            msg.write(-1);
         }
      }
      for (i = 0; i < GameState.skillShortcuts.length; i++) {
         msg.write(GameState.skillShortcuts[i]);
      }
      msg.write(GameState.wallet.experience);
      msg.write(GameState.wallet.health);
      msg.write(GameState.wallet.mana);
      msg.write(Wallet.bonus);
      for (i = 0; i < Wallet.counters.length; i++) {
         msg.write(Wallet.counters[i]);
      }
      msg.write(Wallet.lives);
      msg.write(GameState.stageIndex);
      msg.write(GameState.difficulty);
      msg.write(GameState.tutorialOn);
      msg.write(GameState.hintPending);
      msg.write(GameState.extraSlotOne);
      msg.write(GameState.extraSlotTwo);
      msg.write(GameState.extraSlotThree);
      for (i = 0; i < GameHost.session.flags.values.length; i++) {
         msg.write(GameHost.session.flags.values[i]);
      }
      msg.write(GameState.magicUnlocked);
      msg.write(GameState.money);
      if (Config.debug) {
         System.out.println("put money" + GameState.money);
      }
      for (i = 0; i < GameState.slots.length; i++) {
         msg.write(GameState.slots[i].data.value);
      }
      // The count is written first so load knows how many name/value pairs follow.
      int savedCount = GameState.savedValues.size();
      if (Config.debug) {
         System.out.println("saved const = " + savedCount);
      }
      msg.write(savedCount);
      // Each entry is stored as name, then value.
      for (Enumeration savedValuesEnum = GameState.savedValues.elements(); savedValuesEnum.hasMoreElements(); ) {
         SavedValue param = (SavedValue)savedValuesEnum.nextElement();
         msg.write(param.name);
         msg.write(param.value());
      }
      for (i = 0; i < this.saveables.size(); i++) {
         Persistable saveable = (Persistable)this.saveables.elementAt(i);
         saveable.persist(msg);
      }
      try {
         msg.out.flush();
         byte[] bytes = msg.buffer.toByteArray();
         if (Config.debug) {
            System.out.println("len=" + bytes.length);
         }
         // The store is opened with creation allowed, so the first save creates it.
         msg.store = RecordStore.openRecordStore(Message.databaseName, true);
         if (Config.debug) {
            System.out.println("databaseName=" + Message.databaseName);
         }
         // the save data always lives in the first record
         if (msg.store.getNumRecords() > 0) {
            msg.store.setRecord(1, bytes, 0, bytes.length);
         } else {
            msg.store.addRecord(bytes, 0, bytes.length);
         }
         msg.store.closeRecordStore();
         msg.buffer.reset();
      } catch (Exception e) {
         ErrorLog.record();
         // The save failed: the store is closed again and the slot keeps its old summary.
         try {
            if (msg.store != null) {
               msg.store.closeRecordStore();
            }
         } catch (Exception closeFailure) {
         }
         return;
      }
      // Summary entries change only after the record is written, so a failed save leaves them
      // untouched.
      GameState.slotUsed[slot] = true;
      GameState.slotDates[slot] = saveDate;
      GameState.slotTimes[slot] = timeString;
      // For example, level 7 gives the label "Level:7".
      GameState.slotLabels[slot] = "Level:" + GameState.wallet.level;
      GameState.slotMaps[slot] = GameState.mapId;
   }

   /**
    * Returns true once every field has been read, and false if any read or store access throws.
    * Fields are assigned as they are read, so a failure can leave state partly overwritten.
    */
   public final boolean load(int slot) {
      try {
         Message loadMsg = new Message(GameState.savePrefix + slot);
         DataInputStream loadIn = new DataInputStream(new ByteArrayInputStream(loadMsg.readBytes()));
         this.game.loader.prepare();
         // Skips the date and time strings; load keeps only the summary written during save.
         loadIn.readUTF();
         loadIn.readUTF();
         // The level is held until after the skill shortcuts are read, then applied through
         // setStat(0, ...) instead of being assigned directly.
         int savedLevel = loadIn.readInt();
         GameState.mapId = loadIn.readInt();
         for (int i = 0; i < GameState.skills.length; i++) {
            GameState.skills[i].level = loadIn.readInt();
         }
         GameState.gold = loadIn.readInt();
         GameState.weaponExp = loadIn.readInt();
         GameState.weaponLevel = loadIn.readInt();
         // Replaces the unit list outright, so units from before the load do not carry over.
         GameState.units = new UnitList();
         int count = loadIn.readInt();
         for (int i = 0; i < count; i++) {
            // The count comes from the stream, so a record of a different layout misaligns every
            // later read.
            GameState.units.add(new Unit(loadIn.readInt()));
         }
         for (int i = 0; i < GameState.equipped.length; i++) {
            int id = loadIn.readInt();
            // -1 is the empty marker written by save; that slot is emptied.
            if (id != -1) {
               GameState.equipped[i] = new Unit(id);
            } else {
               GameState.equipped[i] = null;
            }
         }
         for (int i = 0; i < GameState.skillShortcuts.length; i++) {
            GameState.skillShortcuts[i] = loadIn.readInt();
         }
         GameState.wallet.setStat(0, savedLevel);
         GameState.wallet.experience = loadIn.readInt();
         GameState.wallet.health = loadIn.readInt();
         GameState.wallet.mana = loadIn.readInt();
         Wallet.bonus = loadIn.readInt();
         for (int i = 0; i < Wallet.counters.length; i++) {
            Wallet.counters[i] = loadIn.readInt();
         }
         Wallet.lives = loadIn.readInt();
         GameState.stageIndex = loadIn.readInt();
         GameState.difficulty = loadIn.readInt();
         GameState.tutorialOn = loadIn.readBoolean();
         GameState.hintPending = loadIn.readBoolean();
         GameState.extraSlotOne = loadIn.readBoolean();
         GameState.extraSlotTwo = loadIn.readBoolean();
         GameState.extraSlotThree = loadIn.readBoolean();
         for (int i = 0; i < GameHost.session.flags.values.length; i++) {
            GameHost.session.flags.values[i] = loadIn.readBoolean();
         }
         GameState.magicUnlocked = loadIn.readBoolean();
         GameState.money = loadIn.readInt();
         for (int i = 0; i < GameState.slots.length; i++) {
            GameState.slots[i].data.value = loadIn.readInt();
         }
         count = loadIn.readInt();
         // Cleared before refilling, so names absent from the record disappear; each name is its
         // own key.
         GameState.savedValues.clear();
         for (int i = 0; i < count; i++) {
            String varName = loadIn.readUTF();
            int value = loadIn.readInt();
            GameState.savedValues.put(varName, new SavedValue(varName, value));
         }
         // Each restore has its own handler, so one failing Persistable is printed and the loop
         // goes on with the next.
         for (int i = 0; i < this.saveables.size(); i++) {
            try {
               Persistable saveable = (Persistable)this.saveables.elementAt(i);
               saveable.restore(loadIn);
            } catch (Exception error) {
               error.printStackTrace();
            }
         }
         loadIn.close();
         // Releases the loader's task once reading is done, matching the prepare call made before
         // reading.
         if (this.game.loader.state.task != null) {
            this.game.loader.state.task.busy = false;
         }
         return true;
      } catch (Exception failure) {
         failure.printStackTrace();
      }
      return false;
   }
}
