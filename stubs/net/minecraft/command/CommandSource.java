// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;

/** Who runs a command: the world and position it runs at, the permission level it has, and the replies it got. */
public class CommandSource {
	private final ServerWorld world;
	private final Vec3d pos;
	private final int permissionLevel;
	private final List<ITextComponent> feedback = new ArrayList<>();
	private final List<ITextComponent> errors = new ArrayList<>();

	public CommandSource(ServerWorld world, Vec3d pos, int permissionLevel) {
		this.world = world;
		this.pos = pos;
		this.permissionLevel = permissionLevel;
	}

	public ServerWorld func_197023_e() {
		return world;
	}

	public Vec3d func_197036_d() {
		return pos;
	}

	public boolean func_197034_c(int level) {
		return permissionLevel >= level;
	}

	/**
	 * allowLogging is ignored; vanilla also relays the message to operators when it is true.
	 */
	public void func_197030_a(ITextComponent message, boolean allowLogging) {
		feedback.add(message);
	}

	public void func_197021_a(ITextComponent message) {
		errors.add(message);
	}

	public List<ITextComponent> getFeedback() {
		return feedback;
	}

	public List<ITextComponent> getErrors() {
		return errors;
	}
}
