package unnamed;

/**
 * Kill objective: elapsed counts the enemies of one type killed and duration is the number
 * required.
 */
public final class TriggerItem extends TimedEvent {
    private int definitionId;
    private Definition definition;

    public TriggerItem(BitReader reader) {
        this.definitionId = reader.readShort();
        this.duration = reader.readShort();
    }

    private Definition getDefinition() {
        if (this.definition == null) {
            this.definition = Registry.getInstance().getEnemyType(this.definitionId);
        }
        return this.definition;
    }

    private String getName() {
        return Registry.getInstance().getCharacterDef(this.getDefinition().getTypeId()).getLabel(this.getDefinition().getVariantIndex());
    }

    /**
     * Counts a removed unit of the tracked type while the objective is not yet done.
     */
    public final boolean canUse(Unit unit) {
        if (unit.getStats() == this.getDefinition() && !this.isDone()) {
            ++this.elapsed;
            return true;
        }
        return false;
    }

    public final String getDescription() {
        return new StringBuffer().append(this.getName()).append("还剩").append(this.duration - this.elapsed).append("个").toString();
    }

    public final String getTitle() {
        return new StringBuffer().append(this.getName()).append(" ").append(this.elapsed).append("/").append(this.duration).toString();
    }
}
