/*
 * Reads an XML text from app-private storage, falling back to the bundled assets under the same
 * path, and turns it into a list of ConfigEntry objects plus a flat map of tag name to trimmed
 * text. loadConfig must run before the lookup methods, which only scan the entries list it fills.
 * The shown code never clears entries or attributes, so repeated loads add to them. Inside the
 * element whose name matches one decoded tag, child tags set the fields of a single entry, which
 * is appended when a matching end tag arrives. Any other start tag followed directly by text
 * becomes an attributes pair.
 */
package app.cache;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import app.core.text.security.strings.StringDecoder;
import app.crypto.StringDecryptor;

// XML配置加载器
public class XmlConfigLoader {
    /**
     * Filled in document order; lookups scan it from the front, so the earliest matching entry
     * wins.
     */
    public List<ConfigEntry> entries = new ArrayList<>();
    public HashMap<String, String> attributes = new HashMap<>();
    /**
     * Set before parsing starts, so it holds the text even if parsing later fails; it stays null
     * only when no source could be read.
     */
    public String sourceText = null;

    public void loadConfig(Context context, String filePath) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            String fileContent = readSourceText(context, filePath);
            // A null result means neither storage nor assets could be opened, so the loader's
            // state is left untouched.
            if (fileContent == null) {
                return;
            }
            sourceText = fileContent;
            parser.setInput(new StringReader(fileContent));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    // The parser is advanced here, before the tag checks, so eventType already
                    // holds the following event; the continue re-examines that event without
                    // advancing again, and a nested start tag is therefore not skipped.
                    eventType = parser.next();
                    // 该标签本身不记录，直接继续处理后续事件
                    if (StringDecoder.decryptString(new byte[]{}, 109).equals(tagName)) {
                        continue;
                    }
                    if (StringDecryptor.decryptString(new byte[]{}, 172).equals(tagName)) {
                        ConfigEntry entry = null;
                        while (true) {
                            // Inner loop consumes events until the decoded closing tag or the end
                            // of the document, building at most one entry.
                            int subEventType = eventType;
                            if (subEventType == XmlPullParser.END_DOCUMENT) {
                                break;
                            }
                            if (subEventType == XmlPullParser.START_TAG) {
                                String itemTagName = parser.getName();
                                // Only a text event directly after a child start tag is read; an
                                // empty child or one with nested elements sets nothing.
                                eventType = parser.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    String text = parser.getText();
                                    if (text != null) {
                                        String textValue = text.trim();
                                        // The entry is created lazily, so a block with no
                                        // text-bearing child adds nothing to the list.
                                        if (entry == null) {
                                            entry = new ConfigEntry();
                                        }
                                        if (StringDecoder.decryptString(new byte[]{}, 213).equals(itemTagName)) {
                                            // Text is trimmed first, so " 7 " becomes 7;
                                            // non-numeric text throws, which aborts the whole load
                                            // through the outer catch, keeping entries already
                                            // added.
                                            entry.setId(Integer.parseInt(textValue));
                                        } else if (StringDecoder.decryptString(new byte[]{}, 111).equals(itemTagName)) {
                                            entry.setLevel(Integer.parseInt(textValue));
                                        } else if (StringDecryptor.decryptString(new byte[]{}, 16).equals(itemTagName)) {
                                            entry.setName(textValue);
                                        } else if (StringDecoder.decryptString(new byte[]{}, 164).equals(itemTagName)) {
                                            entry.setLabel(textValue);
                                        } else if (StringDecryptor.decryptString(new byte[]{}, 228).equals(itemTagName)) {
                                            entry.setWeight(Float.parseFloat(textValue));
                                        }
                                    }
                                }
                                // Steps past the text event, or past whatever followed the child
                                // start tag when there was no text.
                                eventType = parser.next();
                            } else if (subEventType == XmlPullParser.END_TAG) {
                                // The break leaves eventType on this end tag; the outer loop then
                                // advances past it in its final branch.
                                if (StringDecoder.decryptString(new byte[]{}, 88).equals(parser.getName())) {
                                    if (entry != null) {
                                        // All child tags write into the same object, so a repeated
                                        // child tag keeps its last value.
                                        entries.add(entry);
                                    }
                                    // 条目结束，回到外层解析
                                    break;
                                } else {
                                    eventType = parser.next();
                                }
                            } else {
                                eventType = parser.next();
                            }
                        }
                    } else {
                        // An empty element such as one with no body yields an end tag here and
                        // stores nothing; a repeated tag name overwrites the earlier value.
                        if (eventType == XmlPullParser.TEXT) {
                            String text = parser.getText();
                            if (text != null) {
                                String textValue = text.trim();
                                attributes.put(tagName, textValue);
                            }
                        }
                    }
                } else {
                    eventType = parser.next();
                }
            }
        } catch (Exception e) {
            // Parse and number errors end loading here and are only logged, leaving partial
            // results in place.
            Log.e(StringDecoder.decryptString(new byte[]{}, 184), e.toString());
        }
    }

    /**
     * Any IOException from private storage, such as a missing file, sends the read to the assets;
     * the buffer is sized from available() and decoded with the platform default charset.
     */
    public final String readSourceText(Context context, String filePath) {
        try {
            FileInputStream inputStream = context.openFileInput(filePath);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer);
        } catch (IOException e) {
            try {
                InputStream inputStream = context.getAssets().open(filePath);
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                return new String(buffer);
            } catch (IOException assetException) {
                assetException.printStackTrace();
                // Null tells loadConfig that both sources failed.
                return null;
            }
        }
    }

    /**
     * Returns null rather than an empty list when nothing matches; with entry ids 3, 5, 3 and
     * kindId 3 it returns the first and third entries.
     */
    public List<ConfigEntry> findEntriesByKind(int kindId) {
        List<ConfigEntry> matchingEntries = null;
        for (ConfigEntry entry : entries) {
            if (entry != null && entry.getId() == kindId) {
                if (matchingEntries == null) {
                    matchingEntries = new ArrayList();
                }
                matchingEntries.add(entry);
            }
        }
        return matchingEntries;
    }

    /**
     * Returns the first entry matching both id and level, or null.
     */
    public ConfigEntry findEntryByKindAndLevel(int kindId, int level) {
        for (ConfigEntry entry : entries) {
            if (entry != null && entry.getId() == kindId && entry.getLevel() == level) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Same result as the first element of findEntriesByKind, without building a list.
     */
    public ConfigEntry findFirstByKind(int kindId) {
        for (ConfigEntry entry : entries) {
            if (entry != null && entry.getId() == kindId) {
                return entry;
            }
        }
        return null;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public String getSourceText() {
        return sourceText;
    }

    // 配置条目类
    public static class ConfigEntry {
        /**
         * Stays 0 when the entry has no id child, so such entries match kindId 0.
         */
        public int id;
        public int level;
        /**
         * Defaults to empty so describe and callers see a non-null value when the child tag is
         * absent.
         */
        public String name = "";
        public String label = "";
        public float weight = 0.0f;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        /**
         * Interleaves fixed decoded pieces with the fields in the order id, level, name, label,
         * weight.
         */
        public String describe() {
            return StringDecryptor.decryptString(new byte[]{}, 82) + id +
                   StringDecryptor.decryptString(new byte[]{}, 132) + level +
                   StringDecryptor.decryptString(new byte[]{}, 38) + name +
                   StringDecryptor.decryptString(new byte[]{}, 63) + label +
                   StringDecryptor.decryptString(new byte[]{}, 224) + weight +
                   StringDecoder.decryptString(new byte[]{}, 196);
        }
    }
}
