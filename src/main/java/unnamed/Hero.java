/*
 * Extends Combatant with an attribute array that drives max HP, speed, power and vertical
 * position, a step counter that raises the inherited charge through levelUp, and rage that pays
 * for combo actions chosen by activate. Equipment adds stat bonuses, sprite attachments and skill
 * charges, and charged skills can raise speed. setAttributes and setItems must run before
 * activate, equip, save or load, since the attributes and items arrays start null. The four static
 * animations are shared by every Hero and must be assigned before addStep, showLevelUp or draw.
 * Each frame, updateBehavior runs heal-over-time ticks and the level-up overlays.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Hero extends Combatant implements ValueListener
{
    /**
     * Index 5 multiplies indices 0, 1 and 2, index 7 multiplies 3, and index 6 multiplies 4 (see
     * setAttribute). Index 8 is the attribute points granted per level-up, and index 9, when set,
     * replays level-ups. The array passed to setAttributes is kept and written into.
     */
    private int[] attributes;
    private int attack;
    private int attributePoints;
    private int skillPoints;
    private int step;
    /**
     * The three coefficients of the quadratic in getStepLimit.
     */
    private int[] stepCoeffs;
    /**
     * Capped at 8 by addRage; activate spends it.
     */
    private int rage;
    /**
     * Progress toward the next rage point; tryGainExp resets it to 0 at 100.
     */
    private int exp;
    /**
     * Combo table indexed [group][slot]; a null slot makes activate do nothing.
     */
    private ActionSequence[][] items;
    /**
     * Together with group, forms the combo cursor: slot is what the next activate in the current
     * group runs.
     */
    private int slot;
    private int group;
    private ActionSequence[] allItems;
    /**
     * Gate for activate. It is cleared once an action is queued and set again by onFirstValue(0),
     * a switch to a non-ActionSequence behaviour, setAttributes, reset or resetForBattle.
     */
    private boolean canAct;
    /**
     * Per slot type, the sprite attachment ids that equip replaces when that slot is empty.
     */
    private int[][] defaultAttachments;
    private Equipment[] equipment;
    private ChargeCounter[] skills;
    private AnimationPlayer animation;
    public static AnimationPlayer levelUpAnim;
    public static AnimationPlayer levelUpBanner;
    public static AnimationPlayer spawnAnim;
    public static AnimationPlayer overlayAnim;
    private boolean levelUpPlaying;
    private boolean bannerShowing;
    /**
     * Heal-over-time state: healCount counts finished ticks out of healTicks, healDelay counts
     * frames between ticks and healAmount is the total to restore. healCount equal to healTicks
     * means idle.
     */
    private int healTicks;
    private int healCount;
    private int healAmount;
    private int healDelay;
    /**
     * Only stored and round-tripped through save and load in this class.
     */
    private int spawnX;
    private int spawnY;

    public Hero(String name, Definition2 schema, int[][] defaultAttachments, ChargeCounter[] skills)
    {
        super(name, schema, 2, false);
        equipment = new Equipment[Equipment.SLOT_NAMES.length];
        this.defaultAttachments = defaultAttachments;
        this.skills = skills;
        Vector vector = new Vector();
        // allItems keeps the schema's ActionSequence behaviours in schema order; save and load rely on
        // that order for the counts.
        for(int i = 0; i < schema.getBehaviors().length; i++)
            if(schema.getBehaviors()[i] instanceof ActionSequence)
                vector.addElement(schema.getBehaviors()[i]);

        allItems = new ActionSequence[vector.size()];
        for(int i = 0; i < allItems.length; i++)
            allItems[i] = (ActionSequence)vector.elementAt(i);

        // getAnimation and drawHero use this animation, built from slot 1 of a fresh default
        // behaviour.
        animation = new AnimationPlayer(schema.createDefaultBehavior().getSlot(1).getId());
    }

    /**
     * Writes a fixed layout that load reads back in the same order: position, spawn, direction,
     * charge, step, attributes 6, 5 and 7, exp, rage, both point pools, one flag plus allItems
     * index per combo slot, the allItems count with each progress, each equipment id, HP and a
     * trailing string. Short and byte fields keep only the low 16 or 8 bits.
     */
    public final void save(DataOutputStream stream)
            throws IOException
    {
        stream.writeInt(getX());
        stream.writeInt(getY());
        stream.writeInt(spawnX);
        stream.writeInt(spawnY);
        stream.writeByte(getDirection());
        stream.writeShort(getCharge());
        stream.writeInt(step);
        stream.writeShort(attributes[6]);
        stream.writeShort(attributes[5]);
        stream.writeShort(attributes[7]);
        stream.writeShort(exp);
        stream.writeShort(rage);
        stream.writeShort(attributePoints);
        stream.writeShort(skillPoints);
        for(int i = 0; i < items.length; i++)
            for(int j = 0; j < items[i].length; j++)
                if(items[i][j] != null)
                {
                    stream.writeBoolean(true);
                    // A slot is stored as its index in allItems and read back from it.
                    int index = 0;
                    while(allItems[index] != items[i][j])
                        index++;
                    // load reads this with signed readByte, so the round trip needs indices below
                    // 128.
                    stream.writeByte(index);
                } else
                {
                    stream.writeBoolean(false);
                }

        stream.writeInt(allItems.length);
        for(int i = 0; i < allItems.length; i++)
            stream.writeByte(allItems[i].getProgress());

        for(int i = 0; i < equipment.length; i++)
            stream.writeShort(equipment[i].getId());

        stream.writeShort(getHp());
        // load reads this string back and ignores it.
        stream.writeUTF("\u4E3B\u89D2\u5B58\u6863\u8BFB\u53D6\u6210\u529F");
    }

    public final void load(DataInputStream stream)
            throws IOException
    {
        int x = stream.readInt();
        int y = stream.readInt();
        int spawnX = stream.readInt();
        int spawnY = stream.readInt();
        // The position is kept in pixels, since no map may be loaded yet to convert tiles.
        placeAt(x, y, stream.readByte(), null);
        setX(x);
        setY(y);
        this.spawnX = spawnX;
        this.spawnY = spawnY;
        setCharge(stream.readShort());
        step = stream.readInt();
        // Same 6, 5, 7 order as save; each call recomputes the values derived from that index.
        setAttribute(6, stream.readShort());
        setAttribute(5, stream.readShort());
        setAttribute(7, stream.readShort());
        exp = stream.readShort();
        rage = stream.readShort();
        attributePoints = stream.readShort();
        skillPoints = stream.readShort();
        for(int i = 0; i < items.length; i++)
            for(int j = 0; j < items[i].length; j++)
                if(stream.readBoolean())
                    items[i][j] = allItems[stream.readByte()];

        int len = stream.readInt();
        // Only as many progress bytes as both counts allow are applied.
        for(int i = 0; i < len && i < allItems.length; i++)
            allItems[i].setProgress(stream.readByte());

        Registry registry = Registry.getInstance();
        for(int i = 0; i < equipment.length; i++)
            equip(registry.getEquipmentItem(stream.readShort()));

        // HP is restored only after equipment has recomputed max HP.
        setHp(stream.readShort());
        stream.readUTF();
    }

    public final int getRage()
    {
        return rage;
    }

    /**
     * Adds value and caps the result at 8: rage 6 plus 5 gives 8. No lower bound is applied.
     */
    public final void addRage(int value)
    {
        if(rage + value < 8)
            rage += value;
        else
            rage = 8;
    }

    public final int getExp()
    {
        return exp;
    }

    /**
     * Adds exp only while rage is below 8. Reaching 100 resets exp to 0, drops the excess, grants
     * one rage and returns true: exp 95 plus 10 gives exp 0 and rage +1. Every other case returns
     * false.
     */
    public final boolean tryGainExp(int value)
    {
        if(rage < 8)
        {
            if(exp + value < 100)
            {
                exp += value;
                return false;
            }
            exp = 0;
            addRage(1);
            return true;
        }
        return false;
    }

    /**
     * Applies each index through setAttribute in ascending order, so derived stats and index-9
     * level-ups are computed. It then fills HP to the new maximum and enables acting. stepCoeffs
     * is stored after the loop, which is fine because levelUp does not read it.
     */
    public final void setAttributes(int[] attributes, int[] stepCoeffs)
    {
        this.attributes = attributes;
        for(int i = 0; i < attributes.length; i++)
            setAttribute(i, attributes[i]);

        this.stepCoeffs = stepCoeffs;
        setHp(getMaxHp());
        canAct = true;
    }

    public final int getSkillPoints()
    {
        return skillPoints;
    }

    public final void setSkillPoints(int value)
    {
        skillPoints = value;
    }

    public final int getAttributePoints()
    {
        return attributePoints;
    }

    public final void setAttributePoints(int value)
    {
        attributePoints = value;
    }

    public final int getAttr(int index)
    {
        return attributes[index];
    }

    /**
     * Stores the value and recomputes only what depends on it. Index 6 sets posY to a4·a6. Index 5
     * sets max HP to a5·a0, attack to a5·a1 plus equipment column 6, and base speed to a5·a2 plus
     * column 0: a5 of 3 and a0 of 20 give max HP 60. Index 7 sets power to a3·a7 plus column 1.
     */
    public final void setAttribute(int index, int value)
    {
        attributes[index] = value;
        if(index == 6)
        {
            setPosY(attributes[4] * attributes[6]);
            return;
        }
        if(index == 5)
        {
            setMaxHp(attributes[5] * attributes[0]);
            attack = attributes[5] * attributes[1];
            for(int i = 0; i < equipment.length; i++)
                if(equipment[i] != null)
                    attack += equipment[i].getStatBonuses()[6];

            int speed = attributes[5] * attributes[2];
            for(int i = 0; i < equipment.length; i++)
                if(equipment[i] != null)
                    speed += equipment[i].getStatBonuses()[0];

            setBaseSpeed(speed);
            return;
        }
        if(index == 7)
        {
            int power = attributes[3] * attributes[7];
            for(int i = 0; i < equipment.length; i++)
                if(equipment[i] != null)
                    power += equipment[i].getStatBonuses()[1];

            setPower(power);
            return;
        }
        if(index == 9)
        {
            // Treats value as a starting level: 5 gives 4 level-ups, each adding attributes[8]
            // attributePoints.
            for(int i = 1; i < value; i++)
                levelUp();

        }
    }

    /**
     * Ignores both arguments and ends every skill that still has charge.
     */
    protected final void finish(int i, boolean z)
    {
        for(int i1 = 0; i1 < skills.length; i1++)
            if(skills[i1].hasCharge())
                skills[i1].onEnd(this);

    }

    public final ActionSequence[][] getItems()
    {
        return items;
    }

    /**
     * For the group in use, returns the slot the next activate will run. Any other group shows its
     * first slot, matching the restart at slot 0 on a group switch.
     */
    public final ActionSequence getCurrentItem(int index)
    {
        if(group == index)
            return items[index][slot];
        else
            return items[index][0];
    }

    /**
     * Runs a combo within a group, and switching groups restarts at slot 0. The action's
     * getCost() is paid from rage. Without enough rage only a message appears, and slot and
     * canAct are unchanged. After acting the slot advances cyclically and canAct stays false until
     * a listener or behaviour switch re-enables it.
     */
    public final void activate(int group)
    {
        if(canAct)
        {
            if(this.group != group)
            {
                slot = 0;
                this.group = group;
            }
            if(items[group][slot] != null)
            {
                if(items[group][slot].getCost() <= rage)
                {
                    rage -= items[group][slot].getCost();
                    setNextBehavior(items[group][slot]);
                } else
                {
                    StatusPanel.getInstance().addMessage("能量点不足");
                    return;
                }
                // Wraps cyclically: with three slots the order is 0, 1, 2, 0.
                if(slot < items[group].length - 1)
                    slot++;
                else
                    slot = 0;
                canAct = false;
            }
        }
    }

    /**
     * Registers this hero as listener on each non-null action, so onFirstValue and onSecondValue
     * reach it.
     */
    public final void setItems(ActionSequence[][] items)
    {
        this.items = items;
        for(int i = 0; i < items.length; i++)
            for(int j = 0; j < items[i].length; j++)
                if(items[i][j] != null)
                    items[i][j].setListener(this);

    }

    /**
     * Returns, in allItems order, the actions whose progress is above 0, or an empty array when
     * there are none.
     */
    public final ActionSequence[] getNonEmptyItems()
    {
        Vector vector = new Vector();
        for(int i = 0; i < allItems.length; i++)
            if(allItems[i].getProgress() > 0)
                vector.addElement(allItems[i]);

        ActionSequence nonEmpty[] = new ActionSequence[vector.size()];
        vector.copyInto(nonEmpty);
        return nonEmpty;
    }

    /**
     * Accumulates step until step + value reaches getStepLimit; at that point it levels up
     * instead, and step restarts at 0 without the overshoot. Example: limit 110, step 100 and
     * value 15 give a level-up with step 0. A level-up also restarts the shared level-up
     * animation.
     */
    public final void addStep(int value)
    {
        if(step + value < getStepLimit())
            step += value;
        else
        {
            levelUp();
            levelUpAnim.reset();
            levelUpPlaying = true;
        }
    }

    /**
     * Grants attributes[8] attribute points and one skill point, clears step, raises charge by one
     * and refills HP. Max HP itself is not changed here.
     */
    private void levelUp()
    {
        attributePoints += attributes[8];
        skillPoints++;
        step = 0;
        charge++;
        setHp(getMaxHp());
    }

    public final int getStep()
    {
        return step;
    }

    /**
     * Quadratic in charge: with coefficients {10, 20, 30} and charge 2, the limit is 40 + 40 + 30
     * = 110.
     */
    public final int getStepLimit()
    {
        return charge * charge * stepCoeffs[0] + stepCoeffs[1] * charge + stepCoeffs[2];
    }

    /**
     * Restarts the shared banner; updateBehavior hides it once its advance() returns true.
     */
    public final void showLevelUp()
    {
        bannerShowing = true;
        levelUpBanner.reset();
    }

    /**
     * canAct is decided by the incoming behaviour before the switch. Switching to anything but a
     * skill also restarts the combo.
     */
    protected final void switchToNextBehavior()
    {
        if(nextBehavior instanceof ActionSequence)
        {
            canAct = false;
        } else
        {
            canAct = true;
            slot = 0;
        }
        super.switchToNextBehavior();
    }

    /**
     * Callback from the actions registered in setItems: value 0 re-enables activate.
     */
    public final void onFirstValue(int value)
    {
        if(value == 0)
            canAct = true;
    }

    /**
     * Value 1 while acting is allowed blocks activate and restarts the combo at slot 0.
     */
    public final void onSecondValue(int value)
    {
        if(value == 1 && canAct)
        {
            canAct = false;
            slot = 0;
        }
    }

    /**
     * Returns the largest bonus among skills with charge, never below 0.
     */
    public final int getBonusSpeed()
    {
        int max = 0;
        for(int i = 0; i < skills.length; i++)
            if(skills[i].hasCharge())
            {
                int bonus = skills[i].getBonus();
                if(max < bonus)
                    max = bonus;
            }

        return max;
    }

    /**
     * Starts from the inherited speed and lets each charged skill propose a value from the best
     * speed so far. Only increases are kept, so skills cannot lower the result.
     */
    public final int getEffectiveSpeed()
    {
        int speed = super.getEffectiveSpeed();
        for(int i = 0; i < skills.length; i++)
            if(skills[i].hasCharge())
            {
                int newSpeed = skills[i].modify(this, speed);
                if(speed < newSpeed)
                    speed = newSpeed;
            }

        return speed;
    }

    /**
     * Calls onStart on every skill that has charge.
     */
    public final void refreshSkills()
    {
        for(int i = 0; i < skills.length; i++)
            if(skills[i].hasCharge())
                skills[i].onStart(this);

    }

    public final ChargeCounter[] getSkills()
    {
        return skills;
    }

    public final Equipment[] getEquipment()
    {
        return equipment;
    }

    // Sums one stat column over all equipped pieces.
    private int getTotalEquipStat(int index)
    {
        int total = 0;
        for(int i = 0; i < equipment.length; i++)
            if(equipment[i] != null)
                total += equipment[i].getStatBonuses()[index];

        return total;
    }

    /**
     * Replacing a piece moves sprite attachments from the old piece's ids and passes the old skill
     * values to useCharge. An empty slot takes its attachment ids from defaultAttachments. The new piece
     * needs at least as many stat ids as it replaces. Returns the removed piece or null.
     */
    public final Equipment equip(Equipment equipment)
    {
        Equipment old = null;
        if(this.equipment[equipment.getSlotType()] != null)
        {
            old = this.equipment[equipment.getSlotType()];
            for(int i = 0; i < old.getSlotValues().length; i++)
                SpriteManager.getInstance().setAttachment(old.getSlotValues()[i], equipment.getSlotValues()[i]);

            // Charges granted by the old piece are taken back before the new piece's are added at
            // the end.
            for(int i = 0; i < old.getRequiredKinds().length; i++)
                skills[old.getRequiredKinds()[i]].useCharge(old.getRequiredValues()[i]);

        } else
        {
            for(int i = 0; i < defaultAttachments[equipment.getSlotType()].length; i++)
                SpriteManager.getInstance().setAttachment(defaultAttachments[equipment.getSlotType()][i], equipment.getSlotValues()[i]);

        }
        this.equipment[equipment.getSlotType()] = equipment;
        // Columns 0 and 6 re-run the index-5 recalculation and column 1 the index-7 one; 3, 4 and
        // 5 are totals over all slots; 2 triggers nothing here.
        for(int i = 0; i < equipment.getStatBonuses().length; i++)
            switch(i)
            {
                case 0:
                case 6:
                    setAttribute(5, attributes[5]);
                    break;

                case 1:
                    setAttribute(7, attributes[7]);
                    break;

                case 3:
                    setPosX(getTotalEquipStat(3));
                    break;

                case 4:
                    setLevel(getTotalEquipStat(4));
                    break;

                case 5:
                    setArmor(getTotalEquipStat(5));
                    break;

                case 2:
                default:
                    break;
            }

        for(int i = 0; i < equipment.getRequiredKinds().length; i++)
            skills[equipment.getRequiredKinds()[i]].addCharge(equipment.getRequiredValues()[i]);

        return old;
    }

    /**
     * Calls use() on every equipped piece.
     */
    public final void refreshEquipment()
    {
        for(int i = 0; i < equipment.length; i++)
            if(equipment[i] != null)
                equipment[i].use();

    }

    /**
     * Draws frame 0 of the animation, anchored at the box's horizontal centre and at y minus
     * getMinY((byte)0); the box is also passed as the last four arguments.
     */
    public final void drawHero(Graphics g, int x, int y, int width, int height)
    {
        SpriteManager.getInstance().drawAnimWithTransform(g, animation.getId(), animation.getFrameIdAt(0), x + (width >> 1), y - animation.getMinY((byte)0), 0, x, y, width, height);
    }

    public final AnimationPlayer getAnimation()
    {
        return animation;
    }

    /**
     * Layers the level-up animation, banner and heal overlay above the inherited drawing while
     * each is active.
     */
    public final void draw(Graphics g, int screenX, int screenY)
    {
        super.draw(g, screenX, screenY);
        if(levelUpPlaying)
            levelUpAnim.draw(g, screenX, screenY, (byte)0);
        if(bannerShowing)
            levelUpBanner.draw(g, screenX, screenY, (byte)0);
        if(healCount < healTicks)
            overlayAnim.draw(g, screenX, screenY, (byte)0);
    }

    /**
     * Heal ticks fire every 21 calls: healDelay counts up to 20, and the next call heals
     * amount/ticks, adding the remainder on the last tick, so 50 over 3 ticks heals 16, 16, 18.
     * Full HP ends the heal early. The heal overlay loops while healing; the level-up and banner
     * stop once their advance() returns true.
     */
    public final void updateBehavior()
    {
        if(healCount < healTicks)
        {
            if(healDelay < 20)
                healDelay++;
            else
            {
                healDelay = 0;
                healCount++;
                if(healCount == healTicks)
                    heal(healAmount / healTicks + healAmount % healTicks);
                else
                    heal(healAmount / healTicks);
                if(getHp() == getMaxHp())
                    healCount = healTicks;
            }
            if(overlayAnim.advance())
                overlayAnim.reset();
        }
        super.updateBehavior();
        if(levelUpPlaying && levelUpAnim.advance())
            levelUpPlaying = false;
        if(bannerShowing && levelUpBanner.advance())
            bannerShowing = false;
    }

    /**
     * Cancels any heal, refills HP, clears exp, fills rage to 8, re-places the hero at its current
     * tile with the spawn animation, applies shield 100 and allows acting.
     */
    public final void reset()
    {
        healCount = healTicks;
        setHp(getMaxHp());
        exp = 0;
        rage = 8;
        placeAt(getTileX(), getTileY(), getDirection(), spawnAnim);
        applyShield(100);
        canAct = true;
    }

    /**
     * Leaves one HP, clears exp and rage, cancels any heal and allows acting.
     */
    public final void resetForBattle()
    {
        setHp(1);
        exp = 0;
        rage = 0;
        healCount = healTicks;
        canAct = true;
    }

    /**
     * value is the tick count and amount the total to restore; ticks start on the following
     * updateBehavior calls. A value of 0 or less starts nothing.
     */
    public final void startHeal(int value, int amount)
	{
		healTicks = value;
		healAmount = amount;
		healCount = 0;
		healDelay = 0;
	}
}
