// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer;

public class WorldVertexBufferUploader {
	public static void func_181679_a(BufferBuilder buffer) {
	}
}
