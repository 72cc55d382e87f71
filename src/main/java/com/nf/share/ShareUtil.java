package com.nf.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.nf.util.NFDebug;
import com.nf.util.NFString;

import java.io.File;

public class ShareUtil {
    /**
     * The folder where the game writes a file to share; the manifest's file provider serves it.
     */
    public static String GetShareFilePath(Activity activity) {
        // Lives under the app's private files folder, so no storage permission is needed.
        File dir = new File(activity.getFilesDir(), "share");
        // A failed mkdirs is only logged, and the path is returned anyway.
        if (!dir.exists() && !dir.mkdirs()) {
            NFDebug.LogE("nf_common_lib", "ShareUtil can not create " + dir);
        }
        return dir.getAbsolutePath();
    }

    /**
     * Opens the system share sheet with the title and text, and the image at filePath when one is
     * there.
     */
    public static void shareImageNew(Activity activity, String title, String desc, String filePath) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TITLE, title);
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, desc);
            // A null or empty path falls back to a text-only share.
            File file = NFString.IsNullOrEmpty(filePath) ? null : new File(filePath);
            // A file outside the share folder has no content URI: getUriForFile throws, and nothing
            // is shared.
            if (file != null && file.isFile()) {
                // The authority must match the provider declared in the manifest: package name
                // plus ".nf.share".
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".nf.share", file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Lets the receiving app read this content URI for the share.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/*");
            } else {
                intent.setType("text/plain");
            }
            // The chooser always shows, rather than a remembered default app.
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (Exception e) {
            // Any failure is only logged, and the caller is not told.
            NFDebug.LogE("nf_common_lib", e);
        }
    }
}
