/*
 * Each high-score row is serialized with DataOutputStream as a UTF name, a score int and a level
 * int, and is read back into GameCanvas's static name, score and level arrays. openRecords must
 * run before any other method, because the store field stays null until then. Until it runs, each
 * other method throws inside its own try block and only prints a message. Each method catches
 * Exception and logs to standard output, so no failure reaches the caller.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/* Keeps the five-row high-score table and the sound setting in the phone's record store:
   records 1..5 are the rows by rank, record 6 is GameCanvas.soundOff */
public final class ResourceLoader
{
    public static int rank;
    /**
     * Null until openRecords. It stays open for the life of this loader.
     */
    private RecordStore store;

    public ResourceLoader(GameCanvas canvas)
    {
    }

    /* Opens the store (a new one gets five empty rows and sound on) and reads the table back */
    public final void openRecords()
    {
        try
        {
            if (store == null)
            {
                // The second argument creates the store if it does not exist. A count of zero
                // therefore means the store was just made and must be seeded.
                store = RecordStore.openRecordStore("CityUnderSiege", true);
                if (store.getNumRecords() == 0)
                {
                    for (int i = 0; i < 5; i++)
                    {
                        byte[] row = toRecord(0, 0, "");
                        store.addRecord(row, 0, row.length);
                    }
                    // Record 6 holds a single byte, where 0 means sound on. This matches the
                    // soundOff value that loadSettings reads.
                    store.addRecord(new byte[] {0}, 0, 1);
                }
            }
            // Runs on every call, so a second openRecords refreshes the arrays from the store
            // without reopening it.
            loadRecords();
        }
        catch (Exception e)
        {
            System.out.println("exception in openRecords...");
        }
    }

    public final void loadRecords()
    {
        try
        {
            for (int i = 0; i < 5; i++)
            {
                // Record ids start at 1, so rank i lives in record i + 1. The fields are read in
                // the order toRecord writes them: name, score, level.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(i + 1)));
                GameCanvas.hiScoreNames[i] = in.readUTF();
                GameCanvas.hiScores[i] = in.readInt();
                GameCanvas.hiScoreLevels[i] = in.readInt();
            }
        }
        catch (Exception e)
        {
            System.out.println("exception in loadRecords...");
        }
    }

    public final void loadSettings()
    {
        try
        {
            // Only the first byte counts. Stored values 0 and 1 come back unchanged.
            GameCanvas.soundOff = store.getRecord(6)[0];
        }
        catch (Exception e)
        {
            System.out.println("exception in loadSettings...");
        }
    }

    /* Writes one row of the table at its rank, in the store only */
    public final void saveHiScore(int level, int score, int rank, String name)
    {
        try
        {
            byte[] row = toRecord(level, score, name);
            // Replaces only the row at this rank and shifts no other rows. The static arrays keep
            // their old values until loadRecords runs.
            store.setRecord(rank + 1, row, 0, row.length);
        }
        catch (Exception e)
        {
            System.out.println("exception in saveHiScore...");
        }
    }

    /**
     * Stores the current GameCanvas.soundOff in record 6 and does not change the value itself.
     */
    public final void toggleSound()
    {
        try
        {
            // The cast keeps the low 8 bits, which is enough for the 0 and 1 the tests use.
            store.setRecord(6, new byte[] {(byte) GameCanvas.soundOff}, 0, 1);
        }
        catch (Exception e)
        {
            System.out.println("exception in toggleSound...");
        }
    }

    public final void clearHiScores()
    {
        for (int i = 0; i < 5; i++)
        {
            saveHiScore(0, 0, i, "");
        }
        // Reloads after blanking every rank, so the displayed arrays match the empty store.
        loadRecords();
    }

    /**
     * The name comes first, so its two-byte length prefix tells the reader where the ints begin.
     * The score is written before the level, the reverse of the parameter order.
     */
    private static byte[] toRecord(int level, int score, String name) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(name);
        out.writeInt(score);
        out.writeInt(level);
        // Closing flushes the data stream before the bytes are taken.
        out.close();
        return bytes.toByteArray();
    }
}
