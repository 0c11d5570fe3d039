/*
 * Collects a phone number, a new password typed twice and an ID card number, checks them while the
 * user types and again on submit, then asks SigninClient to reset the password. Each text watcher
 * cancels its pending runnable on the shared handler and reposts it 3000 ms later when the current
 * input fails its check, so only the last edit in that window can fire it. The ID watcher stores
 * the validator's result in validatedIdNumber, which submitForm later compares to decide whether
 * the ID is acceptable. onCreate must bind every view and create the handler before setupListeners
 * runs. On success the static FindPasswordBaseActivity callback receives the phone number one
 * second after the message appears.
 */
package com.seltalix;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jh.htsc.mi.R;

import app.cache.lifecycle.service.IdCardValidator;
import app.cache.lifecycle.service.SigninClient;
import sdk.account.ui.login.FindPasswordBaseActivity;
import app.crypto.StringDecryptor;
import sdk.util.text.codec.decode.StringDecoder3;

public class RealNameFindPasswordActivity extends FindPasswordBaseActivity
{
    public EditText confirmPasswordInput;
    public EditText idCardInput;
    /**
     * Tag under which the phone watcher logs each edit.
     */
    public String logTag = StringDecoder3.decryptString(new byte[]{}, 186);
    public EditText passwordInput;
    public EditText phoneInput;
    public ImageView submitButton;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_findpassord);
        this.backButton = findViewById(R.id.ekv);
        this.phoneInput = findViewById(R.id.aug);
        this.passwordInput = findViewById(R.id.u20);
        this.confirmPasswordInput = findViewById(R.id.m5a);
        this.idCardInput = findViewById(R.id.hqq);
        this.submitButton = findViewById(R.id.tv_realname_login);
        // Created before setupListeners because every watcher and the reset callback post to this
        // handler; built on the UI thread, it runs delayed checks and result handling there.
        this.handler = new Handler();
        setupListeners();
    }

    /**
     * Called once from onCreate after the views are found; calling it again would attach duplicate
     * watchers and listeners.
     */
    public final void setupListeners() {
        this.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Logs the trimmed phone text on every change.
                Log.i(RealNameFindPasswordActivity.this.logTag, StringDecryptor.decryptString(new byte[]{}, 46) + s.toString().trim());
                // Removing first keeps at most one pending phoneRunnable during a burst of typing:
                // edits at 0 ms and 1000 ms fire it only at 4000 ms.
                RealNameFindPasswordActivity.this.handler.removeCallbacks(RealNameFindPasswordActivity.this.phoneRunnable);
                // The delayed check is posted only while the trimmed text lacks this substring;
                // once it contains it, the check cancelled above stays cancelled.
                if (!s.toString().trim().contains(StringDecoder3.decryptString(new byte[]{}, 18))) {
                    RealNameFindPasswordActivity.this.handler.postDelayed(RealNameFindPasswordActivity.this.phoneRunnable, 3000);
                }
            }
        });
        this.confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                RealNameFindPasswordActivity.this.handler.removeCallbacks(RealNameFindPasswordActivity.this.confirmPasswordRunnable);
                // Compares untrimmed texts, unlike submitForm, which trims both; editing
                // passwordInput alone never triggers this watcher.
                if (!RealNameFindPasswordActivity.this.passwordInput.getText().toString().equals(s.toString())) {
                    RealNameFindPasswordActivity.this.handler.postDelayed(RealNameFindPasswordActivity.this.confirmPasswordRunnable, 3000);
                }
            }
        });
        this.idCardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // At exactly 18 trimmed characters, setSoftInputVisible is called with true on the
                // ID field.
                if (s != null && s.toString().trim().length() == 18) {
                    SigninClient.setSoftInputVisible(RealNameFindPasswordActivity.this.idCardInput, true);
                }
                RealNameFindPasswordActivity.this.handler.removeCallbacks(RealNameFindPasswordActivity.this.idCardRunnable);
                // Validation runs on every edit, and its result is kept for submitForm; the
                // delayed runnable is posted only when the result differs from the comparison
                // string.
                RealNameFindPasswordActivity.this.validatedIdNumber = IdCardValidator.validateIdNumber(s.toString().trim());
                if (!RealNameFindPasswordActivity.this.validatedIdNumber.equals(StringDecoder3.decryptString(new byte[]{}, 31))) {
                    RealNameFindPasswordActivity.this.handler.postDelayed(RealNameFindPasswordActivity.this.idCardRunnable, 3000);
                }
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fades the tapped view from transparent to opaque over 300 ms; finish is called
                // at once without waiting for the animation.
                ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{0.0f, 1.0f}).setDuration(300).start();
                RealNameFindPasswordActivity.this.finish();
            }
        });
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{0.0f, 1.0f}).setDuration(300).start();
                RealNameFindPasswordActivity.this.submitForm();
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty phone, password,
     * confirmation and ID, then a phone lacking the required substring, then the stored ID result,
     * and, when the passwords differ, the mismatch message; only after all pass is the request
     * sent.
     */
    public final void submitForm() {
        String phone = this.phoneInput.getText().toString().trim();
        if (phone.length() == 0) {
            showError(StringDecryptor.decryptString(new byte[]{}, 38));
            return;
        }
        String password = this.passwordInput.getText().toString().trim();
        if (password.length() == 0) {
            showError(StringDecoder3.decryptString(new byte[]{}, 111));
            return;
        }
        String confirmPassword = this.confirmPasswordInput.getText().toString().trim();
        if (confirmPassword.length() == 0) {
            showError(StringDecoder3.decryptString(new byte[]{}, 181));
            return;
        }
        String idCard = this.idCardInput.getText().toString().trim();
        if (idCard.length() == 0) {
            showError(StringDecryptor.decryptString(new byte[]{}, 203));
            return;
        } else if (!phone.contains(StringDecoder3.decryptString(new byte[]{}, 246))) {
            showError(StringDecryptor.decryptString(new byte[]{}, 172));
            return;
        } else if (password.equals(confirmPassword)) {
            // Uses the result the ID watcher stored rather than validating idCard again, and shows
            // that stored text as the error when it is not the accepted value.
            if (!this.validatedIdNumber.equals(StringDecryptor.decryptString(new byte[]{}, 120))) {
                showError(this.validatedIdNumber);
                return;
            }
            // The dialog is shown before the request and dismissed in the callback on both success
            // and failure.
            this.progressDialog = ProgressDialog.show(this, "", StringDecoder3.decryptString(new byte[]{}, 176));
            SigninClient.getInstance().resetPassword(phone, password, idCard, new SigninClient.ResultCallback() {
                @Override
                public void onResult(final int code, final String message, int extra) {
                    // Posting to the handler moves dialog and message work onto the handler's
                    // thread, whatever thread calls onResult.
                    RealNameFindPasswordActivity.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            RealNameFindPasswordActivity.this.progressDialog.dismiss();
                            // A code of 0 is treated as success; any other code shows a message
                            // with the returned message appended.
                            if (code == 0) {
                                RealNameFindPasswordActivity.this.showError(StringDecryptor.decryptString(new byte[]{}, 18));
                                // The 1000 ms delay leaves the success message visible before the
                                // base callback is notified and the activity closes.
                                RealNameFindPasswordActivity.this.handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FindPasswordBaseActivity.callback.onSuccess(phone);
                                        RealNameFindPasswordActivity.this.finish();
                                    }
                                }, 1000);
                                return;
                            }
                            RealNameFindPasswordActivity.this.showError(StringDecryptor.decryptString(new byte[]{}, 185) + message);
                        }
                    });
                }
            });
        } else {
            // Reached when the trimmed password and confirmation differ.
            showError(StringDecryptor.decryptString(new byte[]{}, 76));
        }
    }
}
