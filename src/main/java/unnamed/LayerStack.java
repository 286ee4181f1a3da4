/*
 * Holds event layers read from a bit stream, plus a background action group that ticks once all
 * layers are done. A type byte picks trigger or progress layers, then a count byte and the layers
 * follow. activate resets each layer; onHit and onEvent feed input to the layers, refresh the
 * listener's text, and end the stack when every layer reports done.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

// 时间事件组
public final class LayerStack{
	private TimedEvent[]layers;
	private ActionGroup background;
	// 激活状态
	private boolean active;
	// 引用
	private Task stackListener;
	
	public LayerStack(BitReader reader)throws UnsupportedEncodingException{
		byte type;
		if((type= reader.readByte())== 0){
			layers= new TriggerItem[reader.readByte()];
			for(int i= 0;i< layers.length;i++){
				layers[i]= new TriggerItem(reader);
			}
		}else if(type== 1){
			layers= new ProgressItem[reader.readByte()];
			for(int i= 0;i< layers.length;i++){
				layers[i]= new ProgressItem(reader);
			}
		}
		background= new ActionGroup(reader);
	}
	
	public final void setListener(Task listener){
		stackListener= listener;
	}
	
	public final void refresh(){
		background.start();
	}
	
	public final TimedEvent[]getLayers(){
		return layers;
	}
	
	/**
	 * Layer states are written only while active; load must read them in the same order and with
	 * the same layer count.
	 */
	public final void save(DataOutputStream out)throws IOException{
		if(active){
			out.writeBoolean(true);
			for(int i= 0;i< layers.length;i++){
				layers[i].save(out);
			}
		}else{
			out.writeBoolean(false);
		}
	}
	
	public final void load(DataInputStream in)throws IOException{
		if(in.readBoolean()){
			active= true;
			for(int i= 0;i< layers.length;i++){
				layers[i].load(in);
			}
		}else{
			active= false;
		}
	}
	
	public final void activate(){
		active= true;
		for(int i= 0;i< layers.length;i++){
			layers[i].reset();
		}
	}
	// 激活状态
	public final boolean isActive(){
		return active;
	}
	
	/**
	 * Every layer's canUse is called, but only the first that accepts the unit counts: if layers 1
	 * and 2 both accept, foundIndex is 1.
	 */
	public final void onHit(Unit who){
		int found= 0;
		int foundIndex= -1;
		// 所有层都检查一次,记录第一个命中的层
		for(int i = 0;i< layers.length;i++){
			if(layers[i].canUse(who)){
				if(found== 0){
					found= 1;
					foundIndex= i;
				}
			}
		}
		if(found!= 0){
			// Messages go out for the hit layer and for every layer not yet done.
			for(int i= 0;i< layers.length;i++){
				if(foundIndex== i|| !layers[i].isDone()){
					StatusPanel.getInstance().addMessage(layers[i].getDescription());
				}
			}
			if(stackListener!= null){
				stackListener.refreshText();
			}
			boolean updated= true;
			// The loop stops at the first layer not done; if all are done the stack goes inactive
			// and the background ticks.
			for(int i= 0;updated&& i< layers.length; i++){
				updated= layers[i].isDone();
			}
			if(updated){
				active= false;
				background.tick();
			}
		}
	}
	
	public final void onEvent(Structure actor, int eventId){
		for(int i= 0;i< layers.length;i++){
			layers[i].canUseOn(actor, eventId);
		}
		if(stackListener!= null){
			stackListener.refreshText();
		}
		boolean updated= true;
		for(int i= 0;updated&& i< layers.length; i++){
			updated= layers[i].isDone();
		}
		if(updated){
			active= false;
			background.tick();
		}
	}
}
