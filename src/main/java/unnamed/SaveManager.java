/*
 * Persists game state in one RMS record store holding two records, told apart by a leading type
 * byte: type 1 holds the primary handlers and type 0 the backup handler. Each record is the type
 * byte, a saved flag, then each handler's save output in array order. Loading reads the handlers
 * in that same order, so the array order is the file format. Record ids are found once and cached
 * in static fields, and a missing record is created as an empty placeholder whose flag is false.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class SaveManager
{
    private Saveable[] primaryHandlers;
    private Saveable[] backupHandlers;

    
    private String recordStoreName = "ARPG1.2";
    
    
    public SaveManager()
    {
        // Array order fixes the order in which data is written and read; reordering breaks
        // existing saves.
        this.primaryHandlers = new Saveable[]
                               { 
                 Backpack.getInstance(), Registry.getInstance(),
                 GameDataStore.getInstance(), SlotManager.getInstance(),
                 ActorManager.getInstance(), Inventory.getInstance(),
                 CraftPanel.getInstance(), CraftScreen.getInstance(),
                 TaskList.getInstance()
                               };
        
        this.backupHandlers    = new Saveable[] { GameState2.getInstance() };
    }
    
    
    private static SaveManager instance;

    
    public static SaveManager getInstance()
    {
        if(instance == null) instance = new SaveManager();
        
        return instance;
    }
    
    
    public static void reset()
    {
        if(instance != null)
        {
            instance.primaryHandlers = null;
            instance = null;
        }
    }
    
    
    /**
     * clearReady clears this flag. Only loadPrimary sets it again, when it finishes.
     */
    private boolean ready = true;
    
    
    public final boolean isReady()
    {
        return this.ready;
    }
    
    
    public final void clearReady()
    {
        this.ready = false;
    }
    
    
    public final boolean hasSavedGame()
    {
        boolean has = false;
        
        try
        {
            // Opens with create set to true, so checking for a save also creates an empty store if
            // none exists.
            RecordStore rs = RecordStore.openRecordStore(recordStoreName, true);
            int id;
            
            try
            {
                // Allows any MIDlet suite to read and write the store.
                rs.setMode(RecordStore.AUTHMODE_ANY, true);
                id = SaveManager.findRecord(rs, 1);
            }
            finally { rs.closeRecordStore(); }
            
            // A save counts as present once a type-1 record exists, even an empty placeholder
            // whose saved flag is false.
            if(id != -1) has = true;
        }
        catch(Exception e) { e.printStackTrace(); }
        
        return has;
    }
    
    
    /**
     * Adds a two-byte placeholder, the type and a false saved flag, so readRecord skips all
     * handlers for it. Returns the new record id.
     */
    private static int addRecord(RecordStore rs, int type)
        throws Exception
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        
        dos.writeByte(type);
        dos.writeBoolean(false);
        
        dos.flush();
        byte[] data = baos.toByteArray();
        return rs.addRecord(data, 0, data.length);
    }
    
    
    /**
     * Scans records in enumeration order and returns the id of the first one whose first byte
     * equals type, or -1. The enumeration is destroyed on both exits.
     */
    private static int findRecord(RecordStore rs, int type)
        throws Exception
    {
        RecordEnumeration re = rs.enumerateRecords(null, null, true);
        
        int lastId = -1;
        
        while(re.hasNextElement())
        {
            int id = re.nextRecordId();
            
            // When nextRecordId gives the same id twice in a row, the enumeration is stepped past
            // that record with nextRecord before the next id is taken.
            if(lastId != -1 && lastId == id)
            {
                re.nextRecord();
                lastId = re.nextRecordId();
            }
            else lastId = id;
            
            ByteArrayInputStream bais = new ByteArrayInputStream(rs.getRecord(lastId));
            DataInputStream      dis = new DataInputStream(bais);
            
            if((int)dis.readByte() == type)
            {
                dis.close();
                re.destroy();
                return lastId;
            }
            
            dis.close();
        }
        
        re.destroy();
        return -1;
    }
    
    
    /**
     * Replaces the whole record: the type byte, a saved flag of true, then each handler's data in
     * order.
     */
    private static void writeRecord(RecordStore rs, int id, int type, Saveable[] data)
        throws Exception
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        
        dos.writeByte(type);
        dos.writeBoolean(true);
        
        for(int i = 0; i < data.length; i++)
            data[i].save(dos);
        
        dos.flush();
        byte[] buf = baos.toByteArray();
        
        baos.close();
        rs.setRecord(id, buf, 0, buf.length);
    }
    
    
    private static void readRecord(RecordStore rs, int id, Saveable[] data)
        throws Exception
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(rs.getRecord(id));
        DataInputStream      dis  = new DataInputStream(bais);
        
        // The type byte is skipped. Handlers load only when the saved flag is true, so a
        // placeholder leaves their state untouched.
        dis.readByte();
        boolean saved = dis.readBoolean();
        
        if(saved)
            for(int i = 0; i < data.length; i++)
                data[i].load(dis);
        
        dis.close();
    }
    
    
    /**
     * -1 means the id has not been looked up yet; these static ids are kept even after reset().
     */
    private static int primaryRecordId = -1;
    private static int backupRecordId  = -1;
    
    
    /**
     * Finds or creates the type-0 record on first use, then writes the backup handlers into it.
     * Returns false when the save failed.
     */
    public final boolean saveBackup()
    {
        try
        {
            RecordStore rs = RecordStore.openRecordStore(recordStoreName, true);
            
            try
            {
                // The lookup happens only when no id is cached; a cached id is reused without
                // checking the store again.
                if(SaveManager.backupRecordId == -1)
                {
                    SaveManager.backupRecordId = SaveManager.findRecord(rs, 0);
                    
                    if(SaveManager.backupRecordId == -1)
                        SaveManager.backupRecordId = SaveManager.addRecord(rs, 0);
                }
                
                SaveManager.writeRecord(rs, SaveManager.backupRecordId, 0, this.backupHandlers);
            }
            finally { rs.closeRecordStore(); }
            
            return true;
        }
        catch(Exception e) { e.printStackTrace(); }
        
        return false;
    }
    
    
    public final void loadBackup()
    {
        try
        {
            RecordStore rs = RecordStore.openRecordStore(recordStoreName, true);
            
            try
            {
                rs.setMode(RecordStore.AUTHMODE_ANY, true);
                
                if(SaveManager.backupRecordId == -1)
                    SaveManager.backupRecordId = SaveManager.findRecord(rs, 0);
                
                // A new placeholder is created only when no record is found; in that case nothing
                // is read and the handler keeps its current values.
                if(SaveManager.backupRecordId == -1)
                    SaveManager.backupRecordId = SaveManager.addRecord(rs, 0);
                else SaveManager.readRecord(rs, SaveManager.backupRecordId, this.backupHandlers);
            }
            finally { rs.closeRecordStore(); }
            
            // Switches on the bag rows the loaded row count allows.
            Backpack.getInstance().initSlots();
        }
        catch(Exception e) { e.printStackTrace(); }
    }
    
    
    /**
     * Finds or creates the type-1 record on first use, then writes the primary handlers into it.
     * Returns false when the save failed.
     */
    public final boolean savePrimary()
    {
        try
        {
            RecordStore rs = RecordStore.openRecordStore(recordStoreName, true);
            
            try
            {
                if(SaveManager.primaryRecordId == -1)
                {
                    SaveManager.primaryRecordId = SaveManager.findRecord(rs, 1);
                    
                    if(SaveManager.primaryRecordId == -1)
                        SaveManager.primaryRecordId = SaveManager.addRecord(rs, 1);
                }
                
                SaveManager.writeRecord(rs, SaveManager.primaryRecordId, 1, this.primaryHandlers);
            }
            finally { rs.closeRecordStore(); }
            
            return true;
        }
        catch(Exception e) { e.printStackTrace(); }
        
        return false;
    }
    
    
    public final void loadPrimary()
    {
        try
        {
            RecordStore rs = RecordStore.openRecordStore(recordStoreName, true);
            
            try
            {
                rs.setMode(RecordStore.AUTHMODE_ANY, true);
                
                if(SaveManager.primaryRecordId == -1)
                    SaveManager.primaryRecordId = SaveManager.findRecord(rs, 1);
                
                // As with the backup, a fresh placeholder means nothing is loaded and the primary
                // handlers keep their current values.
                if(SaveManager.primaryRecordId == -1)
                    SaveManager.primaryRecordId = SaveManager.addRecord(rs, 1);
                else SaveManager.readRecord(rs, SaveManager.primaryRecordId, this.primaryHandlers);
            }
            finally { rs.closeRecordStore(); }
        }
        catch(Exception e) { e.printStackTrace(); }
        
        // ready becomes true after any outcome, including an exception while loading.
        this.ready = true;
    }
}
