package unnamed;

/* 按权重随机选择的容器 */
public final class WeightedRandomAction extends ItemListBase
{
    /* 所有选项的累计权重值 */
    private int totalCount = 0;
    
    
    public WeightedRandomAction(Unit u) { super(u); }
    
    
    /**
     * Each item's count is its weight. totalCount is summed again from the new items.
     */
    public final void setItems(ItemStack[] values)
    {
        /* 初始化选项集合，并且求得总权重值 */
        super.setItems(values);
        totalCount = 0;
        
        for(int i = 0; i < values.length; i++)
            totalCount += values[i].getCount();
    }
    
    
    /* 按权重随机取出一个值 */
    public final void execute()
    {
        // Walks running sums. With counts 2, 3 and 5, a value of 0–1 picks the first item, 2–4 the
        // second and 5–9 the third. If no sum exceeds value, nothing is set.
        int value = RandomUtil.nextBounded(this.totalCount, true);
        int count = 0;
        
        for(int i = 0; i < items.length; i++)
        {
            count += items[i].getCount();
            
            if(value < count)
            {
                unit.setCallback(items[i].getItem(), false);
                return;
            }
        }
    }
}
