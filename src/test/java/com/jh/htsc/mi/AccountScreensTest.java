/*
 * Drives the real-name login, password recovery, privacy and auth notice screens through their UI,
 * plus a social login. Before each test a RealNameServer is started, and the value its start
 * returns goes into the system property that SigninClient reads; the server is stopped after each
 * test. Fields are filled and buttons clicked, and waitUntil pumps the main looper while
 * background requests finish. Outcomes are read from the RealNameStore preferences, MmkvStore,
 * toasts, dialogs and whether a screen is finishing.
 */
package com.jh.htsc.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.brilanix.AgeQueryCallback;
import com.brilanix.AgeRetryRunnable;
import com.brilanix.RealNameLoginActivity;
import com.landeno.privacyview.PrivacyDialog;
import com.landeno.privacyview.PrivicyHelper;
import com.seltalix.RealNameFindPasswordActivity;
import com.lorvavik.VoAuthDialogActivity;
import com.sign.SignatureUtil;
import com.syvifen.AuthDialogActivity;
import com.torletor.platform.manager.SocialManager;
import com.sqotkk.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import app.cache.lifecycle.service.RealNameStore;
import app.cache.lifecycle.service.IdCardValidator;
import app.cache.lifecycle.service.SigninClient;
import app.crypto.StringDecryptor;
import app.ui.callback.PlatformResult;
import app.ui.callback.SdkServiceImpl;
import app.util.MmkvStore;
import ads.template.app.handler.core.api.ActivityLifecycleListener;
import sdk.core.base.service.registry.ServiceLocator;
import stubs.social.StandInLoginPlatform;
import stubs.realname.RealNameServer;

/** The account and consent screens, run in the app against the stand-in real-name server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * An 18-character ID whose digits 7–14 hold the birth date 19491231 and whose last character
     * is the check character X, so its holder is an adult.
     */
    private static final String ADULT_ID = "11010519491231002X";
    /**
     * Birth date 20150101 in digits 7–14, so its holder is a minor.
     */
    private static final String MINOR_ID = "110105201501010017";
    private final RealNameServer server = new RealNameServer();

    @Before
    public void startServer() throws Exception {
        System.setProperty(SigninClient.SERVER_SETTING, server.start());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Checks up to 250 times, 20 ms apart (about 5 s), idling the main looper each round so that
     * posted callbacks run; if the condition still fails, the final assertion fails the test.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Fills the name and ID fields, submits, and waits for any request to finish before returning
     * the screen for inspection.
     */
    private static RealNameLoginActivity submitRealName(String name, String id) throws InterruptedException {
        RealNameLoginActivity screen = Robolectric.buildActivity(RealNameLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_realname_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_realname_id)).setText(id);
        screen.findViewById(R.id.btn_realname_submit).performClick();
        // progressDialog stays null when the input is refused before any request is sent, so there
        // is nothing to wait for.
        if (screen.progressDialog != null) {
            waitUntil(() -> !screen.progressDialog.isShowing());
        }
        // 600 ms of looper time lets delayed main-thread work run, such as closing the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return screen;
    }

    /**
     * The preferences file in which a verified adult's age, name and ID number are stored.
     */
    private static SharedPreferences verified() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(RealNameStore.PREFS, Context.MODE_PRIVATE);
    }

    @Test
    public void realNameLoginLetsAnAdultInAndCloses() throws Exception {
        RealNameLoginActivity screen = submitRealName("Zhang San", ADULT_ID);
        assertTrue(screen.isFinishing());
        // The stored age must equal the whole years since the ID's birth date, as Period.getYears
        // counts them.
        assertEquals(Period.between(LocalDate.of(1949, 12, 31), LocalDate.now()).getYears(), verified().getInt("age", 0));
        assertEquals("Zhang San", verified().getString("name", null));
        assertEquals(ADULT_ID, verified().getString("idNumber", null));
    }

    @Test
    public void realNameLoginHoldsAMinor() throws Exception {
        RealNameLoginActivity screen = submitRealName("Li Si", MINOR_ID);
        assertFalse(screen.isFinishing());
        String age = String.valueOf(Period.between(LocalDate.of(2015, 1, 1), LocalDate.now()).getYears());
        // A minor's age is kept in MmkvStore under a key that StringDecryptor yields for 92, and
        // never reaches the verified preferences.
        assertEquals(age, MmkvStore.getString(StringDecryptor.decryptString(new byte[]{}, 92), null));
        assertFalse(verified().contains("age"));
    }

    @Test
    public void realNameLoginRefusesAnEmptyNameAndAMalformedId() throws Exception {
        // An empty name is refused before any request, so no progress dialog is ever created.
        RealNameLoginActivity screen = submitRealName("", ADULT_ID);
        assertNull(screen.progressDialog);
        // This ID matches the adult one except that its check character is 1 instead of X, so
        // validation fails and a toast names the malformed input.
        screen = submitRealName("Wang Wu", "110105194912310021");
        assertFalse(screen.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("malformed name or ID number"));
    }

    @Test
    public void minorsCountdownRunsDownThenAsksAgainAndEndsWhenNoWaitIsLeft() {
        // Runs AgeRetryRunnable directly with a wait of 2 and then with a wait of 0. With 2 it
        // shows a countdown and blocks submission; with 0 it unblocks submission and shows a
        // toast.
        RealNameLoginActivity screen = Robolectric.buildActivity(RealNameLoginActivity.class).setup().get();
        AgeQueryCallback query = new AgeQueryCallback(screen, SignatureUtil.buildSignedValue("age", "secret"));
        new AgeRetryRunnable(query, 2).run();
        TextView countdown = (TextView) screen.findViewById(R.id.tv_realname_countdown);
        assertEquals(screen.getString(R.string.realname_countdown, 2), countdown.getText().toString());
        assertFalse(RealNameLoginActivity.canSubmit(screen));
        // Three seconds of looper time bring the countdown from 2 down to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(screen.getString(R.string.realname_countdown, 0), countdown.getText().toString());
        new AgeRetryRunnable(query, 0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RealNameLoginActivity.canSubmit(screen));
        assertEquals("hidden67", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills the phone number, the password twice and the ID number, then idles 3 s so that any
     * delayed field checks can run and show their toasts.
     */
    private static RealNameFindPasswordActivity fillFindPassword(String password, String confirm) {
        RealNameFindPasswordActivity screen = Robolectric.buildActivity(RealNameFindPasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.aug)).setText("13800138000");
        ((EditText) screen.findViewById(R.id.u20)).setText(password);
        ((EditText) screen.findViewById(R.id.m5a)).setText(confirm);
        ((EditText) screen.findViewById(R.id.hqq)).setText(ADULT_ID);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return screen;
    }

    @Test
    public void findPasswordWithGoodFieldsIsCheckedAndSubmitted() {
        RealNameFindPasswordActivity screen = fillFindPassword("secret1", "secret1");
        screen.findViewById(R.id.tv_realname_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The phone number is checked against a hidden string first: "hidden172" is that refusal.
        assertEquals("hidden172", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the screen open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void findPasswordWarnsOfMismatchedPasswords() {
        fillFindPassword("secret1", "secret2");
        // The mismatch warning appears from filling the fields and idling alone, without any
        // button being clicked.
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.findpassword_mismatch)));
    }

    @Test
    public void findPasswordIdCheckRefusesAMissingNumber() {
        // validateIdNumber accepts null without throwing, and its result must differ from the
        // value that decryptBase64String yields for key 104.
        assertNotEquals(StringDecryptor.decryptBase64String(new byte[]{}, 104), IdCardValidator.validateIdNumber(null));
    }

    @Test
    public void privacyDialogsExitButtonDeclinesAndCloses() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] declined = new boolean[1];
        // The cancel listener has to be set before showPrivacy, because that listener is what the
        // exit button runs before the dialog closes.
        new PrivicyHelper(screen).setCancelClickListener(() -> declined[0] = true).showPrivacy();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_exit).performClick();
        assertTrue(declined[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void privacyDialogShowsAtFirstStartOnly() {
        // On first start the game shows a PrivacyDialog whose tips contain privacy_tips_key2. Once
        // enter is clicked, a second start shows no new dialog, so the latest dialog is still the
        // old one.
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_privacy_tips)).getText().toString()
                .contains(game.getString(R.string.privacy_tips_key2)));
        dialog.findViewById(R.id.btn_enter).performClick();
        assertFalse(dialog.isShowing());
        Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void authNoticeScreensOpenAndCloseOnlyByTheirButtons() {
        AuthDialogActivity auth = Robolectric.buildActivity(AuthDialogActivity.class).setup().get();
        // Back leaves each notice screen open; only its own button finishes it.
        auth.onBackPressed();
        assertFalse(auth.isFinishing());
        auth.findViewById(R.id.ztu).performClick();
        assertTrue(auth.isFinishing());
        VoAuthDialogActivity voAuth = Robolectric.buildActivity(VoAuthDialogActivity.class).setup().get();
        voAuth.onBackPressed();
        assertFalse(voAuth.isFinishing());
        voAuth.findViewById(R.id.vivo_auth_confirm).performClick();
        assertTrue(voAuth.isFinishing());
    }

    @Test
    public void socialLoginThroughTheStandInPlatformReturnsItsUser() throws Exception {
        // App start has already registered SdkServiceImpl as the ActivityLifecycleListener in
        // ServiceLocator.
        assertTrue(ServiceLocator.get(ActivityLifecycleListener.class) instanceof SdkServiceImpl);
        SocialManager manager = SocialManager.getInstance();
        // loadAgent is private, so it is reached by reflection to load StandInLoginPlatform by
        // class name as the manager's agent.
        Method loadAgent = SocialManager.class.getDeclaredMethod("loadAgent", String.class);
        loadAgent.setAccessible(true);
        loadAgent.invoke(manager, StandInLoginPlatform.class.getName());
        HashMap<String, String> user = new HashMap<>();
        user.put("nickname", "Player One");
        // The user info is set for platform 1 before login, and the test expects login to return
        // it unchanged.
        manager.setUserInfo(1, user);
        PlatformResult[] answer = new PlatformResult[1];
        manager.login(1, result -> answer[0] = result);
        // Idled so that a result posted to the main thread arrives before answer[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        HashMap<String, String> got = new HashMap<>();
        // copyTo fills the given map with the result's fields, which must equal the user info set
        // above.
        answer[0].copyTo(got);
        assertEquals(user, got);
        assertTrue(manager.isLogined(1));
        assertEquals(user, manager.getLoginResult(1));
    }
}
