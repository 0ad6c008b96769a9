package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * One save blob: the fields are written in order into buffer; the blob lives in the first record
 * of the RecordStore databaseName.
 */
public final class Message {
    public static String databaseName;
    public ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    public DataOutputStream out = new DataOutputStream(this.buffer);
    public RecordStore store;

    public Message(String name) {
        databaseName = name;
    }

    public final void write(String value) {
        try {
            this.out.writeUTF(value);
        } catch (IOException e) {
            ErrorLog.record();
        }
    }

    public final void write(int value) {
        try {
            this.out.writeInt(value);
        } catch (IOException e) {
            ErrorLog.record();
        }
    }

    public final void write(boolean value) {
        try {
            this.out.writeBoolean(value);
        } catch (IOException e) {
            ErrorLog.record();
        }
    }

    /** The first record of the store, or an IOException when the slot was never saved. */
    public final byte[] readBytes() throws Exception {
        this.store = RecordStore.openRecordStore(databaseName, false);
        try {
            return this.store.getRecord(1);
        } finally {
            this.store.closeRecordStore();
        }
    }
}
