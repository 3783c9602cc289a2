/*
 * Persists serializable objects under the app's files directory, with a second copy at the same
 * path prefixed by old_. save() renames the current file to the old_ name before writing. load()
 * falls back to the old_ copy when reading the main file throws. hasStoredObject() and delete()
 * look at both names. Every method is static synchronized on the class, so calls from different
 * threads run one at a time.
 */
package app.main;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class FileStorage {
    public static synchronized Boolean hasStoredObject(Context context,String relativePath)
    {
        File file=new File(context.getFilesDir().getAbsolutePath()+"/"+relativePath);

        // The prefix goes before the whole relative path, so "a/b" is backed up as "old_a/b", not
        // "a/old_b".
        File backupFile=new File(context.getFilesDir().getAbsolutePath()+"/old_"+relativePath);
        if(!file.exists()&&!backupFile.exists())
        {
            return false;
        }
        return true;
    }

    public static synchronized Object load(Context context, String relativePath)
    {
        FileInputStream f = null;
        ObjectInputStream s = null;
        try
        {
            // Stays null if a read under an old_ path fails, so callers get null when both copies
            // are unreadable or absent.
            Object result= null;
            try {
                f = new FileInputStream(new File(context.getFilesDir().getAbsolutePath()+"/"+relativePath));
                s = new ObjectInputStream(f);
                result=  s.readObject();
            }
            catch(Exception e)
            {
                // fall back to the previous copy kept by save()
                if(!relativePath.startsWith("old_"))
                {
                    // Example: a failed read of "data" retries with "old_data"; that call does not
                    // recurse again because its path already starts with old_. It closes its own
                    // streams, and this frame's finally closes the ones opened here.
                    return load(context,"old_"+relativePath);
                }
            }
            return result;
        }
        finally
        {
            if(s != null)
            {
                try {
                    s.close();
                } catch (IOException e) { }
            }
            if(f != null)
            {
                try {
                    f.close();
                } catch (IOException e) { }
            }
        }
    }//end method

    public static synchronized void delete(Context context, String relativePath)
    {
        File file=new File(context.getFilesDir().getAbsolutePath()+"/"+relativePath);
        if(file.exists())file.delete();
        File file2=new File(context.getFilesDir().getAbsolutePath()+"/old_"+relativePath);
        if(file2.exists())file2.delete();

    }//end method

    public static synchronized void save(Context context,String relativePath, Object toSave)
    {
        FileOutputStream f = null;
        ObjectOutputStream s = null;
        try
        {
            File file=new File(context.getFilesDir().getAbsolutePath()+"/"+relativePath);
            if(file.exists())
            {
                // After a successful save, the old_ copy holds the object written by the save
                // before.
                file.renameTo(new File(context.getFilesDir().getAbsolutePath()+"/old_"+relativePath));
            }
            // A failure from here on drops the partial main file, so the backup keeps the older
            // object for load() and is not moved aside by the next save.
            f = new FileOutputStream(new File(context.getFilesDir().getAbsolutePath()+"/"+relativePath));
            s = new ObjectOutputStream(f);
                // If toSave or anything it references is not Serializable, writeObject throws, the
                // catch removes the main file, and only the renamed old_ copy remains.
                s.writeObject(toSave);
        }
        catch (Exception e)
        {
            new File(context.getFilesDir().getAbsolutePath()+"/"+relativePath).delete();
        }
        finally
        {
            if(s != null)
            {
                try {
                    s.close();
                } catch (IOException e) { }
            }
            if(f != null)
            {
                try {
                    f.close();
                } catch (IOException e) { }
            }
        }

    }//end method
}
