package com.valnetor.teleprompter.window;

import wei.mark.standout.StandOutWindow;

/**
 * Base of the app's floating windows, shown by StandOut as a service.
 */
public abstract class MultiWindow extends StandOutWindow {
}
