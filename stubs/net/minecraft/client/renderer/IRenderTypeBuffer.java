// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.IVertexBuilder;

public interface IRenderTypeBuffer {
	IVertexBuilder getBuffer(RenderType type);

	static IRenderTypeBuffer.Impl func_228455_a_(BufferBuilder buffer) {
		// The buffer is ignored; Minecraft's Impl draws unlisted types into it.
		return new IRenderTypeBuffer.Impl();
	}

	/** Hands out one builder per render type asked for and keeps them, so what was drawn can be read back. */
	class Impl implements IRenderTypeBuffer {
		private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

		@Override
		public IVertexBuilder getBuffer(RenderType type) {
			return buffers.computeIfAbsent(type, key -> new BufferBuilder(256));
		}

		public void func_228461_a_() {
		}

		public Map<RenderType, BufferBuilder> getRequested() {
			return Collections.unmodifiableMap(buffers);
		}

		/** A new frame: what the last one drew is gone. */
		public void clear() {
			buffers.clear();
		}
	}
}
