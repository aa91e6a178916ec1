/*
 * Holds the text and text-styling settings of one text element, on top of the position and size
 * kept by ViewMeta, and exposes them through the TextViewInterface getters and setters. Each
 * setter stores its value as given, with no range or null checks. The three style flags can also
 * be read and written as style-name strings, one flag per call, chosen by a style-type code. A
 * separate updated flag sits beside these settings and changes only through setUpdated.
 */
package com.velnedor.commonUI.metadata;

import android.graphics.Color;

import com.velnedor.commonUI.framework.TextViewInterface;

/**
 * TextBox
 */
public class TextBox extends ViewMeta implements TextViewInterface {

    /**
     * Starts non-null, so getText on a new instance never returns null until setText stores one.
     */
    private String  text              = "";
    private int     textColor         = Color.BLACK;
    /**
     * Starts at 0, and setTextAlpha stores any int without clamping it to a colour-channel range.
     */
    private int     textAlpha         = 0;
    private int     textFontIndex     = 0;
    private float   textSize          = 30.0f;
    private int     lineCount         = 1;
    private boolean textStyleBold     = false;
    private boolean textStyleItalic   = false;
    private boolean textStyleUnderline= false;
    private boolean isUpdated         = false;

    /**
     * Constructor of TextBox.
     */
    public TextBox() {
        super();
    }

    /**
     * Constructor of TextBox.
     */
    public TextBox(TextBox srcTextBox) {
        // Add TextBox properties.
        this.text               = srcTextBox.text;
        // Copies each text setting one field at a time. isUpdated is not copied, so the copy
        // starts with it false. The text reference is shared, but Java strings are immutable, so a
        // later setText on either object does not affect the other.
        this.textColor          = srcTextBox.textColor;
        this.textAlpha          = srcTextBox.textAlpha;
        this.textFontIndex      = srcTextBox.textFontIndex;
        this.textSize           = srcTextBox.textSize;
        this.lineCount          = srcTextBox.lineCount;
        this.textStyleBold      = srcTextBox.textStyleBold;
        this.textStyleItalic    = srcTextBox.textStyleItalic;
        this.textStyleUnderline = srcTextBox.textStyleUnderline;

        // Add ViewMeta properties.
        this.left                   = srcTextBox.left;
        // Only these four ViewMeta fields are taken from the source. Any other ViewMeta state
        // stays as the implicit no-argument super constructor leaves it.
        this.top                    = srcTextBox.top;
        this.width                  = srcTextBox.width;
        this.height                 = srcTextBox.height;
    }

    /**
     * Constructor of TextBox.
     * @param viewMetaID The view meta ID
     */
    public TextBox(String viewMetaID) {
        super(viewMetaID);
    }


    //*******************************************************************************************************
    // Define the functions of TextViewInterface interface
    //*******************************************************************************************************

    @Override
    public String getText() { return this.text; }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getTextColor() {
        return this.textColor;
    }

    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public int getTextAlpha() {
        return this.textAlpha;
    }

    @Override
    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    @Override
    public int getTextFontIndex() {
        return this.textFontIndex;
    }

    @Override
    public void setTextFontIndex(int textFontIndex) {
        this.textFontIndex = textFontIndex;
    }

    @Override
    public float getTextSize() {
        return this.textSize;
    }

    @Override
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getLineCount() { return this.lineCount; }

    @Override
    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    @Override
    public boolean isTextStyleBold() {
        return this.textStyleBold;
    }

    @Override
    public void setTextStyleBold(boolean isBold) {
        this.textStyleBold = isBold;
    }

    @Override
    public boolean isTextStyleItalic() {
        return this.textStyleItalic;
    }

    @Override
    public void setTextStyleItalic(boolean isItalic) {
        this.textStyleItalic = isItalic;
    }

    @Override
    public boolean isTextStyleUnderline() {
        return this.textStyleUnderline;
    }

    @Override
    public void setTextStyleUnderline(boolean isUnderline) {
        this.textStyleUnderline = isUnderline;
    }

    // Style types: 75001 = bold, 75002 = italic, 75003 = underline.
    @Override
    public String convertTextStyleToString(int textStyleType) {
        // Reports one flag at a time: a style name comes back only when the requested type matches
        // and that flag is set. For example, asking for TYPE_STYLE_ITALIC while italic is false,
        // or passing a code that matches none of the three types, both yield STYLE_NONE.
        String textStyle = "STYLE_NONE";
        if(textStyleType == TYPE_STYLE_BOLD && this.isTextStyleBold()){
            textStyle = "STYLE_BOLD";
        }
        else if(textStyleType == TYPE_STYLE_ITALIC && this.isTextStyleItalic()){
            textStyle = "STYLE_ITALIC";
        }
        else if(textStyleType == TYPE_STYLE_UNDERLINE && this.isTextStyleUnderline()){
            textStyle = "STYLE_UNDERLINE";
        }
        return textStyle;
    }

    @Override
    public void setTextStyleFromString(int textStyleType, String textStyleString) {
        // Reverses convertTextStyleToString. Only an exact, case-sensitive match of the matching
        // name sets the flag, and any other string, STYLE_NONE included, clears it. An
        // unrecognised type code changes nothing. A null string throws NullPointerException once a
        // known type is matched.
        if(textStyleType == TYPE_STYLE_BOLD){
            if(textStyleString.equals("STYLE_BOLD")) this.setTextStyleBold( true );
            else this.setTextStyleBold( false );
        }
        else if(textStyleType == TYPE_STYLE_ITALIC){
            if(textStyleString.equals("STYLE_ITALIC")) this.setTextStyleItalic( true );
            else this.setTextStyleItalic( false );
        }
        else if(textStyleType == TYPE_STYLE_UNDERLINE){
            if(textStyleString.equals("STYLE_UNDERLINE")) this.setTextStyleUnderline( true );
            else this.setTextStyleUnderline( false );
        }
    }

    /**
     * Gets whether the TextBox content is updated.
     * @return Whether the TextBox content is updated.
     */
    public boolean isUpdated() {
        return this.isUpdated;
    }

    /**
     * Sets whether the TextBox content is updated.
     * @param isUpdated Whether the TextBox content is updated.
     */
    public void setUpdated(boolean isUpdated) {
        this.isUpdated = isUpdated;
    }
}
