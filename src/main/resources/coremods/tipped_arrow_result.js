// TippedArrowRecipe.getCraftingResult: the splash potion recipe's result replaces vanilla's (TippedArrowRecipeHooks).
var ASMAPI = Java.type('net.minecraftforge.coremod.api.ASMAPI');
var Opcodes = Java.type('org.objectweb.asm.Opcodes');
var InsnList = Java.type('org.objectweb.asm.tree.InsnList');
var InsnNode = Java.type('org.objectweb.asm.tree.InsnNode');
var VarInsnNode = Java.type('org.objectweb.asm.tree.VarInsnNode');

function initializeCoreMod() {
	return {
		'asdf1234_tipped_arrow_result': {
			'target': {
				'type': 'METHOD',
				'class': 'net.minecraft.item.crafting.TippedArrowRecipe',
				'methodName': 'func_77572_b',
				'methodDesc': '(Lnet/minecraft/inventory/CraftingInventory;)Lnet/minecraft/item/ItemStack;'
			},
			'transformer': function(method) {
				var insns = method.instructions.toArray();
				for (var i = 0; i < insns.length; i++) {
					if (insns[i].getOpcode() === Opcodes.ARETURN) {
						// return getSplashPotionCraftResult(inventory)
						var hook = new InsnList();
						hook.add(new InsnNode(Opcodes.POP));
						hook.add(new VarInsnNode(Opcodes.ALOAD, 1));
						hook.add(ASMAPI.buildMethodCall('elnovik/util/TippedArrowRecipeHooks', 'getSplashPotionCraftResult',
							'(Lnet/minecraft/inventory/CraftingInventory;)Lnet/minecraft/item/ItemStack;', ASMAPI.MethodType.STATIC));
						method.instructions.insertBefore(insns[i], hook);
					}
				}
				return method;
			}
		}
	};
}
