// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.IRecipeSerializer;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.registries.ForgeRegistries;

/** The server's recipes as the client gets them when it joins: each written and read back by its own serializer. */
public class SUpdateRecipesPacket implements IPacket<ClientPlayNetHandler> {
	private final PacketBuffer buffer = new PacketBuffer();
	private final int count;

	public SUpdateRecipesPacket(Collection<IRecipe<?>> recipes) {
		this.count = recipes.size();
		for (IRecipe<?> recipe : recipes)
			write(recipe);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void write(IRecipe<?> recipe) {
		buffer.func_192572_a(recipe.func_199559_b().getRegistryName());
		buffer.func_192572_a(recipe.func_199560_c());
		((IRecipeSerializer) recipe.func_199559_b()).func_199427_a_(buffer, recipe);
	}

	public List<IRecipe<?>> getRecipes() {
		List<IRecipe<?>> recipes = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			IRecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(buffer.func_192575_l());
			recipes.add(serializer.func_199426_a_(buffer.func_192575_l(), buffer));
		}
		return recipes;
	}

	@Override
	public void processPacket(ClientPlayNetHandler handler) {
		handler.handleUpdateRecipes(this);
	}
}
