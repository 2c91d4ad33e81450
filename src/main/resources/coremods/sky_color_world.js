// WorldRenderer.renderSky: the Beta climate sky colour (BetaSkyColorPatch), called in place of ClientWorld.getSkyColor.
var ASMAPI = Java.type('net.minecraftforge.coremod.api.ASMAPI');
var Opcodes = Java.type('org.objectweb.asm.Opcodes');

function initializeCoreMod() {
	return {
		'asdf1234_sky_color_world': {
			'target': {
				'type': 'METHOD',
				'class': 'net.minecraft.client.renderer.WorldRenderer',
				'methodName': 'func_228424_a_',
				'methodDesc': '(Lcom/mojang/blaze3d/matrix/MatrixStack;F)V'
			},
			'transformer': function(method) {
				var insns = method.instructions.toArray();
				for (var i = 0; i < insns.length; i++) {
					var insn = insns[i];
					if (insn.getOpcode() === Opcodes.INVOKEVIRTUAL && insn.owner === 'net/minecraft/client/world/ClientWorld' && insn.name === ASMAPI.mapMethod('func_228318_a_')) {
						// world.getSkyColor(pos, partialTicks) -> BetaSkyColorPatch.getSkyColor(world, pos, partialTicks)
						method.instructions.set(insn, ASMAPI.buildMethodCall('beta/client/BetaSkyColorPatch', 'getSkyColor',
							'(Lnet/minecraft/client/world/ClientWorld;Lnet/minecraft/util/math/BlockPos;F)Lnet/minecraft/util/math/Vec3d;', ASMAPI.MethodType.STATIC));
					}
				}
				return method;
			}
		}
	};
}
