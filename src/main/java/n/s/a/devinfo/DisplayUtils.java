/*
 * Caches display density and screen sizes in static fields and converts dp to pixels.
 * getScreenWidth and getScreenHeight call initDisplayMetrics lazily while a value is still -1, and
 * because DeviceFlags.releaseFlag is true they return the real size, which includes system
 * decorations. initDisplayMetrics reads the usable size, then tries getRealSize by reflection and
 * falls back to the usable size.
 */
package n.s.a.devinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DisplayUtils {
    public static float density = 1.0f;
    /**
     * 屏幕可用区域的宽高，不包括系统装饰部分
     */
    public static int screenWidth = -1, screenHeight = -1;
    /**
     * 屏幕的实际宽高
     */
    public static int realWidth = -1, realHeight = -1;

    /**
     * Uses density, which stays 1.0 until initDisplayMetrics has run. Example: 10 dp at density
     * 2.75 is 27.5, which rounds to 28 px.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * density);
    }

    public static int getScreenHeight(Context context) {
        // If init returns early on a null context, the -1 sentinel is returned.
        if (realHeight == -1 || screenHeight == -1) {
            initDisplayMetrics(context);
        }
        return DeviceFlags.releaseFlag ? realHeight : screenHeight;
    }

    public static int getScreenWidth(Context context) {
        if (realWidth == -1 || screenWidth == -1) {
            initDisplayMetrics(context);
        }
        return DeviceFlags.releaseFlag ? realWidth : screenWidth;
    }

    public static SpannableStringBuilder highlightText(String text, String wordsToHighlight, int color) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // wordsToHighlight is compiled as a regular expression, so metacharacters such as '.'
        // follow pattern rules, and each match gets its own span.
        Matcher matcher = Pattern.compile(wordsToHighlight).matcher(text);
        while (matcher.find()) {
            spannable.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    @SuppressLint("NewApi")
    public synchronized static void initDisplayMetrics(Context context) {

        if (context == null || context.getResources() == null)
            return;

        density = context.getResources().getDisplayMetrics().density;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();


        //获取屏幕宽高，但是不包括虚拟按键的范围
        if(DeviceFlags.sdkFlag == true) {
            display.getSize(sizePoint);
            screenWidth = sizePoint.x;
            screenHeight = sizePoint.y;
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }


        // Any failure here, including a missing getRealSize method, leaves the real sizes equal to
        // the usable sizes.
        try
        {
            Class displayType = Class.forName("android.view.Display");
            Class[] paramTypes = new Class[1];
            paramTypes[0] = Point.class;
            Method method = displayType.getMethod("getRealSize", paramTypes);

            Point point = new Point();
            Object[] args = new Object[1];
            args[0] = point;
            method.invoke(display, args);
            realWidth = point.x;
            realHeight = point.y;
        }
        catch (Throwable t)
        {

            realWidth = screenWidth;
            realHeight = screenHeight;
        }


        try {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            if (configuration != null) {
                configuration.getScaledTouchSlop();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 反射方式
     */
    public static Class<?> displayClass;
    public static Method getSizeMethod;
    public static Method getRealSizeMethod;
    /**
     * Reused by every initDisplayMetrics call, under that method's lock.
     */
    public static final Point sizePoint = new Point();
}
