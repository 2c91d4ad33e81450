// ServerPlayNetHandler.processPlayerDigging: a held item swap the offhand rules refuse is dropped (OffhandRestrictionHooks).
var ASMAPI = Java.type('net.minecraftforge.coremod.api.ASMAPI');
var Opcodes = Java.type('org.objectweb.asm.Opcodes');
var FieldInsnNode = Java.type('org.objectweb.asm.tree.FieldInsnNode');
var InsnList = Java.type('org.objectweb.asm.tree.InsnList');
var InsnNode = Java.type('org.objectweb.asm.tree.InsnNode');
var JumpInsnNode = Java.type('org.objectweb.asm.tree.JumpInsnNode');
var LabelNode = Java.type('org.objectweb.asm.tree.LabelNode');
var VarInsnNode = Java.type('org.objectweb.asm.tree.VarInsnNode');

var PACKET = 'net/minecraft/network/play/client/CPlayerDiggingPacket';
var ACTION = 'net/minecraft/network/play/client/CPlayerDiggingPacket$Action';

function initializeCoreMod() {
	return {
		'asdf1234_offhand_swap': {
			'target': {
				'type': 'METHOD',
				'class': 'net.minecraft.network.play.ServerPlayNetHandler',
				'methodName': 'func_147345_a',
				'methodDesc': '(Lnet/minecraft/network/play/client/CPlayerDiggingPacket;)V'
			},
			'transformer': function(method) {
				var insns = method.instructions.toArray();
				for (var i = 0; i < insns.length; i++) {
					var insn = insns[i];
					if (insn.getOpcode() === Opcodes.INVOKESTATIC && insn.owner === 'net/minecraft/network/PacketThreadUtil' && insn.name === ASMAPI.mapMethod('func_218796_a')) {
						// on the server thread: if (packet.getAction() == SWAP_HELD_ITEMS && shouldBlockHeldItemSwap(this.player)) return;
						var goOn = new LabelNode();
						var hook = new InsnList();
						hook.add(new VarInsnNode(Opcodes.ALOAD, 1));
						hook.add(ASMAPI.buildMethodCall(PACKET, ASMAPI.mapMethod('func_180762_c'), '()L' + ACTION + ';', ASMAPI.MethodType.VIRTUAL));
						hook.add(new FieldInsnNode(Opcodes.GETSTATIC, ACTION, 'SWAP_HELD_ITEMS', 'L' + ACTION + ';'));
						hook.add(new JumpInsnNode(Opcodes.IF_ACMPNE, goOn));
						hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
						hook.add(new FieldInsnNode(Opcodes.GETFIELD, 'net/minecraft/network/play/ServerPlayNetHandler', ASMAPI.mapField('field_147369_b'),
							'Lnet/minecraft/entity/player/ServerPlayerEntity;'));
						hook.add(ASMAPI.buildMethodCall('elnovik/util/OffhandRestrictionHooks', 'shouldBlockHeldItemSwap',
							'(Lnet/minecraft/entity/player/ServerPlayerEntity;)Z', ASMAPI.MethodType.STATIC));
						hook.add(new JumpInsnNode(Opcodes.IFEQ, goOn));
						hook.add(new InsnNode(Opcodes.RETURN));
						hook.add(goOn);
						method.instructions.insert(insn, hook);
					}
				}
				return method;
			}
		}
	};
}
