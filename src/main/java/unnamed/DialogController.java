/*
 * Drives a yes/no prompt on a ScrollingTextList about reviving in place. open shows either the
 * remaining coin count or, with no coins, a product description. handleKey records the choice on
 * CONFIRM or CANCEL and closes the list. update waits until the list is concealed and closed, then
 * acts on the choice and clears both flags. init must run before open, paint, handleKey and
 * update, since they all use listView.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/* 封装复活确认UI时操作 */
public final class DialogController
{
    private static DialogController instance;
    
    public static DialogController getInstance()
    {
        if(instance == null) instance = new DialogController();
        
        return instance;
    }
    
    
    private ScrollingTextList listView;
    
    
    private String promptPrefix = "原地复活次数还剩[";
    
    private String promptSuffix = "]次，是否要使用?";
    
    
    /* 原地复活命令已经被发起 */
    private boolean active;
    
    
    public final boolean isActive() { return this.active; }
    
    
    /* 原地复活被选中执行，检测并尝试复活 */
    private boolean confirmed;
    
    
    /* 当前是否为购买提示 */
    private boolean useItemPrompt;
    
    
    public final void open()
    {
        /* 打开提示框 */
        this.active    = true;
        this.confirmed = false;
        
        /* 判断是否有复活币，且大于0，否则就要现金支付 */
        if(GameState2.getInstance().getCoins() > 0)
        {
            this.listView.setText(this.promptPrefix + GameState2.getInstance().getCoins() + this.promptSuffix);
            this.useItemPrompt = false;
        }
        else
        {
            this.listView.setText(ShopCatalog.getProductDescription(1));
            this.useItemPrompt = true;
        }
        
        // Advances the list only when it is concealed, so a prompt that is already showing is not
        // stepped again.
        if(this.listView.isConcealed() ) this.listView.advanceState();
    }
    
    
    /**
     * Resets the hero for battle and has GameDataStore snapshot the current node and the hero's
     * position.
     */
    private static void applyChoice()
    {
        ActorManager.getInstance().getHero().resetForBattle();
        GameDataStore.getInstance().takeSnapshot();
    }
    
    
    public final void init() { this.listView = new ScrollingTextList(); this.listView.loadIcons(); }
    
    
    public final void paint(Graphics g)
    {
        if(!this.listView.isConcealed() ) this.listView.paintWithLayout(g);
    }
    
    
    public final void handleKey(int buttonCodes)
    {
        if(!this.listView.isConcealed() ) this.listView.handleKeyInput(buttonCodes);
        
        if(this.active)
        {
            // CONFIRM is tested before CANCEL, so a key code with both bits set counts as a
            // confirm.
            if( (buttonCodes & Keys.CONFIRM) != 0)
            {
                if(this.useItemPrompt)
                {
                    // With no coins, confirming goes through PlatformBridge.connect with product
                    // 1's details. On success a coin is added and the choice stands; on failure it
                    // is treated as a decline.
                    if(PlatformBridge.getInstance().connect(ShopCatalog.getProductName(1), ShopCatalog.getProductDescription(1), ShopCatalog.getProductValue(1), ShopCatalog.getProductId(1), ShopCatalog.getProductCost(1)) )
                    {
                        this.confirmed = true;
                        GameState2.getInstance().addCoins();
                        
                        this.listView.setClosed(true);
                        // Each branch marks the list closed and advances it if it is open; update
                        // reacts later, once the list is both concealed and closed.
                        if(this.listView.isOpen() ) this.listView.advanceState();
                    }
                    else
                    {
                        this.confirmed = false;
                        
                        this.listView.setClosed(true);
                        if(this.listView.isOpen() ) this.listView.advanceState();
                    }
                }
                else
                {
                    this.confirmed = true;
                    
                    this.listView.setClosed(true);
                    if(this.listView.isOpen() ) this.listView.advanceState();
                }
            }
            else if( (buttonCodes & Keys.CANCEL) != 0)
            {
                /* 放弃原地复活 */
                this.confirmed = false;
                
                this.listView.setClosed(true);
                if(this.listView.isOpen() ) this.listView.advanceState();
            }
        }
    }
    
    
    /* 执行完成动作 */
    public final void update()
    {
        // Nothing is applied while the list is visible; the choice is acted on only after the list
        // has been concealed.
        if(!this.listView.isConcealed() ) this.listView.animate();
        else if(this.listView.isClosed() )
        {
            this.listView.setClosed(false);
            
            /* 当前复活确认成功或失败，执行操作 */
            if(this.confirmed)
            {
                // Coins are read again here. A confirmed choice spends one coin and resets the
                // hero in place; if none remain, it falls back to applyChoice just like a decline.
                if(GameState2.getInstance().getCoins() > 0)
                {
                    GameState2.getInstance().spendCoin();
                    
                    /* 原地复活 */
                    ActorManager.getInstance().getHero().reset();
                }
                else
                {
                    applyChoice();
                }
            }
            else
            {
                applyChoice();
            }
            
            this.active    = false;
            this.confirmed = false;
        }
    }
}
