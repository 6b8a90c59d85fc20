/*
 * Default swipe-back policy: isSwipeEnabled ignores its argument and always returns true.
 */
package app.ui.action;

import com.quavatra.dailyplan.view.action.SwipeAction;

/**
 *    desc   : 侧滑返回逻辑实现
 */
public final class SwipeActionKt {

    /**
     * 是否使用侧滑进行返回
     */
    public static boolean isSwipeEnabled(SwipeAction swipeAction) {
        return true;
    }
}
