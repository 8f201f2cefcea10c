package com.valnetor.teleprompter;

/**
 * Name of one button in the teleprompter's settings toolbar.
 */
public class ModelbtnList {
    String btnName;

    public ModelbtnList(String btnName) {
        this.btnName = btnName;
    }

    public String getBtnName() {
        return btnName;
    }
}
