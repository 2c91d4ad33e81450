// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.dispenser.IDispenseItemBehavior;
import net.minecraft.item.Item;
import net.minecraft.util.IItemProvider;

public class DispenserBlock extends Block {
	private static final Map<Item, IDispenseItemBehavior> DISPENSE_BEHAVIORS = new HashMap<>();

	public DispenserBlock(Block.Properties properties) {
		super(properties);
	}

	public static void func_199774_a(IItemProvider item, IDispenseItemBehavior behavior) {
		DISPENSE_BEHAVIORS.put(item.func_199767_j(), behavior);
	}
}
