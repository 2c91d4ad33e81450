// EndCityPieces.CityTemplate.handleDataMarker: the ship's item frame gets the glider, not an elytra (EndCityGliderHooks).
var ASMAPI = Java.type('net.minecraftforge.coremod.api.ASMAPI');
var Opcodes = Java.type('org.objectweb.asm.Opcodes');
var InsnList = Java.type('org.objectweb.asm.tree.InsnList');
var InsnNode = Java.type('org.objectweb.asm.tree.InsnNode');

function isElytra(insn) {
	return insn.getOpcode() === Opcodes.GETSTATIC && insn.owner === 'net/minecraft/item/Items' && insn.name === ASMAPI.mapField('field_185160_cR');
}

function initializeCoreMod() {
	return {
		'asdf1234_end_city_glider': {
			'target': {
				'type': 'METHOD',
				'class': 'net.minecraft.world.gen.feature.structure.EndCityPieces$CityTemplate',
				'methodName': 'func_186175_a',
				'methodDesc': '(Ljava/lang/String;Lnet/minecraft/util/math/BlockPos;Lnet/minecraft/world/IWorld;Ljava/util/Random;Lnet/minecraft/util/math/MutableBoundingBox;)V'
			},
			'transformer': function(method) {
				var insns = method.instructions.toArray();
				for (var i = 1; i < insns.length; i++) {
					var insn = insns[i];
					if (insn.getOpcode() === Opcodes.INVOKESPECIAL && insn.owner === 'net/minecraft/item/ItemStack' && insn.name === '<init>' && isElytra(insns[i - 1])) {
						// new ItemStack(Items.ELYTRA) -> createEndShipRewardStack()
						var hook = new InsnList();
						hook.add(new InsnNode(Opcodes.POP));
						hook.add(ASMAPI.buildMethodCall('elnovik/util/EndCityGliderHooks', 'createEndShipRewardStack',
							'()Lnet/minecraft/item/ItemStack;', ASMAPI.MethodType.STATIC));
						method.instructions.insert(insn, hook);
					}
				}
				return method;
			}
		}
	};
}
