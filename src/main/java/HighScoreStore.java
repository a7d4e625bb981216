/*
 * Persists up to five high-score entries in the MIDP record store named "highscore4". Each record
 * holds an int score, an int equal to the current stage minus one, and the upper-cased player name
 * in modified UTF-8. Every public method opens the store, does its work and closes it again.
 * loadScores copies all records into the static parallel vectors of GameCanvas2. updateScore then
 * overwrites the record whose id sits at GameCanvas2.selectedIndex in recordIds, so loadScores
 * must have run first.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Manages the high score store
 */
public final class HighScoreStore {

    public GameScreen profile;
    /**
     * Set only by the one-argument constructor; saveScore uses it when the store already holds
     * five records.
     */
    public GameCanvas2 table = null;
    public RecordStore store = null;
    /**
     * Last enumeration created by loadScores or updateScore; closing the store does not reset it.
     */
    public RecordEnumeration records = null;
    /**
     * Result of the last isEmpty call; it keeps its previous value when the record count cannot be
     * read.
     */
    public boolean empty = false;

    /**
     * Static, so it is shared by all instances; openStore refreshes it with the record count each
     * time the store opens.
     */
    public static int recordCount = 0;

    /**
     * Constructor
     */
    public HighScoreStore() {
        this.profile = new GameScreen();
    }

    /**
     * Constructor - accepts reference to high score table
     */
    public HighScoreStore(GameCanvas2 table) {
        this.table = table;
    }

    /**
     * Utility to close the store if it's opened
     */
    private void closeStore() {
        try {
            if (this.store != null) {
                this.store.closeRecordStore();
                // Nulling the handle lets the next openStore start fresh and makes a second
                // closeStore call do nothing.
                this.store = null;
            }
        } catch (RecordStoreException err) {
            err.printStackTrace();
        }

    }

    /**
     * Utility to open the store and count the number of records
     */
    private void openStore() {
        try {
            // The true flag creates the store when it does not exist yet, so the first save on a
            // fresh device has a store to write to.
            this.store = RecordStore.openRecordStore("highscore4", true);
            this.recordCount = this.store.getNumRecords();
        } catch (RecordStoreException err) {
            // Failures are swallowed. store keeps its prior value, which is null after closeStore,
            // and callers go on to use it inside their own try blocks.
            return;
        }
    }

    /**
     * Saves the user's score
     */
    public final void saveScore(String userName) {

        this.openStore();

        try {

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);

            // Write the user's score, stage and name
            out.writeInt(GameScreen.score);
            // Stores the stage number minus one; loadScores reads it back unchanged into
            // levelNumbers.
            out.writeInt(GameScreen.currentStage - 1);
            out.writeUTF(userName.toUpperCase());
            out.flush();

            // Save the data if there's space and fewer than 5 records
            byte[] data = bytes.toByteArray();
            // Requires strictly more free bytes than the record length; with no room the score is
            // dropped without notice.
            if (this.store.getSizeAvailable() > data.length) {
                // Caps the table at five records, so a sixth score is never appended here.
                if (this.store.getNumRecords() < 5) {
                    this.store.addRecord(data, 0, data.length);
                } else {
                    try {


                        // When the table is full no record is added; the table's idle flag is
                        // cleared instead.
                        this.table.idle = false;

                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                }
            }

            bytes.close();
            out.close();

        } catch (Exception err) {
            err.printStackTrace();
        }

        // Runs even after a caught failure, since the catch above does not rethrow.
        this.closeStore();

    }

    /**
     * Load the scores from record store and add to table
     */
    public final void loadScores() {

        // The four vectors are parallel, with one index per record. recordIds holds the record id
        // as text, for updateScore.
        GameCanvas2.recordIds.removeAllElements();
        GameCanvas2.scoreValues.removeAllElements();
        GameCanvas2.levelNumbers.removeAllElements();
        GameCanvas2.playerNames.removeAllElements();

        // Declared outside the loop, so only the streams of the last record read are closed after
        // it.
        ByteArrayInputStream bytes = null;
        DataInputStream in = null;
        int id = -1;

        this.openStore();

        try {
            // No filter and no comparator, so every record comes back in an order the store
            // chooses. The false means the enumeration does not follow later changes.
            this.records = this.store.enumerateRecords(null, null, false);

            try {
                while (this.records.hasNextElement()) {

                    id = this.records.nextRecordId();
                    bytes = new ByteArrayInputStream(this.store.getRecord(id));
                    in = new DataInputStream(bytes);

                    // The id goes in before any field is read, so index i of all four vectors
                    // describes the same record.
                    GameCanvas2.recordIds.addElement(String.valueOf(id));

                    GameCanvas2.scoreValues.addElement(String.valueOf(in.readInt()));
                    GameCanvas2.levelNumbers.addElement(String.valueOf(in.readInt()));
                    GameCanvas2.playerNames.addElement(in.readUTF());
                    in.reset();

                }
            } catch (Exception err) {
                // An error ends the loop at that record. Entries already added for it stay in the
                // vectors, and later records are not read.
                System.out.println(err + " error");
            }

            if (bytes != null) {
                bytes.close();
            }
            if (in != null) {
                in.close();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }

        this.closeStore();

    }

    /**
     * Updates an existing record
     */
    public final void updateScore() {
        // Throws before the store is opened if loadScores has not filled recordIds or
        // selectedIndex is out of range.
        int id = Integer.parseInt((String) GameCanvas2.recordIds.elementAt(GameCanvas2.selectedIndex));
        this.openStore();
        try {
            this.records = this.store.enumerateRecords(null, null, false);
        } catch (RecordStoreNotOpenException err) {
            err.printStackTrace();
        }

        try {

            // Write the user's highscore and name into the record
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(GameScreen.score);
            // As in saveScore, stage 3 is written as 2.
            out.writeInt(GameScreen.currentStage - 1);

            System.out.println("userName = " + GameScreen.playerName.toUpperCase());
            out.writeUTF(GameScreen.playerName.toUpperCase());
            out.flush();

            // Save the data
            byte[] data = bytes.toByteArray();
            // setRecord replaces the bytes under the same id instead of adding a record, so the
            // five-record cap still holds.
            this.store.setRecord(id, data, 0, data.length);
            bytes.close();
            out.close();

        } catch (InvalidRecordIDException err) {
            err.printStackTrace();
        } catch (RecordStoreNotOpenException err) {
            err.printStackTrace();
        } catch (RecordStoreException | IOException err) {
            err.printStackTrace();
        }

        this.closeStore();
    }

    /**
     * Deletes the record store
     */
    public final void deleteStore() {
        try {
            // listRecordStores returns null when this suite owns no stores, so deletion is only
            // tried when some store exists. Any failure, such as the store being absent, is
            // ignored.
            if (RecordStore.listRecordStores() != null) {
                RecordStore.deleteRecordStore("highscore4");
            }

        } catch (Exception err) {
        }

    }

    /**
     * Checks for an empty store
     */
    public final boolean isEmpty() {
        this.openStore();

        try {
            if (this.store.getNumRecords() == 0) {
                this.empty = true;
            } else {
                this.empty = false;
            }
        } catch (Exception err) {
        }

        this.closeStore();
        // If the count could not be read, this returns the value from the previous call, or false
        // on the first one.
        return this.empty;
    }
}
