package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

   /**
    * Writes and reads one save blob per slot. The stream has no field tags, so save and load must
    * touch fields in exactly the same order and with the same types.
    */
   public final class SaveManager {
	
   private GameHost game;

   /**
    * These Persistable objects are written after the fixed fields, in vector order. Load restores
    * them in that same order.
    */
   public Vector saveables = new Vector();

   public SaveManager(GameHost game) {
      this.game = game;
   }

   public final void save(int slot) {
      Message msg = new Message(GameState.savePrefix + slot);
      Calendar saveDateCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
      // Calendar field 2 is the zero-based month, hence the +1. For example, 2 March gives
      // "YYYY.3.2.", with a trailing dot and no padding.
      String saveDate = saveDateCal.get(1) + "." + (saveDateCal.get(2) + 1) + "." + saveDateCal.get(5) + ".";
      msg.write(saveDate);
      Calendar saveTimeCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
      // Field 10 is the 12-hour hour (0 to 11) and field 9 is AM/PM, where 1 means PM.
      int hour = saveTimeCal.get(10);
      // convert the 12-hour clock to 24-hour
      if (saveTimeCal.get(9) == 1) {
         hour += 12;
         if (hour == 24) {
            hour = 0;
         }
      }
      int minute = saveTimeCal.get(12);
      String timeSuffix = ":";
      // Only the minutes get a leading zero: 9:05 PM becomes "21:05" and 9:05 AM becomes "9:05".
      if (minute < 10) {
         timeSuffix = timeSuffix + "" + 0;
      }
      String timeString = hour + timeSuffix + minute;
      // Date and time are the two strings load skips with readUTF. They only feed the slot
      // summary.
      msg.write(timeString);
      msg.write(GameState.wallet.level);
      msg.write(GameState.mapId);
      int i;
      for (i = 0; i < GameState.heroes.length; i++) {
         int heroLevel = GameState.heroes[i].level;
         msg.write(heroLevel);
      }
      msg.write(GameState.gold);
      msg.write(GameState.gems);
      msg.write(GameState.weaponLevel);
      msg.write(GameState.units.items.size());
      int majorRank;
      for (majorRank = 0; majorRank < GameState.units.items.size(); majorRank++) {
         Unit unit = (Unit)GameState.units.items.elementAt(majorRank);
         msg.write(unit.id);
      }
      for (majorRank = 0; majorRank < GameState.equipped.length; majorRank++) {
         if (GameState.equipped[majorRank] != null) {
            msg.write(GameState.equipped[majorRank].id);
         } else {
            // -1 marks an empty equipment slot; load empties it.
            msg.write(-1);
         }
      }
      for (majorRank = 0; majorRank < GameState.cooldowns.length; majorRank++) {
         msg.write(GameState.cooldowns[majorRank]);
      }
      msg.write(GameState.wallet.experience);
      msg.write(GameState.wallet.health);
      msg.write(GameState.wallet.mana);
      msg.write(Wallet.bonus);
      for (majorRank = 0; majorRank < Wallet.counters.length; majorRank++) {
         msg.write(Wallet.counters[majorRank]);
      }
      msg.write(Wallet.lives);
      msg.write(GameState.stageIndex);
      msg.write(GameState.difficulty);
      msg.write(GameState.tutorialOn);
      msg.write(GameState.hintPending);
      msg.write(GameState.extraSlotOne);
      msg.write(GameState.extraSlotTwo);
      msg.write(GameState.extraSlotThree);
      // Fixed-size arrays are written at their current length with no count. Their sizes must
      // match at load time, or every later field shifts.
      for (majorRank = 0; majorRank < GameHost.session.flags.values.length; majorRank++) {
         msg.write(GameHost.session.flags.values[majorRank]);
      }
      msg.write(GameState.magicUnlocked);
      msg.write(GameState.money);
      if (Config.debug) {
         System.out.println("put money" + GameState.money);
      }
      for (majorRank = 0; majorRank < GameState.slots.length; majorRank++) {
         msg.write(GameState.slots[majorRank].data.value);
      }
      int savedCount = GameState.savedValues.size();
      if (Config.debug) {
         System.out.println("saved const = " + savedCount);
      }
      // The count goes first so load knows how many name/value pairs follow.
      msg.write(savedCount);
      SavedValue param;
      // The loop update writes the value after the body writes the name, so each entry is stored
      // as name, then value.
      for (Enumeration savedValuesEnum = GameState.savedValues.elements(); savedValuesEnum.hasMoreElements(); msg.write(param.value())) {
         param = (SavedValue)savedValuesEnum.nextElement();
         msg.write(param.name);
      }
      for (i = 0; i < this.saveables.size(); i++) {
         Persistable saveable = (Persistable)this.saveables.elementAt(i);
         saveable.persist(msg);
      }
      Message gameState = msg;
      try {
         gameState.out.flush();
         byte[] mesageByteArray = gameState.buffer.toByteArray();
         if (Config.debug) {
            System.out.println("len=" + mesageByteArray.length);
         }
         // Opening with true creates the store on the first save.
         gameState.store = RecordStore.openRecordStore(Message.databaseName, true);
         if (Config.debug) {
            System.out.println("databaseName=" + Message.databaseName);
         }
         // the save data always lives in the first record
         if (gameState.store.getNumRecords() > 0) {
            gameState.store.setRecord(1, mesageByteArray, 0, mesageByteArray.length);
         } else {
            gameState.store.addRecord(mesageByteArray, 0, mesageByteArray.length);
         }
         gameState.store.closeRecordStore();
         gameState = gameState;
         gameState.buffer.reset();
      } catch (Exception e) {
         ErrorLog.record();
         // The save failed: the store is closed again and the slot keeps its old summary.
         try {
            if (gameState.store != null) {
               gameState.store.closeRecordStore();
            }
         } catch (Exception closeFailure) {
         }
         return;
      }
      GameState.slotUsed[slot] = true;
      GameState.slotDates[slot] = saveDate;
      GameState.slotTimes[slot] = timeString;
      // This is the slot summary label, for example "Level:7".
      GameState.slotLabels[slot] = "Level:" + GameState.wallet.level;
      GameState.slotMaps[slot] = GameState.mapId;
   }

   /**
    * Returns true only when every fixed field has been read. Any exception there is printed and
    * yields false, and fields read up to that point stay applied.
    */
   public final boolean load(int slot) {
      label69: {
         try {
            Message loadMsg = new Message(GameState.savePrefix + slot);
            DataInputStream loadIn = new DataInputStream(new ByteArrayInputStream(loadMsg.readBytes()));
            this.game.loader.prepare();
            loadIn.readUTF();
            loadIn.readUTF();
            // The level is held until after the cooldowns are read, then applied through
            // setStat(0, ...) instead of being assigned directly.
            int savedLevel = loadIn.readInt();
            GameState.mapId = loadIn.readInt();
            int id;
            int i;
            for (id = 0; id < GameState.heroes.length; id++) {
               i = loadIn.readInt();
               GameState.heroes[id].level = i;
            }
            GameState.gold = loadIn.readInt();
            GameState.gems = loadIn.readInt();
            GameState.weaponLevel = loadIn.readInt();
            // Replaces the unit list, so the loaded units are exactly those saved.
            GameState.units = new UnitList();
            id = loadIn.readInt();
            int j;
            for (j = 0; j < id; j++) {
               i = loadIn.readInt();
               GameState.units.add(new Unit(i));
            }
            for (j = 0; j < GameState.equipped.length; j++) {
               id = loadIn.readInt();
               // -1 is the empty marker written by save; that slot is emptied.
               if (id != -1) {
                  GameState.equipped[j] = new Unit(id);
               } else {
                  GameState.equipped[j] = null;
               }
            }
            for (j = 0; j < GameState.cooldowns.length; j++) {
               i = loadIn.readInt();
               GameState.cooldowns[j] = i;
            }
            GameState.wallet.setStat(0, savedLevel);
            GameState.wallet.experience = loadIn.readInt();
            GameState.wallet.health = loadIn.readInt();
            GameState.wallet.mana = loadIn.readInt();
            Wallet.bonus = loadIn.readInt();
            for (j = 0; j < Wallet.counters.length; j++) {
               Wallet.counters[j] = loadIn.readInt();
            }
            Wallet.lives = loadIn.readInt();
            GameState.stageIndex = loadIn.readInt();
            GameState.difficulty = loadIn.readInt();
            GameState.tutorialOn = loadIn.readBoolean();
            GameState.hintPending = loadIn.readBoolean();
            GameState.extraSlotOne = loadIn.readBoolean();
            GameState.extraSlotTwo = loadIn.readBoolean();
            GameState.extraSlotThree = loadIn.readBoolean();
            for (id = 0; id < GameHost.session.flags.values.length; id++) {
               GameHost.session.flags.values[id] = loadIn.readBoolean();
            }
            GameState.magicUnlocked = loadIn.readBoolean();
            GameState.money = loadIn.readInt();
            for (id = 0; id < GameState.slots.length; id++) {
               Slot param = GameState.slots[id];
               param.data.value = loadIn.readInt();
            }
            id = loadIn.readInt();
            // Cleared first so names absent from the save don't survive the load.
            GameState.savedValues.clear();
            for (i = 0; i < id; i++) {
               String varName = loadIn.readUTF();
               int value = loadIn.readInt();
               SavedValue varInstance = new SavedValue(varName, value);
               GameState.savedValues.put(varName, varInstance);
            }
            for (i = 0; i < this.saveables.size(); i++) {
               // Each saveable's failure is caught on its own, so the remaining ones still
               // restore.
               try {
                  Persistable varInst = (Persistable)this.saveables.elementAt(i);
                  varInst.restore(loadIn);
               } catch (Exception error) {
                  Exception ex = error;
                  error.printStackTrace();
               }
            }
            loadIn.close();
            // The loader task's busy flag is cleared only after a full read.
            if (this.game.loader.state.task != null) {
               this.game.loader.state.task.busy = false;
            }
            break label69;
         } catch (Exception failure) {
            Exception exception = failure;
            failure.printStackTrace();
         }
         return false;
      }
      return true;
   }
}
