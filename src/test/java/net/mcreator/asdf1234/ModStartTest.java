/*
 * Checks the mod after the shared client start. It verifies that the element classes tagged for it
 * are all constructed and ordered by sortid. It also verifies that its items, blocks and tile
 * entity types sit in Forge's registries under the asdf1234 namespace and that its ObjectHolder
 * fields are filled. Both tests read the mod file's annotation scan through annotated().
 */
package net.mcreator.asdf1234;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.annotation.ElementType;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.objectweb.asm.Type;

import net.mcreator.asdf1234.block.CustombedfootBlock;
import net.mcreator.asdf1234.block.SpawnpointblockBlock;
import net.mcreator.asdf1234.item.RawIronItem;
import net.minecraft.item.BlockItem;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.ModFileScanData;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ObjectHolder;

public class ModStartTest {
	/**
	 * Starts the host first, because ModList and the scan result exist only after startup;
	 * annotation types are compared as ASM Types.
	 */
	private static List<ModFileScanData.AnnotationData> annotated(Class<?> annotation) {
		StartedMod.host();
		List<ModFileScanData.AnnotationData> found = new ArrayList<>();
		for (ModFileScanData.AnnotationData data : ModList.get().getModFileById("asdf1234").getFile().getScanResult().getAnnotations()) {
			if (data.getAnnotationType().equals(Type.getType(annotation)))
				found.add(data);
		}
		return found;
	}

	@Test
	public void everyTaggedElementIsConstructedInSortidOrderAndInitialised() {
		List<Asdf1234ModElements.ModElement> elements = StartedMod.mod().elements.elements;
		List<String> tagged = new ArrayList<>();
		annotated(Asdf1234ModElements.ModElement.Tag.class).forEach(data -> tagged.add(data.getClassType().getClassName()));
		// The counts must match and each element's class must be tagged; sortid must not decrease
		// between neighbours, so elements with equal sortids may come in any order.
		assertEquals(tagged.size(), elements.size());
		for (int i = 0; i < elements.size(); i++) {
			assertTrue(tagged.contains(elements.get(i).getClass().getName()));
			if (i > 0)
				assertTrue(elements.get(i - 1).sortid <= elements.get(i).sortid);
		}
		assertTrue(StartedMod.mod().elements.items.size() > 0);
	}

	@Test
	public void blocksItemsAndTileEntityTypesAreRegisteredUnderTheModsNamesAndTheirHoldersFilled() throws Exception {
		Item rawIron = ForgeRegistries.ITEMS.getValue(new ResourceLocation("asdf1234", "raw_iron"));
		assertNotNull(rawIron);
		assertSame(rawIron, RawIronItem.block);
		ResourceLocation bed = new ResourceLocation("asdf1234", "custombedfoot");
		assertSame(CustombedfootBlock.block, ForgeRegistries.BLOCKS.getValue(bed));
		assertSame(CustombedfootBlock.tileEntityType, ForgeRegistries.TILE_ENTITIES.getValue(bed));
		assertSame(CustombedfootBlock.item, ForgeRegistries.ITEMS.getValue(bed));
		// The block's item, cast to BlockItem, must lead back to the same block object.
		assertSame(SpawnpointblockBlock.block, ((BlockItem) SpawnpointblockBlock.block.func_199767_j()).func_179223_d());
		List<ModFileScanData.AnnotationData> holders = annotated(ObjectHolder.class);
		assertTrue(holders.size() >= StartedMod.mod().elements.items.size());
		for (ModFileScanData.AnnotationData holder : holders) {
			// Holders placed on classes rather than fields are skipped.
			if (holder.getTargetType() != ElementType.FIELD)
				continue;
			// Class.forName initialises the holder class, and the static field is then read with a
			// null receiver.
			Field field = Class.forName(holder.getClassType().getClassName()).getDeclaredField(holder.getMemberName());
			String name = (String) holder.getAnnotationData().get("value");
			// The annotation value serves as the assert message, naming any holder that is still
			// null.
			assertNotNull(name, field.get(null));
			// Only Item fields are compared with the registry, with the value parsed as a full
			// namespace:path name.
			if (field.getType() == Item.class)
				assertSame(name, ForgeRegistries.ITEMS.getValue(new ResourceLocation(name)), field.get(null));
		}
	}
}
