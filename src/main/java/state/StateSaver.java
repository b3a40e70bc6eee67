/*
 * Persists the calculator's state in one preferences edit: the two ints passed in plus every
 * AppFlags setting, each under a fixed key, committed with apply so the call returns before the
 * disk write finishes.
 */
package state;

import android.content.Context;

import app.ledger.AppFlags;

/**
 * Writes the settings held in AppFlags, the chosen history entry and the keypad page to the
 * preferences MainActivity.onCreate reads them from.
 */
public class StateSaver {
    /**
     * Lazy holder: the shared instance is built when Holder is first initialized, which the JVM
     * does once and thread-safely; StateSaver keeps its default constructor, so other instances
     * can still be made.
     */
    public static class Holder {
        public static final StateSaver instance = new StateSaver();
    }

    /**
     * AppFlags is read at the moment of the call, so flags changed afterwards need another save;
     * historyId and pager are stored as given, with no range check.
     */
    public void save(Context context, int historyId, int pager) {
        // Keys do not always match field names (guideEnable goes to guideEnable3, voiceEnable to
        // voice, vibratorEnable to vibrator); a stored value is found only under its exact key, so
        // renaming one here leaves the old value unread. Each convert category is written as an L
        // and an R index.
        context.getSharedPreferences("main_parameter", Context.MODE_PRIVATE).edit()
                .putInt("historyID", historyId).putInt("pager", pager)
                .putBoolean("x64", AppFlags.x64).putBoolean("deg", AppFlags.deg)
                .putBoolean("intervalEnable", AppFlags.intervalEnable).putBoolean("longShortcutEnable", AppFlags.longShortcutEnable)
                .putBoolean("inverseEnable", AppFlags.inverseEnable).putInt("autoHeight", AppFlags.autoHeight)
                .putInt("themeMode", AppFlags.themeMode).putBoolean("guideEnable3", AppFlags.guideEnable)
                .putInt("convertAreaIndexL", AppFlags.convertAreaIndexL).putInt("convertAreaIndexR", AppFlags.convertAreaIndexR)
                .putInt("convertSpeedIndexL", AppFlags.convertSpeedIndexL).putInt("convertSpeedIndexR", AppFlags.convertSpeedIndexR)
                .putInt("convertLengthIndexL", AppFlags.convertLengthIndexL).putInt("convertLengthIndexR", AppFlags.convertLengthIndexR)
                .putInt("convertTempIndexL", AppFlags.convertTempIndexL).putInt("convertTempIndexR", AppFlags.convertTempIndexR)
                .putInt("convertMemoryIndexL", AppFlags.convertMemoryIndexL).putInt("convertMemoryIndexR", AppFlags.convertMemoryIndexR)
                .putInt("convertPowerIndexL", AppFlags.convertPowerIndexL).putInt("convertPowerIndexR", AppFlags.convertPowerIndexR)
                .putInt("convertVolumeIndexL", AppFlags.convertVolumeIndexL).putInt("convertVolumeIndexR", AppFlags.convertVolumeIndexR)
                .putInt("convertMoneyIndexL", AppFlags.convertMoneyIndexL).putInt("convertMoneyIndexR", AppFlags.convertMoneyIndexR)
                .putInt("convertHeatIndexL", AppFlags.convertHeatIndexL).putInt("convertHeatIndexR", AppFlags.convertHeatIndexR)
                .putInt("convertAngleIndexL", AppFlags.convertAngleIndexL).putInt("convertAngleIndexR", AppFlags.convertAngleIndexR)
                .putInt("convertTimeIndexL", AppFlags.convertTimeIndexL).putInt("convertTimeIndexR", AppFlags.convertTimeIndexR)
                .putInt("convertWeightIndexL", AppFlags.convertWeightIndexL).putInt("convertWeightIndexR", AppFlags.convertWeightIndexR)
                .putInt("scale", AppFlags.scale).putBoolean("voice", AppFlags.voiceEnable).putBoolean("vibrator", AppFlags.vibratorEnable)
                .putBoolean("pTag", AppFlags.pTag).putBoolean("enableTag", AppFlags.enableTag)
                .putBoolean("statistic", AppFlags.statistic).putBoolean("moreStatistic", AppFlags.moreStatistic)
                .putInt("themeType", AppFlags.themeType).putInt("customColor", AppFlags.customColor)
                .putBoolean("fillThemeEnable", AppFlags.fillThemeEnable).apply();
    }
}
