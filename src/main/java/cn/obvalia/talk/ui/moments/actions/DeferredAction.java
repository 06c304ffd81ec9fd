/*
 * Runnable adapter whose run forwards to the subclass's execute method.
 */
package cn.obvalia.talk.ui.moments.actions;

public abstract class DeferredAction implements Runnable {

    @Override
    public void run() {
        execute();
    }

    /**
     * 执行实际行为
     */
    public abstract void execute();

}
