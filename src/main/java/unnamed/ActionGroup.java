package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Group of ActionBase entries loaded from a BitReader stream. Tracks the
 * entry that is run each tick (null when there is none).
 */
public class ActionGroup {
  private ActionBase[] actions;
  private ActionBase current;

  /**
   * Reads the entry count, then for each entry a type byte (0..27) followed
   * by the body parsed by the matching ActionBase subtype; an unknown type
   * leaves a null slot. Afterwards every entry gets the full array, and the
   * index of the current entry is read when the group is not empty.
   *
   * @param p   input stream positioned at the group
   * @throws UnsupportedEncodingException if an entry fails to decode a string
   */
  public ActionGroup(BitReader p) throws UnsupportedEncodingException {
    
    // Entry count comes first in the group record.
    int count = p.readSigned12();
    this.actions = new ActionBase[count];



    for (int i = 0; i < this.actions.length; i++) {
      // The type code selects the subclass, and its constructor consumes the body. Each body must
      // read exactly its own bytes or every later entry misreads. Type 27 reads no body.
      byte types = p.readByte();
      this.actions[i] = types == 0 ? new ScreenList(p) :
              types == 1 ? new EventAction(p) :
                      types == 2 ? new GameListScreen(p) :
                              types == 3 ? new ItemGroup2(p) :
                                      types == 4 ? new DialogMessage(p) :
                                              types == 5 ? new SequenceAction(p) :
                                                      types == 6 ? new SequenceAction(p) :
                                                              types == 7 ? new ValueRecord(p) :
                                                                      types == 8 ? new ShopPage(p) :
                                                                              types == 9 ? new ItemIndexList(p) :
                                                                                      types == 10 ? new Actor(p) :
                                                                                              types == 11 ? new OptionGroup(p) :
                                                                                                      types == 12 ? new ShowNodeAction(p) :
                                                                                                              types == 13 ? new RoomGroup(p) :
                                                                                                                      types == 14 ? new SelectNodeAction(p) :
                                                                                                                              types == 15 ? new ConfirmPage(p) :
                                                                                                                                      types == 16 ? new TimedBuffAction(p) :
                                                                                                                                              types == 17 ? new CounterAction(p) :
                                                                                                                                                      types == 18 ? new TriggerAction(p) :
                                                                                                                                                              types == 19 ? new ConfirmItemCommand(p) :
                                                                                                                                                                      types == 20 ? new ValueTrigger(p) :
                                                                                                                                                                              types == 21 ? new Container(p) :
                                                                                                                                                                                      types == 22 ? new SavePrimaryAction(p) :
                                                                                                                                                                                              types == 23 ? new VariableAction(p) :
                                                                                                                                                                                                      types == 24 ? new ResumeNodeAction(p) :
                                                                                                                                                                                                              types == 25 ? new ItemTable(p) :
                                                                                                                                                                                                                      types == 26 ? new ShopCatalog(p) :
                                                                                                                                                                                                                              types == 27 ? new MenuAction() :
                                                                                                                                                                                                                                              null;
    }

    // Let every entry resolve its references into the array
    for (int i = 0; i < this.actions.length; i++) {
      // Runs only after every entry exists, so an entry can refer to entries that come after it in
      // the array.
      this.actions[i].apply(this.actions);
    }

    // The current-entry index follows all entry bodies. An empty group reads no index and keeps
    // current null, so isIdle reports true.
    if (this.actions.length > 0) {
      this.current = this.actions[p.readSigned12()];
    }

  }

  /**
   * @return true if no action is current (current is null)
   */
  public final boolean isIdle() {
    // True when no index was read, that is, for an empty group.
    if (this.current == null) {
      return true;
    }
    return false;
  }

  /**
   * Per-tick run of the current ActionBase. No-op if current is null.
   */
  public final void tick() {
    // Only the current entry runs. The others advance only if the current one drives them.
    if (this.current != null) {
        this.current.run();
        return;
    }
    return;
  }

  /**
   * Resets every ActionBase in this group.
   */
  public final void start() {
    // Resets every entry but leaves current unchanged.
    for (int i = 0; i < this.actions.length; i++) {
      this.actions[i].reset();
    }
    return;
  }
}
