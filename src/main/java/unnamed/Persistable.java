package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An object SaveManager writes after the fixed fields of a save and restores in the same order.
 */
public interface Persistable {
    void persist(Message message);

    void restore(DataInputStream in) throws IOException;
}
