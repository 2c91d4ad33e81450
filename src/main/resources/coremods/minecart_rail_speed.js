// AbstractMinecartEntity.getMaxSpeedWithRail (Forge): a furnace minecart goes faster on a powered rail (FurnaceMinecartHooks).
var ASMAPI = Java.type('net.minecraftforge.coremod.api.ASMAPI');
var Opcodes = Java.type('org.objectweb.asm.Opcodes');
var InsnList = Java.type('org.objectweb.asm.tree.InsnList');
var VarInsnNode = Java.type('org.objectweb.asm.tree.VarInsnNode');

var MINECART = 'net/minecraft/entity/item/minecart/AbstractMinecartEntity';

function initializeCoreMod() {
	return {
		'asdf1234_minecart_rail_speed': {
			'target': {
				'type': 'METHOD',
				'class': 'net.minecraft.entity.item.minecart.AbstractMinecartEntity',
				'methodName': 'getMaxSpeedWithRail',
				'methodDesc': '()D'
			},
			'transformer': function(method) {
				var max = method.maxLocals;
				var insns = method.instructions.toArray();
				for (var i = 0; i < insns.length; i++) {
					if (insns[i].getOpcode() === Opcodes.DRETURN) {
						// return adjustPoweredRailSpeedCap(this, getCurrentRailPosition(), max)
						method.maxLocals = max + 2;
						var hook = new InsnList();
						hook.add(new VarInsnNode(Opcodes.DSTORE, max));
						hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
						hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
						hook.add(ASMAPI.buildMethodCall(MINECART, 'getCurrentRailPosition', '()Lnet/minecraft/util/math/BlockPos;', ASMAPI.MethodType.VIRTUAL));
						hook.add(new VarInsnNode(Opcodes.DLOAD, max));
						hook.add(ASMAPI.buildMethodCall('elnovik/minecart/FurnaceMinecartHooks', 'adjustPoweredRailSpeedCap',
							'(L' + MINECART + ';Lnet/minecraft/util/math/BlockPos;D)D', ASMAPI.MethodType.STATIC));
						method.instructions.insertBefore(insns[i], hook);
					}
				}
				return method;
			}
		}
	};
}
