/*
 * Runs at app start to open the private "animalsound" preferences and keep them, plus one shared
 * editor, in static fields beside the shared GameConfig.
 */
package com.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager extends Application {
    static GameConfig config = GameConfig.getInstance();
    static SharedPreferences preferences;
    static SharedPreferences.Editor editor;

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManager.preferences = getSharedPreferences("animalsound", Context.MODE_PRIVATE);
        PreferenceManager.editor = PreferenceManager.preferences.edit();
    }
}
