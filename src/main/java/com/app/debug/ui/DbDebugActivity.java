/*
 * Builds a developer screen that shows device, SDK and config values and lets the user edit stored
 * device values and write them back through DeviceInfo. Unless DebugUnlock.unlocked is already
 * set, onCreate hides the main container and shows a non-cancellable dialog that asks for a code.
 * onCreate then carries on past the dialog, filling edit fields from DeviceInfo, preselecting
 * two-item spinners and attaching listeners. One button saves every field and spinner in a single
 * pass, another closes the screen, and a third looks up any config key typed by the user.
 */
package com.app.debug.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.app.config.ConfigStore;
import com.device.DeviceInfo;
import com.jh.htsc.mi.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.base.common.DebugUnlock;
import app.crypto.strings.codec.impl.StringDecoder3;
import app.crypto.StringDecryptor;
import app.sdk.core.ads.manager.LogSettings;
import app.sdk.core.ads.manager.SdkInfo;
import app.log.core.internal.logger.Logger2;
import app.util.LogUtils;

/**
 * Views are looked up once in onCreate and kept in fields so the anonymous listeners can read
 * their current state later; names follow the layout ids.
 */
public class DbDebugActivity extends Activity {
    public EditText editBel;
    public EditText editG89;
    public EditText editHf8;
    public EditText editIqr;
    public EditText editKl6;
    public EditText editKql;
    public Spinner spinnerAnc;
    public Spinner spinnerEr7;
    public Spinner spinnerGi;
    public Spinner spinnerH0;
    public Spinner spinnerH49;
    public Spinner spinnerKok;
    public Spinner spinnerMgj;
    public Spinner spinnerTrt;
    public TextView textV48;
    public View viewGkj;

    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dbdebug);
        View dialogView = getLayoutInflater().inflate(R.layout.kry, null);
        final EditText codeInput = dialogView.findViewById(R.id.p0d);
        // Only the dialog and the hidden container depend on the gate; everything after this block
        // runs either way, so the fields are filled even while the screen is locked.
        if (!DebugUnlock.unlocked) {
            this.viewGkj = findViewById(R.id.gkj);
            // INVISIBLE keeps the container's layout space, so nothing moves when a matching code
            // makes it VISIBLE again.
            this.viewGkj.setVisibility(View.INVISIBLE);
            Locale locale = Locale.getDefault();
            // The date pattern and locale fix format2 once, when the activity is created; both the
            // log line and the code check use that same string, so the expected code does not
            // change while the dialog stays open.
            String format = StringDecoder3.decryptString(new byte[0], 45);
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale);
            Date date = new Date();
            final String format2 = dateFormat.format(date);
            LogUtils.log(StringDecryptor.decryptString(new byte[0], 11), StringDecryptor.decryptString(new byte[0], 237) + format2);
            // Unlock dialog: the entered code must equal the expected prefix followed by today's date
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(StringDecryptor.decryptString(new byte[0], 41))
                    .setView(dialogView)
                    .setNegativeButton(StringDecryptor.decryptString(new byte[0], 167), new DialogInterface.OnClickListener() {
                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            // Cancelling dismisses the dialog and closes the activity, so the
                            // locked screen is never left usable behind it.
                            DbDebugActivity.this.finish();
                        }
                    })
                    .setPositiveButton(StringDecoder3.decryptString(new byte[0], 91), new DialogInterface.OnClickListener() {

                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialogInterface, int which) {
                            try {
                                // Before the code is checked, a boolean field whose name is
                                // decoded at run time is found on the dialog's superclass and set
                                // to false by reflection; any failure is only printed, so the
                                // comparison below still runs.
                                Field field = dialogInterface.getClass().getSuperclass().getDeclaredField(StringDecoder3.decryptString(new byte[0], 235));
                                field.setAccessible(true);
                                field.set(dialogInterface, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The comparison is exact and case-sensitive, with no trimming, so an
                            // entry with a trailing space never matches.
                            if (codeInput.getText().toString().equals(StringDecryptor.decryptString(new byte[0], 124) + format2)) {
                                // The flag is static, so other instances of this activity see it
                                // as set and skip the dialog while the class stays loaded.
                                DebugUnlock.unlocked = true;
                                DbDebugActivity.this.viewGkj.setVisibility(View.VISIBLE);
                                try {
                                    // On a match, a field found by a second decoded name is set to
                                    // true before the dialog is dismissed; a reflection failure is
                                    // printed and the dismiss still happens.
                                    Field field = dialogInterface.getClass().getSuperclass().getDeclaredField(StringDecoder3.decryptString(new byte[0], 227));
                                    field.setAccessible(true);
                                    field.set(dialogInterface, true);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                dialogInterface.dismiss();
                                return;
                            }
                            // On a mismatch only a short toast is shown, since duration 0 is
                            // Toast.LENGTH_SHORT, and the unlock flag stays false.
                            Toast.makeText(DbDebugActivity.this, StringDecoder3.decryptString(new byte[0], 244), 0).show();
                        }
                    }).create();
            // With setCancelable(false), the back key and touches outside the dialog do not
            // dismiss it, so the only ways out are the negative button or a matching code.
            dialog.setCancelable(false);
            dialog.show();
        }
        this.editHf8 = (EditText) findViewById(R.id.hf8);
        this.editHf8.setText(DeviceInfo.getSavedString());
        this.editKl6 = (EditText) findViewById(R.id.kl6);
        this.editKl6.setText(DeviceInfo.getCachedId());
        this.spinnerKok = (Spinner) findViewById(R.id.kok);
        // Each two-item spinner here uses the same rule: position 0 when the stored value equals a
        // decoded constant, otherwise position 1. For example, a stored value that differs only in
        // letter case selects position 1.
        if (DeviceInfo.getStoredSerial().equals(StringDecryptor.decryptString(new byte[0], 39))) {
            this.spinnerKok.setSelection(0);
        } else {
            this.spinnerKok.setSelection(1);
        }
        this.spinnerMgj = (Spinner) findViewById(R.id.mgj);
        if (DeviceInfo.getSubStoredString().equals(StringDecoder3.decryptString(new byte[0], 115))) {
            this.spinnerMgj.setSelection(0);
        } else {
            this.spinnerMgj.setSelection(1);
        }
        this.editIqr = (EditText) findViewById(R.id.iqr);
        this.editIqr.setText(DeviceInfo.getStoredDeviceId2());
        this.spinnerTrt = (Spinner) findViewById(R.id.trt);
        if (DeviceInfo.getStoredOption().equals(StringDecryptor.decryptString(new byte[0], 88))) {
            this.spinnerTrt.setSelection(0);
        } else {
            this.spinnerTrt.setSelection(1);
        }
        this.spinnerH0 = (Spinner) findViewById(R.id.h0_);
        if (DeviceInfo.getStoredDeviceId().equals(StringDecryptor.decryptString(new byte[0], 100))) {
            this.spinnerH0.setSelection(0);
        } else {
            this.spinnerH0.setSelection(1);
        }
        this.spinnerGi = (Spinner) findViewById(R.id.gi);
        if (DeviceInfo.getStoredRegion().equals(StringDecryptor.decryptString(new byte[0], 179))) {
            this.spinnerGi.setSelection(0);
        } else {
            this.spinnerGi.setSelection(1);
        }
        this.editG89 = (EditText) findViewById(R.id.g89);
        this.editG89.setText(DeviceInfo.getSavedStringIfClean());
        this.spinnerH49 = (Spinner) findViewById(R.id.h49);
        // Picking an item copies its text into editG89, so the spinner works as a list of presets;
        // the edit text, not the spinner, is what the save button writes.
        this.spinnerH49.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override // android.widget.AdapterView.OnItemSelectedListener
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DbDebugActivity.this.editG89.setText(String.valueOf(DbDebugActivity.this.spinnerH49.getItemAtPosition(position)));
            }

            @Override // android.widget.AdapterView.OnItemSelectedListener
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        this.editBel = (EditText) findViewById(R.id.bel);
        this.editBel.setText(DeviceInfo.getStoredAdId());
        this.spinnerAnc = (Spinner) findViewById(R.id.anc);
        // Same preset pattern as spinnerH49: the chosen item's text replaces editBel, and the save
        // button stores editBel.
        this.spinnerAnc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override // android.widget.AdapterView.OnItemSelectedListener
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DbDebugActivity.this.editBel.setText(String.valueOf(DbDebugActivity.this.spinnerAnc.getItemAtPosition(position)));
            }

            @Override // android.widget.AdapterView.OnItemSelectedListener
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        this.spinnerEr7 = (Spinner) findViewById(R.id.er7);
        // A stored counter of 1 selects position 1 and turns logging on; any other value selects
        // position 0. The builder is called in the order prepare, setEnabled, start, then
        // getResult. When the result is null, neither Logger2 nor SdkInfo is changed.
        if (DeviceInfo.getStoredCounter() == 1) {
            this.spinnerEr7.setSelection(1);
            LogSettings.Builder launcher = new LogSettings.Builder();
            launcher.prepare();
            launcher.setEnabled(true);
            launcher.start();
            LogSettings manager = launcher.getResult();
            if (manager != null) {
                Logger2.getInstance().setLogAll(manager.getLogAll());
                SdkInfo.getInstance().setFlag(manager.getLogAll());
            }
        } else {
            this.spinnerEr7.setSelection(0);
        }
        findViewById(R.id.mkx).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Every value is read from the widgets' current state when the button is pressed.
                // Spinners save their selected item's text, except spinnerEr7, which saves its
                // position; saving position 1 makes the counter check above enable logging the
                // next time the screen opens.
                DeviceInfo.setStoredString(DbDebugActivity.this.editHf8.getText().toString());
                DeviceInfo.saveString(DbDebugActivity.this.editKl6.getText().toString());
                DeviceInfo.storeChannel(DbDebugActivity.this.spinnerKok.getSelectedItem().toString());
                DeviceInfo.saveStoredValue(DbDebugActivity.this.spinnerMgj.getSelectedItem().toString());
                DeviceInfo.savePreference(DbDebugActivity.this.editIqr.getText().toString());
                DeviceInfo.storeVersion(DbDebugActivity.this.spinnerTrt.getSelectedItem().toString());
                DeviceInfo.saveAccount(DbDebugActivity.this.spinnerH0.getSelectedItem().toString());
                DeviceInfo.saveCachedValue(DbDebugActivity.this.spinnerGi.getSelectedItem().toString());
                DeviceInfo.saveStoreName(DbDebugActivity.this.editG89.getText().toString());
                DeviceInfo.saveInstallerName(DbDebugActivity.this.editBel.getText().toString());
                DeviceInfo.setStoredCount(DbDebugActivity.this.spinnerEr7.getSelectedItemPosition());
                // The toast appears after all the setters have been called; nothing here checks
                // whether each write succeeded.
                Toast.makeText(DbDebugActivity.this, StringDecoder3.decryptString(new byte[0], 229), 0).show();
            }
        });
        findViewById(R.id.poe).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Closing does not save, so unsaved edits in the fields are discarded.
                DbDebugActivity.this.finish();
            }
        });
        this.editKql = (EditText) findViewById(R.id.kql);
        this.textV48 = (TextView) findViewById(R.id.v48);
        findViewById(R.id.ile).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Joining with "" turns a null config result into the text "null", so a missing
                // key shows "null" rather than an empty field.
                DbDebugActivity.this.textV48.setText("" + ConfigStore.getConfig(DbDebugActivity.this.editKql.getText().toString()));
            }
        });
        ((TextView) findViewById(R.id.vcy)).setText(DeviceInfo.getOrCreateUniqueId());
        ((TextView) findViewById(R.id.ipo)).setText(DeviceInfo.getDeviceId());
        ((TextView) findViewById(R.id.n2s)).setText(DeviceInfo.getCachedDeviceId3());
        ((TextView) findViewById(R.id.h1h)).setText(DeviceInfo.getCachedDeviceId2());
        ((TextView) findViewById(R.id.zuk)).setText(DeviceInfo.getOrInitCachedToken());
        ((TextView) findViewById(R.id.ue4)).setText(DeviceInfo.getChannelCode());
        ((TextView) findViewById(R.id.rv_)).setText(DeviceInfo.getHelperDeviceId());
        ((TextView) findViewById(R.id.rss)).setText(DeviceInfo.loadDeviceId());
        ((TextView) findViewById(R.id.uks)).setText(DeviceInfo.getAppVersionName() + StringDecoder3.decryptString(new byte[0], 248) + DeviceInfo.getVersionCode());
        ((TextView) findViewById(R.id.zxf)).setText(DeviceInfo.buildSignedValue(StringDecoder3.decryptString(new byte[0], 190), StringDecoder3.decryptString(new byte[0], 55)));
        ((TextView) findViewById(R.id.zmb)).setText("" + SdkInfo.getInstance().getSdkVersion());
        ((TextView) findViewById(R.id.nwb)).setText("" + SdkInfo.getInstance().getSdkCode());
        ((TextView) findViewById(R.id.ol6)).setText("" + ConfigStore.getConfig(StringDecoder3.decryptString(new byte[0], 185)));
        ((TextView) findViewById(R.id.ik2)).setText("" + ConfigStore.getConfig(StringDecryptor.decryptString(new byte[0], 167)));
        ((TextView) findViewById(R.id.o6z)).setText("" + ConfigStore.getConfig(StringDecryptor.decryptString(new byte[0], 58)));
        ((TextView) findViewById(R.id.iea)).setText("" + ConfigStore.getConfig(StringDecryptor.decryptString(new byte[0], 73)));
        ((TextView) findViewById(R.id.byj)).setText("" + ConfigStore.getConfig(StringDecryptor.decryptString(new byte[0], 39)));
        ((TextView) findViewById(R.id.gh0)).setText("" + ConfigStore.getConfig(StringDecryptor.decryptString(new byte[0], 228)));
        ((TextView) findViewById(R.id.htu)).setText("" + ConfigStore.getConfig(StringDecryptor.decryptString(new byte[0], 237)));
        ((TextView) findViewById(R.id.rtx)).setText("" + ConfigStore.getConfig(StringDecoder3.decryptString(new byte[0], 188)));
        ((TextView) findViewById(R.id.tc1)).setText("" + ConfigStore.getConfig(StringDecoder3.decryptString(new byte[0], 60)));
        ((TextView) findViewById(R.id.xo7)).setText("" + ConfigStore.getConfig(StringDecryptor.decryptString(new byte[0], 69)));
        ((TextView) findViewById(R.id.esf)).setText("" + ConfigStore.getConfig(StringDecryptor.decryptString(new byte[0], 99)));
        ((TextView) findViewById(R.id.ubx)).setText("" + ConfigStore.getConfig(StringDecoder3.decryptString(new byte[0], 164)));
    }
}
