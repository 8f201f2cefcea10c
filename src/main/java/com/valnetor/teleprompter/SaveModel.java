package com.valnetor.teleprompter;

/**
 * One saved script, a row of the scrollText table. The settings are indexes into the teleprompter's
 * option arrays; mirror is 1 when the text is flipped.
 */
public class SaveModel {
    public int id;
    public String saveText;
    public String DisplayTime;
    public String title;
    public int textSize;
    public int textColor;
    public int bgColor;
    public int scrollSpeed;
    public int lineSpacing;
    public int textFont;
    public int mirror;

    public int getId() {
        return id;
    }

    public String getSaveText() {
        return saveText;
    }

    public String getDisplayTime() {
        return DisplayTime;
    }

    public String getTitle() {
        return title;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getScrollSpeed() {
        return scrollSpeed;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public int getTextFont() {
        return textFont;
    }

    public int getMirror() {
        return mirror;
    }
}
