/*
 * Attack action that checks each tick for a collision between the actor's current slot and the
 * hero's. On a hit it damages the hero, reduced by armour, passing the collision point and a
 * direction taken from the two positions. onAction returns the actor to walking.
 */
package unnamed;

public final class TimedHit extends ItemBase {
    private int power;
    private int range;
    private boolean flag;
    private boolean flagTwo;

    public TimedHit(short[] values, int power, boolean flag, boolean flagTwo, int range) {
        super(values);
        this.power = power;
        this.flag = flag;
        this.flagTwo = flagTwo;
        this.range = range;
    }

    public final void update() {
        this.updateSlots();
    }

    protected final void onAction() {
        this.target.setWalkAction(this.target.getDirection());
    }

    public final void tick() {
        super.tick();
        Hero hero = ActorManager.getInstance().getHero();
        LinkedNode boundNode;
        if ((boundNode = SpriteManager.getInstance().findCollisionPoint(this.getCurrentSlot(), 2, this.target.getX(), this.target.getY(), this.target.getStage().getClock().readByte(this.target), hero.getBehavior().getCurrentSlot(), 1, hero.getX(), hero.getY(), hero.getStage().getClock().readByte(hero))) != null) {
            // direction of the hit as seen from the hero
            int direction;
            // x is compared first, so y decides only when both share the same x.
            if (hero.getX() < this.target.getX()) {
                direction = 3;
            } else if (hero.getX() > this.target.getX()) {
                direction = 2;
            } else if (hero.getY() < this.target.getY()) {
                direction = 1;
            } else {
                direction = 0;
            }

            // Damage uses integer arithmetic: power 30 against armor 25 gives 30 * 75 / 100 = 22.
            hero.attack(false, this.power * (100 - hero.getArmor()) / 100, boundNode.getX(), boundNode.getY(), (byte)direction, this.flag, this.flagTwo, this.range);
            boundNode.detach();
        }

    }

    public final boolean isFinished() {
        return false;
    }
}
