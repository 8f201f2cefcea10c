/*
 * Callback contract with one method that receives the triggering View.
 */
package com.valnetor.teleprompter.interfaceclass;

import android.view.View;

public interface IMethodCaller {
    void yourDesiredMethod(View v);
}
