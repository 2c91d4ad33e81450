// BlockModelRenderer.AmbientOcclusionFace.updateVertexBrightness: Beta smooth lighting, vanilla skipped when it lit the face (BetaSmoothLightingPatch).
var ASMAPI = Java.type('net.minecraftforge.coremod.api.ASMAPI');
var Opcodes = Java.type('org.objectweb.asm.Opcodes');
var FieldInsnNode = Java.type('org.objectweb.asm.tree.FieldInsnNode');
var InsnList = Java.type('org.objectweb.asm.tree.InsnList');
var InsnNode = Java.type('org.objectweb.asm.tree.InsnNode');
var JumpInsnNode = Java.type('org.objectweb.asm.tree.JumpInsnNode');
var LabelNode = Java.type('org.objectweb.asm.tree.LabelNode');
var VarInsnNode = Java.type('org.objectweb.asm.tree.VarInsnNode');

var FACE = 'net/minecraft/client/renderer/BlockModelRenderer$AmbientOcclusionFace';

function initializeCoreMod() {
	return {
		'asdf1234_smooth_lighting': {
			'target': {
				'type': 'METHOD',
				'class': 'net.minecraft.client.renderer.BlockModelRenderer$AmbientOcclusionFace',
				'methodName': 'func_228807_a_',
				'methodDesc': '(Lnet/minecraft/world/ILightReader;Lnet/minecraft/block/BlockState;Lnet/minecraft/util/math/BlockPos;Lnet/minecraft/util/Direction;[FLjava/util/BitSet;)V'
			},
			'transformer': function(method) {
				// at the head: if (applyBetaSmoothLighting(vertexColorMultiplier, vertexBrightness, reader, state, pos, face, quadBounds, boundsFlags)) return;
				var vanilla = new LabelNode();
				var hook = new InsnList();
				hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
				hook.add(new FieldInsnNode(Opcodes.GETFIELD, FACE, ASMAPI.mapField('field_178206_b'), '[F'));
				hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
				hook.add(new FieldInsnNode(Opcodes.GETFIELD, FACE, ASMAPI.mapField('field_178207_c'), '[I'));
				for (var arg = 1; arg <= 6; arg++) {
					hook.add(new VarInsnNode(Opcodes.ALOAD, arg));
				}
				hook.add(ASMAPI.buildMethodCall('beta/client/BetaSmoothLightingPatch', 'applyBetaSmoothLighting',
					'([F[ILnet/minecraft/world/ILightReader;Lnet/minecraft/block/BlockState;Lnet/minecraft/util/math/BlockPos;Lnet/minecraft/util/Direction;[FLjava/util/BitSet;)Z',
					ASMAPI.MethodType.STATIC));
				hook.add(new JumpInsnNode(Opcodes.IFEQ, vanilla));
				hook.add(new InsnNode(Opcodes.RETURN));
				hook.add(vanilla);
				method.instructions.insert(hook);
				return method;
			}
		}
	};
}
