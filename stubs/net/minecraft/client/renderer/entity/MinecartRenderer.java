// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.item.minecart.AbstractMinecartEntity;
import net.minecraft.util.ResourceLocation;

public class MinecartRenderer<T extends AbstractMinecartEntity> extends EntityRenderer<T> {
	private static final ResourceLocation MINECART_TEXTURES = new ResourceLocation("textures/entity/minecart.png");

	public MinecartRenderer(EntityRendererManager renderManager) {
		super(renderManager);
		this.field_76989_e = 0.7F;
	}

	@Override
	public ResourceLocation func_110775_a(T entity) {
		return MINECART_TEXTURES;
	}
}
