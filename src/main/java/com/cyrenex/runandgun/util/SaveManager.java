/*
 * Keeps the game's persistent key-value data in one in-memory map and mirrors it to a local JSON
 * file, which is Base64-encoded for the shared instance. The constructor loads the file if it
 * exists, or starts with an empty map. Every store call then rewrites the whole file. The
 * initializeDefaults methods seed level locks, skull counts, coins, the ad flag, purchase flags
 * and audio flags without touching keys already saved, so later lookups of those keys find a
 * value.
 */
package com.cyrenex.runandgun.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.ObjectMap;

public class SaveManager {
    public static final String TAG = SaveManager.class.getName();
    /**
     * Created when the class loads, with encoding on; its field initializer and constructor touch
     * Gdx.files at once, so the libGDX backend must already be set up by then.
     */
    public static final SaveManager instance = new SaveManager(true);

    //Constructor
    public SaveManager(boolean encoded) {
        this.encoded = encoded;
        // Java runs the field initializers, including the file handle declared below, before this
        // body runs, so getSave sees a valid file handle.
        save = getSave();
    }

    //Store and Save Object
    public static class Save {
        /**
         * Holds every saved value; Json serialises this map when writing and rebuilds it when
         * reading.
         */
        public ObjectMap<String, Object> data = new ObjectMap<String, Object>();
    }
    private Save save;
    /**
     * Resolved against the app's local storage; the same path is read at startup and overwritten
     * on every save.
     */
    private FileHandle file = Gdx.files.local("bin/save.json");

    //Set Saving Behavior
    private boolean encoded;

    //Load from Save Object
    private Save getSave() {
        Save save = new Save();
        if(file.exists()) {
            Json json = new Json();
            if(encoded) {
                // The encoded flag must match how the file was written, because the text is
                // decoded from Base64 before it is parsed.
                save = json.fromJson(Save.class, Base64Coder.decodeString(file.readString()));
            } else {
                save = json.fromJson(Save.class, file.readString());
            }
        }

        // A missing file yields an empty Save, so every lookup returns null until defaults are
        // stored.
        return save;
    }

    //Save to Json File
    public void saveToJson() {
        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        if(encoded) {
            // The whole map is re-serialised and the file is overwritten rather than appended, so
            // after each call the file reflects the full in-memory state.
            file.writeString(Base64Coder.encodeString(json.prettyPrint(save)), false);
        } else {
            file.writeString(json.prettyPrint(save), false);
        }
    }

    //Set Initial Data Values
    public void initializeDefaults1() {
        // The five seeding methods together cover levels 1 to 45 and the other flags, and only
        // level 1 starts unlocked. They call the shared instance rather than this object, so they
        // seed the singleton even when invoked on another SaveManager.
        Gdx.app.debug(TAG, "Begin Initializing Data Values.");

        //Level Locking
        SaveManager.instance.saveInitialDataValue("levellocked1", false);
        SaveManager.instance.saveInitialDataValue("levellocked2", true);
        SaveManager.instance.saveInitialDataValue("levellocked3", true);
        SaveManager.instance.saveInitialDataValue("levellocked4", true);
        SaveManager.instance.saveInitialDataValue("levellocked5", true);
        SaveManager.instance.saveInitialDataValue("levellocked6", true);
        SaveManager.instance.saveInitialDataValue("levellocked7", true);
        SaveManager.instance.saveInitialDataValue("levellocked8", true);
        SaveManager.instance.saveInitialDataValue("levellocked9", true);
        SaveManager.instance.saveInitialDataValue("levellocked10", true);
        SaveManager.instance.saveInitialDataValue("levellocked11", true);
        SaveManager.instance.saveInitialDataValue("levellocked12", true);
        SaveManager.instance.saveInitialDataValue("levellocked13", true);
        SaveManager.instance.saveInitialDataValue("levellocked14", true);
        SaveManager.instance.saveInitialDataValue("levellocked15", true);
        SaveManager.instance.saveInitialDataValue("levellocked16", true);
        SaveManager.instance.saveInitialDataValue("levellocked17", true);
        SaveManager.instance.saveInitialDataValue("levellocked18", true);
        SaveManager.instance.saveInitialDataValue("levellocked19", true);
        SaveManager.instance.saveInitialDataValue("levellocked20", true);
        SaveManager.instance.saveInitialDataValue("levellocked21", true);
        SaveManager.instance.saveInitialDataValue("levellocked22", true);
    }

    public void initializeDefaults2() {
        // Continues the level locks from 23 to 45, all locked.
        SaveManager.instance.saveInitialDataValue("levellocked23", true);
        SaveManager.instance.saveInitialDataValue("levellocked24", true);
        SaveManager.instance.saveInitialDataValue("levellocked25", true);
        SaveManager.instance.saveInitialDataValue("levellocked26", true);
        SaveManager.instance.saveInitialDataValue("levellocked27", true);
        SaveManager.instance.saveInitialDataValue("levellocked28", true);
        SaveManager.instance.saveInitialDataValue("levellocked29", true);
        SaveManager.instance.saveInitialDataValue("levellocked30", true);
        SaveManager.instance.saveInitialDataValue("levellocked31", true);
        SaveManager.instance.saveInitialDataValue("levellocked32", true);
        SaveManager.instance.saveInitialDataValue("levellocked33", true);
        SaveManager.instance.saveInitialDataValue("levellocked34", true);
        SaveManager.instance.saveInitialDataValue("levellocked35", true);
        SaveManager.instance.saveInitialDataValue("levellocked36", true);
        SaveManager.instance.saveInitialDataValue("levellocked37", true);
        SaveManager.instance.saveInitialDataValue("levellocked38", true);
        SaveManager.instance.saveInitialDataValue("levellocked39", true);
        SaveManager.instance.saveInitialDataValue("levellocked40", true);
        SaveManager.instance.saveInitialDataValue("levellocked41", true);
        SaveManager.instance.saveInitialDataValue("levellocked42", true);
        SaveManager.instance.saveInitialDataValue("levellocked43", true);
        SaveManager.instance.saveInitialDataValue("levellocked44", true);
        SaveManager.instance.saveInitialDataValue("levellocked45", true);
        Gdx.app.debug(TAG, "Level Information Loaded.");
    }

    public void initializeDefaults3() {
        //Skulls Collected
        SaveManager.instance.saveInitialDataValue("level1skulls", 0);
        SaveManager.instance.saveInitialDataValue("level2skulls", 0);
        SaveManager.instance.saveInitialDataValue("level3skulls", 0);
        SaveManager.instance.saveInitialDataValue("level4skulls", 0);
        SaveManager.instance.saveInitialDataValue("level5skulls", 0);
        SaveManager.instance.saveInitialDataValue("level6skulls", 0);
        SaveManager.instance.saveInitialDataValue("level7skulls", 0);
        SaveManager.instance.saveInitialDataValue("level8skulls", 0);
        SaveManager.instance.saveInitialDataValue("level9skulls", 0);
        SaveManager.instance.saveInitialDataValue("level10skulls", 0);
        SaveManager.instance.saveInitialDataValue("level11skulls", 0);
        SaveManager.instance.saveInitialDataValue("level12skulls", 0);
        SaveManager.instance.saveInitialDataValue("level13skulls", 0);
        SaveManager.instance.saveInitialDataValue("level14skulls", 0);
        SaveManager.instance.saveInitialDataValue("level15skulls", 0);
        SaveManager.instance.saveInitialDataValue("level16skulls", 0);
        SaveManager.instance.saveInitialDataValue("level17skulls", 0);
        SaveManager.instance.saveInitialDataValue("level18skulls", 0);
        SaveManager.instance.saveInitialDataValue("level19skulls", 0);
        SaveManager.instance.saveInitialDataValue("level20skulls", 0);
        SaveManager.instance.saveInitialDataValue("level21skulls", 0);
        SaveManager.instance.saveInitialDataValue("level22skulls", 0);
    }

    public void initializeDefaults4() {
        SaveManager.instance.saveInitialDataValue("level23skulls", 0);
        SaveManager.instance.saveInitialDataValue("level24skulls", 0);
        SaveManager.instance.saveInitialDataValue("level25skulls", 0);
        SaveManager.instance.saveInitialDataValue("level26skulls", 0);
        SaveManager.instance.saveInitialDataValue("level27skulls", 0);
        SaveManager.instance.saveInitialDataValue("level28skulls", 0);
        SaveManager.instance.saveInitialDataValue("level29skulls", 0);
        SaveManager.instance.saveInitialDataValue("level30skulls", 0);
        SaveManager.instance.saveInitialDataValue("level31skulls", 0);
        SaveManager.instance.saveInitialDataValue("level32skulls", 0);
        SaveManager.instance.saveInitialDataValue("level33skulls", 0);
        SaveManager.instance.saveInitialDataValue("level34skulls", 0);
        SaveManager.instance.saveInitialDataValue("level35skulls", 0);
        SaveManager.instance.saveInitialDataValue("level36skulls", 0);
        SaveManager.instance.saveInitialDataValue("level37skulls", 0);
        SaveManager.instance.saveInitialDataValue("level38skulls", 0);
        SaveManager.instance.saveInitialDataValue("level39skulls", 0);
        SaveManager.instance.saveInitialDataValue("level40skulls", 0);
        SaveManager.instance.saveInitialDataValue("level41skulls", 0);
        SaveManager.instance.saveInitialDataValue("level42skulls", 0);
        SaveManager.instance.saveInitialDataValue("level43skulls", 0);
        SaveManager.instance.saveInitialDataValue("level44skulls", 0);
        SaveManager.instance.saveInitialDataValue("level45skulls", 0);
        Gdx.app.debug(TAG, "Skull Information Loaded.");
    }

    public void initializeDefaults5() {
        //Items Collected
        SaveManager.instance.saveInitialDataValue("coinsCollected", 0);
        Gdx.app.debug(TAG, "Items Collected Information Loaded.");

        //Visible Ads
        SaveManager.instance.saveInitialDataValue("visibleAds", true);
        Gdx.app.debug(TAG, "Ad Information Loaded.");

        //Items Purchased
        SaveManager.instance.saveInitialDataValue("shieldPurchased", false);
        SaveManager.instance.saveInitialDataValue("stopwatchPurchased", false);
        SaveManager.instance.saveInitialDataValue("bombPurchased", false);
        SaveManager.instance.saveInitialDataValue("heartPurchased", false);
        SaveManager.instance.saveInitialDataValue("specialforcesPurchased", false);
        SaveManager.instance.saveInitialDataValue("desertstormPurchased", false);
        SaveManager.instance.saveInitialDataValue("swatPurchased", false);
        SaveManager.instance.saveInitialDataValue("stealthPurchased", false);
        SaveManager.instance.saveInitialDataValue("allPurchased", false);
        Gdx.app.debug(TAG, "Items Purchased Information Loaded.");

        //Persisted External Information
        SaveManager.instance.saveInitialDataValue("firstTimePlaying", true);
        SaveManager.instance.saveInitialDataValue("isSoundMuted", false);
        SaveManager.instance.saveInitialDataValue("isMusicMuted", false);

        Gdx.app.debug(TAG, "Data Values Initialized Complete.");
    }

    //Retrieve Data
    public <T> T loadDataValue(String key, Class<?> cls) {
        // The class argument is not used and the cast is unchecked, so a value of another type
        // fails only at the call site. A missing key returns null, which throws if the caller
        // unboxes it into a primitive.
        return save.data.containsKey(key) ? (T) save.data.get(key) : null;
    }

    //Store Data
    public void saveInitialDataValue(String key, Object value) {
        // Stores and writes only when the key is absent, so seeding defaults again on later
        // launches keeps saved progress; each new key costs one full file write.
        if(!save.data.containsKey(key)) {
            save.data.put(key, value);

            saveToJson();
        }
    }

    public void saveDataValue(String key, Object value) {
        // Overwrites any existing value and rewrites the whole file right away, so each change is
        // persisted immediately.
        save.data.put(key, value);

        saveToJson();
    }

    public ObjectMap<String, Object> getAllData() {
        // Returns the live map, not a copy; changes made through it reach the file only on the
        // next save call.
        return save.data;
    }

}
