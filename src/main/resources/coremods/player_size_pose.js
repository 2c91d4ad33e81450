// PlayerEntity.getSize: the player is sized by the pose the custom bed asks for (CustomSleepHooks).
var ASMAPI = Java.type('net.minecraftforge.coremod.api.ASMAPI');
var Opcodes = Java.type('org.objectweb.asm.Opcodes');
var InsnList = Java.type('org.objectweb.asm.tree.InsnList');
var VarInsnNode = Java.type('org.objectweb.asm.tree.VarInsnNode');

function initializeCoreMod() {
	return {
		'asdf1234_player_size_pose': {
			'target': {
				'type': 'METHOD',
				'class': 'net.minecraft.entity.player.PlayerEntity',
				'methodName': 'func_213305_a',
				'methodDesc': '(Lnet/minecraft/entity/Pose;)Lnet/minecraft/entity/EntitySize;'
			},
			'transformer': function(method) {
				// at the head: pose = overridePoseForSize(this, pose)
				var hook = new InsnList();
				hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
				hook.add(new VarInsnNode(Opcodes.ALOAD, 1));
				hook.add(ASMAPI.buildMethodCall('elnovik/bed/CustomSleepHooks', 'overridePoseForSize',
					'(Lnet/minecraft/entity/player/PlayerEntity;Lnet/minecraft/entity/Pose;)Lnet/minecraft/entity/Pose;', ASMAPI.MethodType.STATIC));
				hook.add(new VarInsnNode(Opcodes.ASTORE, 1));
				method.instructions.insert(hook);
				return method;
			}
		}
	};
}
