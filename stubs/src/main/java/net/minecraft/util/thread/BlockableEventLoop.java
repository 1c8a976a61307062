// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.util.thread;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

/** A side's main-thread task queue; queued work runs when the side runs its tasks. */
public abstract class BlockableEventLoop implements Executor {
    private final Queue<Runnable> pending = new ArrayDeque<>();

    @Override
    public void execute(Runnable task) {
        pending.add(task);
    }

    public void runAllTasks() {
        Runnable task;
        while ((task = pending.poll()) != null) {
            task.run();
        }
    }
}
