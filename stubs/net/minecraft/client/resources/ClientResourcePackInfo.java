// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.resources;

import net.minecraft.resources.ResourcePackInfo;

public class ClientResourcePackInfo extends ResourcePackInfo {
	public ClientResourcePackInfo(String name) {
		super(name);
	}
}
