/*
 * Loads social-login agents by class name and routes Activity lifecycle events and login, share,
 * invite and user-info requests to them by integer type. init reads class names from XML entries
 * listed by EncryptedAssetLoader, loads each one, and adds an agent to the agents list only when
 * that agent's own init callback runs. It then reads an XML asset to choose defaultAgentType, from
 * 1 to 4. Request methods find their agent with getAgent and do nothing, or return false or null,
 * when no agent matches. Many of them run on TaskScheduler. A separate wxAppid value and callback
 * queue let callers wait for a value that setWxAppid supplies later.
 */
package com.torletor.platform.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sdk.login.base.LoginPlatform;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import app.crypto.strings.codec.impl.StringDecoder;
import app.crypto.StringDecryptor;
import app.ui.callback.PlatformResult;
import app.ui.callback.ResultCallback;
import app.ui.callback.StringCallback;
import app.util.EncryptedAssetLoader;
import app.util.LogUtils;
import app.util.TaskScheduler;
import app.ui.core.platform.config.AssetConfig;
import app.hook.lifecycle.SdkManager;

public class SocialManager {
    private static final String TAG = "SocialManager";
    /**
     * Agent class names collected by loadConfig. The list is static, so every instance shares it,
     * and loadConfig clears it before refilling it.
     */
    private static final List<String> configValues = new ArrayList<String>() { };
    /**
     * Created on the first call to getInstance; all request methods look agents up through this
     * shared instance.
     */
    private static SocialManager instance = null;
    /**
     * Callbacks waiting for wxAppid. The list stays null until the first registerWxConfigCallback
     * call, which notifyWxConfigCallbacks checks for.
     */
    private CopyOnWriteArrayList<StringCallback> wxConfigCallbacks;
    /**
     * Volatile so that a value written by setWxAppid on one thread is seen by
     * registerWxConfigCallback on another.
     */
    private volatile String wxAppid;

    /**
     * Hands the current wxAppid to each queued callback and removes it, so each registration fires
     * at most once. It holds the class lock while doing so.
     */
    private void notifyWxConfigCallbacks() {
        synchronized (SocialManager.class) {
            // The list is null if nothing was ever registered; in that case, or when it is empty,
            // the method only logs.
            if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
                LogUtils.logDebug(
              StringDecoder.decode(new byte[]{}, 155),
              StringDecoder.decode(new byte[]{}, 229)
           );
                return;
            }
    
            // Removing inside this loop is allowed because CopyOnWriteArrayList iterators walk a
            // snapshot. The value passed is whatever setWxAppid stored, even if it is empty.
            for (StringCallback callback : wxConfigCallbacks) {
                callback.onValue(wxAppid);
                wxConfigCallbacks.remove(callback);
            }
        }
    }

    /**
     * Agents whose init callback has run, in callback order. getAgent returns the first one of a
     * given type, so a later agent with the same type is never found.
     */
    private List<LoginPlatform> agents = new ArrayList<LoginPlatform>();
    /**
     * Set at the start of init, before anything is loaded. Each instance therefore loads its
     * configuration at most once, even if loading throws.
     */
    private boolean initialized = false;
    /**
     * Stays 0 until init runs; init then sets it to 1, or to 2–4 depending on the asset.
     */
    private int defaultAgentType = 0;

    /**
     * Fills configValues with one class name per XML entry. A null context returns before the
     * clear, so the previous names stay. Parser and IO exceptions are printed and swallowed, which
     * keeps any names added before the failure. Any other throwable is logged and rethrown to
     * init.
     */
    private void loadConfig(Context ctx) {
        LogUtils.log(
        StringDecryptor.decryptString(new byte[]{}, 29),
        StringDecoder.decode(new byte[]{}, 30)
    );
        if (ctx == null) {
            return;
        }
        // Clearing first means a repeated call does not duplicate names.
        configValues.clear();
        try {
            String absolutePath = AssetConfig.getInstance().getValue(StringDecryptor.decryptString(new byte[]{}, 173));
            LogUtils.log(StringDecryptor.decryptString(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 173) + absolutePath);
            // The path comes from AssetConfig. Each entry is cast to String at 97, and a
            // non-String entry throws ClassCastException, which reaches the Throwable branch and
            // is rethrown.
            List entries = EncryptedAssetLoader.listEntries(ctx, absolutePath);
            LogUtils.log(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 133) + entries);
            if (entries == null || entries.size() == 0) {
                LogUtils.log(
          StringDecryptor.decryptString(new byte[]{}, 199),
          StringDecryptor.decryptString(new byte[]{}, 109)
       );
                return;
            }
            // Each entry is an XML document; the text of its first matching element is an agent class name
            Iterator iter = entries.iterator();
            while (iter.hasNext()) {
                String xml = (String) iter.next();
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                // getBytes uses the platform default charset to turn the entry text back into
                // bytes for the parser.
                InputStream stream = new ByteArrayInputStream(xml.getBytes());
                Document doc = builder.parse(stream);
                Element root = doc.getDocumentElement();
                if (root != null) {
                    LogUtils.log(
                        StringDecryptor.decryptString(new byte[]{}, 229),
                        StringDecoder.decode(new byte[]{}, 175)
                    );
                    // getElementsByTagName searches all descendants of the root. Only the first
                    // match is used, so each entry yields at most one class name.
                    NodeList nodeList = root.getElementsByTagName(
                        StringDecryptor.decryptString(new byte[]{}, 180)
                    );
                    // item(0) returns null when there is no match, and the check below then skips
                    // the entry.
                    Element appEl = (Element) nodeList.item(0);
                    if (appEl != null) {
                        // The text is stored untrimmed. Surrounding whitespace would reach
                        // loadClass and make it throw, which loadAgent swallows.
                        configValues.add(appEl.getTextContent());
                        LogUtils.log(
                            StringDecoder.decode(new byte[]{}, 19),
                            StringDecryptor.decryptString(new byte[]{}, 97) + appEl.getTextContent()
                        );
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException ex) {
            ex.printStackTrace();
        } catch (Throwable t) {
            LogUtils.log(
          StringDecoder.decode(new byte[]{}, 93),
          StringDecoder.decode(new byte[]{}, 254)
       );
            // This rethrow leaves init's synchronized block. Since initialized is already true,
            // later init calls will not retry.
            throw t;
        }
        LogUtils.log(
            StringDecryptor.decryptString(new byte[]{}, 212),
            StringDecoder.decode(new byte[]{}, 154)
        );
    }

    /**
     * Loads the named class with this class's loader and builds it through its no-argument
     * constructor, but only if it implements LoginPlatform. It then calls the agent's init. The
     * agent joins agents only when init runs the Runnable, so an agent that never calls back is
     * never found by getAgent. Exceptions such as a missing class or missing constructor are
     * swallowed, so the loop in init carries on with the next name.
     */
    private void loadAgent(final String className) {
        StringBuilder message = new StringBuilder(StringDecryptor.decryptString(new byte[]{}, 53));
        message = message.append(className);
        String tag = StringDecoder.decode(new byte[]{}, 34);
        LogUtils.log(tag, message.toString());
        // The null check comes after the log, so a null name is logged as the text "null" and then
        // skipped.
        if (className == null) {
            return;
        }

        try {
            ClassLoader loader = this.getClass().getClassLoader();
            Class loadedClass = loader.loadClass(className);
            // A class that does not implement LoginPlatform is skipped without a log.
            if (LoginPlatform.class.isAssignableFrom(loadedClass)) {
                final LoginPlatform agent = (LoginPlatform) loadedClass.newInstance();
                LogUtils.log(
            StringDecoder.decode(new byte[]{}, 138),
            StringDecoder.decode(new byte[]{}, 176)
        );
                agent.init(SdkManager.getInstance().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        StringBuilder mesMaker = new StringBuilder(StringDecoder.decode(new byte[]{}, 136));
                        mesMaker = mesMaker.append(className);
                        String mes = mesMaker.toString();
                        LogUtils.log(
                    StringDecoder.decode(new byte[]{}, 116),
                    mes
                );
                        // Runs on whatever thread the agent invokes the Runnable from, which may
                        // be after init has returned.
                        agents.add(agent);
                    }
                });
            }

        } catch (Exception e) {
        }
    }

    /**
     * Creates the shared instance on the first call and returns the same object afterwards.
     */
    public static SocialManager getInstance() {
        return instance == null ? instance = new SocialManager() : instance;
    }

    /**
     * Passes the result to every registered agent in list order. Like the other lifecycle methods,
     * it does nothing while agents is empty.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Iterator iter = this.agents.iterator();

        while (iter.hasNext()) {
            LoginPlatform agent = (LoginPlatform) iter.next();
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Forwards the configuration change to each registered agent.
     */
    public void activityOnConfigurationChanged(Activity activity, Configuration configuration) {
        Iterator iter = this.agents.iterator();

        while (iter.hasNext()) {
            LoginPlatform agent = (LoginPlatform) iter.next();
            agent.onConfigurationChanged(activity, configuration);
        }
    }

    /**
     * Only this lifecycle method calls init, so agents are loaded here. An agent whose init
     * callback arrives after this loop does not receive this onCreate.
     */
    public void activityOnCreate(Activity activity) {
        this.init();
        Iterator iter = this.agents.iterator();

        while (iter.hasNext()) {
            LoginPlatform agent = (LoginPlatform) iter.next();
            agent.onCreate(activity);
        }
    }

    /**
     * Forwards destruction to each registered agent; the agents themselves are kept in the list.
     */
    public void activityOnDestroy(Activity activity) {
        Iterator iter = this.agents.iterator();

        while (iter.hasNext()) {
            LoginPlatform agent = (LoginPlatform) iter.next();
            agent.onDestroy(activity);
        }
    }

    /**
     * Forwards the new Intent to each registered agent.
     */
    public void activityOnNewIntent(Activity activity, Intent intent) {
        Iterator iter = this.agents.iterator();

        while (iter.hasNext()) {
            LoginPlatform agent = (LoginPlatform) iter.next();
            agent.onNewIntent(activity, intent);
        }
    }

    /**
     * Forwards onPause to each agent.
     */
    public void activityOnPause(Activity activity) {
        Iterator iter = this.agents.iterator();

        while (iter.hasNext()) {
            LoginPlatform agent = (LoginPlatform) iter.next();
            agent.onPause(activity);
        }
    }

    /**
     * Forwards onRestart to each agent.
     */
    public void activityOnRestart(Activity activity) {
        Iterator iter = this.agents.iterator();

        while (iter.hasNext()) {
            LoginPlatform agent = (LoginPlatform) iter.next();
            agent.onRestart(activity);
        }
    }

    /**
     * Forwards onResume to each agent.
     */
    public void activityOnResume(Activity activity) {
        Iterator iter = this.agents.iterator();

        while (iter.hasNext()) {
            LoginPlatform agent = (LoginPlatform) iter.next();
            agent.onResume(activity);
        }
    }

    /**
     * Each agent may write into the same outState Bundle.
     */
    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        Iterator iter = this.agents.iterator();

        while (iter.hasNext()) {
            LoginPlatform agent = (LoginPlatform) iter.next();
            agent.onSaveInstanceState(activity, outState);
        }
    }

    /**
     * Forwards onStop to each agent.
     */
    public void activityOnStop(Activity activity) {
        Iterator iter = this.agents.iterator();

        while (iter.hasNext()) {
            LoginPlatform agent = (LoginPlatform) iter.next();
            agent.onStop(activity);
        }
    }

    /**
     * Forwards onStart to each agent.
     */
    public void activityonStart(Activity activity) {
        Iterator iter = this.agents.iterator();

        while (iter.hasNext()) {
            LoginPlatform agent = (LoginPlatform) iter.next();
            agent.onStart(activity);
        }
    }

    /**
     * Runs on the caller's thread, unlike login. The agent's result is copied into a map only for
     * logging, and nothing happens when no agent of agentType exists.
     */
    public void askPeopleForSomething(int requestType, String[] contactPhones, String corpId, String welcomeMessage, int agentType) {
        LoginPlatform agent = getInstance().getAgent(agentType);

        if (agent != null) {
            agent.askPeopleForSomething(requestType, contactPhones, corpId, welcomeMessage, 
                new ResultCallback() {
                    @Override
                    public void onResult(PlatformResult result) {
                        HashMap<String, String> dst = new HashMap<>();
                        result.copyTo(dst);
                        LogUtils.log(TAG, "askPeopleForSomething: " + dst);
                    }
                });
        }
    }

    /**
     * Linear scan that returns the first agent whose getType equals agentType, or null if none
     * does.
     */
    public LoginPlatform getAgent(int agentType) {
        LoginPlatform platform = null;
        Iterator iter = this.agents.iterator();
        while (iter.hasNext()) {
            LoginPlatform p = (LoginPlatform) iter.next();
            if (p.getType() == agentType) {
                platform = p;
                break;
            }
        }
        return platform;
    }

    /**
     * Before init runs, defaultAgentType is 0, so this looks up type 0.
     */
    public LoginPlatform getDefaultAgent() {
        return getAgent(defaultAgentType);
    }

    /**
     * 获取三方登录成功后返回的结果
     */
    public HashMap<String, String> getLoginResult(int agentType) {
        // Copies the agent's result into a new map. It returns null when there is no such agent or
        // the agent has no result, so callers must check for null.
        LoginPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            PlatformResult config = agent.getLoginResult();
            if (config != null) {
                HashMap<String, String> dst = new HashMap<>();
                config.copyTo(dst);
                return dst;
            }
        }
        return null;
    }

    /**
     * Same lookup-and-copy pattern as getLoginResult, returning null when there is no agent or no
     * user info.
     */
    public HashMap<String, String> getUserInfo(int agentType) {
        LoginPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            PlatformResult config = agent.getUserInfo();
            if (config != null) {
                HashMap<String, String> dst = new HashMap<>();
                config.copyTo(dst);
                return dst;
            }
        }
        return null;
    }

    /**
     * Synchronized on this so only one caller loads. The order is: load class names, load each
     * agent, then choose the default type. Agents may still be joining the list after this method
     * returns, because registration happens in their callbacks.
     */
    public void init() {
        synchronized (this) {
            if (this.initialized) {
                return;
            }
            this.initialized = true;
            loadConfig(SdkManager.getInstance().getContext());

            for (String name : configValues) {
                this.loadAgent(name);
            }
            // Stays 1 if the asset is missing or unparseable, lacks the element, or its text
            // matches none of the four strings.
            this.defaultAgentType = 1;
            try {
                Context context = SdkManager.getInstance().getContext();
                AssetManager assets = context.getAssets();
                String assetName = StringDecoder.decode(new byte[]{}, 95);
                // assets.open throws IOException when the asset is absent; the catch below
                // swallows it along with any parse error.
                InputStream stream = assets.open(assetName);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(stream);
                Element root = document.getDocumentElement();
                if (root != null) {
                    String tagName = StringDecryptor.decryptString(new byte[]{}, 198);
                    // Only the first element with this tag name anywhere under the root is read.
                    NodeList nodes = root.getElementsByTagName(tagName);
                    Element element = (Element) nodes.item(0);
                    if (element != null) {
                        String text = element.getTextContent();
                        String firstType = StringDecoder.decode(new byte[]{}, 240);
                        // Comparisons ignore case and stop at the first match. For example, text
                        // equal to the second string, in any case, sets the type to 2 and skips
                        // the third and fourth checks.
                        if (text.equalsIgnoreCase(firstType)) {
                            this.defaultAgentType = 1;
                        } else {
                            String secondType = StringDecoder.decode(new byte[]{}, 185);
                            if (text.equalsIgnoreCase(secondType)) {
                                this.defaultAgentType = 2;
                            } else {
                                String thirdType = StringDecoder.decode(new byte[]{}, 62);
                                if (text.equalsIgnoreCase(thirdType)) {
                                    this.defaultAgentType = 3;
                                } else {
                                    String fourthType = StringDecryptor.decryptString(new byte[]{}, 238);
                                    if (text.equalsIgnoreCase(fourthType)) {
                                        this.defaultAgentType = 4;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs on TaskScheduler. The parameters must contain the key checked at 400. The agent type is
     * parsed from the key read at 402, and a missing or non-numeric value throws
     * NumberFormatException inside the task. The agent's result is ignored.
     */
    public void invite(final HashMap<String, String> inviteParams) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                if (inviteParams != null && inviteParams.get(StringDecoder.decode(new byte[]{}, 15)) != null) {
                    LoginPlatform agent = SocialManager.getInstance()
                            .getAgent(Integer.parseInt(inviteParams.get(StringDecoder.decode(new byte[]{}, 2))));
                    if (agent != null) {
                        agent.invite(inviteParams, new ResultCallback() {
                            @Override
                            public void onResult(PlatformResult result) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs synchronously. It returns false unless params holds the check key and an agent of the
     * parsed type exists. A null or non-numeric type value throws NumberFormatException to the
     * caller.
     */
    public Boolean inviteEnable(HashMap<String, String> params) {
        Boolean enabled = false;
        if (params != null) {
            String checkKey = StringDecryptor.decryptString(new byte[]{}, 53);
            Object checkValue = params.get(checkKey);
            if (checkValue != null) {
                String typeKey = StringDecryptor.decryptString(new byte[]{}, 41);
                String typeValue = params.get(typeKey);
                int agentType = Integer.parseInt(typeValue);
                LoginPlatform agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    enabled = Boolean.valueOf(agent.inviteEnable());
                }
            }
        }
        return enabled;
    }

    /**
     * Returns false when no agent of this type is registered, which includes every type before
     * init.
     */
    public boolean isInited(int agentType) {
        LoginPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    /**
     * Returns false when the type has no agent; otherwise it returns the agent's own login state.
     */
    public boolean isLogined(int agentType) {
        LoginPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isLogined();
        }
        return false;
    }

    /**
     * Returns false for unknown types, so callers can probe a type before using it.
     */
    public boolean isSupportSocialAgent(int agentType) {
        LoginPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isSupport();
        }
        return false;
    }

    /**
     * Does nothing when no agent matches.
     */
    public void launchMiniProgram(int agentType, String originalId, String path) {
        LoginPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.launchMiniProgram(originalId, path);
        }
    }

    /**
     * Acts only for type 3 and ignores every other type. getPackageInfo throws when the package is
     * absent, which marks the client as not installed. If it is installed, an Intent built from
     * mpPath is started, and if that start throws, the web URL is opened instead. If it is not
     * installed, the web URL is opened directly. The fallback starts are not wrapped, so their
     * exceptions reach the caller.
     */
    public void launchPage(int agentType, String mpPath, String webUrl) {
        if (agentType == 3) {
            boolean clientInstalled = false;
            try {
                Context context = SdkManager.getInstance().getContext();
                PackageManager packageManager = context.getPackageManager();
                String packageName = StringDecryptor.decryptString(new byte[]{}, 184);
                packageManager.getPackageInfo(packageName, 0);
                clientInstalled = true;
            } catch (Exception e) {
                clientInstalled = false;
            }
            if (clientInstalled) {
                try {
                    Context context = SdkManager.getInstance().getContext();
                    String action = StringDecryptor.decryptString(new byte[]{}, 73);
                    Uri scheme = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 200) + mpPath);
                    Intent i = new Intent(action, scheme);
                    context.startActivity(i);
                    return;
                } catch (Exception e) {
                    Context context = SdkManager.getInstance().getContext();
                    Uri weburi = Uri.parse(StringDecoder.decode(new byte[]{}, 221) + webUrl);
                    Intent actionView = new Intent(StringDecoder.decode(new byte[]{}, 66), weburi);
                    context.startActivity(actionView);
                    return;
                }
            }
            Context context = SdkManager.getInstance().getContext();
            StringBuilder link = new StringBuilder(StringDecoder.decode(new byte[]{}, 221));
            link = link.append(webUrl);
            Uri uri2 = Uri.parse(link.toString());
            Intent view = new Intent(StringDecoder.decode(new byte[]{}, 66), uri2);
            context.startActivity(view);
        }
    }

    /**
     * Runs on TaskScheduler; the agent's result is only copied and logged.
     */
    public void login(final int agentType) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                LoginPlatform agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(new ResultCallback() {
                        @Override
                        public void onResult(PlatformResult result) {
                            HashMap<String, String> dst = new HashMap<>();
                            result.copyTo(dst);
                            LogUtils.log(TAG, "login: " + dst);
                        }
                    });
                }
            }
        });
    }

    /**
     * Same as login(int), but also passes loginType through to the agent.
     */
    public void login(final int agentType, final int loginType) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                LoginPlatform agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(loginType, new ResultCallback() {
                        @Override
                        public void onResult(PlatformResult result) {
                            HashMap<String, String> dst = new HashMap<>();
                            result.copyTo(dst);
                            LogUtils.log(TAG, "login: " + dst);
                        }
                    });
                }
            }
        });
    }

    /**
     * The caller's callback receives null when no agent matches, so it must handle a null result.
     * The callback itself must not be null.
     */
    public void login(final int agentType, final ResultCallback callback) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                LoginPlatform agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Runs on TaskScheduler; nothing happens for an unknown type.
     */
    public void logout(final int agentType) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                LoginPlatform agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    /**
     * Runs on TaskScheduler; nothing happens for an unknown type.
     */
    public void openApplication(final int agentType) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                LoginPlatform agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    /**
     * Always uses the agent of type 1. When there is none, the callback receives null.
     */
    public void openWxCustomer(final String corpId, final String url, final ResultCallback callback) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                LoginPlatform agent = SocialManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(corpId, url, callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * The list is created even when callback is null. If wxAppid is already non-empty, the
     * callback runs right away on the caller's thread. Otherwise it waits in the queue for
     * setWxAppid.
     */
    public void registerWxConfigCallback(StringCallback callback) {
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }

        if (callback == null) {
            return;
        }
        if (!TextUtils.isEmpty(wxAppid)) {
            callback.onValue(wxAppid);
        } else {
            wxConfigCallbacks.add(callback);
        }
    }

    /**
     * Passes the map straight to the agent; it is ignored for unknown types.
     */
    public void setUserInfo(int agentType, HashMap<String, String> info) {
        LoginPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.setUserInfo(info);
        }
    }

    /**
     * Queued callbacks receive the value stored here, even if it is empty.
     */
    public void setWxAppid(String appid) {
        wxAppid = appid;
        notifyWxConfigCallbacks();
    }

    /**
     * Works like invite: it needs the key checked at 622 and parses the type from the key read at
     * 624. Only the result code is logged.
     */
    public void share(final HashMap<String, String> shareParams) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                if (shareParams != null && shareParams.get(StringDecoder.decode(new byte[]{}, 25)) != null) {
                    LoginPlatform agent = SocialManager.getInstance()
                            .getAgent(Integer.parseInt(shareParams.get(StringDecoder.decode(new byte[]{}, 37))));
                    if (agent != null) {
                        agent.share(shareParams, new ResultCallback() {
                            @Override
                            public void onResult(PlatformResult result) {
                                if (result != null) {
                                    result.getCode();
                                    LogUtils.log(TAG, "share: " + result.getCode());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * An uploadAvatar of 0 calls the one-argument updateUserInfo; any other value is passed on.
     * For example, 2 calls updateUserInfo(callback, 2).
     */
    public void updateUserInfo(final int agentType, final int uploadAvatar) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                LoginPlatform agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    if (uploadAvatar == 0) {
                        agent.updateUserInfo(new ResultCallback() {
                            @Override
                            public void onResult(PlatformResult result) {
                                HashMap<String, String> dst = new HashMap<>();
                                result.copyTo(dst);
                                LogUtils.log(TAG, "updateUserInfo: " + dst);
                            }
                        });
                    } else {
                        agent.updateUserInfo(new ResultCallback() {
                            @Override
                            public void onResult(PlatformResult result) {
                                HashMap<String, String> dst = new HashMap<>();
                                result.copyTo(dst);
                                LogUtils.log(TAG, "updateUserInfo: " + dst);
                            }
                        }, uploadAvatar);
                    }
                }
            }
        });
    }

    /**
     * Runs on TaskScheduler. The callback receives null when no agent of agentType exists.
     */
    public void updateUserInfo(final int agentType, final ResultCallback callback) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                LoginPlatform agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.updateUserInfo(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

}
