/*
 * Static helpers that move a StatusAction's HintLayout between loading, empty, error and hidden
 * states. The show methods call down a chain: showLoading calls the action's showAnimation, and
 * showEmpty and showError call its showHint, which resolves resource ids against the layout's
 * context and passes the results to showStatus. Each show path first makes the layout visible,
 * then replaces the icon or animation, the hint text and the click listener, so a listener from an
 * earlier state does not stay attached. hideStatus reverses this only when the layout exists and
 * is showing.
 */
package app.ui.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.view.action.StatusAction;
import com.quavatra.dailyplan.view.widget.HintLayout;

/**
 * desc   : 状态布局逻辑实现
 */
public final class StatusActionKt {

    /**
     * 显示加载中
     */
    public static void showLoading(StatusAction statusAction) {
        statusAction.showAnimation(R.raw.loading);
    }

    /**
     * 显示空布局
     */
    public static void showEmpty(StatusAction statusAction) {
        statusAction.showHint(R.drawable.hint_empty_ic, R.string.hint_layout_no_data, null);
    }

    /**
     * 显示错误提示
     */
    public static void showError(StatusAction statusAction, View.OnClickListener listener) {
        // The connectivity service is looked up through the hint layout's own context, so
        // getHintLayout must not return null here. If the service is unavailable, the network
        // check is skipped and the generic request error is shown.
        ConnectivityManager connectivityManager = ContextCompat.getSystemService(statusAction.getHintLayout().getContext(), ConnectivityManager.class);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A missing active network, or one that is not connected, selects the network hint.
            // For example, with no network at all, getActiveNetworkInfo returns null and this
            // branch runs.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                statusAction.showHint(R.drawable.hint_nerwork_ic, R.string.hint_layout_error_network, listener);
                return;
            }
        }
        statusAction.showHint(R.drawable.hint_error_ic, R.string.hint_layout_error_request, listener);
    }

    /**
     * 显示一个提示
     */
    public static void showHint(StatusAction statusAction, int i, int i2, View.OnClickListener onClickListener) {
        Context context = statusAction.getHintLayout().getContext();
        // Both ids are resolved against the layout's context before delegating, so they must be a
        // valid drawable and a valid string resource.
        statusAction.showStatus(ContextCompat.getDrawable(context, i), context.getString(i2), onClickListener);
    }

    /**
     * 显示一个提示
     */
    public static void showStatus(StatusAction statusAction, Drawable drawable, CharSequence hint, View.OnClickListener listener) {
        HintLayout hintLayout = statusAction.getHintLayout();
        hintLayout.show();
        hintLayout.setIcon(drawable);
        hintLayout.setHint(hint);
        hintLayout.setOnClickListener(listener);
    }

    /**
     * 显示一个动画提示
     */
    public static void showAnimation(StatusAction statusAction, int i) {
        HintLayout hintLayout = statusAction.getHintLayout();
        hintLayout.show();
        hintLayout.setAnim(i);
        // 清空提示文本
        hintLayout.setHint("");
        // Clearing the listener stops a click handler left from an earlier error hint from firing
        // while the animation shows.
        hintLayout.setOnClickListener(null);
    }

    /**
     * 隐藏提示布局
     */
    public static void hideStatus(StatusAction statusAction) {
        HintLayout hintLayout = statusAction.getHintLayout();
        // The null check allows hideStatus to be called before any hint layout exists, and it
        // hides only a layout that is currently showing.
        if (hintLayout != null && hintLayout.isShow()) {
            hintLayout.hide();
        }
    }
}
