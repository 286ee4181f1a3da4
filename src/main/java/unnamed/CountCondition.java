/*
 * Units match by reference on getStats, and only ActorManager's enemy list is scanned. With limit
 * 3, two matches hold and three do not, and a limit of 0 never holds.
 */
package unnamed;

import java.util.Vector;

/*
统计场景中使用该定义的单位，数量少于上限时成立。
 */
public final class CountCondition extends ConditionalNode {
    private Definition target;
    private int limit;

    public CountCondition(Unit unit, Definition target, int limit) {
        super(unit);
        this.target = target;
        this.limit = limit;
    }

    protected final boolean evaluate() {
        int count = 0;
        Vector enemies = ActorManager.getInstance().getEnemies();
        int size = enemies.size();
        for(int i = 0; i < size; ++i) {
            if (((Unit)enemies.elementAt(i)).getStats() == this.target) {
                ++count;
            }
        }

        return count < this.limit;
    }
}
