package unnamed;

public class StraightShotData extends ShotData {
    
   
    /**
     * 页面索引
     */
    protected int pageId;


    /**
     * pageId is read after the fields read by the base constructor, so the stream must keep that
     * order.
     */
    public StraightShotData(BitReader reader) {
        super(reader);
        pageId = reader.readSigned12();
    }


    public AnimatedSprite2 createShot() {
        StraightShot page = new StraightShot(flags, typeId, sourceId, new AnimationPlayer(targetId), new AnimationPlayer(pageId));
        return page;
    }


    public final void apply() {
        super.apply();
        // Also requests the page's animation frame.
        SpriteManager.getInstance().requestAnimFrame(pageId, null);
    }
    
   
}
