/*
 * Hands the MIDlet lifecycle to one GameScreen: the first startApp shows it and starts its thread,
 * later startApp calls resume it, pauseApp pauses it, and destroyApp stops music before exiting.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {

    private Display display ;
    private static GameScreen gameScreen;
    private static boolean started = false;
    
    public GameMIDlet(){
        display = Display.getDisplay(this);
        gameScreen = new GameScreen(this);
    }
    public void destroyApp(boolean unconditional) {
        gameScreen.stopMusic();
        this.notifyDestroyed();
    }
    public void startApp() {
        try{
            // started is static, so this branch runs once per class load; an Error from either
            // call ends the MIDlet through destroyApp.
            if (!started)
            {
                display.setCurrent(gameScreen);
                gameScreen.startThread();
                started = true;
            }
            else
            {
                resume();
            }
        }catch(Error e){
            destroyApp(false);
            this.notifyDestroyed();
       }    
    }

    public void resume(){
        gameScreen.resumeGame();
    }
    
    public void pauseApp() {
        gameScreen.pauseGame();
    }
}
