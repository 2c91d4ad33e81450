// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/** Work handed over during a loading event, run on the main thread once the event has been dispatched. */
public class DeferredWorkQueue {
	private static final List<Runnable> tasks = new ArrayList<>();
	private static final List<CompletableFuture<Void>> futures = new ArrayList<>();

	public static CompletableFuture<Void> runLater(Runnable workToEnqueue) {
		CompletableFuture<Void> future = new CompletableFuture<>();
		tasks.add(workToEnqueue);
		futures.add(future);
		return future;
	}

	/**
	 * Must be called here; Forge drains the queue itself.
	 */
	public static void runTasks() {
		while (!tasks.isEmpty()) {
			Runnable task = tasks.remove(0);
			CompletableFuture<Void> future = futures.remove(0);
			try {
				task.run();
				future.complete(null);
			} catch (RuntimeException e) {
				future.completeExceptionally(e);
				throw e;
			}
		}
	}
}
