// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** Pools of weighted item entries, each pool rolled its number of times when its conditions hold (a player's kill, a random chance); an entry's set_count gives its count. */
public class LootTable {
	public static final LootTable EMPTY = new LootTable(new JsonObject());
	private final JsonObject json;

	public LootTable(JsonObject json) {
		this.json = json;
	}

	public List<ItemStack> generate(Random random) {
		return generate(random, false);
	}

	public List<ItemStack> generate(Random random, boolean killedByPlayer) {
		List<ItemStack> stacks = new ArrayList<>();
		if (!json.has("pools"))
			return stacks;
		for (JsonElement poolElement : json.getAsJsonArray("pools")) {
			JsonObject pool = poolElement.getAsJsonObject();
			if (!conditionsHold(pool, random, killedByPlayer))
				continue;
			int rolls = roll(pool.get("rolls"), random);
			List<JsonObject> entries = new ArrayList<>();
			int totalWeight = 0;
			for (JsonElement entry : pool.getAsJsonArray("entries")) {
				entries.add(entry.getAsJsonObject());
				totalWeight += weight(entry.getAsJsonObject());
			}
			for (int i = 0; i < rolls && totalWeight > 0; i++) {
				int pick = random.nextInt(totalWeight);
				for (JsonObject entry : entries) {
					pick -= weight(entry);
					if (pick < 0) {
						Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.get("name").getAsString()));
						int count = count(entry, random);
						if (item != null && count > 0)
							stacks.add(new ItemStack(item, count));
						break;
					}
				}
			}
		}
		return stacks;
	}

	/**
	 * Only killed_by_player and random_chance are checked here, and random_chance_with_looting
	 * counts as random_chance without its looting bonus; any other condition passes, where
	 * Minecraft tests every condition of the pool.
	 */
	private static boolean conditionsHold(JsonObject pool, Random random, boolean killedByPlayer) {
		if (!pool.has("conditions"))
			return true;
		for (JsonElement element : pool.getAsJsonArray("conditions")) {
			JsonObject condition = element.getAsJsonObject();
			String name = condition.get("condition").getAsString();
			if (name.equals("minecraft:killed_by_player") && !killedByPlayer)
				return false;
			if (name.startsWith("minecraft:random_chance") && random.nextFloat() >= condition.get("chance").getAsFloat())
				return false;
		}
		return true;
	}

	/**
	 * Only set_count is applied in this stub; Minecraft also runs the entry's other functions,
	 * such as enchanting or looting.
	 */
	private static int count(JsonObject entry, Random random) {
		if (entry.has("functions")) {
			for (JsonElement element : entry.getAsJsonArray("functions")) {
				JsonObject function = element.getAsJsonObject();
				if (function.get("function").getAsString().equals("minecraft:set_count"))
					return roll(function.get("count"), random);
			}
		}
		return 1;
	}

	private static int weight(JsonObject entry) {
		return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
	}

	private static int roll(JsonElement rolls, Random random) {
		if (rolls == null)
			return 1;
		if (rolls.isJsonPrimitive())
			return rolls.getAsInt();
		JsonObject range = rolls.getAsJsonObject();
		int min = range.get("min").getAsInt();
		return min + random.nextInt(range.get("max").getAsInt() - min + 1);
	}
}
