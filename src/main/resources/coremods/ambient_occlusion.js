// BlockState.getAmbientOcclusionLightValue: the Beta ambient occlusion mode sets the value (BetaAmbientOcclusionPatch).
var ASMAPI = Java.type('net.minecraftforge.coremod.api.ASMAPI');
var Opcodes = Java.type('org.objectweb.asm.Opcodes');
var InsnList = Java.type('org.objectweb.asm.tree.InsnList');
var VarInsnNode = Java.type('org.objectweb.asm.tree.VarInsnNode');

function initializeCoreMod() {
	return {
		'asdf1234_ambient_occlusion': {
			'target': {
				'type': 'METHOD',
				'class': 'net.minecraft.block.BlockState',
				'methodName': 'func_215703_d',
				'methodDesc': '(Lnet/minecraft/world/IBlockReader;Lnet/minecraft/util/math/BlockPos;)F'
			},
			'transformer': function(method) {
				var insns = method.instructions.toArray();
				for (var i = 0; i < insns.length; i++) {
					if (insns[i].getOpcode() === Opcodes.FRETURN) {
						// return getBlockAmbientOcclusionLightValue(value, this)
						var hook = new InsnList();
						hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
						hook.add(ASMAPI.buildMethodCall('beta/client/BetaAmbientOcclusionPatch', 'getBlockAmbientOcclusionLightValue',
							'(FLnet/minecraft/block/BlockState;)F', ASMAPI.MethodType.STATIC));
						method.instructions.insertBefore(insns[i], hook);
					}
				}
				return method;
			}
		}
	};
}
