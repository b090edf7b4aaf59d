/*
 * Holds shared game settings in one lazily created instance: screen size, a few default strings,
 * timing and multiplier values, flags, and the string keys used to look up fields such as chips,
 * sku_id and boot_value. Two methods scale a size by the configured width or height against a
 * fixed reference of 1280 or 720.
 */
package com.utils;

public class GameConfig {
    public boolean festival;
    public static int baseSize = 56;

    public int width = 720, height = 1280;
    public static GameConfig instance;

    public String version = "4";
    long elapsedTime;
    public boolean flag, pending, locked;
    public int multiplier;
    public long delayMs;
    public String defaultType;
    public String defaultGrade;
    public String keyId, keyImage, keyName, keyChips, keySkuId, keyTag, keyDiscount, keyBootValue, keyPlayed, keyWin, keyBigWon, keyDeck, keyCategory, keyMode;

    public GameConfig() {
        festival = false;
        elapsedTime = 0L;
        flag = false;
        multiplier = 1;
        delayMs = 100L;
        defaultType = "Fish";
        defaultGrade = "H";
        pending = false;
        locked = false;
        keyId = "_id";
        keyImage = "image";
        keyName = "name";
        keyChips = "chips";
        keySkuId = "sku_id";
        keyTag = "tag";
        keyDiscount = "discount";
        keyBootValue = "boot_value";
        keyPlayed = "played";
        keyWin = "win";
        keyBigWon = "big_won";
        keyDeck = "deck";
        keyCategory = "category";
        keyMode = "mode";
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call;
     * there is no locking.
     */
    public static GameConfig getInstance() {
        if (GameConfig.instance == null) {
            GameConfig.instance = new GameConfig();
        }
        return GameConfig.instance;
    }

    /**
     * Multiplies before dividing so small sizes are not rounded to zero early; with the default
     * width 720, an argument of 56 gives 40320 / 1280 = 31 after integer truncation.
     */
    public int scaleToWidth(final int size) {
        return this.width * size / 1280;
    }

    /**
     * With the default height 1280, an argument of 56 gives 71680 / 720 = 99, truncated.
     */
    public int scaleToHeight(final int size) {
        return this.height * size / 720;
    }
}
