/*
 * Wraps one static SharedPreferences instance so that values are stored under a prefix
 * concatenated with a key, and stores maps as JSON text. init must run first, because every other
 * method dereferences prefs and would otherwise throw NullPointerException. The scalar setters use
 * commit and so write synchronously, while putStringSet and putMapAsJson use apply and write
 * asynchronously. Nested maps saved by putMapAsJson can be read back through getNestedStringMap.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.StringDecryptor;

public class PrefsStore {
	public static SharedPreferences prefs;
 /**
  * Only the first call opens the file; later calls with other contexts are ignored.
  */
 public static void init(Context context){
        if(prefs==null)
            prefs=context.getSharedPreferences(StringDecryptor.decryptString(new byte[]{},42),Context.MODE_PRIVATE);
    }
    public static void putString(String prefix, String key, String value){
        prefs.edit().putString(buildKey(prefix,key),value).commit();//持久化
    }
    public static void putLong(String prefix,String key,long value){
        prefs.edit().putLong(buildKey(prefix,key),value).commit();
    }
    public static void putInt(String prefix,String key,int value){
        prefs.edit().putInt(buildKey(prefix,key),value).commit();
    }

    public static void putBoolean(String prefix,String key,boolean value){
        prefs.edit().putBoolean(buildKey(prefix,key),value).commit();
    }

    /**
     * Uses the key as given, with no prefix, and getStringSet below does the same.
     */
    public static void putStringSet(String key,Set<String> set){
        prefs.edit().putStringSet(key,set).apply();
    }
	public static Set<String> getStringSet(String key,Set<String> set){
        return prefs.getStringSet(key,set);
    }
	
    public static boolean contains(String prefix,String key){
        return prefs.contains(buildKey(prefix,key));
    }

    public static boolean getBoolean(String prefix,String key,boolean defValue){
        return prefs.getBoolean(buildKey(prefix,key),defValue);
    }

    public static String getString(String prefix,String key,String defValue){
        return prefs.getString(buildKey(prefix,key),defValue);
    }

    public static int getInt(String prefix,String key,int defValue){
        return prefs.getInt(buildKey(prefix,key),defValue);
    }

    public static long getLong(String prefix,String key,long defValue){
        return prefs.getLong(buildKey(prefix,key),defValue);
    }

    /**
     * The pieces are joined with no separator, so ("ab","c") and ("a","bc") resolve to the same
     * stored key.
     */
    public static String buildKey(String prefix,String key) {
        return prefix+key;
    }

    /**
     * Each value is read with getString, so numbers or nested objects come back as their text
     * form. On malformed JSON the exception is printed and whatever entries were already parsed
     * are returned, which may be none.
     */
    public static HashMap<String, String> parseStringMap(String string) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(string);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = jsonObject.getString(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Returns null when the key is missing or holds an empty string. Otherwise each top-level
     * value is parsed as a JSON object of strings, for example {"a":{"x":"1"}} becomes a → {x →
     * 1}.
     */
    public static HashMap<String, HashMap<String, String>> getNestedStringMap(String key) {
        String string = prefs.getString(key,"");
        if (string.length() > 0) {
            HashMap<String, HashMap<String, String>> map = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(string);
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String keya = (String) iterator.next();
                    String value = jsonObject.getString(keya);
                    map.put(keya, parseStringMap(value));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return map;
        } else {
            return null;
        }
    }

    public static <K, V> void putMapAsJson(String key, Map<K,V> map) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            editor.putString(key, new JSONObject(map).toString());
        } catch (Exception e) {
            e.printStackTrace();

        }
        // The editor is applied even if conversion failed, in which case nothing was put and the
        // stored value stays unchanged.
        editor.apply();
    }
}
