// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.event.entity.player;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.eventbus.api.Cancelable;

/** Bone meal used on a block: canceled, nothing happens; ALLOW, the meal is used up and the block left to the listeners. */
@Cancelable
public class BonemealEvent extends PlayerEvent {
	private final World world;
	private final BlockPos pos;
	private final BlockState block;

	/**
	 * The stack is ignored; Forge keeps it for getStack.
	 */
	public BonemealEvent(PlayerEntity player, World world, BlockPos pos, BlockState block, ItemStack stack) {
		super(player);
		this.world = world;
		this.pos = pos;
		this.block = block;
	}

	public World getWorld() {
		return world;
	}

	public BlockPos getPos() {
		return pos;
	}

	public BlockState getBlock() {
		return block;
	}
}
