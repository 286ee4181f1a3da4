/*
 * Runs the game's MIDlet lifecycle: the first startApp builds the canvas, runs PlatformBridge.init
 * and shows it; later startApp calls resume the canvas, and pauseApp pauses it once started.
 */
package arpg;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.PlatformBridge;

public class ARPGMidlet extends MIDlet{
	private GameCanvas canvas;
	private boolean started = false;
	public ARPGMidlet(){}
	public void destroyApp(boolean arg0){
		canvas = null;
	}
	public void pauseApp(){
		if(started){
			canvas.hideNotify();
		}
	}
	public void startApp(){
		if(!started){
			canvas = new GameCanvas(this);
			// 后置初始化
			PlatformBridge.init(this, canvas);
			Display.getDisplay(this).setCurrent(canvas);
			started = true;
		}else{
			canvas.showNotify();
		}
	}
}
