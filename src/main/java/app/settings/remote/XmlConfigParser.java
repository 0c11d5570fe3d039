/*
 * Reads an XML configuration string with a pull parser into three results. keys gets items split
 * from a list tag's text, names gets one attribute per name tag, and values maps tag names to text
 * for tags inside a section tag. parse keeps lastSource and returns early when it gets the same
 * string again, so the last results stay in place. Parse errors are printed and not thrown, so the
 * results can be partly filled.
 */
package app.settings.remote;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class XmlConfigParser {
    /**
     * Filled from the split text of the key-list tag; cleared at the start of each new parse.
     */
    public final ArrayList<String> keys = new ArrayList<>();
    public final ArrayList<String> names = new ArrayList<>();
    /**
     * Stays null until a section start tag is seen, so callers must check it for null.
     */
    public HashMap<String, String> values;
    /**
     * Set after every parse that runs, even one that failed, so the same bad input is not parsed
     * again.
     */
    public String lastSource;

    public void parse(String source) {

        //speedup if data received and it's not changed
        if (lastSource != null && lastSource.equals(source))
            return;
        // All three results are reset before parsing, so they never mix data from two different
        // sources.
        values = null;
        keys.clear();
        names.clear();

        int eventType = -1;
        int i = 0;
        XmlPullParser parser = Xml.newPullParser();
        // getBytes uses the platform default charset, while the parser is handed its own encoding
        // name below.
        InputStream is = new ByteArrayInputStream(source.getBytes());
        try {
            parser.setInput(is, StringDecoder.instance(new byte[]{}, 0));
            eventType = parser.getEventType();
            ArrayList<XmlElement> elements = null;
            XmlElement element = null;
            String data = null;
            HashMap<String, String> dataMap;
            boolean inSection = false;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tag = null;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tag = parser.getName();
                        // Each of these five container tags starts a new elements list and drops
                        // the previous one.
                        if (StringDecoder.instance(new byte[]{}, 196).equals(tag)) {
                            elements = new ArrayList<>();
                        } else if (StringDecryptor.decryptString(new byte[]{}, 250).equals(tag)) {
                            elements = new ArrayList<>();
                        } else if (StringDecryptor.decryptString(new byte[]{}, 48).equals(tag)) {
                            elements = new ArrayList<>();
                        } else if (StringDecoder.instance(new byte[]{}, 100).equals(tag)) {
                            elements = new ArrayList<>();
                        } else if (StringDecoder.instance(new byte[]{}, 171).equals(tag)) {
                            elements = new ArrayList<>();
                        } else if (StringDecryptor.decryptString(new byte[]{}, 254).equals(tag)) {
                            dataMap = new HashMap<>();
                            for (i = 0; i < parser.getAttributeCount(); i++) {
                                dataMap.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                            }
                            element = new XmlElement(dataMap);
                        } else if (StringDecryptor.decryptString(new byte[]{}, 184).equals(tag)) {
                            inSection = true;
                            values = new HashMap<>();
                        } else if (inSection) {
                            data = parser.nextText();
                            values.put(tag, data);
                        } else if (StringDecoder.instance(new byte[]{}, 160).equals(tag)) {
                            data = parser.nextText();
                            if (data.length() > 0) {
                                // The text is split on a separator, and split drops trailing empty
                                // items, so text with three separated items adds three keys.
                                String[] items = data.split(StringDecoder.instance(new byte[]{}, 252));
                                if (items.length > 0)
                                    Collections.addAll(keys, items);
                            }
                        } else if (StringDecoder.instance(new byte[]{}, 50).equals(tag)) {
                            // The tag is read only for one attribute; if that attribute is
                            // missing, nothing is added.
                            data = parser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 157));
                            if (data != null)
                                names.add(data);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tag = parser.getName();
                        // When no container tag has been seen yet, elements is null and the
                        // element is not stored.
                        if (StringDecryptor.decryptString(new byte[]{}, 197).equals(tag)) {
                            if (elements != null)
                                elements.add(element);
                        } else if (StringDecryptor.decryptString(new byte[]{}, 61).equals(tag)) {
                            inSection = false;
                        }
                        break;
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            // Failures are printed and parsing stops, but lastSource is still set below.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        lastSource = source;
    }
}
