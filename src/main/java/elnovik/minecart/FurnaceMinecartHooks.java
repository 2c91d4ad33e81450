/*
 * Raises the powered-rail speed cap for furnace minecarts. A cart on a powered, non-activator rail
 * gets a cap of at least 0.55 if its reflected fuel field is positive, and at least 0.4 otherwise.
 * Other carts, blocks and missing inputs keep the cap passed in. The field is the same one
 * FurnaceMinecartFuelHandler holds at 2 while custom fuel burns, so such carts count as burning.
 */
package elnovik.minecart;

import java.lang.reflect.Field;

import net.minecraft.block.BlockState;
import net.minecraft.block.PoweredRailBlock;
import net.minecraft.entity.item.minecart.AbstractMinecartEntity;
import net.minecraft.entity.item.minecart.FurnaceMinecartEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;

public final class FurnaceMinecartHooks
{
	private static final double FURNACE_POWERED_RAIL_MAX_SPEED_BURNING = 0.55D;
	private static final double FURNACE_POWERED_RAIL_MAX_SPEED_IDLE = 0.4D;
	private static final Field FUEL_FIELD = findField("field_94110_c");

	private FurnaceMinecartHooks()
	{
	}

	public static double adjustPoweredRailSpeedCap(AbstractMinecartEntity minecart, BlockPos railPos, double currentMaxSpeed)
	{
		if(!(minecart instanceof FurnaceMinecartEntity) || minecart.field_70170_p == null || railPos == null)
			return currentMaxSpeed;

		BlockState railState = minecart.field_70170_p.func_180495_p(railPos);
		if(!(railState.func_177230_c() instanceof PoweredRailBlock))
			return currentMaxSpeed;

		// Only powered (non-activator) rails raise the speed cap
		PoweredRailBlock poweredRail = (PoweredRailBlock) railState.func_177230_c();
		if(poweredRail.isActivatorRail() || !railState.func_177229_b(PoweredRailBlock.field_176569_M))
			return currentMaxSpeed;

		// Math.max never lowers the cap: with 0.4 passed in, a burning cart gets 0.55, and with
		// 0.8 passed in, 0.8 stays.
		return Math.max(currentMaxSpeed, isFurnaceMinecartBurning((FurnaceMinecartEntity) minecart) ? FURNACE_POWERED_RAIL_MAX_SPEED_BURNING : FURNACE_POWERED_RAIL_MAX_SPEED_IDLE);
	}

	private static boolean isFurnaceMinecartBurning(FurnaceMinecartEntity minecart)
	{
		try
		{
			// Any positive value counts as burning.
			return FUEL_FIELD.getInt(minecart) > 0;
		}
		catch(IllegalAccessException exception)
		{
			throw new RuntimeException("Failed to read furnace minecart fuel", exception);
		}
	}

	private static Field findField(String srgName)
	{
		Field field = ObfuscationReflectionHelper.findField(FurnaceMinecartEntity.class, srgName);
		field.setAccessible(true);
		return field;
	}
}
