package com.miteria.easymoto.helpers;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.miteria.easymoto.constants.Constants.AVATAR_FILE_EXT;
import static com.miteria.easymoto.constants.Constants.EASYMOTO_AVATAR_DIR;

/**
 * Files the app keeps in its private storage.
 */
public abstract class FileHelper {

    /**
     * Writes the bitmap as a JPEG named fileName plus AVATAR_FILE_EXT in the app's private
     * EASYMOTO_AVATAR_DIR, replacing a file of that name.
     */
    public static File saveAvatarFileOnInternalStorage(Context context, Bitmap avatar, String fileName) throws IOException {
        File file = new File(context.getDir(EASYMOTO_AVATAR_DIR, Context.MODE_PRIVATE), fileName + AVATAR_FILE_EXT);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!avatar.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("Could not write " + file);
            }
        }
        return file;
    }
}
