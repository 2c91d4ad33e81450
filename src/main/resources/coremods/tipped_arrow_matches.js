// TippedArrowRecipe.matches: the splash potion recipe's answer replaces vanilla's (TippedArrowRecipeHooks).
var ASMAPI = Java.type('net.minecraftforge.coremod.api.ASMAPI');
var Opcodes = Java.type('org.objectweb.asm.Opcodes');
var InsnList = Java.type('org.objectweb.asm.tree.InsnList');
var InsnNode = Java.type('org.objectweb.asm.tree.InsnNode');
var VarInsnNode = Java.type('org.objectweb.asm.tree.VarInsnNode');

function initializeCoreMod() {
	return {
		'asdf1234_tipped_arrow_matches': {
			'target': {
				'type': 'METHOD',
				'class': 'net.minecraft.item.crafting.TippedArrowRecipe',
				'methodName': 'func_77569_a',
				'methodDesc': '(Lnet/minecraft/inventory/CraftingInventory;Lnet/minecraft/world/World;)Z'
			},
			'transformer': function(method) {
				var insns = method.instructions.toArray();
				for (var i = 0; i < insns.length; i++) {
					if (insns[i].getOpcode() === Opcodes.IRETURN) {
						// return matchesSplashPotionRecipe(inventory)
						var hook = new InsnList();
						hook.add(new InsnNode(Opcodes.POP));
						hook.add(new VarInsnNode(Opcodes.ALOAD, 1));
						hook.add(ASMAPI.buildMethodCall('elnovik/util/TippedArrowRecipeHooks', 'matchesSplashPotionRecipe',
							'(Lnet/minecraft/inventory/CraftingInventory;)Z', ASMAPI.MethodType.STATIC));
						method.instructions.insertBefore(insns[i], hook);
					}
				}
				return method;
			}
		}
	};
}
