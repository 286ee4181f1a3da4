package unnamed;

/* 调用指定动画的执行命令 */
public final class RefreshableAction extends ShortArrayBase
{
    /* 要调用刷新命令的动画Id */
    public static int refreshId;
    
    
    public RefreshableAction(ScriptData data, BitReader reader)
    {
        super(data, reader);
    }
    
    
    /**
     * refreshId is static, so every instance requests the same animation id. The request comes
     * after super.requestAnimations().
     */
    public final void requestAnimations()
    {
        /* 重载以实现额外的刷新动画调用命令 */
        super.requestAnimations();
        SpriteManager.getInstance().requestAnimFrame(refreshId, null);
    }
    
    
    public final Widget createHandle()
    {
        return new Pause(this.getValues());
    }
}
