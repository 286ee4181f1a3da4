/*
 * Standalone MIDlet that shows a form with a numeric amount field, defaulting to 1, and pay and
 * exit commands, all handled by a LevelScreen listener.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class TestMidlet extends MIDlet{

	public TestMidlet(){}

	public void startApp(){
		Display d=Display.getDisplay(this);
        Form f=new Form("游戏界面");  
        // Maximum size 2 limits the amount to two digits.
        TextField l=new TextField("要支付的金额：","1",2,TextField.NUMERIC);  
        f.append(l);
        Command c = new Command("支付", Command.OK, 1);  
        Command c2= new Command("退出", Command.CANCEL, 1);
        f.addCommand(c);  
        f.addCommand(c2);
        f.setCommandListener(new LevelScreen(c,this,f,l,c2));
        d.setCurrent(f);  
	}

	public void destroyApp(boolean arg0){
	}

	public void pauseApp(){
	}

}
