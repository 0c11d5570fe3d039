package sdk.account.ui.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import com.jh.htsc.mi.R;

/**
 * Base of the find-password screen: its handler and progress dialog, the delayed warnings that its field
 * watchers post, and the callback told of the phone number whose password was reset.
 */
public class FindPasswordBaseActivity extends Activity {
    public static Callback callback;
    public Handler handler;
    public ProgressDialog progressDialog;
    /** IdCardValidator's verdict on the ID number typed last. */
    public String validatedIdNumber = "";

    public final Runnable phoneRunnable = new Runnable() {
        @Override
        public void run() {
            showError(getString(R.string.findpassword_bad_phone));
        }
    };
    public final Runnable confirmPasswordRunnable = new Runnable() {
        @Override
        public void run() {
            showError(getString(R.string.findpassword_mismatch));
        }
    };
    public final Runnable idCardRunnable = new Runnable() {
        @Override
        public void run() {
            showError(validatedIdNumber);
        }
    };

    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public interface Callback {
        void onSuccess(String phone);
    }
}
