/*
 * Checks, once the shared host is started, that client setup has hooked the mod's entity types,
 * tile entity types, container types and block render layers into the game's client registries,
 * and that each player skin renderer has exactly one glider layer. It then renders a 2x2 frame
 * item to count its vertices. Last, it switches FMLEnvironment.dist to a dedicated server around
 * one call to the client-only item hook, to show that the properties it leaves give no item
 * renderer.
 */
package net.mcreator.asdf1234.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import com.mojang.blaze3d.matrix.MatrixStack;

import elnovik.minecart.FurnaceMinecartFuelHandler;
import elnovik.util.ClientOnlyHooks;
import net.mcreator.asdf1234.StartedMod;
import net.mcreator.asdf1234.block.CustombedfootBlock;
import net.mcreator.asdf1234.block.Frame1x1Block;
import net.mcreator.asdf1234.block.Frame1x2Block;
import net.mcreator.asdf1234.block.Frame2x1Block;
import net.mcreator.asdf1234.block.Frame2x2Block;
import net.mcreator.asdf1234.block.MobSpawnBlockerBlock;
import net.mcreator.asdf1234.block.PaintedCanvasBlock;
import net.mcreator.asdf1234.block.PaintingStationBlock;
import net.mcreator.asdf1234.block.SpawnpointblockBlock;
import net.mcreator.asdf1234.block.StoneGolemStatueBlock;
import net.mcreator.asdf1234.block.ZiplineAnchorBlock;
import net.mcreator.asdf1234.client.renderer.entity.FurnaceBoatRenderer;
import net.mcreator.asdf1234.client.renderer.entity.ZiplineCableRenderer;
import net.mcreator.asdf1234.client.renderer.item.FrameItemRenderer;
import net.mcreator.asdf1234.client.renderer.item.PaintingStationItemRenderer;
import net.mcreator.asdf1234.client.renderer.item.StoneGolemStatueItemRenderer;
import net.mcreator.asdf1234.client.renderer.layer.GliderLayer;
import net.mcreator.asdf1234.client.renderer.tileentity.Frame1x1Renderer;
import net.mcreator.asdf1234.client.renderer.tileentity.PaintedCanvasRenderer;
import net.mcreator.asdf1234.client.renderer.tileentity.PaintingStationRenderer;
import net.mcreator.asdf1234.client.renderer.tileentity.StoneGolemStatueRenderer;
import net.mcreator.asdf1234.client.renderer.tileentity.WallFrameRenderer;
import net.mcreator.asdf1234.entity.CustomFurnaceMinecartEntity;
import net.mcreator.asdf1234.entity.FurnaceBoatEntity;
import net.mcreator.asdf1234.entity.MinecartCouplerEntity;
import net.mcreator.asdf1234.entity.OldBoatEntity;
import net.mcreator.asdf1234.entity.StoneGolemEntity;
import net.mcreator.asdf1234.entity.StoneGolemRockProjectileEntity;
import net.mcreator.asdf1234.entity.TraderEntity;
import net.mcreator.asdf1234.entity.TrainFollowerPickupEntity;
import net.mcreator.asdf1234.entity.TrainMinecartBlockerEntity;
import net.mcreator.asdf1234.entity.ZiplineCableEntity;
import net.mcreator.asdf1234.entity.ZiplineMountNodeEntity;
import net.mcreator.asdf1234.entity.ZiplineRideEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScreenManager;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.RenderTypeLookup;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.PlayerRenderer;
import net.minecraft.client.renderer.entity.SpriteRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.entity.EntityType;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class ModClientSetupTest {
	@Test
	public void clientSetupBindsTheModsRenderersScreensAndLayersButAServerStartLeavesItemsWithoutRenderers() {
		StartedMod.host();
		Minecraft minecraft = Minecraft.func_71410_x();
		EntityRendererManager manager = minecraft.func_175598_ae();
		// Each listed entity type must resolve to some renderer for a fresh instance made in the
		// client world; the registry name is the failure message, so a missing binding is named.
		for (EntityType<?> type : Arrays.asList(StoneGolemEntity.ENTITY_TYPE, StoneGolemRockProjectileEntity.ENTITY_TYPE, TraderEntity.ENTITY_TYPE,
				FurnaceBoatEntity.ENTITY_TYPE, CustomFurnaceMinecartEntity.ENTITY_TYPE, MinecartCouplerEntity.ENTITY_TYPE, OldBoatEntity.ENTITY_TYPE,
				TrainFollowerPickupEntity.ENTITY_TYPE, TrainMinecartBlockerEntity.ENTITY_TYPE, ZiplineCableEntity.ENTITY_TYPE, ZiplineMountNodeEntity.ENTITY_TYPE,
				ZiplineRideEntity.ENTITY_TYPE))
			assertNotNull(String.valueOf(type.getRegistryName()), manager.func_78713_a(type.func_200721_a(minecraft.field_71441_e)));
		// Three types are also checked for their exact renderer class; the rock projectile uses
		// the game's sprite renderer, not a mod class.
		assertTrue(manager.func_78713_a(FurnaceBoatEntity.ENTITY_TYPE.func_200721_a(minecraft.field_71441_e)) instanceof FurnaceBoatRenderer);
		assertTrue(manager.func_78713_a(ZiplineCableEntity.ENTITY_TYPE.func_200721_a(minecraft.field_71441_e)) instanceof ZiplineCableRenderer);
		assertTrue(manager.func_78713_a(StoneGolemRockProjectileEntity.ENTITY_TYPE.func_200721_a(minecraft.field_71441_e)) instanceof SpriteRenderer);

		// LinkedHashMap keeps the listed order for the checks; the three multi-cell frame sizes
		// share WallFrameRenderer while the 1x1 frame has its own renderer.
		Map<TileEntityType<?>, Class<?>> tileRenderers = new LinkedHashMap<>();
		tileRenderers.put(Frame1x1Block.tileEntityType, Frame1x1Renderer.class);
		tileRenderers.put(Frame1x2Block.tileEntityType, WallFrameRenderer.class);
		tileRenderers.put(Frame2x1Block.tileEntityType, WallFrameRenderer.class);
		tileRenderers.put(Frame2x2Block.tileEntityType, WallFrameRenderer.class);
		tileRenderers.put(PaintedCanvasBlock.tileEntityType, PaintedCanvasRenderer.class);
		tileRenderers.put(PaintingStationBlock.tileEntityType, PaintingStationRenderer.class);
		tileRenderers.put(StoneGolemStatueBlock.tileEntityType, StoneGolemStatueRenderer.class);
		// Each renderer is looked up for a freshly created tile entity of that type, and
		// isInstance lets a subclass pass.
		tileRenderers.forEach((type, renderer) -> assertTrue(renderer.isInstance(TileEntityRendererDispatcher.instance.getRenderer(type.create()))));
		// The zipline anchor's tile entity must have no renderer bound at all.
		assertNull(TileEntityRendererDispatcher.instance.getRenderer(ZiplineAnchorBlock.tileEntityType.create()));

		// Each container type must have a screen factory registered; window id 1 and an empty
		// title are only there to make the lookup.
		for (ContainerType<?> type : Arrays.asList(FurnaceBoatEntity.CONTAINER_TYPE, FurnaceMinecartFuelHandler.CONTAINER_TYPE, PaintingStationBlock.storageContainerType))
			assertTrue(ScreenManager.getScreenFactory(type, minecraft, 1, new StringTextComponent("")).isPresent());
		// The bed foot and the spawnpoint block share one render layer, and the mob spawn blocker
		// uses another.
		assertEquals(RenderType.func_228643_e_(), RenderTypeLookup.getRenderLayer(CustombedfootBlock.block));
		assertEquals(RenderType.func_228639_c_(), RenderTypeLookup.getRenderLayer(MobSpawnBlockerBlock.block));
		assertEquals(RenderType.func_228643_e_(), RenderTypeLookup.getRenderLayer(SpawnpointblockBlock.block));

		// The count is per skin, so a glider layer added twice, or missed for one skin model,
		// fails the equals check.
		for (PlayerRenderer skin : manager.getSkinMap().values()) {
			int gliderLayers = 0;
			for (LayerRenderer<?, ?> layer : skin.getLayers())
				gliderLayers += layer instanceof GliderLayer ? 1 : 0;
			assertEquals(1, gliderLayers);
		}

		// The frame item draws its frame through its own renderer: four boxes of six faces
		assertTrue(Frame2x2Block.block.func_199767_j().getItemStackTileEntityRenderer() instanceof FrameItemRenderer);
		assertTrue(PaintingStationBlock.block.func_199767_j().getItemStackTileEntityRenderer() instanceof PaintingStationItemRenderer);
		assertTrue(StoneGolemStatueBlock.block.func_199767_j().getItemStackTileEntityRenderer() instanceof StoneGolemStatueItemRenderer);
		IRenderTypeBuffer.Impl buffers = IRenderTypeBuffer.func_228455_a_(new BufferBuilder(256));
		// The expected 96 vertices in the frame texture buffer is 4 * 6 * 4, four corners for each
		// face.
		minecraft.func_175599_af().renderItem(new ItemStack(Frame2x2Block.block), 15728880, OverlayTexture.field_229196_a_, new MatrixStack(), buffers);
		BufferBuilder frame = buffers.getRequested().get(RenderType.func_228640_c_(new ResourceLocation("asdf1234", "textures/entity/frames.png")));
		assertEquals(4 * 6 * 4, frame.getVertices().size());

		// As a dedicated server the hook leaves the item properties alone
		Item.Properties properties = new Item.Properties();
		// Set to DEDICATED_SERVER only for the single hook call; the finally restores CLIENT even
		// if the call throws, since later tests in the same JVM run as a client.
		FMLEnvironment.dist = Dist.DEDICATED_SERVER;
		try {
			ClientOnlyHooks.configureItemProperties("configureFrameItemProperties", properties);
		} finally {
			FMLEnvironment.dist = Dist.CLIENT;
		}
		// The properties are only turned into an Item after dist is back to CLIENT, so the null
		// result comes from what the hook did under the server setting.
		assertNull(new Item(properties).getItemStackTileEntityRenderer());
	}
}
