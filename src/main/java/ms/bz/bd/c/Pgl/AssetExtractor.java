/*
 * Copies a named asset from the app package into the app's files directory, replacing any existing
 * copy, and reports the outcome as an int status. The asset name and a path segment both come from
 * Dispatcher.dispatch. The whole asset is read into memory and then written to disk in one call.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetExtractor {
    /**
     * Resolved once, when the class is loaded.
     */
    public static final String assetFileName = (String)Dispatcher.dispatch(0x1000001, 0, 0, "", new byte[]{});

    public static int extractAsset(Context context) {
        // 0xFF stays if the copy fails before the old file is seen. It becomes 2 when an old file
        // was found, 0 when the copy succeeds and the file exists, and 3 when the asset is empty.
        // If an error occurs after deleting the old file, the result stays 2.
        int result = 0xFF;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        FileOutputStream fos = null;
        
        try {
            // The target path is the files directory, then a dispatched segment, then the asset
            // name.
            String targetPath = context.getFilesDir().getAbsolutePath() +
                    (String)Dispatcher.dispatch(0x1000001, 0, 0, "", new byte[]{}) + assetFileName;
            File existingFile = new File(targetPath);
            
            if (existingFile.exists()) {
                result = 2;
                existingFile.delete();
            }
            
            AssetManager assetManager = context.getResources().getAssets();

            is = assetManager.open(assetFileName);
            
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int bytesRead;
            
            // Reads in 4096-byte chunks until read returns -1.
            while ((bytesRead = is.read(buffer, 0, 4096)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }
            
            fos = new FileOutputStream(targetPath);
            fos.write(baos.toByteArray());
            fos.close();
            
            // 成功复制时返回0；文件未生成时保留之前的状态；内容为空时返回3
            if (baos.size() > 0) {
                // If the written file is missing, the earlier status (2 or 0xFF) is kept.
                result = new File(targetPath).exists() ? 0 : result;
            } else {
                result = 3;
            }
            
        } catch (Throwable e) {
            // The exception is swallowed, and the method returns whatever status was set before
            // the failure.
            String error = (String)Dispatcher.dispatch(0x1000001, 0, 0, "", new byte[]{});
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable ignored) {}
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (Throwable ignored) {}
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable ignored) {}
            }
        }
        
        return result;
    }
}
