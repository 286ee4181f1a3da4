/*
 * Base for a group of sprites tied to a MenuScreen handler, with page size and visibility state;
 * subclasses supply drawing, touch, key, activation, reset and release behaviour, and
 * updateSprites asks each sprite to load.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class WidgetGroup{
	private Sprite[]sprites;
	private MenuScreen handler;
	private int pageWidth;
	private int pageHeight;
	/**
	 * Page width and height start at 0 and visible starts false until they are set.
	 */
	private boolean visible;

	public WidgetGroup(Sprite[] sprites){
		this.sprites= sprites;
	}
	// 获取精灵
	public final Sprite getSprite(int index){
		// Index must lie between 0 and getSpriteCount() - 1; there is no bounds check here.
		return sprites[index];
	}
	// 获取精灵个数
	public final int getSpriteCount(){
		return sprites.length;
	}

	public abstract void render(Graphics g, int localX, int localY);

	public abstract void onTouch(int pointId);
	
	/**
	 * Does nothing by default; subclasses override it to react to pointer state changes.
	 */
	public void onPointer(int oldState, int newState){}
	
	// 设置处理器
	public final void setHandler(MenuScreen menu){
		handler= menu;
	}
	
	public final MenuScreen getHandler(){
		return handler;
	}
	
	public final void setPageWidth(int pageWidth){
		this.pageWidth= pageWidth;
	}
	public final int getPageWidth(){
		return pageWidth;
	}
	
	public final void setPageHeight(int pageHeight){
		this.pageHeight= pageHeight;
	}
	
	public final int getPageHeight(){
		return pageHeight;
	}
	
	public final void setVisible(boolean visible){
		this.visible= visible;
	}
	
	public final boolean isVisible(){
		return visible;
	}
	
	public abstract void setActive(boolean active);
	
	public abstract void onKey(int key);
	// 请求精灵资源
	protected final void updateSprites(){
		for(int i=0; i<sprites.length; i++){
			sprites[i].load();
		}
	}
	// 重置
	public abstract void reset();
	
	public abstract void release();
}
