package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * load must read exactly the fields save wrote, in the same order.
 */
public interface Saveable {

	void save(DataOutputStream stream) throws IOException;

	void load(DataInputStream stream) throws IOException;

}
