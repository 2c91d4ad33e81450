// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.tags;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.util.ResourceLocation;

/** The vanilla block tags the mod reads, holding the vanilla blocks the stand-in has. */
public class BlockTags {
	private static final Set<Block> LOGS = new HashSet<>(Arrays.asList(Blocks.field_196617_K, Blocks.field_196618_L, Blocks.field_196619_M, Blocks.field_196620_N,
			Blocks.field_196621_O, Blocks.field_196623_P, Blocks.field_196626_Q, Blocks.field_196629_R, Blocks.field_196631_S, Blocks.field_196634_T, Blocks.field_196637_U,
			Blocks.field_196639_V));
	private static final Set<Block> LEAVES = new HashSet<>(Arrays.asList(Blocks.field_196642_W, Blocks.field_196645_X, Blocks.field_196647_Y));
	/**
	 * These tags have fixed contents here; the game fills them from data packs on each reload.
	 */
	public static final Tag<Block> field_200031_h = new Tag<>(new ResourceLocation("logs"), id -> LOGS);
	public static final Tag<Block> field_206952_E = new Tag<>(new ResourceLocation("leaves"), id -> LEAVES);
	public static final Tag<Block> field_203437_y = new Tag<>(new ResourceLocation("rails"),
			id -> Arrays.asList(Blocks.field_150448_aq, Blocks.POWERED_RAIL, Blocks.DETECTOR_RAIL, Blocks.ACTIVATOR_RAIL));
}
