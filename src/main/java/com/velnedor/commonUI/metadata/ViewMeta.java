/*
 * Holds a placed view's ID, position and size, defaulting to "" and 0, and leaves every text
 * property to subclasses through abstract getters and setters. setPosition and setDimension each
 * assign a pair together, while top alone also has its own setter.
 */
package com.velnedor.commonUI.metadata;

/**
 * ViewMeta: the ID, position and size of a view placed on a page, and the text members that a
 * text view meta (TextBox) gives.
 */
public abstract class ViewMeta {

    /**
     * An instance made with the no-argument constructor keeps the empty ID until a subclass
     * assigns it.
     */
    protected String viewMetaID = "";
    protected int    left       = 0;
    protected int    top        = 0;
    protected int    width      = 0;
    protected int    height     = 0;

    /**
     * Constructor of ViewMeta.
     */
    public ViewMeta() {
    }

    /**
     * Constructor of ViewMeta.
     * @param viewMetaID The view meta ID
     */
    public ViewMeta(String viewMetaID) {
        this.viewMetaID = viewMetaID;
    }

    public String getViewMetaID() { return this.viewMetaID; }

    public int getLeft() { return this.left; }

    public int getTop() { return this.top; }

    public int getWidth() { return this.width; }

    public int getHeight() { return this.height; }

    /**
     * Only top changes here; left is kept, unlike setPosition.
     */
    public void setTop(int top) {
        this.top = top;
    }

    public void setPosition(int left, int top) {
        this.left = left;
        this.top = top;
    }

    /**
     * Values are stored as given with no check, so zero or negative sizes pass through.
     */
    public void setDimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract String getText();
    public abstract void setText(String text);
    public abstract int getTextColor();
    public abstract void setTextColor(int textColor);
    public abstract int getTextAlpha();
    public abstract void setTextAlpha(int textAlpha);
    public abstract int getTextFontIndex();
    public abstract void setTextFontIndex(int textFontIndex);
    public abstract float getTextSize();
    public abstract void setTextSize(float textSize);
    public abstract int getLineCount();
    public abstract void setLineCount(int lineCount);
    public abstract boolean isTextStyleBold();
    public abstract void setTextStyleBold(boolean isBold);
    public abstract boolean isTextStyleItalic();
    public abstract void setTextStyleItalic(boolean isItalic);
    public abstract boolean isTextStyleUnderline();
    public abstract void setTextStyleUnderline(boolean isUnderline);
    /**
     * Each subclass decides which style textStyleType selects and the string form used by this
     * method and setTextStyleFromString.
     */
    public abstract String convertTextStyleToString(int textStyleType);
    public abstract void setTextStyleFromString(int textStyleType, String textStyleString);
}
