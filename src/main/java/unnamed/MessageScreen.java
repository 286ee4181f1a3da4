/*
 * Full-screen text card that fades its text in from black. show hands records with a value to a
 * new TextScroller scene, and otherwise wraps the name and centres it vertically. onEnter raises
 * alpha by 255 / 15 = 17 per call; at 255 the skip label appears and the right soft key closes the
 * card and runs the record's refreshTarget.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import arpg.GameCanvas;

public final class MessageScreen extends Overlay{
	private static MessageScreen instance;

	private Font hintFont;
	private Font textFont;
	
	private String[]lines;

	private int textX;
	private int textY;
	private int anchor;
	
	private ValueRecord record;

	private int alpha;
	
	private int alphaStep;
	private int fadeSteps = 15;
	
	private String skipLabel;

	public MessageScreen(){
		textFont= Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		hintFont= Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		skipLabel= "跳过";
	}

	public static MessageScreen getInstance(){
		if(instance== null){
			instance= new MessageScreen();
		}
		return instance;
	}

	public final boolean isActive(){
		if(record!= null){
			return true;
		}
		return false;
	}

	public final void show(ValueRecord record){
		if(record.hasValue()){
			GameLoop manager= GameCanvas.game;
			manager.setScene(new TextScroller(manager, record));
		}else{
			this.record= record;
			lines= TextWrapper.wrap(record.getName(), Screen.width- 20, textFont);
			// Kind 0 centres each line horizontally; any other kind left-aligns at x 10.
			if(record.getKind()== 0){
				textX= Screen.width>> 1;
				anchor= Graphics.HCENTER | Graphics.TOP;
			}else{
				textX= 10;
				anchor= Graphics.LEFT | Graphics.TOP;
			}
			// Centring counts a 2 px gap between lines: 3 lines of height 16 on a 320 px screen
			// give textY = (320 - 48 - 4) >> 1 = 134.
			textY= (Screen.height- lines.length* textFont.getHeight()- (lines.length- 1)* 2)>> 1;
			alpha= 0;
			alphaStep= 255/ fadeSteps;
		}
	}

	public final void onKeyPressed(int key){
		if(alpha== 255){
			if((key & Keys.SOFT_RIGHT)!= 0){
				// record is cleared before refreshTarget(), so a record shown from inside the callback
				// is not wiped afterwards.
				ValueRecord finished= record;
				record= null;
				lines= null;
				finished.refreshTarget();
			}
		}
	}

	public final void paint(Graphics g){
		g.setClip(0, 0, Screen.width, Screen.height);
		g.setColor(0);
		g.fillRect(0, 0, Screen.width, Screen.height);
		g.setFont(textFont);
		g.setColor(alpha, alpha, alpha);
		for(int i = 0; lines!= null&& i < lines.length; i++){
			int pointY= textY+ i* (textFont.getHeight()+ 2);
			g.drawString(lines[i], textX, pointY, anchor);
		}
		if(alpha== 255){
			g.setColor(0xffffff);
			g.setFont(hintFont);
			g.drawString(skipLabel, Screen.width- 5, Screen.height- 5, Graphics.RIGHT | Graphics.BOTTOM);
		}
	}

	public final void onEnter(){
		if(isActive()){
			// After 14 calls alpha is 238; the 15th sees 238 + 17 not below 255 and sets exactly
			// 255, the value onKeyPressed and paint test for.
			if(alpha+ alphaStep< 255){
				alpha+= alphaStep;
			}else{
				if(alpha!= 255){
					alpha= 255;
				}
			}
		}
	}
}
