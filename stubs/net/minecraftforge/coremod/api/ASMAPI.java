// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.coremod.api;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.MethodInsnNode;

public class ASMAPI {
	public enum MethodType {
		VIRTUAL(Opcodes.INVOKEVIRTUAL), STATIC(Opcodes.INVOKESTATIC), INTERFACE(Opcodes.INVOKEINTERFACE);

		private final int opcode;

		MethodType(int opcode) {
			this.opcode = opcode;
		}

		public int toOpcode() {
			return opcode;
		}
	}

	public static MethodInsnNode buildMethodCall(String ownerName, String methodName, String methodDescriptor, MethodType type) {
		return new MethodInsnNode(type.toOpcode(), ownerName, methodName, methodDescriptor, type == MethodType.INTERFACE);
	}

	/**
	 * Both mappers return the name unchanged; Forge maps names through its naming service.
	 */
	public static String mapMethod(String name) {
		return name;
	}

	public static String mapField(String name) {
		return name;
	}
}
