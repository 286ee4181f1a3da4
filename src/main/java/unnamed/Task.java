/*
 * Quest task read from a BitReader, with four action groups for start, completion, cancellation
 * and failure. start adds it to TaskList and registers it as the listener of the slot picked by
 * linkedTaskId. complete, cancel and fail run their own group, and cancel and fail also remove and
 * unregister it. Only the completed flag is saved and loaded. The display text is built lazily
 * from the base name and, when hasParams is set, from the titles of the linked slot's layers.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public final class Task {
    private String name;
    private String baseName;
    private String text;
    private boolean hasParams;
    private boolean completed;
    private int linkedTaskId;
    private ActionGroup onStartAction;
    private ActionGroup onCompleteAction;
    private ActionGroup onCancelAction;
    private ActionGroup onFailAction;
    private LayerStack linkedTask;
    private int id;

    public Task(int id, BitReader reader) throws UnsupportedEncodingException {
        this.id = id;
        this.name = reader.readString();
        this.baseName = reader.readString();
        this.hasParams = reader.readBoolean();
        // linkedTaskId is in the stream only when hasParams is set. Otherwise it stays 0, and
        // getLinkedTask looks up slot 0.
        if (this.hasParams) {
            this.linkedTaskId = reader.readByte();
        }
        // The four action groups are read in start, complete, cancel, fail order, which is the
        // order they appear in the stream.
        this.onStartAction = new ActionGroup(reader);
        this.onCompleteAction = new ActionGroup(reader);
        this.onCancelAction = new ActionGroup(reader);
        this.onFailAction = new ActionGroup(reader);
    }

    /**
     * Saves only the completed flag. Name, text and actions are rebuilt from the script data when
     * loading.
     */
    public final void save(DataOutputStream stream) throws IOException {
        stream.writeBoolean(this.completed);
    }

    public final void load(DataInputStream stream) throws IOException {
        this.completed = stream.readBoolean();
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Fetches the slot from SlotManager on first use and keeps it.
     */
    private LayerStack getLinkedTask() {
        if (this.linkedTask == null) {
            this.linkedTask = SlotManager.getInstance().getSlot(this.linkedTaskId);
        }
        return this.linkedTask;
    }

    /**
     * Clears completed before joining TaskList, so a restarted task counts as open. The task is
     * registered on the linked slot before the start group ticks.
     */
    public final void start() {
        this.completed = false;
        TaskList.getInstance().add(this);
        this.getLinkedTask().setListener(this);
        this.onStartAction.tick();
    }

    public final void complete() {
        this.completed = true;
        // The text is rebuilt before the complete group ticks, so the completion suffix is already
        // in place.
        this.buildText();
        this.onCompleteAction.tick();
    }

    public final boolean isCompleted() {
        return this.completed;
    }

    /**
     * Cancel and fail differ only in which action group ticks after the task is removed and
     * unregistered.
     */
    public final void cancel() {
        TaskList.getInstance().removeById(this.id);
        this.getLinkedTask().setListener((Task) null);
        this.onCancelAction.tick();
    }

    public final void fail() {
        TaskList.getInstance().removeById(this.id);
        this.getLinkedTask().setListener((Task) null);
        this.onFailAction.tick();
    }

    /**
     * The fire methods call start() on a group, while the lifecycle methods call tick().
     */
    public final void fireStartEvent() {
        this.onStartAction.start();
    }

    public final void fireCompleteEvent() {
        this.onCompleteAction.start();
    }

    public final void fireCancelEvent() {
        this.onCancelAction.start();
    }

    public final void fireFailEvent() {
        this.onFailAction.start();
    }

    /**
     * Needed after the layers' progress changes, because getText returns the cached text
     * otherwise.
     */
    public final void refreshText() {
        this.buildText();
    }

    private void buildText() {
        StringBuffer buf;
        // With parameters, the text is the base name followed by the layer titles in parentheses,
        // separated by full-width commas. For example, titles A and B give "Base(A，B)". The
        // completion suffix is appended when the task is completed.
        if (this.hasParams) {
            (buf = new StringBuffer()).append(this.baseName);
            buf.append('(');
            for (int i = 0; i < this.getLinkedTask().getLayers().length; i++) {
                buf.append(this.getLinkedTask().getLayers()[i].getTitle());
                if (i < this.getLinkedTask().getLayers().length - 1) {
                    buf.append('，');
                }
            }
            buf.append(')');
            if (this.completed) {
                buf.append("$");
                buf.append("任务完成");
            }
            this.text = buf.toString();
        } else if (this.completed) {
            this.text = new StringBuffer().append(this.baseName).append("$任务完成").toString();
        } else {
            this.text = this.baseName;
        }
    }

    public final String getText() {
        // Builds the text on first request only. Later calls return the cached string until
        // complete or refreshText rebuilds it.
        if (this.text == null) {
            this.buildText();
        }
        return this.text;
    }
}
