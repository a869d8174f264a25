// Stand-in for the Nokia UI API's FullCanvas, which no registry serves: written from its one
// caller, GameScreen. A FullCanvas is a MIDP Canvas that covers the whole screen and shows no
// soft-key labels; the game reads the soft keys itself, as key codes -6 (left) and -7 (right).
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
