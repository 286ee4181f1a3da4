package arpg;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.Camera;
import unnamed.FlashScreen;
import unnamed.GameLoop;
import unnamed.LoadingScreen;
import unnamed.Overlay2;
import unnamed.SpriteManager;

/**
 * The static game and sceneTransition are replaced each time a canvas is built. Other classes read
 * them through GameCanvas.game.
 */
public final class GameCanvas extends Canvas{
	public static GameLoop game;// 游戏逻辑层

	public static Overlay2 sceneTransition;// 场景过渡

	public GameCanvas(MIDlet midlet){
		// 设置为全屏
		setFullScreenMode(true);

		// 设置游戏尺寸
		int   newWidth = getWidth();
		int newHeight = getHeight();

		Camera.getInstance().setWidth(newWidth);// 设置游戏屏幕宽
		Camera.getInstance().setHeight(newHeight);// 设置游戏屏幕高
		
		// The sprite table is loaded before the game loop and any scene are created.
		SpriteManager.getInstance().loadTable("/mid/resources/table.bin");
		
		// 创建游戏入口
		game = new GameLoop(midlet, this, 40, newWidth, newHeight);
		// 创建场景过渡层
		sceneTransition= new Overlay2();
		sceneTransition.setSize(newWidth, newHeight);

		// 显示加载页面
		LoadingScreen loadingScreen = new LoadingScreen(game);
		// The loading scene becomes the root scene, shown while each later scene loads; the flash
		// scene is set next, both before start runs.
		game.setRootScene(loadingScreen);
		
		// 显示logo页面
		FlashScreen flashScreen = new FlashScreen(game);
		game.setScene(flashScreen);
		
		// 启动游戏
		game.start();
	}
	
	public final void hideNotify(){
		game.pause();
	}
	
	public final void showNotify(){
		game.resume();
		setFullScreenMode(true);
	}
	
	public final void paint(Graphics g){
		game.render(g);
	}
	
	protected final void keyPressed(int keyCode){
		game.keyPressed(keyCode);
	}
	
	protected final void keyReleased(int keyCode){
		game.keyReleased(keyCode);
	}
	
	protected final void keyRepeated(int keyCode){}
	
	protected final void pointerDragged(int x, int y){
		game.pointerDragged(x, y);
	}
	
	protected final void pointerPressed(int x, int y){
		game.pointerPressed(x, y);
	}
	
	protected final void pointerReleased(int x, int y){
		game.pointerReleased(x, y);
	}
}
