/*
 * Holds the settings and editing position of one keypad input in plain fields. Getters and setters
 * only store and return values, with no checks or derived values. Configuration such as title,
 * hint, input type, items and flags sits beside live values such as text, cursor, start/end, last
 * index and count. It also keeps references to the view, the KeyCryptor engine and the manage
 * helper. No method requires a call order, and deactivate and setReady are the only argument-free
 * mutators, each writing a fixed value.
 */
package com.belnelor.keycryptm;

import android.view.View;

import com.belnelor.keycryptm.crypto.KeyCryptor;

import java.io.Serializable;

// Mutable configuration state of a keypad input.
public final class KeypadInputState implements Serializable {
    private String title;
    private boolean locked = false;
    private String hint;
    private int inputType;
    /**
     * Kept as the caller's array reference, so later changes to its elements show through
     * getItems.
     */
    private IxConfigureInputItem[] items;
    private boolean autoMoveEnabled = false;
    private View view;
    private String text;
    private int cursor = 0;
    private KeyCryptor engine;
    private IxKeypadManageHelper helper;
    /**
     * Only setReady writes this, always as 1; before that getState returns the int default 0.
     */
    private int state;
    private boolean focused;
    private boolean active = false;
    /**
     * lastIndex and start default to -1 while end defaults to 0, so getLastIndex and getStart
     * return -1 until their setters run.
     */
    private int lastIndex = -1;
    private int start = -1;
    private int end = 0;
    /**
     * Read back through getViolationPolicy rather than a getter named after the field; setMode is
     * its only writer.
     */
    private int mode = 0;
    private int position;
    private boolean moveNextEnabled = false;
    private int count = 0;
    private String tag;
    /**
     * getThreshold returns 50 until setThreshold replaces it.
     */
    private int threshold = 50;
    private boolean selected;
    /**
     * Bit 0 asks an IxCustomInputActivity host for a full-screen window; nothing sets other bits.
     */
    private int keypadFlags = 0;

    public final void deactivate() {
        this.active = false;
    }

    public final void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public final void setView(View view) {
        this.view = view;
    }

    public final void setHelper(IxKeypadManageHelper helper) {
        this.helper = helper;
    }

    public final void setEngine(KeyCryptor engine) {
        this.engine = engine;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * The array is not copied; the same reference is returned by getItems.
     */
    public final void setItems(IxConfigureInputItem[] items) {
        this.items = items;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setStart(int start) {
        this.start = start;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setMoveNextEnabled(boolean moveNextEnabled) {
        this.moveNextEnabled = moveNextEnabled;
    }

    public final String getText() {
        return this.text;
    }

    public final void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public final void setHint(String hint) {
        this.hint = hint;
    }

    public final void setAutoMoveEnabled(boolean autoMoveEnabled) {
        this.autoMoveEnabled = autoMoveEnabled;
    }

    public final String getHint() {
        return this.hint;
    }

    public final void setEnd(int end) {
        this.end = end;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final int getCursor() {
        return this.cursor;
    }

    public final void setFocused(boolean focused) {
        this.focused = focused;
    }

    public final void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public final int getStart() {
        return this.start;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getInputType() {
        return this.inputType;
    }

    public final void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public final int getEnd() {
        return this.end;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final int getLastIndex() {
        return this.lastIndex;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final IxConfigureInputItem[] getItems() {
        return this.items;
    }

    public final IxKeypadManageHelper getHelper() {
        return this.helper;
    }

    public final int getCount() {
        return this.count;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final boolean isMoveNextEnabled() {
        return this.moveNextEnabled;
    }

    public final boolean isAutoMoveEnabled() {
        return this.autoMoveEnabled;
    }

    public final View getView() {
        return this.view;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final int getThreshold() {
        return this.threshold;
    }

    public final boolean isFocused() {
        return this.focused;
    }

    public final String getTag() {
        return this.tag;
    }

    public final KeyCryptor getEngine() {
        return this.engine;
    }

    /**
     * Returns whatever setMode stored; no separate policy field exists.
     */
    public final int getViolationPolicy() {
        return this.mode;
    }

    /**
     * There is no setter that moves state back from 1.
     */
    public final void setReady() {
        this.state = 1;
    }

    public final int getState() {
        return this.state;
    }

    public final int getKeypadFlags() {
        return this.keypadFlags;
    }

    public final int getPosition() {
        return this.position;
    }
}
