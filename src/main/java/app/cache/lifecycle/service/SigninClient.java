package app.cache.lifecycle.service;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONObject;

import java.io.IOException;

import app.util.MainThreadRunner;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client of the real-name server, whose address is the setting {@link #SERVER_SETTING} (a system property).
 * Each request posts a form; the answer {"code", "msg", "age"} reaches the callback on the main thread.
 */
public class SigninClient {
    public static final String SERVER_SETTING = "realname.server";
    private static SigninClient instance;
    private final OkHttpClient http = new OkHttpClient();

    public interface ResultCallback {
        void onResult(int code, String message, int age);
    }

    public static synchronized SigninClient getInstance() {
        if (instance == null) {
            instance = new SigninClient();
        }
        return instance;
    }

    /** The server's address from the setting, or null when it is not set. */
    public static HttpUrl serverUrl() {
        return HttpUrl.parse(System.getProperty(SERVER_SETTING, ""));
    }

    public static void setSoftInputVisible(View view, boolean visible) {
        InputMethodManager input = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            view.requestFocus();
            input.showSoftInput(view, 0);
        } else {
            input.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Real-name check of a name and an ID number; the answer carries the age. */
    public void verifyRealName(String name, String idNumber, ResultCallback callback) {
        post("verify", new FormBody.Builder().add("name", name).add("idNumber", idNumber).build(), callback);
    }

    /** Sets a new password for the phone number's account, proven by the owner's ID number. */
    public void resetPassword(String phone, String password, String idNumber, ResultCallback callback) {
        post("password", new FormBody.Builder().add("phone", phone).add("password", password)
                .add("idNumber", idNumber).build(), callback);
    }

    private void post(String path, FormBody form, final ResultCallback callback) {
        HttpUrl server = serverUrl();
        if (server == null) {
            deliver(callback, -1, "no real-name server set", 0);
            return;
        }
        http.newCall(new Request.Builder().url(server.resolve(path)).post(form).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, -1, e.getMessage(), 0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    deliver(callback, json.getInt("code"), json.optString("msg"), json.optInt("age"));
                } catch (Exception e) {
                    deliver(callback, -1, "HTTP " + response.code() + ": " + e.getMessage(), 0);
                }
            }
        });
    }

    private static void deliver(final ResultCallback callback, final int code, final String message, final int age) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(code, message, age);
            }
        });
    }
}
