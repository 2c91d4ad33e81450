// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.server.management;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.world.GameType;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class PlayerInteractionManager {
	private GameType gameType = GameType.SURVIVAL;
	public ServerPlayerEntity field_73090_b;

	public PlayerInteractionManager(ServerWorld world) {
	}

	/** A right click on a block, as the server handles it: the block's use first (unless sneaking with an item), then the item's. */
	public ActionResultType processRightClickBlock(PlayerEntity player, World world, ItemStack stack, Hand hand, BlockRayTraceResult hit) {
		// Spectators always get PASS here; the game lets them open a block's container.
		if (gameType == GameType.SPECTATOR)
			return ActionResultType.PASS;
		PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, hit.func_216350_a(), hit);
		if (MinecraftForge.EVENT_BUS.post(event))
			return event.getCancellationResult();
		// The event's useBlock and useItem results and item cooldowns are ignored here, unlike
		// Forge.
		BlockPos pos = hit.func_216350_a();
		BlockState state = world.func_180495_p(pos);
		boolean holdsItem = !player.func_184614_ca().func_190926_b() || !player.func_184586_b(Hand.OFF_HAND).func_190926_b();
		if (!player.func_225608_bj_() || !holdsItem) {
			ActionResultType result = state.func_177230_c().func_225533_a_(state, world, pos, player, hand, hit);
			if (result == ActionResultType.SUCCESS || result == ActionResultType.CONSUME)
				return result;
		}
		if (stack.func_190926_b())
			return ActionResultType.PASS;
		ItemUseContext context = new ItemUseContext(player, hand, hit);
		if (gameType != GameType.CREATIVE)
			return stack.onItemUse(context);
		int count = stack.func_190916_E();
		ActionResultType result = stack.onItemUse(context);
		stack.func_190920_e(count);
		return result;
	}

	/** A right click with an item in the air: RightClickItem first, then the item's own use; the hand takes what the use returns. */
	public ActionResultType processRightClick(PlayerEntity player, World world, ItemStack stack, Hand hand) {
		if (gameType == GameType.SPECTATOR || stack.func_190926_b())
			return ActionResultType.PASS;
		PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
		if (MinecraftForge.EVENT_BUS.post(event))
			return event.getCancellationResult();
		// Unlike the game, there is no cooldown check, and creative keeps the count but not the
		// damage.
		int count = stack.func_190916_E();
		ActionResult<ItemStack> result = stack.func_77973_b().func_77659_a(world, player, hand);
		ItemStack resultStack = result.getResult();
		if (resultStack != stack)
			player.func_184611_a(hand, resultStack);
		if (gameType == GameType.CREATIVE)
			resultStack.func_190920_e(count);
		return result.getType();
	}

	/**
	 * The player breaking a block: BreakEvent first (canceled, the block stays), then the held item's use on it (a tool wears),
	 * the block is removed, harvested with the item as it was when the player can harvest it, and the event's experience dropped.
	 */
	public boolean func_180237_b(BlockPos pos) {
		ServerWorld world = field_73090_b.func_71121_q();
		BlockState state = world.func_180495_p(pos);
		int experience = ForgeHooks.onBlockBreakEvent(world, gameType, field_73090_b, pos);
		if (experience == -1)
			return false;
		TileEntity tileEntity = world.func_175625_s(pos);
		if (gameType == GameType.CREATIVE)
			return state.func_177230_c().removedByPlayer(state, world, pos, field_73090_b, false, world.func_204610_c(pos));
		ItemStack held = field_73090_b.func_184614_ca();
		ItemStack used = held.func_77946_l();
		boolean canHarvest = ForgeHooks.canHarvestBlock(state, field_73090_b, world, pos);
		held.func_77973_b().func_179218_a(held, world, state, pos, field_73090_b);
		boolean removed = state.func_177230_c().removedByPlayer(state, world, pos, field_73090_b, canHarvest, world.func_204610_c(pos));
		if (removed && canHarvest)
			state.func_177230_c().func_180657_a(world, field_73090_b, pos, state, tileEntity, used);
		if (removed && experience > 0)
			state.func_177230_c().dropXpOnBlockBreak(world, pos, experience);
		return removed;
	}

	public GameType getGameType() {
		return gameType;
	}

	public void setGameType(GameType gameType) {
		this.gameType = gameType;
	}
}
