/*
 * Card that calls its listener when the current skill slot reaches its last frame; finish marks it
 * available, and each such call clears that flag again.
 */
package unnamed;

public final class DelayedTrigger extends CardTemplate{
	private AdjacentTileAction listener;
	private boolean updated;
	
	public DelayedTrigger(short[]values, AdjacentTileAction listener){
		super(values);
		this.listener= listener;
	}
	
	public final void refresh(){

	}
	
	// 到达最后一帧时触发
	public final void reset(){
		if(skill.getCurrentSlot().getFrameIndex()== skill.getCurrentSlot().getFrameCount()- 1){
			updated= false;
			listener.apply(actor, skill, this);
		}
	}
	
	public final void finish(){
		updated= true;
	}
	
	public final boolean isAvailable(){
		return updated;
	}
}
