/*
 * Makes the activity window draw edge to edge behind a transparent status bar with the system bars
 * hidden, and links each activity's lifetime to the subscription purchase listener list. All
 * window setup runs in onAttachedToWindow, because the root window insets and the display cutout
 * can only be read once the decor view is attached. onCreate registers this activity with
 * SubPurchaseManager.INSTANCE and onDestroy removes it, so the two calls must stay paired.
 */
package com.alnolix.snaplab.common;

import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.alnolix.snaplab.sub.SubPurchaseManager;
import n.s.a.devinfo.StatusBarHeightCache;

@SuppressWarnings("deprecation")
public class BaseActivity extends AppCompatActivity implements SubPurchaseManager.SubPurchaseListener {

    /**
     * Stays null below API 28, when no root insets are available, or on a screen without a cutout;
     * getStatusBarHeight returns -1 while it is null.
     */
    private DisplayCutout cutoutDisplay;

    public BaseActivity() {
        super();
    }

    public BaseActivity(int contentLayoutId) {
        super(contentLayoutId);
    }

    public final DisplayCutout getCutoutDisplay() {
        return cutoutDisplay;
    }

    /**
     * On API 28 and later, a value set here is overwritten on the next window attach whenever root
     * insets are available.
     */
    public final void setCutoutDisplay(DisplayCutout displayCutout) {
        cutoutDisplay = displayCutout;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
                if (windowInsets != null) {
                    cutoutDisplay = windowInsets.getDisplayCutout();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a real cutout lets the window draw into the short-edge cutout area and caches
            // the status bar height; if the system dimension is missing, -1 is what gets cached.
            if (cutoutDisplay != null) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(layoutParams);
                StatusBarHeightCache.statusBarHeight = getStatusBarHeight();
            }
        }
        Window window = getWindow();
        window.setStatusBarColor(0);
        View decor = window.getDecorView();
        // Below API 23 the light-status-bar flag does not exist, so only the stable fullscreen
        // layout flags are set.
        decor.setSystemUiVisibility(Build.VERSION.SDK_INT < 23
                ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        //小米清除状态栏黑色字体标志
        Class clazz = getWindow().getClass();
        // Reflection looks up a vendor-only flag and clears it with setExtraFlags(0, mask); on
        // devices without that class or method the exception is swallowed and nothing changes.
        try {
            int darkModeFlag;
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
            extraFlagField.invoke(getWindow(), 0, darkModeFlag);
        } catch (Exception e) {
        }

        //魅族清除状态栏黑色字体标志
        try {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag constant is static, hence getInt(null); value & ~bit clears only that bit
            // and keeps the other vendor flags, and setAttributes pushes the change to the window.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(layoutParams);
            meizuFlags.setInt(layoutParams, value & ~bit);
            getWindow().setAttributes(layoutParams);

        } catch (Exception e) {
        }

        //只保留全屏布局标志
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 this replaces the flags set above, so light status bar and layout-stable
            // are dropped and only the fullscreen layout flag remains.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        hideSystemUI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // supportRequestWindowFeature must come before any content is set, and super.onCreate
        // already sets the layout given to the constructor.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Pairs with the removal in onDestroy; a subclass that overrides either method must call
        // super.
        SubPurchaseManager.INSTANCE.addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any exception is ignored.
            SubPurchaseManager.INSTANCE.removeListener(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onSubSuccess(String productId) {
        //默认不处理
    }

    private final int getStatusBarHeight() {
        if (cutoutDisplay != null) {
            // Looks up the framework's status_bar_height dimension by name; an identifier of 0
            // means it was not found and the method returns -1.
            int identifier = getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (identifier > 0) {
                return getApplicationContext().getResources().getDimensionPixelSize(identifier);
            }
        }
        return -1;
    }

    /**
     * Hides the status and navigation bars through the compat insets controller, and returns
     * without change if no controller exists for the decor view.
     */
    private final void hideSystemUI() {
        WindowInsetsControllerCompat windowInsetsController = ViewCompat.getWindowInsetsController(getWindow().getDecorView());
        if (windowInsetsController == null) {
            return;
        }
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
    }
}
