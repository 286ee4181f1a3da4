package unnamed;

public class PageScreen extends ActionData {
    
   
    /**
     * The animation played while the shot flies.
     */
    protected int flightAnimId;


    /**
     * flightAnimId is read after the fields read by the base constructor, so the stream must keep that
     * order.
     */
    public PageScreen(BitReader reader) {
        super(reader);
        flightAnimId = reader.readSigned12();
    }


    public AnimatedSprite2 createShot() {
        return new GridPathRenderer(flags, shotDamage, damageGrowth, new AnimationPlayer(hitAnimId), new AnimationPlayer(flightAnimId));
    }


    public final void apply() {
        super.apply();
        // Also requests the flight animation's frames.
        SpriteManager.getInstance().requestAnimFrame(flightAnimId, null);
    }
    
   
}
