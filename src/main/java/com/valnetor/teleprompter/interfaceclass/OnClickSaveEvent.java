/*
 * Callback that Rv_saveData uses for edit and delete taps on saved scripts.
 */
package com.valnetor.teleprompter.interfaceclass;

import android.view.View;

public interface OnClickSaveEvent {
    public void btnSavefileClick(View v, String title, String data, int fileId);
}
