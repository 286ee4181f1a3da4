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
        this.refresh();
    }

    protected final void onAction() {
        this.actor.setSprite((AnimationPlayer)null);
    }

    public final void hit() {
        super.hit();
        Hero hero = ActorManager.getInstance().getHero();
        LinkedNode boundNode;
        if ((boundNode = SpriteManager.getInstance().intersects(this.getAnimation(), 2, this.actor.getX(), this.actor.getY(), (int)this.actor.getStage().getMap().getHeightAt(this.actor), hero.getSprite().getAnimation(), 1, hero.getX(), hero.getY(), (int)hero.getStage().getMap().getHeightAt(hero))) != null) {
            // direction of the hit as seen from the hero
            int direction;
            // The horizontal offset is checked first, so a diagonal hit gets a sideways direction.
            if (hero.getX() < this.actor.getX()) {
                direction = 3;
            } else if (hero.getX() > this.actor.getX()) {
                direction = 2;
            } else if (hero.getY() < this.actor.getY()) {
                direction = 1;
            } else {
                direction = 0;
            }

            // Armor is a percentage cut: power 40 against armor 25 deals 40 * 75 / 100 = 30.
            hero.attack(false, this.power * (100 - hero.getArmor()) / 100, boundNode.getX(), boundNode.getY(), (byte)direction, this.flag, this.flagTwo, this.range);
            boundNode.detach();
        }

    }

    /**
     * Always false, so completion is never reported here.
     */
    public final boolean isFinished() {
        return false;
    }
}
