/*
 * Built from an attribute map, but it keeps nothing from the map.
 */
package app.settings.remote;

import java.util.HashMap;

public class XmlElement {
    public XmlElement(HashMap<String, String> attributes) {

    }
}
