// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.vertex.VertexFormat;

/** Keeps the vertices it is given (their positions) instead of uploading them. */
public class BufferBuilder implements IVertexBuilder {
	private final List<BufferBuilder.Vertex> vertices = new ArrayList<>();
	private BufferBuilder.Vertex current = new BufferBuilder.Vertex();

	public BufferBuilder(int bufferSize) {
	}

	/**
	 * Mode and format are ignored; Minecraft lays out each vertex by the format it is given.
	 */
	public void func_181668_a(int glMode, VertexFormat format) {
	}

	public void func_178977_d() {
	}

	@Override
	public IVertexBuilder func_225582_a_(double x, double y, double z) {
		current.x = x;
		current.y = y;
		current.z = z;
		return this;
	}

	/**
	 * Colour, texture, overlay, lightmap and normal calls are dropped here, so only positions are
	 * kept; Minecraft writes each into the vertex data.
	 */
	@Override
	public IVertexBuilder func_225586_a_(int red, int green, int blue, int alpha) {
		return this;
	}

	@Override
	public IVertexBuilder func_225583_a_(float u, float v) {
		return this;
	}

	@Override
	public IVertexBuilder func_225585_a_(int u, int v) {
		return this;
	}

	@Override
	public IVertexBuilder func_225587_b_(int u, int v) {
		return this;
	}

	@Override
	public IVertexBuilder func_225584_a_(float x, float y, float z) {
		return this;
	}

	@Override
	public void func_181675_d() {
		vertices.add(current);
		current = new BufferBuilder.Vertex();
	}

	public List<BufferBuilder.Vertex> getVertices() {
		return Collections.unmodifiableList(vertices);
	}

	public static final class Vertex {
		public double x;
		public double y;
		public double z;
	}
}
