/*
 * Subclasses override reset only when they need it, because the base version is empty.
 */
package unnamed;

/*
一个随时间推进的动作：start 开始，update 每帧更新，isFinished 判断是否结束。
 */
public abstract class Behavior {
    public void reset() {
    }

    public abstract void start();

    public abstract void update();

    public abstract boolean isFinished();
}
