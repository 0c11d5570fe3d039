/*
 * Checks that XmlMap.fromXml maps each child of the root element to its text, and that it returns
 * null for an empty string or for XML whose elements are left open.
 */
package app.settings.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlMapTest {
    @Test
    public void fromXmlMapsEachChildToItsText() {
        XmlMap map = XmlMap.fromXml("<config><channel>store</channel><level>3</level><empty/></config>");
        assertEquals("store", map.getValueOrDefault("channel", null));
        assertEquals("3", map.getValueOrDefault("level", null));
        // The self-closed element has no text, so it gets no entry and the caller's default comes
        // back; the size check then confirms that only two entries exist.
        assertEquals("none", map.getValueOrDefault("empty", "none"));
        assertEquals(2, map.entries.size());
    }

    @Test
    public void fromXmlRefusesEmptyAndMalformedInput() {
        assertNull(XmlMap.fromXml(""));
        assertNull(XmlMap.fromXml("<config><channel>"));
    }
}
