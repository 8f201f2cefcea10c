/*
 * Callback that receives a clicked View together with an integer position.
 */
package com.valnetor.teleprompter.interfaceclass;

import android.view.View;

public interface OnclickEvent {
    public void btnClick(View v, int position);
}
