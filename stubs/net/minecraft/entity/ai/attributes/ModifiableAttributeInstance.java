// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** A base value and its modifiers: additions first, then the multiplications of the base, then of the total. */
public class ModifiableAttributeInstance implements IAttributeInstance {
	private final IAttribute attribute;
	private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
	private double baseValue;

	public ModifiableAttributeInstance(IAttribute attribute) {
		this.attribute = attribute;
		this.baseValue = attribute.getDefaultValue();
	}

	@Override
	public double func_111125_b() {
		return baseValue;
	}

	@Override
	public void func_111128_a(double baseValue) {
		// The game also tells its attribute map of the change so it can be synced; nothing is told
		// here.
		this.baseValue = baseValue;
	}

	@Override
	public AttributeModifier func_111127_a(UUID id) {
		return modifiers.get(id);
	}

	@Override
	public boolean func_180374_a(AttributeModifier modifier) {
		return modifiers.containsKey(modifier.func_111167_a());
	}

	@Override
	public void func_111121_a(AttributeModifier modifier) {
		if (modifiers.containsKey(modifier.func_111167_a()))
			throw new IllegalArgumentException("Modifier is already applied on this attribute!");
		modifiers.put(modifier.func_111167_a(), modifier);
	}

	@Override
	public void func_111124_b(AttributeModifier modifier) {
		func_188479_b(modifier.func_111167_a());
	}

	@Override
	public void func_188479_b(UUID id) {
		modifiers.remove(id);
	}

	/**
	 * This stub recomputes the value on every call; the game caches it until the base or a
	 * modifier changes.
	 */
	@Override
	public double func_111126_e() {
		double value = baseValue;
		for (AttributeModifier modifier : modifiers.values()) {
			if (modifier.func_220375_c() == AttributeModifier.Operation.ADDITION)
				value += modifier.func_111164_d();
		}
		double total = value;
		for (AttributeModifier modifier : modifiers.values()) {
			if (modifier.func_220375_c() == AttributeModifier.Operation.MULTIPLY_BASE)
				total += value * modifier.func_111164_d();
		}
		for (AttributeModifier modifier : modifiers.values()) {
			if (modifier.func_220375_c() == AttributeModifier.Operation.MULTIPLY_TOTAL)
				total *= 1.0D + modifier.func_111164_d();
		}
		return attribute.clampValue(total);
	}
}
