/*
 * Stand-in for Nokia's full-screen canvas, which MicroEmulator does not have: a Canvas that is
 * shown in full-screen mode, so the game draws on the whole 240x320 display.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
