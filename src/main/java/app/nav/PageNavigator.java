/*
 * Opens the web page screen in two ways. openPage builds a PageParcel from a path and token and
 * starts the fully qualified WebViewActivity from a TaskScheduler task. openPageSimple calls
 * openPage with no token. startPageActivity sends three string extras to the imported
 * WebViewActivity for a result, or only logs when the context is not an Activity.
 */
package app.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garralia.WebViewActivity;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.handler.BaseHelper;
import app.util.LogUtils;
import app.util.TaskScheduler;

public class PageNavigator extends BaseHelper {
    /**
     * Returns the PageNavigator instance that BaseHelper.getInstance provides for this class, cast
     * back to PageNavigator.
     */
    public static PageNavigator obtain() {
        return (PageNavigator) getInstance(PageNavigator.class);
    }

    /**
     * The work runs later inside TaskScheduler.execute, so context, path and token are captured as
     * final and read only when the task runs.
     */
    public void openPage(final Context context, final String path, final String token) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                // This is a different WebViewActivity class from the one imported and used by
                // startPageActivity.
                Intent intent = new Intent(context, com.webview.shell.WebViewActivity.class);
                // Only path and token are set here; every other field keeps the default from
                // PageParcel's no-argument constructor.
                PageParcel parcel = new PageParcel();
                parcel.path = path;
                parcel.token = token;
                // The whole parcel goes under one extra key, so the receiving screen has to read
                // it back as a Parcelable with the same key.
                intent.putExtra(StringDecryptor.decryptString(new byte[]{}, 141), parcel);
                context.startActivity(intent);
            }
        });
    }

    public void openPageSimple(Context context, String path) {
        // A null token is passed on, so the parcel's token field stays null.
        openPage(context, path, null);
    }

    /**
     * target, secondValue and thirdValue each go under their own extra key, and the receiver must
     * read them with the same keys.
     */
    public void startPageActivity(Context context, String target, String secondValue, String thirdValue) {
        // startActivityForResult exists only on Activity, so other contexts cannot open the screen
        // here.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(StringDecoder.instance(new byte[]{}, 136), target);
            intent.putExtra(StringDecryptor.decryptString(new byte[]{}, 172), secondValue);
            intent.putExtra(StringDecryptor.decryptString(new byte[]{}, 36), thirdValue);
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            // The logged message is a fixed prefix followed by target, so the failed target shows
            // up in the log.
            String message = StringDecoder.instance(new byte[]{}, 242) + target;
            LogUtils.log(StringDecryptor.decryptString(new byte[]{}, 198), message);
        }
    }
}
