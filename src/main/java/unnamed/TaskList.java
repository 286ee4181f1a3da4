/*
 * Holds tasks in insertion order in one process-wide instance. Save writes a count, then each
 * task's short id followed by the task's own data, then a closing UTF string. Load looks each id
 * up in Registry, lets that task read its data, and appends it to the current list.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class TaskList implements Saveable {

	private static TaskList instance;
	private Vector tasks = new Vector();

	public static TaskList getInstance() {
		if (instance == null) {
			instance = new TaskList();
		}
		return instance;
	}

	/**
	 * The next getInstance creates an empty list; anyone still holding the old Vector sees it
	 * emptied.
	 */
	public static void reset() {
		if (instance != null) {
			instance.tasks.removeAllElements();
			instance.tasks = null;
			instance = null;
		}
	}

	public final void add(Task task) {
		tasks.addElement(task);
	}

	/**
	 * Only the first task with a matching id is removed.
	 */
	public final void removeById(int id) {
		for (int i = 0; i < tasks.size(); i++) {
			if (((Task) tasks.elementAt(i)).getId() == id) {
				tasks.removeElementAt(i);
				return;
			}
		}
	}

	public final Vector getAll() {
		return tasks;
	}

	public final Task findById(int id) {
		for (int i = 0; i < tasks.size(); i++) {
			if (((Task) tasks.elementAt(i)).getId() == id) {
				return (Task) tasks.elementAt(i);
			}
		}
		return null;
	}

	public final void save(DataOutputStream stream) throws IOException {
		stream.writeInt(tasks.size());
		for (int i = 0; i < tasks.size(); i++) {
			Task task = (Task) tasks.elementAt(i);
			stream.writeShort(task.getId());
			task.save(stream);
		}
		stream.writeUTF("\u4efb\u52a1\u7cfb\u7edf\u5b58\u6863\u8bfb\u53d6\u6210\u529f");
	}

	public final void load(DataInputStream stream) throws IOException {
		int count = stream.readInt();
		for (int i = 0; i < count; i++) {
			Task task;
			(task = Registry.getInstance().getMission(stream.readShort())).load(stream);
			add(task);
		}
		stream.readUTF();
	}

}
