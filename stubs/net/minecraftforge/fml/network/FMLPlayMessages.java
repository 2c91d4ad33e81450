// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.fml.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScreenManager;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

public class FMLPlayMessages {
	/** An entity the server spawned: the client builds its copy, with the server's id, through the type's client factory. */
	public static class SpawnEntity implements IPacket<ClientPlayNetHandler> {
		private final Entity entity;
		private final PacketBuffer additionalData = new PacketBuffer();

		SpawnEntity(Entity entity) {
			this.entity = entity;
			if (entity instanceof IEntityAdditionalSpawnData)
				((IEntityAdditionalSpawnData) entity).writeSpawnData(additionalData);
		}

		public EntityType<?> getEntityType() {
			return entity.func_200600_R();
		}

		public int getEntityId() {
			return entity.func_145782_y();
		}

		@Override
		public void processPacket(ClientPlayNetHandler handler) {
			Minecraft minecraft = Minecraft.func_71410_x();
			if (minecraft == null || minecraft.field_71441_e == null)
				return;
			Entity copy = getEntityType().customClientSpawn(this, minecraft.field_71441_e);
			if (copy == null)
				return;
			copy.setEntityId(getEntityId());
			// Position and rotation are read straight from the server's entity object, not from
			// bytes encoded into the message as in Forge, and motion is not carried over.
			copy.func_70012_b(entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_(), entity.field_70177_z, entity.field_70125_A);
			if (copy instanceof IEntityAdditionalSpawnData)
				((IEntityAdditionalSpawnData) copy).readSpawnData(additionalData);
			minecraft.field_71441_e.func_217376_c(copy);
		}
	}

	/** A window opened on the server: the client builds its own container of the type from the extra data. */
	public static class OpenContainer implements IPacket<ClientPlayNetHandler> {
		private final ContainerType<?> type;
		private final int windowId;
		private final ITextComponent name;
		private final PacketBuffer additionalData;

		OpenContainer(ContainerType<?> type, int windowId, ITextComponent name, PacketBuffer additionalData) {
			this.type = type;
			this.windowId = windowId;
			this.name = name;
			this.additionalData = additionalData;
		}

		@Override
		public void processPacket(ClientPlayNetHandler handler) {
			Minecraft minecraft = Minecraft.func_71410_x();
			if (minecraft == null || minecraft.field_71439_g == null)
				return;
			Container container = type.create(windowId, minecraft.field_71439_g.field_71071_by, additionalData);
			minecraft.field_71439_g.field_71070_bA = container;
			ScreenManager.getScreenFactory(type, minecraft, windowId, name).ifPresent(factory -> {
				@SuppressWarnings("unchecked")
				Screen screen = ((ScreenManager.IScreenFactory<Container, ?>) factory).create(container, minecraft.field_71439_g.field_71071_by, name);
				minecraft.func_147108_a(screen);
			});
		}
	}
}
