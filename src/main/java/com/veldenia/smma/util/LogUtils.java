package com.veldenia.smma.util;

import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.slf4j.Logger;

import org.apache.commons.io.FileUtils;

public class
    LogUtils
{

    public static void
        logIntent(Logger logger,
                  Intent intent)
    {
        if (intent == null)
        {
            logger.debug("null intent");
        }
        else
        {
            logger.debug("{}",
                         intent.getComponent());
            Bundle b = intent.getExtras();
            if (b != null)
            {
                for (String key : b.keySet())
                {
                    logger.debug("\t {}= {}",
                                 key,
                                 b.get(key));
                }
            }
        }
    }

    /**
     * Each child of srcDir goes to dstDir, then dstDir is capped to keepCount entries. An
     * unlistable srcDir is a no-op, and an IOException becomes unchecked.
     */
    public static void
    moveDirectoryWithCap(File srcDir,
                         File dstDir,
                         int keepCount)
    {
        try
        {
            File[] kids = srcDir.listFiles();
            if (kids == null)
                return;
            for (File kid : kids)
                FileUtils.moveToDirectory(kid, dstDir, true);
            capDirectory(dstDir,
                         keepCount);
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }
    
    protected static void
        capDirectory(File dir,
                     int keepCount)
        throws
            IOException
    {
        File[] kids = dir.listFiles();
        if (kids == null)
            return;
        // Sorting by path makes the cap follow name order. Only the first kids.length - keepCount
        // entries are deleted; for example, 5 entries with keepCount 3 deletes the first 2. A
        // keepCount at or above the number of entries leaves everything in place.
        Arrays.sort(kids);
        for (int i = 0; i < kids.length - keepCount; ++i)
            FileUtils.forceDelete(kids[i]);
    }

    /**
     * Only the children are deleted, never parentDir itself. An unlistable parentDir is a no-op.
     */
    public static void
    deleteDirectoryContents(File parentDir)
    {
        try
        {
            File[] kids = parentDir.listFiles();
            if (kids == null)
                return;
            for (File kid : kids)
                FileUtils.forceDelete(kid);
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

}
