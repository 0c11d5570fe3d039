/*
 * Feeds the config readers documents written to the app's files directory and checks what they
 * parse: RemoteConfig reads JSON wrapped in XML, XmlConfigLoader reads entries and plain tags, and
 * ConfigSource takes the launcher activity and its orientation from the package manager. write
 * replaces a file in getFilesDir, so each loader is called only after its file is written.
 */
package app.settings.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.XmlConfigLoader;

/** The documents' tags and keys are hidden strings: the inputs use their placeholders ("hidden" + key). */
@RunWith(RobolectricTestRunner.class)
public class ConfigDocumentsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private void write(String name, String text) throws Exception {
        // FileWriter truncates any earlier file of that name, and try-with-resources closes it so
        // the text is on disk before a loader reads it.
        try (FileWriter w = new FileWriter(new File(ctx.getFilesDir(), name))) {
            w.write(text);
        }
    }

    @Test
    public void remoteConfigLoadsTheFilesDirCopyToItsItems() throws Exception {
        String item = "{'hidden150':'speed','hidden153':'fast','hidden236':'Speed','hidden136':3}";
        // Single quotes keep the Java literal readable; replace turns them into the double quotes
        // JSON needs.
        JSONObject json = new JSONObject(("{'hidden61':1,'hidden189':[{'hidden236':'game','hidden167':1,'hidden168':["
                + item + "]}],'hidden248':1,'hidden151':[{'hidden153':'v'}],'hidden222':1,'hidden148':[{'hidden210':['a']}],"
                + "'hidden14':1,'hidden121':1,'hidden168':1}").replace('\'', '"'));
        // The poll interval is JSON held as a string inside another JSON string, two levels deep;
        // loadPollInterval digs 30 out of it.
        json.put("hidden198", new JSONObject().put("hidden48", new JSONObject().put("hidden26", 30).toString()).toString());
        // The whole JSON object is written as text inside one XML element of the file
        // RemoteConfig.load reads.
        write("hidden188", "<config><hidden234>" + json + "</hidden234></config>");
        RemoteConfig config = RemoteConfig.load(ctx);
        assertTrue(config.enabled);
        // The group is requested as "GAME" although the document spells it "game"; the item found
        // carries value "fast" and level 3.
        RemoteConfig.ConfigItem found = config.findItem("GAME", "speed");
        assertEquals("fast", found.getValue());
        assertEquals(3, found.getLevel());
        assertEquals(30, RemoteConfig.loadPollInterval());
    }

    @Test
    public void xmlConfigLoaderReadsEntriesAndPlainTags() throws Exception {
        // One entry with kind 7, level 2 and name "first", followed by a plain title tag beside
        // it.
        write("levels.xml", "<hidden109>\n<hidden172>\n<hidden213>7</hidden213>\n<hidden111>2</hidden111>\n"
                + "<hidden16>first</hidden16>\n<hidden88>\n</hidden88>\n</hidden172>\n<title>demo</title>\n</hidden109>");
        XmlConfigLoader loader = new XmlConfigLoader();
        loader.loadConfig(ctx, "levels.xml");
        assertEquals("first", loader.findEntryByKindAndLevel(7, 2).getName());
        assertEquals("demo", loader.attributes.get("title"));
    }

    @Test
    public void configSourceNamesTheLauncherAndItsOrientation() {
        ComponentName game = new ComponentName(ctx, "com.sqotkk.GameActivity");
        ActivityInfo info = new ActivityInfo();
        info.packageName = ctx.getPackageName();
        info.name = game.getClassName();
        info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // Registers the activity with a landscape sensor orientation plus a MAIN/LAUNCHER filter,
        // so the package manager reports it as the launcher.
        shadowOf(ctx.getPackageManager()).addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(game, filter);

        ConfigSource source = ConfigSource.getInstance();
        assertEquals("com.sqotkk.GameActivity", source.getLauncherActivity());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, source.getScreenOrientation());
        // With nothing else configured here, the layout mode is 0.
        assertEquals(0, source.getLayoutMode());
    }
}
