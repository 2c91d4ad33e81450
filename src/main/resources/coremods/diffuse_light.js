// BlockModelRenderer: the directional shading is skipped for faces Beta smooth lighting lit (BetaSmoothLightingPatch).
var ASMAPI = Java.type('net.minecraftforge.coremod.api.ASMAPI');
var Opcodes = Java.type('org.objectweb.asm.Opcodes');

function initializeCoreMod() {
	return {
		'asdf1234_diffuse_light': {
			'target': {
				'type': 'CLASS',
				'name': 'net.minecraft.client.renderer.BlockModelRenderer'
			},
			'transformer': function(classNode) {
				for (var m = 0; m < classNode.methods.size(); m++) {
					var method = classNode.methods.get(m);
					var insns = method.instructions.toArray();
					for (var i = 0; i < insns.length; i++) {
						var insn = insns[i];
						if (insn.getOpcode() === Opcodes.INVOKESTATIC && insn.owner === 'net/minecraftforge/client/model/pipeline/LightUtil'
								&& insn.name === 'diffuseLight' && insn.desc === '(Lnet/minecraft/util/Direction;)F') {
							// LightUtil.diffuseLight(face) -> getDiffuseLightingFactor(face)
							method.instructions.set(insn, ASMAPI.buildMethodCall('beta/client/BetaSmoothLightingPatch', 'getDiffuseLightingFactor',
								'(Lnet/minecraft/util/Direction;)F', ASMAPI.MethodType.STATIC));
						}
					}
				}
				return classNode;
			}
		}
	};
}
