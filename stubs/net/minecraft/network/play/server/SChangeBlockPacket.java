// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.server;

import net.minecraft.block.BlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.network.IPacket;
import net.minecraft.util.math.BlockPos;

/** A block changed in a chunk the client holds: the client's world takes the new state, without updating its neighbours. */
public class SChangeBlockPacket implements IPacket<ClientPlayNetHandler> {
	private final BlockPos pos;
	private final BlockState state;

	public SChangeBlockPacket(BlockPos pos, BlockState state) {
		this.pos = pos.func_185334_h();
		this.state = state;
	}

	@Override
	public void processPacket(ClientPlayNetHandler handler) {
		ClientWorld world = Minecraft.func_71410_x().field_71441_e;
		if (world != null)
			world.func_180501_a(pos, state, 19);
	}
}
