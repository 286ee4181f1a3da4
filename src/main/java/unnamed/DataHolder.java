/*
 * Base class exposing a subclass-set ScriptData through a read-only getter.
 */
package unnamed;

public class DataHolder {

	protected ScriptData data;

	public final ScriptData getData() {
		return data;
	}

}
