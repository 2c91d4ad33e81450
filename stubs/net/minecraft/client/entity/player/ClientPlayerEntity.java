// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.util.ClientRecipeBook;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.client.CCloseWindowPacket;
import net.minecraft.network.play.client.CMoveVehiclePacket;
import net.minecraft.util.MovementInput;
import net.minecraft.util.MovementInputFromOptions;
import net.minecraftforge.client.event.InputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

public class ClientPlayerEntity extends AbstractClientPlayerEntity {
	public final ClientPlayNetHandler connection;
	public MovementInput field_71158_b;
	private final ClientRecipeBook recipeBook = new ClientRecipeBook();

	public ClientPlayerEntity(ClientWorld world, ClientPlayNetHandler connection, GameProfile profile) {
		super(world, profile);
		this.connection = connection;
		Minecraft minecraft = Minecraft.func_71410_x();
		this.field_71158_b = minecraft == null ? new MovementInput() : new MovementInputFromOptions(minecraft.field_71474_y);
	}

	/** The tick; then the vehicle this player drives is sent to the server where it has got to. */
	@Override
	public void func_70071_h_() {
		// Minecraft also sends the player's own position here; this does not.
		super.func_70071_h_();
		Entity vehicle = func_184187_bx();
		if (vehicle != null && vehicle.func_184186_bw())
			connection.func_147297_a(new CMoveVehiclePacket(vehicle));
	}

	/** The movement keys of this tick, handed to InputUpdateEvent, become the player's move inputs, or the steering of the boat it rides. */
	@Override
	public void func_70636_d() {
		// Minecraft also handles sprint and flight, then moves via the superclass; this does
		// neither.
		field_71158_b.tick(func_225608_bj_());
		MinecraftForge.EVENT_BUS.post(new InputUpdateEvent(this, field_71158_b));
		field_70702_br = field_71158_b.field_78902_a;
		field_191988_bg = field_71158_b.field_192832_b;
		if (func_184187_bx() instanceof BoatEntity)
			((BoatEntity) func_184187_bx()).updateInputs(field_71158_b.field_187257_e, field_71158_b.field_187258_f, field_71158_b.field_187255_c, field_71158_b.field_187256_d);
	}

	public ClientRecipeBook func_199507_B() {
		return recipeBook;
	}

	/** How far the player's eyes have got used to being under water, 0 to 1; the stand-in's player has not. */
	public float func_203719_J() {
		return 0.0F;
	}

	@Override
	public boolean isUser() {
		return true;
	}

	@Override
	public void func_71053_j() {
		connection.func_147297_a(new CCloseWindowPacket(field_71070_bA.field_75152_c));
		closeScreenAndDropStack();
	}

	public void closeScreenAndDropStack() {
		field_71071_by.setItemStack(ItemStack.field_190927_a);
		super.func_71053_j();
		Minecraft.func_71410_x().func_147108_a(null);
	}
}
