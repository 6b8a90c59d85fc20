/*
 * Gives a screen title-bar behaviour in which implementers supply only getTitleBar. The three
 * click callbacks of TitleBar.OnTitleBarListener do nothing by default. Every other method passes
 * this object and its argument on to the matching function in TitleBarActionKt.
 */
package com.quavatra.dailyplan.view.action;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.hjq.bar.TitleBar;

import app.ui.action.TitleBarActionKt;

/**
 * A screen with a title bar: its clicks and texts (bodies in TitleBarActionKt).
 */
public interface TitleBarAction extends TitleBar.OnTitleBarListener {

    /**
     * The only abstract method, so each implementing screen must supply its bar.
     */
    TitleBar getTitleBar();

    /**
     * Empty by default, like the title and right clicks, so a screen overrides only the clicks it
     * needs.
     */
    @Override
    default void onLeftClick(View view) {
    }

    @Override
    default void onTitleClick(View view) {
    }

    @Override
    default void onRightClick(View view) {
    }

    default void onAttach(View view) {
        TitleBarActionKt.onAttach(this, view);
    }

    default void onDetach(View view) {
        TitleBarActionKt.onDetach(this, view);
    }

    default void onClick(View view) {
        TitleBarActionKt.onClick(this, view);
    }

    default void setTitle(CharSequence title) {
        TitleBarActionKt.setTitle(this, title);
    }

    /**
     * Each int overload takes a resource id and goes to the Res-suffixed function of
     * TitleBarActionKt, kept apart from the CharSequence or Drawable form.
     */
    default void setTitle(int id) {
        TitleBarActionKt.setTitleRes(this, id);
    }

    default CharSequence getLeftTitle() {
        return TitleBarActionKt.getLeftTitle(this);
    }

    default void setLeftTitle(CharSequence text) {
        TitleBarActionKt.setLeftTitle(this, text);
    }

    default void setLeftTitle(int id) {
        TitleBarActionKt.setLeftTitleRes(this, id);
    }

    default CharSequence getRightTitle() {
        return TitleBarActionKt.getRightTitle(this);
    }

    default void setRightTitle(CharSequence text) {
        TitleBarActionKt.setRightTitle(this, text);
    }

    default void setRightTitle(int id) {
        TitleBarActionKt.setRightTitleRes(this, id);
    }

    default Drawable getLeftIcon() {
        return TitleBarActionKt.getLeftIcon(this);
    }

    default void setLeftIcon(Drawable drawable) {
        TitleBarActionKt.setLeftIcon(this, drawable);
    }

    default void setLeftIcon(int id) {
        TitleBarActionKt.setLeftIconRes(this, id);
    }

    default Drawable getRightIcon() {
        return TitleBarActionKt.getRightIcon(this);
    }

    default void setRightIcon(Drawable drawable) {
        TitleBarActionKt.setRightIcon(this, drawable);
    }

    default void setRightIcon(int id) {
        TitleBarActionKt.setRightIconRes(this, id);
    }

    /**
     * Passes the group, along with this object, to TitleBarActionKt.findTitleBar.
     */
    default TitleBar findTitleBar(ViewGroup group) {
        return TitleBarActionKt.findTitleBar(this, group);
    }
}
