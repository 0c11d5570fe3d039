/*
 * Builds the app-update dialog and carries out its download or install. runDeferred inflates the
 * layout, wires four buttons to listener classes that each receive an Actions bundle, and shows
 * the dialog as non-cancelable. handleUpdate first tries to open a package already downloaded at
 * cachedUri; only when none exists does it queue a download of the update URL and switch the
 * dialog to its downloading state. handleInstall takes the same path with the content view as its
 * status line.
 */
package app.notice.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jh.htsc.mi.R;

import java.io.File;

import app.cache.work.DownloadQueue;
import app.util.FileOpener;

/**
 * The app-update dialog: runDeferred fills and shows it, its buttons get the listeners of this package; an
 * in-app update downloads the new package through DownloadQueue and installs a package already downloaded.
 */
public class UpdateDialogHelper {
    public DownloadQueue downloadQueue;

    public UpdateDialogHelper(Activity activity) {
        // The queue is fetched once per helper from DownloadQueue.getInstance with the Activity.
        downloadQueue = DownloadQueue.getInstance(activity);
    }

    public static void runDeferred(UpdateDialogHelper helper, Activity activity, UpdateInfo info, Dialog dialog) {
        Actions actions = new Actions(helper, activity, info, dialog);
        // The layout has to be set before the findViewById calls below, or they find no views.
        dialog.setContentView(R.layout.dialog_update);
        TextView title = dialog.findViewById(R.id.update_title);
        TextView content = dialog.findViewById(R.id.update_content);
        TextView status = dialog.findViewById(R.id.update_status);
        ProgressBar progress = dialog.findViewById(R.id.update_progress);
        dialog.findViewById(R.id.update_confirm).setOnClickListener(
                new UpdateConfirmListener(actions, dialog, status, progress, 0));
        dialog.findViewById(R.id.update_install).setOnClickListener(
                new UpdateInstallListener(actions, title, content, progress, 0));
        dialog.findViewById(R.id.update_later).setOnClickListener(new EventDismissListener(actions, 0, dialog));
        dialog.findViewById(R.id.update_exit).setOnClickListener(new ExitAppClickListener(actions, 0));
        // Back presses and outside touches cannot close it, so it stays until code dismisses it.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void handleUpdate(Activity activity, String cachedUri, UpdateInfo info, TextView statusView,
                             ProgressBar progressBar, int position) {
        // A download is queued only when install found no package; an existing file is opened
        // instead and nothing is queued.
        if (!install(activity, cachedUri)) {
            DownloadQueue.Entry entry = new DownloadQueue.Entry(info.getUrl());
            entry.setName(activity.getString(R.string.update_downloading));
            // The entry is named with the downloading text and given the app's package name as its
            // suffix.
            entry.setSuffix(activity.getPackageName());
            downloadQueue.add(entry);
            statusView.setText(R.string.update_downloading);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void handleInstall(Activity activity, String cachedUri, UpdateInfo info, TextView titleView,
                              TextView contentView, ProgressBar progressBar, int position) {
        // Delegates to handleUpdate, with contentView used as the status view.
        handleUpdate(activity, cachedUri, info, contentView, progressBar, position);
    }

    /** Opens the package already downloaded, if there is one. */
    private boolean install(Activity activity, String cachedUri) {
        File file = new File(cachedUri);
        // An empty path is rejected first; otherwise the path must name an existing regular file,
        // not a directory.
        if (cachedUri.isEmpty() || !file.isFile()) {
            return false;
        }
        // Opening goes through FileOpener, and the method returns true once that call returns.
        FileOpener.openFile(activity, file);
        return true;
    }

    /** What the dialog's buttons act on. */
    public static class Actions {
        public final UpdateDialogHelper helper;
        public final Activity activity;
        public final UpdateInfo info;
        public final Dialog dialog;

        public Actions(UpdateDialogHelper helper, Activity activity, UpdateInfo info, Dialog dialog) {
            this.helper = helper;
            this.activity = activity;
            this.info = info;
            this.dialog = dialog;
        }
    }

    /** An available update: its package's URL, how to get it (0 in-app, 1 store page, 2 open the URL), silent. */
    public static class UpdateInfo {
        private final String url;
        private final int mode;
        private final boolean silent;

        public UpdateInfo(String url, int mode, boolean silent) {
            this.url = url;
            this.mode = mode;
            this.silent = silent;
        }

        public String getUrl() {
            return url;
        }

        public int getMode() {
            return mode;
        }

        public boolean isSilent() {
            return silent;
        }
    }
}
