/*
 * Running it asks CraftScreen to show a page for this node; reset has CraftScreen set up its
 * sprites.
 */
package unnamed;

public final class ShowNodeAction extends TargetedNode
{
    public ShowNodeAction(BitReader reader) { super(reader); }
    
    
    public final void run() { CraftScreen.getInstance().showPage(this); }
    
    
    public final void reset() { CraftScreen.getInstance().initSprites(); }
}
