package elnovik.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.item.Items;
import net.minecraft.util.DamageSource;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.server.ServerWorld;

public class VanillaMobTuningTest {
	@Test
	public void noEndermiteJoinsAndARabbitDropsNoFoot() {
		ServerWorld world = StartedMod.host().getServer().func_71218_a(DimensionType.field_223227_a_);
		Entity endermite = EntityType.field_200804_r.func_200721_a(world);
		assertFalse(world.func_217376_c(endermite));

		LivingEntity rabbit = (LivingEntity) EntityType.field_200736_ab.func_200721_a(world);
		rabbit.func_70107_b(6000.5D, 64.0D, 6000.5D);
		world.func_217376_c(rabbit);
		rabbit.func_70097_a(DamageSource.GENERIC, 1000.0F);
		List<ItemEntity> drops = new ArrayList<>();
		for (Entity entity : world.getAllEntities()) {
			if (entity instanceof ItemEntity && entity.func_70068_e(rabbit) < 1.0D)
				drops.add((ItemEntity) entity);
		}
		try {
			assertEquals(1, drops.size());
			assertSame(Items.field_179558_bo, drops.get(0).func_92059_d().func_77973_b());
		} finally {
			drops.forEach(Entity::func_70106_y);
			rabbit.func_70106_y();
			StartedMod.host().tick();
		}
	}
}
