/*
 * Saves and loads three integers under the store names "db", "level" and the name held in M.score.
 * The public methods only pick that name and pass it to read or write. Each call opens the store
 * itself, creating it if absent, so no call order is needed.
 */
import javax.microedition.rms.RecordStore;

// the game's store on RMS: one record store a value, its record 1 holding the value as text
public class ZuluxDb {

    public int READ_db() {
        return read("db");
    }

    public void INSERT_db(String value) {
        write("db", value);
    }

    public void INSERT_LEVEL(String value) {
        write("level", value);
    }

    public void INSERT_Score(String value) {
        write(M.score, value);
    }

    public int READ_LEVEL() {
        return read("level");
    }

    public int READ_Score() {
        return read(M.score);
    }

    public void Updat_Level(String value) {
        write("level", value);
    }

    public void Updat_Score(String value) {
        write(M.score, value);
    }

    int read(String name) {
        try {
            RecordStore rs = RecordStore.openRecordStore(name, true);
            try {
                if (rs.getNumRecords() == 0) {
                    return 0;
                }
                // Text that is not a number makes parseInt throw, which is caught below and read
                // as 0. The finally block still closes the store before the return.
                return Integer.parseInt(new String(rs.getRecord(1)));
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            System.out.println("db read " + name + " " + e);
            return 0;
        }
    }

    void write(String name, String value) {
        try {
            RecordStore rs = RecordStore.openRecordStore(name, true);
            byte b[] = value.getBytes();
            // In a new store, addRecord creates record 1. Later writes overwrite record 1, so read
            // always finds the latest value.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(b, 0, b.length);
            } else {
                rs.setRecord(1, b, 0, b.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            System.out.println("db write " + name + " " + e);
        }
    }
}
