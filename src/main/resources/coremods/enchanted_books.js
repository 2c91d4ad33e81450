// EnchantedBookItem.fillItemGroup: books of blocked enchantments leave the creative list (CreativeSearchHooks).
var ASMAPI = Java.type('net.minecraftforge.coremod.api.ASMAPI');
var Opcodes = Java.type('org.objectweb.asm.Opcodes');
var InsnList = Java.type('org.objectweb.asm.tree.InsnList');
var VarInsnNode = Java.type('org.objectweb.asm.tree.VarInsnNode');

function initializeCoreMod() {
	return {
		'asdf1234_enchanted_books': {
			'target': {
				'type': 'METHOD',
				'class': 'net.minecraft.item.EnchantedBookItem',
				'methodName': 'func_150895_a',
				'methodDesc': '(Lnet/minecraft/item/ItemGroup;Lnet/minecraft/util/NonNullList;)V'
			},
			'transformer': function(method) {
				var insns = method.instructions.toArray();
				for (var i = 0; i < insns.length; i++) {
					if (insns[i].getOpcode() === Opcodes.RETURN) {
						// filterCreativeEnchantedBooks(items)
						var hook = new InsnList();
						hook.add(new VarInsnNode(Opcodes.ALOAD, 2));
						hook.add(ASMAPI.buildMethodCall('elnovik/util/CreativeSearchHooks', 'filterCreativeEnchantedBooks',
							'(Lnet/minecraft/util/NonNullList;)V', ASMAPI.MethodType.STATIC));
						method.instructions.insertBefore(insns[i], hook);
					}
				}
				return method;
			}
		}
	};
}
