// RenderState.setupGlintTexturing: the custom glint is set up in its place (BetaGlintPatch).
var ASMAPI = Java.type('net.minecraftforge.coremod.api.ASMAPI');
var Opcodes = Java.type('org.objectweb.asm.Opcodes');
var InsnNode = Java.type('org.objectweb.asm.tree.InsnNode');
var VarInsnNode = Java.type('org.objectweb.asm.tree.VarInsnNode');

function initializeCoreMod() {
	return {
		'asdf1234_glint': {
			'target': {
				'type': 'METHOD',
				'class': 'net.minecraft.client.renderer.RenderState',
				'methodName': 'func_228548_a_',
				'methodDesc': '(F)V'
			},
			'transformer': function(method) {
				// the static method's whole body: setupCustomGlintTexturing(scale); return;
				method.instructions.clear();
				method.tryCatchBlocks.clear();
				if (method.localVariables != null) {
					method.localVariables.clear();
				}
				method.instructions.add(new VarInsnNode(Opcodes.FLOAD, 0));
				method.instructions.add(ASMAPI.buildMethodCall('beta/client/BetaGlintPatch', 'setupCustomGlintTexturing', '(F)V', ASMAPI.MethodType.STATIC));
				method.instructions.add(new InsnNode(Opcodes.RETURN));
				return method;
			}
		}
	};
}
