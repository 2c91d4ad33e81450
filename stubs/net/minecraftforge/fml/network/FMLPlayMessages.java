// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.fml.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScreenManager;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.text.ITextComponent;

public class FMLPlayMessages {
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

		public ContainerType<?> getType() {
			return type;
		}

		public int getWindowId() {
			return windowId;
		}

		public ITextComponent getName() {
			return name;
		}

		public PacketBuffer getAdditionalData() {
			return additionalData;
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
