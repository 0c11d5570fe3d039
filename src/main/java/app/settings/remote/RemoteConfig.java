package app.settings.remote;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.util.JsonUtils;
import app.util.LogUtils;
import app.crypto.strings.codec.impl.StringDecoder;
import app.crypto.StringDecryptor;

public class RemoteConfig {
    public String source;
    public final GroupList groups;
    public final OverrideList overrides;
    public final TargetList targets;
    public boolean enabled;
    public static int configVersion, pollInterval, maxSize, sampleRate, retryCount, delay, limit;
    public static String rawJson = "";

    public static int loadPollInterval() {
        if (!TextUtils.isEmpty(rawJson)) {
            try {
                JSONObject jsonRemoteConfig = new JSONObject(rawJson);
                pollInterval = jsonRemoteConfig.optInt(StringDecoder.decode(new byte[]{}, 26));
                LogUtils.log(StringDecryptor.decrypt(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 185) + pollInterval);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return pollInterval;
    }

    public static int loadMaxSize() {
        if (!TextUtils.isEmpty(rawJson)) {
            try {
                JSONObject jsonRemoteConfig = new JSONObject(rawJson);
                maxSize = jsonRemoteConfig.optInt(StringDecryptor.decrypt(new byte[]{}, 84));
                LogUtils.log(StringDecryptor.decrypt(new byte[]{}, 153), StringDecryptor.decrypt(new byte[]{}, 203) + maxSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return maxSize;
    }

    public static int loadSampleRate() {
        if (!TextUtils.isEmpty(rawJson)) {
            try {
                JSONObject jsonRemoteConfig = new JSONObject(rawJson);
                sampleRate = jsonRemoteConfig.optInt(StringDecoder.decode(new byte[]{}, 113));
                LogUtils.log(StringDecryptor.decrypt(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 152) + sampleRate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sampleRate;
    }

    public static int loadConfigVersion() {
        if (!TextUtils.isEmpty(rawJson)) {
            try {
                JSONObject jsonRemoteConfig = new JSONObject(rawJson);
                configVersion = jsonRemoteConfig.optInt(StringDecryptor.decrypt(new byte[]{}, 21));
                LogUtils.log(StringDecoder.decode(new byte[]{}, 151), StringDecryptor.decrypt(new byte[]{}, 204) + configVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return configVersion;
    }

    public static int loadRetryCount() {
        if (!TextUtils.isEmpty(rawJson)) {
            try {
                JSONObject jsonRemoteConfig = new JSONObject(rawJson);
                retryCount = jsonRemoteConfig.optInt(StringDecoder.decode(new byte[]{}, 156));
                LogUtils.log(StringDecoder.decode(new byte[]{}, 165), StringDecryptor.decrypt(new byte[]{}, 40) + retryCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return retryCount;
    }

    public static int loadDelay() {
        if (!TextUtils.isEmpty(rawJson)) {
            try {
                JSONObject jsonRemoteConfig = new JSONObject(rawJson);
                delay = jsonRemoteConfig.optInt(StringDecoder.decode(new byte[]{}, 226));
                LogUtils.log(StringDecryptor.decrypt(new byte[]{}, 101), StringDecryptor.decrypt(new byte[]{}, 115) + delay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return delay;
    }

    public static int loadLimit() {
        if (!TextUtils.isEmpty(rawJson)) {
            try {
                JSONObject jsonRemoteConfig = new JSONObject(rawJson);
                limit = jsonRemoteConfig.optInt(StringDecryptor.decrypt(new byte[]{}, 94));
                LogUtils.log(StringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 8) + limit);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return limit;
    }

    public static RemoteConfig create(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        RemoteConfig remoteConfig = new RemoteConfig();

        if (remoteConfig.parseJson(json)) {
            remoteConfig.source = json;
            return remoteConfig;
        }

        return null;
    }

    // Prefers the bundled asset when it is enabled, otherwise falls back to the copy in the files directory
    public static RemoteConfig load(@NonNull Context context) {
        RemoteConfig remoteConfig = create(readFromAssets(context));

        if (remoteConfig != null && remoteConfig.enabled) {
            return remoteConfig;
        }

        String xml = readFromFilesDir(context);

        RemoteConfig filesDirRemoteConfig = create(xml);

        if (filesDirRemoteConfig == null) {
            return remoteConfig;
        } else {
            return filesDirRemoteConfig;
        }
    }

    public String getSource() {
        return source;
    }

    public GroupList getGroups() {
        return groups;
    }

    public RemoteConfig() {
        StringDecryptor.decrypt(new byte[]{}, 199);

        enabled = false;
        groups = new GroupList();
        overrides = new OverrideList();
        targets = new TargetList();
    }

    public final boolean parseJson(String json) {
        boolean hasGroups = false;
        boolean hasOverrides = false;
        boolean hasTargets = false;

        try {
            JSONObject allJson = new JSONObject(json);

            if (allJson.has(StringDecoder.decode(new byte[]{}, 61))) {
                hasGroups = parseGroups(allJson.getJSONArray(StringDecoder.decode(new byte[]{}, 189)));
            }

            if (allJson.has(StringDecoder.decode(new byte[]{}, 248))) {
                hasOverrides = parseOverrides(allJson.getJSONArray(StringDecoder.decode(new byte[]{}, 151)));
            }

            if (allJson.has(StringDecoder.decode(new byte[]{}, 222))) {
                hasTargets = parseTargets(allJson.getJSONArray(StringDecryptor.decrypt(new byte[]{}, 148)));
            }

            if (allJson.has(StringDecoder.decode(new byte[]{}, 14))) {
                enabled = allJson.getInt(StringDecoder.decode(new byte[]{}, 121)) == 1;
            }

            if (allJson.has(StringDecoder.decode(new byte[]{}, 53))) {
                allJson.getString(StringDecoder.decode(new byte[]{}, 153));
            }

            if (allJson.has(StringDecryptor.decrypt(new byte[]{}, 92))) {
                allJson.getString(StringDecoder.decode(new byte[]{}, 75));
            }

            if (allJson.has(StringDecryptor.decrypt(new byte[]{}, 197))) {
                allJson.getString(StringDecryptor.decrypt(new byte[]{}, 60));
            }

            if (allJson.has(StringDecryptor.decrypt(new byte[]{}, 168))) {
                String extraConfig = allJson.getString(StringDecryptor.decrypt(new byte[]{}, 198));

                if (!TextUtils.isEmpty(extraConfig)) {
                    JSONObject extraConfigJson = new JSONObject(extraConfig);
                    rawJson = extraConfigJson.optString(StringDecoder.decode(new byte[]{}, 48));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return hasGroups && hasOverrides && hasTargets;
    }

    public final boolean parseGroups(JSONArray groups) {
        this.groups.clear();

        for (int i = 0; i < groups.length(); i++) {
            try {
                ConfigGroup item = new ConfigGroup();

                if (item.parse(groups.getJSONObject(i))) {
                    this.groups.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return groups.length() > 0;
    }

    public final boolean parseOverrides(JSONArray overrides) {
        this.overrides.clear();

        for (int i = 0; i < overrides.length(); i++) {
            try {
                ConfigOverride item = new ConfigOverride();

                if (item.parse(overrides.getJSONObject(i))) {
                    this.overrides.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return overrides.length() > 0;
    }

    public ConfigItem findItem(String key, String field) {
        ConfigItem item = null;

        if (groups.size() > 0 && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(field)) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i) != null) {
                    if (ConfigGroup.nameOf(groups.get(i)).toLowerCase().equals(key.toLowerCase())) {
                        item = groups.get(i).getItem(field);
                        return item;
                    }
                }
            }
        }

        return null;
    }

    public final boolean parseTargets(JSONArray targets) {
        this.targets.clear();

        for (int i = 0; i < targets.length(); i++) {
            try {
                ConfigTarget item = new ConfigTarget();

                if (item.parse(targets.getJSONObject(i))) {
                    this.targets.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return targets.length() > 0;
    }

    @Nullable
    public static String readFromAssets(@NonNull Context context) {
        String remoteFileName = StringDecryptor.decrypt(new byte[]{}, 40);

        try {
            String[] fileNames = context.getAssets().list("");
            boolean found = false;

            if (fileNames != null) {
                for (String fileName : fileNames) {
                    if (fileName.equals(remoteFileName)) {
                        found = true;
                        break;
                    }
                }
            }

            if (found) {
                InputStream inputStream = context.getAssets().open(remoteFileName);
                byte[] buffer = new byte[inputStream.available()];

                inputStream.read(buffer);
                inputStream.close();

                return new String(buffer, StandardCharsets.UTF_8);
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Nullable
    public static String readFromFilesDir(@NonNull Context context) {
        String remoteFileName = StringDecryptor.decrypt(new byte[]{}, 188);
        File pFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + remoteFileName);

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        // Reject DOCTYPE declarations where the parser supports it
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }

        try (InputStream inputStream = new FileInputStream(pFile)) {
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document document = db.parse(inputStream);
            Element rootElement = document.getDocumentElement();

            NodeList nodes = rootElement.getElementsByTagName(StringDecryptor.decrypt(new byte[]{}, 234));
            Element node = (Element) nodes.item(0);

            if (node != null) {
                return node.getTextContent();
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    public static class ConfigOverride {
        public int order;
        public String type;
        public String value;
        public String desc;
        public final HashMap<String, String> params = new HashMap<>();
        public HashMap<String, String> extras = null;
        public String[] tags = null;

        public boolean parse(JSONObject json) {
            this.desc = JsonUtils.getStringOrDefault(json, StringDecryptor.decrypt(new byte[]{}, 179), "");
            this.value = JsonUtils.getStringOrDefault(json, StringDecoder.decode(new byte[]{}, 1), "");
            this.type = JsonUtils.getStringOrDefault(json, StringDecoder.decode(new byte[]{}, 110), "");
            this.order = JsonUtils.getIntOrDefault(json, StringDecoder.decode(new byte[]{}, 232), 100);

            String tagText = JsonUtils.getStringOrDefault(json, StringDecoder.decode(new byte[]{}, 202), "");

            if (!TextUtils.isEmpty(tagText)) {
                this.tags = tagText.split(StringDecoder.decode(new byte[]{}, 58));
            }

            params.put(StringDecoder.decode(new byte[]{}, 149), desc);
            params.put(StringDecoder.decode(new byte[]{}, 245), value);
            params.put(StringDecoder.decode(new byte[]{}, 68), type);
            params.put(StringDecryptor.decrypt(new byte[]{}, 149), "" + order);

            if (this.tags != null) {
                String _tags = "";

                for (String tag : this.tags) {
                    _tags += tag;
                    _tags += StringDecoder.decode(new byte[]{}, 205);
                }

                // Drop the trailing separator
                _tags = _tags.substring(0, _tags.length() - 1);
                params.put(StringDecryptor.decrypt(new byte[]{}, 56), _tags);
            }

            if (json.has(StringDecryptor.decrypt(new byte[]{}, 83))) {
                try {
                    extras = new HashMap<>();
                    JSONObject extrasJson = json.getJSONObject(StringDecryptor.decrypt(new byte[]{}, 227));
                    JSONArray names = extrasJson.names();

                    if (names != null) {
                        for (int i = 0; i < names.length(); i++) {
                            extras.put(names.getString(i), extrasJson.getString(names.getString(i)));
                            this.params.put(names.getString(i), extrasJson.getString(names.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return true;
        }
    }

    public static class ConfigGroup {
        public String name;
        public final ArrayList<ConfigItem> items = new ArrayList<>();

        public static String nameOf(ConfigGroup group) {
            return group.name;
        }

        public boolean parse(JSONObject json) {
            this.name = JsonUtils.getStringOrDefault(json, StringDecoder.decode(new byte[]{}, 236), "");
            JsonUtils.getStringOrDefault(json, StringDecryptor.decrypt(new byte[]{}, 67), "");
            JsonUtils.getStringOrDefault(json, StringDecoder.decode(new byte[]{}, 72), "");

            if (json.has(StringDecryptor.decrypt(new byte[]{}, 167))) {
                try {
                    parseItems(json.getJSONArray(StringDecryptor.decrypt(new byte[]{}, 168)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return true;
            }

            return false;
        }

        public ArrayList<ConfigItem> getItems() {
            return items;
        }

        public ConfigItem getItem(String name) {
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    ConfigItem item = items.get(i);

                    if (ConfigItem.nameOf(item).equalsIgnoreCase(name)) {
                        return item;
                    }
                }
            }

            return null;
        }

        public void parseItems(JSONArray array) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    ConfigItem item = new ConfigItem();
                    ConfigItem.setGroupName(item, name);

                    if (item.parse(array.getJSONObject(i))) {
                        items.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static class ConfigItem {
        public int level;
        public String label;
        public String value;
        public String groupName;
        public String detail;
        public String name;

        public static String nameOf(ConfigItem item) {
            return item.name;
        }

        public static String setGroupName(ConfigItem item, String groupName) {
            item.groupName = groupName;
            return groupName;
        }

        public String getLabel() {
            return label;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public boolean parse(JSONObject json) {
            this.name = JsonUtils.getStringOrDefault(json, StringDecryptor.decrypt(new byte[]{}, 150), "");
            this.value = JsonUtils.getStringOrDefault(json, StringDecoder.decode(new byte[]{}, 153), "");
            JsonUtils.getStringOrDefault(json, StringDecoder.decode(new byte[]{}, 244), "");
            this.label = JsonUtils.getStringOrDefault(json, StringDecryptor.decrypt(new byte[]{}, 236), "");
            JsonUtils.getIntOrDefault(json, StringDecoder.decode(new byte[]{}, 85), -1);
            this.level = JsonUtils.getIntOrDefault(json, StringDecryptor.decrypt(new byte[]{}, 136), -1);
            this.detail = JsonUtils.getStringOrDefault(json, StringDecoder.decode(new byte[]{}, 254), "");

            return true;
        }

        public String getDetail() {
            return detail;
        }
    }

    public class OverrideList extends ArrayList<ConfigOverride> {
    }

    public static class GroupList extends ArrayList<ConfigGroup> {
    }

    public static class TargetList extends ArrayList<ConfigTarget> {
    }

    public static class ConfigTarget {
        public final ArrayList<Integer> ids = new ArrayList<>();
        public final ArrayList<String> names = new ArrayList<>();

        public boolean parse(JSONObject json) {
            JsonUtils.getStringOrDefault(json, StringDecoder.decode(new byte[]{}, 181), "");

            try {
                byte[] bs = new byte[]{-95, -56, -84, -33};
                JSONArray namesJson = json.getJSONArray(StringDecoder.decode(bs, 210));

                for (int i = 0; i < namesJson.length(); i++) {
                    names.add(namesJson.getString(i));
                }

                if (json.has(StringDecoder.decode(new byte[]{}, 164))) {
                    JSONArray idsJson = json.getJSONArray(StringDecoder.decode(new byte[]{}, 158));

                    for (int i = 0; i < idsJson.length(); i++) {
                        ids.add(Integer.valueOf(idsJson.getInt(i)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return true;
        }
    }
}
