// EnchantmentHelper.buildEnchantmentList: blocked enchantments leave the list it returns (BlockedEnchantmentHooks).
var ASMAPI = Java.type('net.minecraftforge.coremod.api.ASMAPI');
var Opcodes = Java.type('org.objectweb.asm.Opcodes');

function initializeCoreMod() {
	return {
		'asdf1234_enchantment_list': {
			'target': {
				'type': 'METHOD',
				'class': 'net.minecraft.enchantment.EnchantmentHelper',
				'methodName': 'func_77513_b',
				'methodDesc': '(Ljava/util/Random;Lnet/minecraft/item/ItemStack;IZ)Ljava/util/List;'
			},
			'transformer': function(method) {
				var insns = method.instructions.toArray();
				for (var i = 0; i < insns.length; i++) {
					if (insns[i].getOpcode() === Opcodes.ARETURN) {
						// return filterBlockedEnchantmentData(list)
						method.instructions.insertBefore(insns[i], ASMAPI.buildMethodCall('elnovik/util/BlockedEnchantmentHooks',
							'filterBlockedEnchantmentData', '(Ljava/util/List;)Ljava/util/List;', ASMAPI.MethodType.STATIC));
					}
				}
				return method;
			}
		}
	};
}
