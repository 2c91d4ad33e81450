// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.event;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IWorld;
import net.minecraft.world.World;
import net.minecraft.world.spawner.AbstractSpawner;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.event.entity.player.BonemealEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;
import net.minecraftforge.event.world.SaplingGrowTreeEvent;
import net.minecraftforge.eventbus.api.Event;

public class ForgeEventFactory {
	/** -1 when a listener canceled the use, 1 when one handled it (ALLOW), 0 when the item's own growing goes on. */
	public static int onApplyBonemeal(PlayerEntity player, World world, BlockPos pos, BlockState state, ItemStack stack) {
		BonemealEvent event = new BonemealEvent(player, world, pos, state, stack);
		if (MinecraftForge.EVENT_BUS.post(event))
			return -1;
		// On ALLOW, Forge also shrinks the stack by one when not on the client before returning 1;
		// this stub returns 1 and leaves the stack untouched.
		return event.getResult() == Event.Result.ALLOW ? 1 : 0;
	}

	public static int getExperienceDrop(LivingEntity entity, @Nullable PlayerEntity attackingPlayer, int originalExperience) {
		LivingExperienceDropEvent event = new LivingExperienceDropEvent(entity, attackingPlayer, originalExperience);
		if (MinecraftForge.EVENT_BUS.post(event))
			return 0;
		return event.getDroppedExperience();
	}

	public static void onPlayerDestroyItem(PlayerEntity player, ItemStack stack, @Nullable Hand hand) {
		MinecraftForge.EVENT_BUS.post(new PlayerDestroyItemEvent(player, stack, hand));
	}

	public static ItemTooltipEvent onItemTooltip(ItemStack stack, @Nullable PlayerEntity player, List<ITextComponent> list, ITooltipFlag flags) {
		ItemTooltipEvent event = new ItemTooltipEvent(stack, player, list, flags);
		MinecraftForge.EVENT_BUS.post(event);
		return event;
	}

	/** False when a listener denied the sapling its own tree. */
	public static boolean saplingGrowTree(IWorld world, Random rand, BlockPos pos) {
		SaplingGrowTreeEvent event = new SaplingGrowTreeEvent(world, rand, pos);
		MinecraftForge.EVENT_BUS.post(event);
		return event.getResult() != Event.Result.DENY;
	}

	public static Event.Result canEntitySpawn(MobEntity entity, IWorld world, double x, double y, double z, @Nullable AbstractSpawner spawner, SpawnReason reason) {
		if (entity == null)
			return Event.Result.DEFAULT;
		LivingSpawnEvent.CheckSpawn event = new LivingSpawnEvent.CheckSpawn(entity, world, x, y, z, spawner, reason);
		MinecraftForge.EVENT_BUS.post(event);
		return event.getResult();
	}

	public static boolean doSpecialSpawn(MobEntity entity, World world, float x, float y, float z, @Nullable AbstractSpawner spawner, SpawnReason reason) {
		return MinecraftForge.EVENT_BUS.post(new LivingSpawnEvent.SpecialSpawn(entity, world, x, y, z, spawner, reason));
	}
}
