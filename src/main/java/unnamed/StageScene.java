/*
 * Script element whose createHandle wraps its stored short values in a new TimerSequence.
 */
package unnamed;

public final class StageScene extends ShortArrayBase{

	public StageScene(ScriptData script, BitReader reader){
		super(script, reader);
	}
	
	public final Widget createHandle(){
		return new TimerSequence(getValues());
	}
}
