// PotionBrewing.doReaction: a blocked potion is brewed as nothing (BlockedPotionHooks).
var ASMAPI = Java.type('net.minecraftforge.coremod.api.ASMAPI');
var Opcodes = Java.type('org.objectweb.asm.Opcodes');

function initializeCoreMod() {
	return {
		'asdf1234_brewing_output': {
			'target': {
				'type': 'METHOD',
				'class': 'net.minecraft.potion.PotionBrewing',
				'methodName': 'func_185212_d',
				'methodDesc': '(Lnet/minecraft/item/ItemStack;Lnet/minecraft/item/ItemStack;)Lnet/minecraft/item/ItemStack;'
			},
			'transformer': function(method) {
				var insns = method.instructions.toArray();
				for (var i = 0; i < insns.length; i++) {
					if (insns[i].getOpcode() === Opcodes.ARETURN) {
						// return sanitizeBrewingOutput(stack)
						method.instructions.insertBefore(insns[i], ASMAPI.buildMethodCall('elnovik/util/BlockedPotionHooks',
							'sanitizeBrewingOutput', '(Lnet/minecraft/item/ItemStack;)Lnet/minecraft/item/ItemStack;', ASMAPI.MethodType.STATIC));
					}
				}
				return method;
			}
		}
	};
}
