/*
 * Toast helpers that ignore the ToastAction argument and pass an object, a text or an int id
 * straight to ToastUtils.show.
 */
package app.ui.action;

import com.hjq.toast.ToastUtils;
import com.quavatra.dailyplan.view.action.ToastAction;

/**
 *    desc   : 显示 Toast 逻辑实现
 */
public final class ToastActionKt {

    /**
     * 吐司对象
     */
    public static void toastObject(ToastAction toastAction, Object object) {
        ToastUtils.show(object);
    }

    /**
     * 吐司文本
     */
    public static void toast(ToastAction toastAction, CharSequence text) {
        ToastUtils.show(text);
    }

    /**
     * 吐司文本
     */
    public static void toastResource(ToastAction toastAction, int id) {
        ToastUtils.show(id);
    }
}
