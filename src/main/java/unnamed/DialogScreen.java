/*
 * Modal dialog layer kept as a singleton: showMessage lays out text in confirmBox and showChoices
 * fills choiceBox, each opening its box if concealed. Key presses confirm a message, or move and
 * confirm a choice, flagging it pending and advancing the box state. onEnter animates any box
 * still showing; once a box is concealed with its flag pending, it clears the message or choices
 * and then runs the message's refreshTarget or the chosen child. init must run before anything is
 * shown, because it creates both boxes.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class DialogScreen extends Overlay{
	private String[]lines;
	private static DialogScreen instance;
	
	private DialogMessage message;
	private OptionGroup choices;

	private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);// Small
	private int messageWidth;
	private int textHeight;
	
	private int selected;// 选择

	private PopupWindow confirmBox;// 确认
	private AnimatedPopup choiceBox;// 选择

	private boolean confirmPending;
	private boolean choicePending;

	public DialogScreen(){}

	public static DialogScreen getInstance(){
		if(instance== null){
			instance= new DialogScreen();
		}
		return instance;
	}
	// 释放实例
	public static void release(){
		if(instance!= null){
			instance.lines= null;
			instance= null;
		}
	}
	
	public final void showMessage(DialogMessage message){
		this.message= message;
		// Width is capped at 150 px: a 90 px text stays one line of width 90, while a 220 px text
		// is wrapped to lines of at most 150 px.
		messageWidth= Math.min(font.stringWidth(message.getText()),150);
		if(messageWidth== 150){
			lines= TextWrapper.wrap(message.getText(), messageWidth, font);
		}else{
			lines= new String[]{message.getText()};
		}
		textHeight= lines.length* font.getHeight();
		// 显示消息确认
		ActorManager.getInstance().rotateHero();
		if(message!= null){
			confirmPending= false;
			confirmBox.fitToContent(messageWidth, textHeight);
			confirmBox.setLines(lines);
			if(confirmBox.isConcealed()){
				confirmBox.advanceState();
			}
		}else{
			confirmPending= false;
		}
	}
	// 显示选择
	public final void showChoices(OptionGroup choices){
		this.choices= choices;
		selected= 0;
		if(choices!= null){
			choicePending= false;
			choiceBox.setLines(choices.getNames());
			choiceBox.setStep(selected);
			if(choiceBox.isConcealed()){
				choiceBox.advanceState();
			}
		}else{
			choicePending= false;
		}
	}
	
	/**
	 * A pending message hides any choices, so at most one box is drawn per call.
	 */
	public final void paint(Graphics g){
		if(message!= null){
			if(!confirmBox.isConcealed()){
				confirmBox.paintWithLayout(g);
			}
		}else if(choices!= null){
			if(!choiceBox.isConcealed()){
				choiceBox.paintWithLayout(g);
			}
		}
	}

	public final boolean isActive(){
		if(message!= null|| choices!= null){
			return true;
		}
		return false;
	}

	public final void onKeyPressed(int key){
		// A pending message takes key input ahead of choices. Confirm keys act only while
		// confirmBox.isConcealed() is false.
		if(message!= null){
			if((key & (Keys.SOFT_LEFT | Keys.SOFT_RIGHT | Keys.FIRE | Keys.FIRE_ALT))!= 0){
				if(!confirmBox.isConcealed()){
					confirmPending= true;
					confirmBox.advanceState();
				}
			}
		}else if(choices!= null&& choiceBox.isOpen()){
			if((key & (Keys.FIRE | Keys.FIRE_ALT))!= 0){
				if(!choiceBox.isConcealed()){
					choicePending= true;
					choiceBox.advanceState();
				}
			}else if((key & (Keys.UP | Keys.UP_ALT))!= 0){
				// Moving up from the first entry wraps to the last, and down from the last wraps
				// to the first: with three names, up from 0 gives 2.
				if(selected> 0){
					selected--;
					choiceBox.setStep(selected);
				}else{
					selected= choices.getNames().length- 1;
					choiceBox.setStep(selected);
				}
			}else if((key & (Keys.DOWN | Keys.DOWN_ALT))!= 0){
				if(selected< choices.getNames().length- 1){
					selected++;
					choiceBox.setStep(selected);
				}else{
					selected= 0;
					choiceBox.setStep(selected);
				}
			}
		}
	}

	public final void init(){
		confirmBox= new PopupWindow();
		confirmBox.hideButton(false);
		confirmBox.loadIcons();
		choiceBox= new AnimatedPopup();
		choiceBox.loadIcons();
	}

	public final void onEnter(){
		if(isActive()){
			if(!confirmBox.isConcealed()){
				confirmBox.animate();
			}else{
				// The message is cleared before refreshTarget, so the callback can show a new
				// message without it being wiped.
				if(confirmPending){
					confirmPending= false;
					DialogMessage finished= message;
					message= null;
					lines= null;
					finished.refreshTarget();// 消息结束
				}
			}
			if(!choiceBox.isConcealed()){
				choiceBox.animate();
			}else{
				if(choicePending){
					choicePending= false;
					int index= selected;
					// Choices are cleared before the child runs, so it can open a new choice set;
					// a null child just closes the dialog.
					OptionGroup choices= this.choices;
					this.choices= null;
					if(choices.getChildren()[index]!= null){
						choices.getChildren()[index].run();
					}
				}
			}
		}
	}
}
