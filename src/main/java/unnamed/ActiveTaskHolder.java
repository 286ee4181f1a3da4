/*
 * Holds at most one ItemGroup2 task as a shared overlay. setTask stores the task, onEnter ticks it
 * once per call while it is set, and release clears it and then calls its refreshTarget. reset
 * drops the singleton, so the next getInstance builds an empty holder.
 */
package unnamed;

/**
 * 这个类持有当前正在运行的任务。
 */
public final class ActiveTaskHolder extends Overlay {
    private static ActiveTaskHolder instance;
    private ItemGroup2 task;

    /**
     * 返回一个单例。
     */
    public static ActiveTaskHolder getInstance() {
        if (instance == null) instance = new ActiveTaskHolder();
        return instance;
    }

    /**
     * 释放单例。
     */
    public static void reset() {
        instance = null;
    }

    /**
     * 设置要运行的任务。
     */
    public final void setTask(ItemGroup2 task) {
        this.task = task;
    }

    /**
     * 如果有正在运行的任务，则返回 true。
     */
    public final boolean isActive() {
        if (task != null) return true;
        return false;
    }

    /**
     * 释放当前任务，继续它的目标。
     */
    public final void release() {
        ItemGroup2 released = task;
        // The field is cleared before refreshTarget runs, so isActive already reports false during
        // that call. release needs a task to be set.
        task = null;
        released.refreshTarget();
    }

    /**
     * 如果有任务，则推进它。
     */
    public final void onEnter() {
        if (isActive()) task.tick();
    }
}
