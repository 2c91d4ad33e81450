// ArmorDyeRecipe.matches: no match for vanilla leather armour with a dye (ArmorDyeRecipeHooks).
var ASMAPI = Java.type('net.minecraftforge.coremod.api.ASMAPI');
var Opcodes = Java.type('org.objectweb.asm.Opcodes');
var InsnList = Java.type('org.objectweb.asm.tree.InsnList');
var InsnNode = Java.type('org.objectweb.asm.tree.InsnNode');
var VarInsnNode = Java.type('org.objectweb.asm.tree.VarInsnNode');

function initializeCoreMod() {
	return {
		'asdf1234_armor_dye_recipe': {
			'target': {
				'type': 'METHOD',
				'class': 'net.minecraft.item.crafting.ArmorDyeRecipe',
				'methodName': 'func_77569_a',
				'methodDesc': '(Lnet/minecraft/inventory/CraftingInventory;Lnet/minecraft/world/World;)Z'
			},
			'transformer': function(method) {
				var insns = method.instructions.toArray();
				for (var i = 0; i < insns.length; i++) {
					if (insns[i].getOpcode() === Opcodes.IRETURN) {
						// return matches & !shouldBlockVanillaLeatherArmorDye(inventory)
						var hook = new InsnList();
						hook.add(new VarInsnNode(Opcodes.ALOAD, 1));
						hook.add(ASMAPI.buildMethodCall('elnovik/util/ArmorDyeRecipeHooks', 'shouldBlockVanillaLeatherArmorDye',
							'(Lnet/minecraft/inventory/CraftingInventory;)Z', ASMAPI.MethodType.STATIC));
						hook.add(new InsnNode(Opcodes.ICONST_1));
						hook.add(new InsnNode(Opcodes.IXOR));
						hook.add(new InsnNode(Opcodes.IAND));
						method.instructions.insertBefore(insns[i], hook);
					}
				}
				return method;
			}
		}
	};
}
