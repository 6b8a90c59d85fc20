/*
 * Static helpers that route title-bar reads and writes through a TitleBarAction's getTitleBar and
 * do nothing when it returns null. Setters named with Res pass resource ids straight to TitleBar,
 * except setTitleRes, which resolves the string itself and goes back through the action's
 * setTitle. Getters return an empty string for titles and null for icons when there is no bar.
 * findTitleBar searches a view tree depth-first and recurses through the action. onAttach,
 * onDetach and onClick have empty bodies.
 */
package app.ui.action;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.hjq.bar.TitleBar;
import com.quavatra.dailyplan.view.action.TitleBarAction;

/**
 * desc   : 标题栏逻辑实现
 */
public final class TitleBarActionKt {

    public static void onAttach(TitleBarAction titleBarAction, View view) {

    }

    public static void onDetach(TitleBarAction titleBarAction, View view) {

    }

    /**
     * 设置标题栏的标题
     */
    public static void setTitle(TitleBarAction titleBarAction, CharSequence title) {
        // Every accessor in this class checks getTitleBar for null first, so on a screen without a
        // title bar the call has no effect.
        if (titleBarAction.getTitleBar() != null) {
            titleBarAction.getTitleBar().setTitle(title);
        }
    }

    /**
     * 设置标题栏的标题
     */
    public static void setTitleRes(TitleBarAction titleBarAction, int id) {
        if (titleBarAction.getTitleBar() != null) {
            // The string is resolved with the bar's resources and then passed to the action's
            // setTitle rather than the bar's, so an override of setTitle also receives titles
            // given as resources.
            titleBarAction.setTitle(titleBarAction.getTitleBar().getResources().getString(id));
        }
    }

    /**
     * 获取标题栏的左标题
     */
    public static CharSequence getLeftTitle(TitleBarAction titleBarAction) {
        if (titleBarAction.getTitleBar() != null) {
            return titleBarAction.getTitleBar().getLeftTitle();
        }
        // Titles fall back to an empty string, while the icon getters below fall back to null.
        return "";
    }

    /**
     * 设置标题栏的左标题
     */
    public static void setLeftTitle(TitleBarAction titleBarAction, CharSequence text) {
        if (titleBarAction.getTitleBar() != null) {
            titleBarAction.getTitleBar().setLeftTitle(text);
        }
    }

    /**
     * 设置标题栏的左标题
     */
    public static void setLeftTitleRes(TitleBarAction titleBarAction, int id) {
        if (titleBarAction.getTitleBar() != null) {
            titleBarAction.getTitleBar().setLeftTitle(id);
        }
    }

    /**
     * 获取标题栏的右标题
     */
    public static CharSequence getRightTitle(TitleBarAction titleBarAction) {
        if (titleBarAction.getTitleBar() != null) {
            return titleBarAction.getTitleBar().getRightTitle();
        }
        return "";
    }

    /**
     * 设置标题栏的右标题
     */
    public static void setRightTitle(TitleBarAction titleBarAction, CharSequence text) {
        if (titleBarAction.getTitleBar() != null) {
            titleBarAction.getTitleBar().setRightTitle(text);
        }
    }

    /**
     * 设置标题栏的右标题
     */
    public static void setRightTitleRes(TitleBarAction titleBarAction, int id) {
        if (titleBarAction.getTitleBar() != null) {
            titleBarAction.getTitleBar().setRightTitle(id);
        }
    }

    /**
     * 获取标题栏的左 Icon
     */
    @Nullable
    public static Drawable getLeftIcon(TitleBarAction titleBarAction) {
        if (titleBarAction.getTitleBar() != null) {
            return titleBarAction.getTitleBar().getLeftIcon();
        }
        return null;
    }

    /**
     * 设置标题栏的左 Icon
     */
    public static void setLeftIcon(TitleBarAction titleBarAction, Drawable drawable) {
        if (titleBarAction.getTitleBar() != null) {
            titleBarAction.getTitleBar().setLeftIcon(drawable);
        }
    }

    /**
     * 设置标题栏的左 Icon
     */
    public static void setLeftIconRes(TitleBarAction titleBarAction, int id) {
        if (titleBarAction.getTitleBar() != null) {
            titleBarAction.getTitleBar().setLeftIcon(id);
        }
    }

    /**
     * 获取标题栏的右 Icon
     */
    @Nullable
    public static Drawable getRightIcon(TitleBarAction titleBarAction) {
        if (titleBarAction.getTitleBar() != null) {
            return titleBarAction.getTitleBar().getRightIcon();
        }
        return null;
    }

    /**
     * 设置标题栏的右 Icon
     */
    public static void setRightIcon(TitleBarAction titleBarAction, Drawable drawable) {
        if (titleBarAction.getTitleBar() != null) {
            titleBarAction.getTitleBar().setRightIcon(drawable);
        }
    }

    /**
     * 设置标题栏的右 Icon
     */
    public static void setRightIconRes(TitleBarAction titleBarAction, int id) {
        if (titleBarAction.getTitleBar() != null) {
            titleBarAction.getTitleBar().setRightIcon(id);
        }
    }

    /**
     * 在当前 View 树中查找 TitleBar，找不到返回 null
     */
    public static TitleBar findTitleBar(TitleBarAction titleBarAction, ViewGroup viewGroup) {
        // Children are visited in index order, and each ViewGroup child is searched completely
        // before its later siblings. The first TitleBar in depth-first pre-order wins: for
        // example, a bar nested inside child 0 is returned ahead of a bar at child 1.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            TitleBar found;
            View child = viewGroup.getChildAt(i);
            if (child instanceof TitleBar) {
                return (TitleBar) child;
            }
            // The recursion goes through titleBarAction.findTitleBar rather than this static
            // method, so an override applies at every nested level. A null result lets the loop
            // continue with the next sibling.
            if ((child instanceof ViewGroup) && (found = titleBarAction.findTitleBar((ViewGroup) child)) != null) {
                return found;
            }
        }
        // Returns null when no descendant is a TitleBar, and at once for a group with no children.
        return null;
    }

    /**
     * The click handler has an empty body and ignores both arguments.
     */
    public static void onClick(TitleBarAction titleBarAction, View view) {
    }

}
