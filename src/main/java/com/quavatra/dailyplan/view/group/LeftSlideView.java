package com.quavatra.dailyplan.view.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides left to show its buttons. Its one child holds the content first, then
 * the buttons; a release past half the buttons opens it, else it closes again.
 */
public class LeftSlideView extends HorizontalScrollView {

    public interface IonSlidingButtonListener {
        void onSlidingViewOpened(android.view.View view);

        void onSlidingViewChanged(LeftSlideView view);
    }

    private IonSlidingButtonListener listener;

    public LeftSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        this.listener = listener;
    }

    /** The width of the buttons after the content. */
    private int getButtonsWidth() {
        ViewGroup row = (ViewGroup) getChildAt(0);
        return row.getWidth() - row.getChildAt(0).getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (listener != null) listener.onSlidingViewChanged(this);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getScrollX() >= getButtonsWidth() / 2) {
                    smoothScrollTo(getButtonsWidth(), 0);
                    if (listener != null) listener.onSlidingViewOpened(this);
                } else {
                    closeMenu();
                }
                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
    }
}
