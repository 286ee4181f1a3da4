package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * The hero template read from base.bin: base stats, the hero's ScriptData, the default attachment
 * ids of each equipment slot, the passive skills (a type byte each) and the combo table (per
 * group a byte count of behaviour indexes, -1 for an empty slot), then a byte count of 12-bit ids
 * of the equipment the hero starts with, and a byte count of the items of the starting bag (12-bit
 * item id, byte count).
 */
public final class MapLoader extends DataHolder {
    private CharacterStats stats;
    private int[][] attachments;
    private ChargeCounter[] skills;
    private byte[][] combos;
    private int[] equipment;
    private int[] bagItems;
    private int[] bagCounts;
    private Hero hero;

    public MapLoader(BitReader reader) throws UnsupportedEncodingException {
        this.stats = new CharacterStats(reader);
        this.data = new ProgramDefinition(reader);
        this.attachments = new int[Equipment.SLOT_SIZES.length][];
        for (int i = 0; i < this.attachments.length; i++) {
            this.attachments[i] = new int[Equipment.SLOT_SIZES[i]];
            for (int j = 0; j < this.attachments[i].length; j++)
                this.attachments[i][j] = reader.readSigned12();
        }
        this.skills = new ChargeCounter[reader.readByte()];
        for (int i = 0; i < this.skills.length; i++)
            switch (reader.readByte()) {
                case 0:
                    this.skills[i] = new ActionItem(reader);
                    continue;

                case 1:
                    this.skills[i] = new RangeAction(reader);
                    continue;

                case 2:
                    this.skills[i] = new HintItem(reader);
                    continue;

                case 3:
                    this.skills[i] = new ScaledStat(reader);
                    continue;

                case 4:
                    this.skills[i] = new ReadyMessage(reader);
                    continue;
            }
        this.combos = new byte[reader.readByte()][];
        for (int i = 0; i < this.combos.length; i++) {
            this.combos[i] = new byte[reader.readByte()];
            for (int j = 0; j < this.combos[i].length; j++)
                this.combos[i][j] = reader.readByte();
        }
        this.equipment = new int[reader.readByte()];
        for (int i = 0; i < this.equipment.length; i++)
            this.equipment[i] = reader.readSigned12();
        this.bagItems = new int[reader.readByte()];
        this.bagCounts = new int[this.bagItems.length];
        for (int i = 0; i < this.bagItems.length; i++) {
            this.bagItems[i] = reader.readSigned12();
            this.bagCounts[i] = reader.readByte();
        }
    }

    /**
     * The hero is built on the first call with its base stats, combo table and starting
     * equipment; later calls return the same hero.
     */
    public final Hero getHero() {
        if (this.hero == null) {
            this.hero = new Hero(this.stats.getName(), this.data.build(), this.attachments, this.skills);
            Widget[] behaviors = this.hero.getStage().getBehaviors();
            ActionSequence[][] items = new ActionSequence[this.combos.length][];
            for (int i = 0; i < items.length; i++) {
                items[i] = new ActionSequence[this.combos[i].length];
                for (int j = 0; j < items[i].length; j++)
                    if (this.combos[i][j] >= 0)
                        items[i][j] = (ActionSequence) behaviors[this.combos[i][j]];
            }
            this.hero.setItems(items);
            this.hero.setAttributes(this.stats.getValues(), this.stats.getStepCoeffs());
            for (int i = 0; i < this.equipment.length; i++)
                this.hero.equip(Registry.getInstance().getEquipmentItem(this.equipment[i]));
        }
        return this.hero;
    }

    /**
     * Puts the starting items into the backpack; only a new game does this.
     */
    public final void fillBackpack() {
        for (int i = 0; i < this.bagItems.length; i++)
            Backpack.getInstance().addItem(Registry.getInstance().getBehavior(this.bagItems[i]), this.bagCounts[i]);
    }

    public final MapActor getMapActor() {
        return this.getHero();
    }

    /**
     * Requests the hero's animations and the skill icons.
     */
    public final void reset() {
        this.data.requestAnimations();
        for (int i = 0; i < this.skills.length; i++)
            this.skills[i].reset();
    }
}
