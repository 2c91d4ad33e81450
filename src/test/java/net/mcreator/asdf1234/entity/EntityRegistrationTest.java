package net.mcreator.asdf1234.entity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import elnovik.minecart.FurnaceMinecartFuelHandler;
import net.mcreator.asdf1234.StartedMod;
import net.minecraft.item.SpawnEggItem;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityRegistrationTest {
	@Test
	public void theEntityTypesTheirEggContainersAndSoundAreRegistered() {
		StartedMod.host();
		for (String name : new String[]{"custom_furnace_minecart", "furnace_boat", "old_boat", "minecart_coupler", "trader", "train_follower_pickup",
				"train_minecart_blocker", "zipline_cable", "zipline_mount_node", "zipline_ride"})
			assertNotNull(name, ForgeRegistries.ENTITIES.getValue(new ResourceLocation("asdf1234", name)));
		assertSame(TraderEntity.ENTITY_TYPE, ForgeRegistries.ENTITIES.getValue(new ResourceLocation("asdf1234", "trader")));
		assertTrue(ForgeRegistries.ITEMS.getValue(new ResourceLocation("asdf1234", "trader_spawn_egg")) instanceof SpawnEggItem);
		assertSame(FurnaceBoatEntity.CONTAINER_TYPE, ForgeRegistries.CONTAINERS.getValue(new ResourceLocation("asdf1234", "furnace_boat_container")));
		assertSame(FurnaceMinecartFuelHandler.CONTAINER_TYPE, ForgeRegistries.CONTAINERS.getValue(new ResourceLocation("asdf1234", "furnace_minecart_fuel_container")));
		assertSame(TraderEntity.HURT_SOUND, ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("asdf1234", "entity.trader.hurt")));
	}
}
