// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.fml.event.lifecycle;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.ModContainer;

public class FMLClientSetupEvent extends ModLifecycleEvent {
	private final Supplier<Minecraft> minecraftSupplier;

	public FMLClientSetupEvent(Supplier<Minecraft> minecraftSupplier, ModContainer container) {
		super(container);
		this.minecraftSupplier = minecraftSupplier;
	}

	public Supplier<Minecraft> getMinecraftSupplier() {
		return minecraftSupplier;
	}
}
