/*
 * Wraps libGDX Preferences for settings, unlocked-level progress and per-level best scores.
 * putCheckedInt stores each integer beside an XOR-encoded copy, and getCheckedInt accepts the
 * value only when that copy decodes back to it. updateMaxUnlocked builds a mode-specific key and
 * goes through this checked pair. Best scores live in a separate preferences file per level mode,
 * keyed by level index.
 */
package app.settings;

import physics.Level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import config.GameConfig;

public class SaveData {

	public static int saltKey = 1037;

	/**
	 * XOR with the same key is its own inverse, so decodeValue(encodeValue(v)) always returns v.
	 */
	public static int encodeValue(int value){
		return value ^ saltKey;
	}

	public static int decodeValue(int value){
		return value ^ saltKey;
	}

	public static void updateMaxUnlocked(int value) {
		String mode = "";
		if(GameConfig.levelMode == Level.LevelMode.DOUBLE) {
			mode = "_double";
		}
		if(GameConfig.levelMode == Level.LevelMode.MULTI) {
			mode = "_multi";
		}
		// Example: in DOUBLE mode with nothing stored, maxLevel is 8, so a value of 9 passes the
		// next check, and if scoreLimit is at least 9 then max_unlocked_double becomes 9.
		int maxLevel = getCheckedInt("max_unlocked"+mode, 8);
		//First we check if our level is not yet in the data before trying to add it
		if(value <= maxLevel) {
			return;
		}

		// Values above GameConfig.scoreLimit are ignored, so the level limit caps what can ever be
		// recorded here.
		if(value > GameConfig.scoreLimit)
			return;

		putCheckedInt("max_unlocked"+mode, value);
	}

	public static Boolean getBoolean(String fieldName, boolean defaultValue) {
		Preferences prefs = Gdx.app.getPreferences("game_settings_X");

		boolean result = prefs.getBoolean(fieldName, defaultValue);

		return result;
	}

	public static void putBoolean(String fieldName, boolean value) {
		Preferences prefs = Gdx.app.getPreferences("game_settings_X");
		prefs.putBoolean(fieldName, value);
		prefs.flush();
	}
	
	public static int getCheckedInt(String fieldName, int defaultValue) {
		Preferences prefs = Gdx.app.getPreferences("game_settings_X");
		int realValue = prefs.getInteger(fieldName, defaultValue);
		// When neither key exists, the check default is encodeValue(defaultValue), which decodes
		// back to defaultValue, so a fresh install returns the default.
		int checkValue = decodeValue(prefs.getInteger(fieldName+"_c", encodeValue(defaultValue)));
		//The value only counts when it matches its encoded copy
		if(realValue == checkValue) {
			return realValue;
		}
		// On a mismatch the result is 1, not defaultValue.
		return 1;
	}
	
	public static void putCheckedInt(String fieldName, int value) {
		int checkInt = encodeValue(value);
		String fieldCheck = fieldName+"_c";

		Preferences prefs = Gdx.app.getPreferences("game_settings_X");
		prefs.putInteger(fieldName, value);
		prefs.putInteger(fieldCheck, checkInt);
		prefs.flush();
	}

	public static int getBestScore(int levelIndex, Level.LevelMode mode) {

			String prefsName = "";
			if(mode == Level.LevelMode.DOUBLE) {
				prefsName = "_double";
			}

			if(mode == Level.LevelMode.MULTI) {
				prefsName = "_multi";
			}

			Preferences prefs = Gdx.app.getPreferences("game_settings_X_levels" + prefsName);

			return prefs.getInteger(Integer.toString(levelIndex), 0);

	}

	public static void saveBestScore(int levelIndex, int score, Level.LevelMode mode) {

		String prefsName = "";
		if(mode == Level.LevelMode.DOUBLE) {
			prefsName = "_double";
		}

		if(mode == Level.LevelMode.MULTI) {
			prefsName = "_multi";
		}

		Preferences prefs = Gdx.app.getPreferences("game_settings_X_levels"+prefsName);

		// Only a strictly higher score is written, so an equal or lower score leaves the record
		// and the file untouched.
		if(score > prefs.getInteger(Integer.toString(levelIndex), 0)) {
			prefs.putInteger(Integer.toString(levelIndex), score);
			prefs.flush();
		}
	}

}
