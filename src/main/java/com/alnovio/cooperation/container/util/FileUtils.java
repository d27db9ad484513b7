/*
 * File helpers of the plugin container: copies a bundled asset out, reads and writes small text
 * files (a missing file reads as null) and deletes folders.
 */
package com.alnovio.cooperation.container.util;

import android.content.Context;

import com.alnovio.cooperation.container.exception.SDKException;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils
{
    public static void copyFile4Assets(Context context, String assetPath, File dest) throws IOException
    {
        // Parent folders are made first, so copying into a version folder that does not exist yet
        // works.
        dest.getParentFile().mkdirs();
        // Both streams close even when a read or write fails. An existing dest is overwritten, and
        // a failure part-way leaves a partial file.
        try (InputStream in = context.getAssets().open(assetPath); OutputStream out = new FileOutputStream(dest))
        {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in chunks of 8192 bytes; read returns -1 only at the end of the stream.
            while ((n = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, n);
            }
        }
    }

    public static String readText(File file)
    {
        if (!file.exists())
        {
            return null;
        }
        // The whole file is read into one array sized from its length.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file)))
        {
            // readFully either fills the array or throws, so a short read surfaces as SDKException
            // and never as a truncated string.
            in.readFully(data);
            return new String(data, "UTF-8");
        }
        catch (IOException e)
        {
            throw new SDKException(e);
        }
    }

    public static void writeText(File file, String text)
    {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file))
        {
            // Replaces the file's contents and does not append; a null text throws
            // NullPointerException.
            out.write(text.getBytes("UTF-8"));
        }
        catch (IOException e)
        {
            throw new SDKException(e);
        }
    }

    public static boolean delete(File file)
    {
        // listFiles returns null for a plain file or a missing path, which ends the recursion. The
        // children's results are ignored, and only the final delete decides the return value.
        File[] children = file.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                delete(child);
            }
        }
        return file.delete();
    }
}
