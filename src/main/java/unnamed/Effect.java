/*
 * Pairs an id with decoded ActionData; subclasses define how apply acts on an actor, an action and
 * a scorer.
 */
package unnamed;

public abstract class Effect
{
    protected int        id;
    protected ActionData data;
    
    
    public Effect(int id, ActionData data)
    {
        this.id   = id;
        this.data = data;
    }
    
    public abstract void apply(Combatant actor, ActionSequence action, Scorer scorer);
}
