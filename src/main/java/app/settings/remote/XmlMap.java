/*
 * Loads a flat XML document into a string map and looks up values in it. load parses the string
 * with a DOM builder and stores each direct child element of the root as its node name mapped to
 * its first child's node value. fromXml wraps load, returning null for empty input or a failed
 * parse. getValueOrDefault falls back to a default only when a key is missing.
 */
package app.settings.remote;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

//support simplest hashmap for "nodename": "value" data

public class XmlMap {
    /**
     * Filled only by load; repeated loads add to it and overwrite duplicate names.
     */
    public final HashMap<String, String> entries;

    public XmlMap() {
        entries = new HashMap<>();
    }

    public String getValueOrDefault(String key, String dft) {
        // containsKey is used, so a key stored with a null value returns null rather than dft.
        if (entries.containsKey(key))
            return entries.get(key);
        return dft;
    }

    /**
     * Returns null for null or empty data, and also when load reports a parse failure.
     */
    public static XmlMap fromXml(String data) {
        if (TextUtils.isEmpty(data))
            return null;
        XmlMap result = new XmlMap();
        if (result.load(data))
            return result;
        return null;
    }

    /**
     * The exceptions can only come from building the parser or parsing, both before the loop. So
     * when load returns false, entries is unchanged.
     */
    public final boolean load(String data) {
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder;
        try {
            docBuilder = docBuilderFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(new ByteArrayInputStream(data.getBytes()));

            Element documentElement = doc.getDocumentElement();

            if (documentElement != null) {
                NodeList children = documentElement.getChildNodes();
                // Only direct children of the root are read; deeper elements are never visited on
                // their own.
                for (int i = 0; i < children.getLength(); i++) {
                    Node item = children.item(i);
                    if (item != null && item.getNodeType() == Node.ELEMENT_NODE) {
                        Element entry = (Element) item;
                        // An empty child such as an empty b tag is skipped, while an a tag holding
                        // text 1 stores a mapped to 1. If the first child is an element rather
                        // than text, its node value is null and null is stored.
                        if (entry.getFirstChild() != null)
                            entries.put(entry.getNodeName(), entry.getFirstChild().getNodeValue());
                    }
                }
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
