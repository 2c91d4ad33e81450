// CreativeScreen.updateCreativeSearch: the container's item list is filtered before it is shown (CreativeSearchHooks).
var ASMAPI = Java.type('net.minecraftforge.coremod.api.ASMAPI');
var Opcodes = Java.type('org.objectweb.asm.Opcodes');
var FieldInsnNode = Java.type('org.objectweb.asm.tree.FieldInsnNode');
var InsnList = Java.type('org.objectweb.asm.tree.InsnList');
var InsnNode = Java.type('org.objectweb.asm.tree.InsnNode');

var CONTAINER = 'net/minecraft/client/gui/screen/inventory/CreativeScreen$CreativeContainer';

function initializeCoreMod() {
	return {
		'asdf1234_creative_search': {
			'target': {
				'type': 'METHOD',
				'class': 'net.minecraft.client.gui.screen.inventory.CreativeScreen',
				'methodName': 'func_147053_i',
				'methodDesc': '()V'
			},
			'transformer': function(method) {
				var insns = method.instructions.toArray();
				for (var i = 0; i < insns.length; i++) {
					var insn = insns[i];
					if (insn.getOpcode() === Opcodes.INVOKEVIRTUAL && insn.owner === CONTAINER && insn.name === ASMAPI.mapMethod('func_148329_a')) {
						// before container.scrollTo(0.0F): filterCreativeSearchResults(container.itemList)
						var hook = new InsnList();
						hook.add(new InsnNode(Opcodes.SWAP));
						hook.add(new InsnNode(Opcodes.DUP_X1));
						hook.add(new FieldInsnNode(Opcodes.GETFIELD, CONTAINER, ASMAPI.mapField('field_148330_a'), 'Lnet/minecraft/util/NonNullList;'));
						hook.add(ASMAPI.buildMethodCall('elnovik/util/CreativeSearchHooks', 'filterCreativeSearchResults',
							'(Lnet/minecraft/util/NonNullList;)V', ASMAPI.MethodType.STATIC));
						method.instructions.insertBefore(insn, hook);
					}
				}
				return method;
			}
		}
	};
}
