/*
 * Registers the mod's client-side rendering on the mod event bus, and only on the physical client.
 * Three static helpers give item properties an item renderer that is built lazily. onClientSetup
 * runs during client setup and does five things: it adds a glider layer to player renderers, picks
 * render layers for three blocks, binds block-entity renderers, attaches screens to container
 * types and registers a renderer for each custom entity. The glider step is queued to run later,
 * while everything else runs directly inside the setup event.
 */
package net.mcreator.asdf1234.client;

import com.mojang.blaze3d.matrix.MatrixStack;

import elnovik.minecart.FurnaceMinecartFuelHandler;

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
import net.mcreator.asdf1234.client.gui.FurnaceBoatScreen;
import net.mcreator.asdf1234.client.gui.FurnaceMinecartFuelScreen;
import net.mcreator.asdf1234.client.gui.PaintingStationStorageScreen;
import net.mcreator.asdf1234.client.model.Frame1x2Model;
import net.mcreator.asdf1234.client.model.Frame2x1Model;
import net.mcreator.asdf1234.client.model.Frame2x2Model;
import net.mcreator.asdf1234.client.model.StoneGolemModel;
import net.mcreator.asdf1234.client.model.TraderModel;
import net.mcreator.asdf1234.client.renderer.entity.FurnaceBoatRenderer;
import net.mcreator.asdf1234.client.renderer.entity.MinecartCouplerRenderer;
import net.mcreator.asdf1234.client.renderer.entity.OldBoatRenderer;
import net.mcreator.asdf1234.client.renderer.entity.TrainFollowerPickupRenderer;
import net.mcreator.asdf1234.client.renderer.entity.TrainMinecartBlockerRenderer;
import net.mcreator.asdf1234.client.renderer.entity.ZiplineCableRenderer;
import net.mcreator.asdf1234.client.renderer.entity.ZiplineMountNodeRenderer;
import net.mcreator.asdf1234.client.renderer.entity.ZiplineRideRenderer;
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
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.RenderTypeLookup;
import net.minecraft.client.renderer.entity.MinecartRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.SpriteRenderer;
import net.minecraft.client.renderer.entity.layers.HeldItemLayer;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DeferredWorkQueue;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "asdf1234", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModClientSetup {

    /**
     * The private constructor means the class is never instantiated; it only holds static members.
     */
    private ModClientSetup() {

    }

    /**
     * The outer supplier returns a factory, so a new FrameItemRenderer is built only when that
     * factory is invoked, not when the properties are configured.
     */
    public static void configureFrameItemProperties(final Item.Properties properties) {
        properties.setISTER(() -> () -> new FrameItemRenderer());
    }

    /**
     * This uses the same two-level supplier pattern as the frame helper, yielding a painting
     * station item renderer.
     */
    public static void configurePaintingStationItemProperties(final Item.Properties properties) {
        properties.setISTER(() -> () -> new PaintingStationItemRenderer());
    }

    public static void configureStoneGolemStatueItemProperties(final Item.Properties properties) {
        properties.setISTER(() -> () -> new StoneGolemStatueItemRenderer());
    }

    @SubscribeEvent
    public static void onClientSetup(final FMLClientSetupEvent event) {
        // DeferredWorkQueue runs this on the main thread after the setup event's parallel work. It
        // walks every player renderer in the skin map, one per skin model, and adds a GliderLayer
        // built for that renderer so each model variant can draw the glider.
        DeferredWorkQueue.runLater(() -> Minecraft.func_71410_x().func_175598_ae().getSkinMap().values().forEach((entityRenderer) -> {
            entityRenderer.func_177094_a(new GliderLayer(entityRenderer));
        }));

        // The bed foot and spawnpoint blocks share one render layer and the mob spawn blocker uses
        // another. Blocks not listed here keep the layer the game assigns by default.
        RenderTypeLookup.setRenderLayer(CustombedfootBlock.block, RenderType.func_228643_e_());
        RenderTypeLookup.setRenderLayer(MobSpawnBlockerBlock.block, RenderType.func_228639_c_());
        RenderTypeLookup.setRenderLayer(SpawnpointblockBlock.block, RenderType.func_228643_e_());
        // Frame1x1 has its own renderer. The three larger frames share WallFrameRenderer, each
        // configured with its own model and two size integers (1,2 / 2,1 / 2,2).
        ClientRegistry.bindTileEntityRenderer(Frame1x1Block.tileEntityType, Frame1x1Renderer::new);
        ClientRegistry.bindTileEntityRenderer(Frame1x2Block.tileEntityType, renderer -> new WallFrameRenderer<>(renderer, new Frame1x2Model(), 1, 2));
        ClientRegistry.bindTileEntityRenderer(Frame2x1Block.tileEntityType, renderer -> new WallFrameRenderer<>(renderer, new Frame2x1Model(), 2, 1));
        ClientRegistry.bindTileEntityRenderer(Frame2x2Block.tileEntityType, renderer -> new WallFrameRenderer<>(renderer, new Frame2x2Model(), 2, 2));
        ClientRegistry.bindTileEntityRenderer(PaintedCanvasBlock.tileEntityType, PaintedCanvasRenderer::new);
        ClientRegistry.bindTileEntityRenderer(PaintingStationBlock.tileEntityType, PaintingStationRenderer::new);
        ClientRegistry.bindTileEntityRenderer(StoneGolemStatueBlock.tileEntityType, StoneGolemStatueRenderer::new);

        // Each container type is bound to the screen constructor the client uses when that
        // container is opened.
        ScreenManager.func_216911_a(FurnaceBoatEntity.CONTAINER_TYPE, FurnaceBoatScreen::new);
        ScreenManager.func_216911_a(FurnaceMinecartFuelHandler.CONTAINER_TYPE, FurnaceMinecartFuelScreen::new);
        ScreenManager.func_216911_a(PaintingStationBlock.storageContainerType, PaintingStationStorageScreen::new);

        // The stone golem uses a mob renderer with a shadow size of 0.75 and the same texture for
        // every instance.
        RenderingRegistry.registerEntityRenderingHandler(StoneGolemEntity.ENTITY_TYPE, renderManager -> {
            return new MobRenderer<StoneGolemEntity.CustomEntity, StoneGolemModel<StoneGolemEntity.CustomEntity>>(renderManager, new StoneGolemModel<>(), 0.75f) {
                @Override
                public ResourceLocation func_110775_a(StoneGolemEntity.CustomEntity entity) {
                    return StoneGolemEntity.STONE_GOLEM_TEXTURE;
                }

                @Override
                protected float func_77037_a(StoneGolemEntity.CustomEntity entityLivingBaseIn) {
                    return 90;
                }
            };
        });
        RenderingRegistry.registerEntityRenderingHandler(StoneGolemRockProjectileEntity.ENTITY_TYPE, renderManager -> {
            // Rock projectiles are drawn as a flat, camera-facing item sprite through the game's
            // shared item renderer.
            return new SpriteRenderer<StoneGolemRockProjectileEntity.CustomEntity>(renderManager, Minecraft.func_71410_x().func_175599_af());
        });
        RenderingRegistry.registerEntityRenderingHandler(TraderEntity.ENTITY_TYPE, renderManager -> {
            // The trader's mob renderer uses a shadow size of 0.4, smaller than the golem's.
            return new MobRenderer<TraderEntity.CustomEntity, TraderModel<TraderEntity.CustomEntity>>(renderManager, new TraderModel<>(), 0.4f) {
                {
                    // This instance initializer adds a HeldItemLayer when the renderer is created,
                    // so whatever the trader holds is drawn with it.
                    this.func_177094_a(new HeldItemLayer(this));
                }

                @Override
                public ResourceLocation func_110775_a(TraderEntity.CustomEntity entity) {
                    return TraderEntity.TRADER_TEXTURE;
                }

                @Override
                protected void func_225620_a_(TraderEntity.CustomEntity entity, MatrixStack matrixStack, float partialTickTime) {
                    // The model is scaled uniformly by 0.9375 (15/16) before drawing. For example,
                    // a 32-pixel-tall model renders 30 pixels tall.
                    matrixStack.func_227862_a_(0.9375F, 0.9375F, 0.9375F);
                }
            };
        });
        // The remaining entities get dedicated renderer classes through constructor references,
        // each receiving the render manager.
        RenderingRegistry.registerEntityRenderingHandler(FurnaceBoatEntity.ENTITY_TYPE, FurnaceBoatRenderer::new);
        // The custom furnace minecart reuses the vanilla minecart renderer rather than a dedicated
        // class.
        RenderingRegistry.registerEntityRenderingHandler(CustomFurnaceMinecartEntity.ENTITY_TYPE, renderManager -> new MinecartRenderer(renderManager));
        RenderingRegistry.registerEntityRenderingHandler(MinecartCouplerEntity.ENTITY_TYPE, MinecartCouplerRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(OldBoatEntity.ENTITY_TYPE, OldBoatRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(TrainFollowerPickupEntity.ENTITY_TYPE, TrainFollowerPickupRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(TrainMinecartBlockerEntity.ENTITY_TYPE, TrainMinecartBlockerRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ZiplineCableEntity.ENTITY_TYPE, ZiplineCableRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ZiplineMountNodeEntity.ENTITY_TYPE, ZiplineMountNodeRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ZiplineRideEntity.ENTITY_TYPE, ZiplineRideRenderer::new);
    }
}
