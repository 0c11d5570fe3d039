/*
 * WorkManager job that, when run, posts a task through DelayedExecutor to show an exit prompt over
 * the current activity. The prompt uses the dialog_exit layout with the exit_tip text, cannot be
 * cancelled, is sized to 80% of the screen width, and its confirm button ends the process. doWork
 * reports success once the task is posted, not once the dialog appears.
 */
package app.ui.panel.worker.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.jh.htsc.mi.R;

import app.util.LogUtils;
import app.util.DelayedExecutor;
import app.hook.lifecycle.SdkManager;
import app.common.crypto.strings.decode.StringDecoder3;
import app.crypto.StringDecryptor;

public class ExitDialogWorker extends Worker{

    public ExitDialogWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        StringDecoder3.decryptString(
                new byte[]{}, 236);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.log(StringDecoder3.decryptString(
                        new byte[]{}, 49), StringDecryptor.decryptString(
                        new byte[]{}, 217));
        // The dialog is shown from DelayedExecutor's task rather than from doWork itself; when
        // that task runs depends on DelayedExecutor.
        DelayedExecutor.execute(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void run() {
                // The SdkManager context supplies the inflater and strings, while the dialog is
                // attached to the current activity.
                showDialog(SdkManager.getInstance().getContext());
            }
        });
        return ListenableWorker.Result.success();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void showDialog(Context ctx) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        // A dialog needs a live activity window, so nothing is shown without a current activity or
        // when it is finishing or destroyed; isDestroyed is what needs API 17.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Dialog dialog = new Dialog(activity, R.style.exit_dialog_style);
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_exit, null);
        ((TextView) view.findViewById(R.id.tv_content)).setText(ctx.getString(R.string.exit_tip));
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1, 300).start();
                // Terminates the whole process with status 0.
                System.exit(0);
            }
        });
        dialog.setContentView(view);
        // Neither the back key nor a tap outside dismisses the dialog; the only click handler set
        // here is on the confirm button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // For a screen 1080 pixels wide, the width below becomes 864 pixels.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics display = ctx.getResources().getDisplayMetrics();
        //设置弹框宽度是屏幕宽度 0.8倍
        params.width = (int) (display.widthPixels * 0.8);
        //使弹框的高度包裹内容
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }


}
