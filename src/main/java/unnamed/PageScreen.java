package unnamed;

public class PageScreen extends ActionData {
    
   
    /**
     * 页面索引
     */
    protected int pageId;


    /**
     * pageId is read after the fields read by the base constructor, so the stream must keep that
     * order.
     */
    public PageScreen(BitReader reader) {
        super(reader);
        pageId = reader.readSigned12();
    }


    public Projectile createPage() {
        GridPathRenderer page = new GridPathRenderer(flags, typeId, sourceId, new AnimationPlayer(targetId), new AnimationPlayer(pageId));
        return page;
    }


    public final void apply() {
        super.apply();
        // Also requests the page's animation frame.
        SpriteManager.getInstance().requestAnimFrame(pageId, null);
    }
    
   
}
