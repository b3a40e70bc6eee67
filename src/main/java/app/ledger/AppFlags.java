/*
 * Holds process-wide settings as public static fields with their start values; code anywhere can
 * read and write them, with no locking. Nothing in this class stores them, so each new process
 * starts again from the initializers shown.
 */
package app.ledger;

public final class AppFlags{
    /**
     * Because the fields are public, most are changed by direct assignment; only binaryMode and
     * deg also have setters.
     */
    public static boolean longShortcutEnable=true;
    public static boolean guideEnable=true;
    public static int convertAreaIndexR=3;
    public static boolean x64=false;
    public static boolean deg=true;
    public static boolean updateEnabled=true;
    public static boolean intervalEnable=false;

    public static boolean statistic=true;

    public static boolean binaryMode=false;

    public static boolean inverseEnable=false;

    public static boolean voiceEnable=false;

    public static boolean vibratorEnable=false;

    public static boolean firstLaunch=true;

    public static int autoHeight=0;

    /**
     * The convert fields come in pairs ending in IndexL and IndexR, one pair per name such as
     * Area, Speed or Temp, each pair starting from the int shown.
     */
    public static int convertAreaIndexL=6;
    public static int convertSpeedIndexR=0;
    public static int themeMode=2;
    public static int pager=1;
    public static int convertTempIndexR = 2;
    public static int convertPowerIndexL = 1;
    public static int convertMemoryIndexL = 3;
    public static int convertTempIndexL = 0;
    public static int convertVolumeIndexL = 3;
    public static int convertMemoryIndexR = 0;
    public static int convertHeatIndexL = 3;
    public static int convertPowerIndexR = 0;
    public static int convertMoneyIndexR = 0;
    public static int scale = 11;
    public static int convertVolumeIndexR = 11;
    public static int convertHeatIndexR = 1;
    public static int convertTimeIndexR = 4;

    public static int convertMoneyIndexL = 1;
    public static int convertAngleIndexL = 0;
    public static int convertWeightIndexL = 1;
    public static int convertTimeIndexL = 3;
    public static boolean pTag=false;
    public static int convertLengthIndexL = 6;
    public static int convertSpeedIndexL =7;
    public static int convertWeightIndexR = 0;
    public static boolean enableTag = false;
    public static boolean moreStatistic = false;
    public static boolean fillThemeEnable = false;
    public static boolean restoreHistory = false;

    public static boolean statChecked =false;

    public static boolean skipLock =false;
    public static int convertLengthIndexR =5;

    public static int convertAngleIndexR = 2;
    public static int themeType = 9;
    public static int convertPosition = 0;
    public static int historyIndex = 0;
    public static int customColor = 2719737;

    /**
     * Each is-getter returns the field's current value, so it reflects writes made through a
     * setter or by direct assignment.
     */
    public static boolean isBinaryMode() {
        return binaryMode;
    }

    public static boolean isDeg() {
        return deg;
    }

    public static boolean isUpdateEnabled() {
        return updateEnabled;
    }

    public static boolean isX64() {
        return x64;
    }

    /**
     * Writes the same field that isBinaryMode reads; no other state changes with it.
     */
    public static void setBinaryMode(boolean boolVal) {
        binaryMode = boolVal;
    }

    /**
     * Writes the field that isDeg reads.
     */
    public static void setDeg(boolean boolVal) {
        deg = boolVal;
    }
}
