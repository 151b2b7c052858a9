import javax.microedition.rms.RecordStore;

/**
 * Keeps one of the game's saved texts in a record store of its own: record 0 the board, record 1
 * the best scores, record 2 the progress line.
 */
public class TextLoader {

    private String storeName;

    public TextLoader(int index) {
        storeName = "SuddenStroke" + index;
    }

    /**
     * Answers "~" while nothing has been saved yet, the saved text after, and null when the record
     * store cannot be read.
     */
    public String load() {
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            try {
                if (store.getNumRecords() == 0) {
                    return "~";
                }
                return new String(store.getRecord(1), "UTF-8");
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            return null;
        }
    }

    // Stores the text in record 1, or replaces it.
    public void save(String text) {
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            try {
                byte[] data = text.getBytes("UTF-8");
                if (store.getNumRecords() == 0) {
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(1, data, 0, data.length);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            System.out.println("Record " + storeName + " cannot be saved " + e);
        }
    }
}
