/*
 * Static Android helpers: current date and time strings, opening a store page, showing or hiding
 * the soft keyboard, reading and decrypting an asset property, luminance and blending math on
 * packed ARGB colors, status-bar styling, and queries about locale, night mode, screen size,
 * manufacturer and app version. No state is shared; each method reads only what its arguments or
 * Build reach.
 */
package app.calc3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import crypto.StringDecryptor;
import secure.SecretBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Properties;

public class ColorUtils {

    public static String currentDate() {
        Calendar cal = Calendar.getInstance();
        int mYear = cal.get(Calendar.YEAR);
        int mMonth = cal.get(Calendar.MONTH);
        int mDay = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, hence the +1. Neither month nor day is zero-padded, so a
        // single-digit month or day prints as one digit.
        return mYear + "-" + (mMonth + 1) + "-" + mDay;
    }

    public static String currentTime() {
        Calendar obj = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();

        // Pattern "00" pads each field to two digits, so minute 7 prints as "07" and the result is
        // always 24-hour HH:mm:ss.
        DecimalFormat df = new DecimalFormat("00");

        String hour = df.format(cal.get(Calendar.HOUR_OF_DAY));
        String minute = df.format(cal.get(Calendar.MINUTE));
        String second = df.format(cal.get(Calendar.SECOND));
        return hour + ":" + minute + ":" + second;
    }

    public static void openMarket(Activity activity, String pkg, String market) {
        try {
            if (TextUtils.isEmpty(pkg)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + pkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // A non-empty market limits the intent to that one package instead of letting the
            // system pick a handler.
            if (!TextUtils.isEmpty(market)) {
                intent.setPackage(market);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the field focusable in both modes before requesting focus, then sets the dialog
     * window's soft-input mode to keep the keyboard visible. The dialog must have a window.
     */
    public static void focusInput(Dialog dialog, final EditText textInput) {
        textInput.setFocusable(true);
        textInput.setFocusableInTouchMode(true);
        textInput.requestFocus();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Loads fileName from assets as a Properties file and decrypts the value stored under
     * property. A missing asset only prints the IOException, which leaves the properties empty and
     * the looked-up value null.
     */
    public static String readAssetProperty(Context context, String fileName, String property) {
        Properties properties = new Properties();
        try {
            InputStream stream = context.getAssets().open(fileName);
            properties.load(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String value = properties.getProperty(property);

        String readValue = "";
        // The decryptor is configured from a SecretBuffer that holds a fixed key and an algorithm
        // name. Any exception during setup or decryption is printed, and the method returns an
        // empty string instead of throwing.
        try {
            String key = "YOUR_PBE_PASSWORD";
            StringDecryptor decryptor = new StringDecryptor();
            SecretBuffer secretBuffer = new SecretBuffer();
            if (secretBuffer.chars != null) {
                secretBuffer.wipe();
            }
            secretBuffer.chars = key.toCharArray();
            secretBuffer.name = "PBEWithMD5AndDES";

            decryptor.configure(secretBuffer);
            readValue = decryptor.decrypt(value);
        } catch (Exception e) {
            e.printStackTrace();
            readValue = "";
        }
        return readValue;
    }

    /**
     * True only when every argument is non-null and has a non-whitespace character. With no
     * arguments the loop never runs, so the result is true.
     */
    public static boolean allNotEmpty(String... strings) {
        for (String str : strings) {
            if (str == null || str.trim().length() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Computes relative luminance: each 0–255 channel is linearized with the sRGB curve, then
     * weighted 0.2126/0.7152/0.0722. Returns true when luminance exceeds sqrt(0.0525) − 0.05 ≈
     * 0.179. White (1.0) gives true, black (0.0) gives false, and gray 128 gives about 0.216,
     * which is true.
     */
    public static boolean isDarkColor(int color) {
        double[] c = new double[3];
        c[0] = Color.red(color);
        c[1] = Color.green(color);
        c[2] = Color.blue(color);

        double[] rgb = new double[3];
        for (int i = 0; i < c.length; i++) {
            final double COLOR_CHANNEL = 255.0;
            final double UPPER_RANGE_RATIO = 0.03928;
            final double LOWER_RANGE_DIV_VALUE = 12.92;
            final double CONSTANT = 0.055;
            final double CONSTANT_ONE = 1.055;
            final double GAMMA_CORRECTION = 2.4;
            // Up to 0.03928 of full scale the curve is linear. For example, channel 10 gives
            // 0.0392 / 12.92 ≈ 0.0030. Above that point the gamma branch applies.
            if (c[i] / COLOR_CHANNEL <= UPPER_RANGE_RATIO) {
                rgb[i] = (c[i] / COLOR_CHANNEL) / LOWER_RANGE_DIV_VALUE;
            } else {
                rgb[i] = Math.pow(((c[i] / COLOR_CHANNEL) + CONSTANT) / CONSTANT_ONE, GAMMA_CORRECTION);
            }
        }
        final double LUMINANCE_RATIO_ONE = 0.2126;
        final double LUMINANCE_RATIO_TWO = 0.7152;
        final double LUMINANCE_RATIO_THREE = 0.0722;
        double y = LUMINANCE_RATIO_ONE * rgb[0] + LUMINANCE_RATIO_TWO * rgb[1] + LUMINANCE_RATIO_THREE * rgb[2];

        final double THRESHOLD = 0.052500000000000005;
        return y > Math.sqrt(THRESHOLD) - 0.05;
    }

    /**
     * 根据当前夜间模式设置状态栏颜色和文字样式
     *
     * @param activity Activity
     * @param statusColor int
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        Configuration configuration = activity.getResources().getConfiguration();
        final int uiMode = configuration.uiMode;
        final int flag = uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Night mode passes true, which keeps the default light status-bar icons. Day mode passes
        // false, which requests dark icons drawn over statusColor.
        final boolean statusBarStateTextColor = flag == Configuration.UI_MODE_NIGHT_YES;
        setStatusBar(activity, statusColor, statusBarStateTextColor);
    }

    public static void setStatusBar(Activity activity, int statusColor, boolean statusBarStateTextColor) {
        Window window = activity.getWindow();
        // 清除Flag
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The translucent flag must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, or the
        // window ignores setStatusBarColor.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // 更改statusBarStateTextColor来更改文字颜色
        int color = statusBarStateTextColor ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        // setSystemUiVisibility replaces every earlier visibility flag on the decor view instead
        // of adding to them.
        window
                .getDecorView()
                .setSystemUiVisibility(color);
        window.setStatusBarColor(statusColor);
    }
    /**
     * 隐藏虚拟键盘
     */
    public static void hideKeyboard(Context context, View token) {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skips hiding when no input is active. The token view supplies the window token the
        // keyboard is hidden from.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(token.getApplicationWindowToken(), 0);
        }
    }

    public static boolean isChinese(Context context) {
        if (context == null) {
            return false;
        }
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        Locale locale = config.locale;
        String lang = locale.getLanguage();
        // Only the language code is compared, so any "zh" locale counts, whatever its region.
        return lang.endsWith("zh");
    }

    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String deviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static boolean isHarmonyOs() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrand = buildExClass.getMethod("getOsBrand");
            ClassLoader classLoader = buildExClass.getClassLoader();
            System.out.println("classLoader: " + classLoader);
            // Requires BuildEx to come from a class loader with no parent. A copy loaded through a
            // loader that has a parent is rejected. The loader is also printed to standard output.
            if (classLoader == null || classLoader.getParent() != null) {
                return false;
            }
            // getOsBrand is invoked with the class object as receiver. Any reflection failure,
            // including a missing class, gives false.
            return "harmony".equals(getOsBrand.invoke(buildExClass));
        } catch (Exception e) {
            return false;
        }
    }


    public static boolean isHuaweiDevice() {
        String brand = Build.MANUFACTURER;
        if (brand == null || brand.length() <= 0) {
            brand = "unknown";
        } else {
            // Lowercasing first means "HUAWEI" and "HONOR" match through "huawei" and "honor". A
            // null or empty manufacturer becomes "unknown", which matches none of the substrings.
            brand = brand.toLowerCase();
        }
        return brand.contains("HUAWEI") || brand.contains("OCE") || brand.contains("huawei") || brand.contains("honor");
    }

    /**
     * 判断是否当前手机为三星
     *
     * @return boolean
     */
    public static boolean isSamsungDevice() {
        String brand = Build.MANUFACTURER;
        if (brand == null || brand.length() <= 0) {
            brand = "unknown";
        } else {
            brand = brand.toLowerCase();
        }
        return brand.contains("samsung");
    }

    /**
     * Returns the versionName of the app's own package, or null after printing the error when the
     * package is not found.
     */
    public static String appVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Linear mix per channel: ratio 1 gives source, ratio 0 gives background. Alpha is dropped, so
     * the result is always opaque. Fractions are truncated: a channel of 200 over white at 0.8
     * gives 255*0.2 + 200*0.8 = 211.
     */
    public static int blendColor(int source, int background, double ratio) {

        int r = (int) (Color.red(background) * (1 - ratio) + Color.red(source) * ratio);

        int g = (int) (Color.green(background) * (1 - ratio) + Color.green(source) * ratio);

        int b = (int) (Color.blue(background) * (1 - ratio) + Color.blue(source) * ratio);
        int result = Color.rgb(r, g, b);
        return result;
    }

    /**
     * Mixes the color toward white, keeping 0.83, 0.8 and 0.78 of the source, so all three stay
     * close to it. A channel of 0 becomes 43, 51 and 56.
     */
    public static int[] shades(int color) {
        // 与白色做插值运算
        int bgColor = Color.WHITE;

        // 浅色
        int lightTarget = blendColor(color, bgColor, 0.83);
        int midTarget = blendColor(color, bgColor, 0.8);
        int darkTarget = blendColor(color, bgColor, 0.78);

        return new int[]{lightTarget, midTarget, darkTarget};
    }
}
