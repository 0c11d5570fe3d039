/*
 * Starts an activity to view a File, using a FileProvider content URI with read permission on
 * Android N and later, and a plain file URI before that; a null file does nothing.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.strings.StringDecoder;
import app.crypto.StringDecryptor;

public class FileOpener {
    public static void openFile(Context context, File url) {
        if (url != null) {
            Intent intent;
            Uri uri;
            String mimeType;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent = new Intent(StringDecryptor.decryptString(new byte[0], 203));
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority is the package name plus a decoded suffix; it must match a
                // provider declared by the app, or getUriForFile throws.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.instance(new byte[0], 232), url);
                mimeType = StringDecryptor.decryptString(new byte[0], 72);
            } else {
                intent = new Intent(StringDecoder.instance(new byte[0], 248));
                uri = Uri.fromFile(url);
                mimeType = StringDecryptor.decryptString(new byte[0], 147);
            }

            intent.setDataAndType(uri, mimeType);
            // NEW_TASK lets startActivity work when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
