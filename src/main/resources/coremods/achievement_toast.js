// ToastGui.add: an advancement toast is dropped while the advancement pop-up option is OFF (BetaClientOptions).
var ASMAPI = Java.type('net.minecraftforge.coremod.api.ASMAPI');
var Opcodes = Java.type('org.objectweb.asm.Opcodes');
var InsnList = Java.type('org.objectweb.asm.tree.InsnList');
var InsnNode = Java.type('org.objectweb.asm.tree.InsnNode');
var JumpInsnNode = Java.type('org.objectweb.asm.tree.JumpInsnNode');
var LabelNode = Java.type('org.objectweb.asm.tree.LabelNode');
var TypeInsnNode = Java.type('org.objectweb.asm.tree.TypeInsnNode');
var VarInsnNode = Java.type('org.objectweb.asm.tree.VarInsnNode');

function initializeCoreMod() {
	return {
		'asdf1234_achievement_toast': {
			'target': {
				'type': 'METHOD',
				'class': 'net.minecraft.client.gui.toasts.ToastGui',
				'methodName': 'func_192988_a',
				'methodDesc': '(Lnet/minecraft/client/gui/toasts/IToast;)V'
			},
			'transformer': function(method) {
				// at the head: if (toast instanceof AdvancementToast && !shouldShowAchievementPopups()) return;
				var vanilla = new LabelNode();
				var hook = new InsnList();
				hook.add(new VarInsnNode(Opcodes.ALOAD, 1));
				hook.add(new TypeInsnNode(Opcodes.INSTANCEOF, 'net/minecraft/client/gui/toasts/AdvancementToast'));
				hook.add(new JumpInsnNode(Opcodes.IFEQ, vanilla));
				hook.add(ASMAPI.buildMethodCall('beta/client/BetaClientOptions', 'shouldShowAchievementPopups', '()Z', ASMAPI.MethodType.STATIC));
				hook.add(new JumpInsnNode(Opcodes.IFNE, vanilla));
				hook.add(new InsnNode(Opcodes.RETURN));
				hook.add(vanilla);
				method.instructions.insert(hook);
				return method;
			}
		}
	};
}
