package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * restore must read exactly the fields save wrote, in the same order.
 */
public interface Saveable {

	void save(DataOutputStream stream) throws IOException;

	void restore(DataInputStream stream) throws IOException;

}
