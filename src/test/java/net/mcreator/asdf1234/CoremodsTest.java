/*
 * Checks each coremod transformer listed in META-INF/coremods.json by running its script under
 * Nashorn against a one-method class built with ASM. For each target, the method is filled with
 * the instruction pattern from LOOKS_FOR and passed to the script's transformer. The result must
 * have changed, pass ASM's verifier, and call only public static hook methods that exist under the
 * same descriptor. Targets with a non-null pattern are also run on a body that lacks it, and that
 * body must come back unchanged. The targets found across all scripts must equal the keys of
 * LOOKS_FOR, and no key may appear twice.
 */
package net.mcreator.asdf1234;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.junit.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.analysis.Analyzer;
import org.objectweb.asm.tree.analysis.BasicVerifier;
import org.objectweb.asm.util.CheckClassAdapter;
import org.objectweb.asm.util.Textifier;
import org.objectweb.asm.util.TraceMethodVisitor;

import com.google.gson.Gson;

public class CoremodsTest {
	/** What vanilla holds at each target that its transformer looks for; null: it works at the head or on the whole body. */
	private static final Map<String, Consumer<InsnList>> LOOKS_FOR = new HashMap<>();
	/**
	 * Keys whose built method is static: it gets ACC_STATIC and one fewer local slot, since it has
	 * no receiver.
	 */
	private static final Set<String> STATIC_TARGETS = new HashSet<>();
	/**
	 * Adds nothing, so the built body is only the zero value and return that method() appends.
	 */
	private static final Consumer<InsnList> RETURNS = insns -> {
	};

	static {
		// A key is the dotted class name, a dot and the method name; a CLASS target uses the class
		// name alone, matching how the test builds keys from each transformer's target.
		LOOKS_FOR.put("net.minecraft.item.crafting.ArmorDyeRecipe.func_77569_a", RETURNS);
		LOOKS_FOR.put("net.minecraft.item.crafting.TippedArrowRecipe.func_77569_a", RETURNS);
		LOOKS_FOR.put("net.minecraft.item.crafting.TippedArrowRecipe.func_77572_b", RETURNS);
		LOOKS_FOR.put("net.minecraft.enchantment.EnchantmentHelper.func_77513_b", RETURNS);
		LOOKS_FOR.put("net.minecraft.potion.PotionBrewing.func_185212_d", RETURNS);
		LOOKS_FOR.put("net.minecraft.client.gui.screen.inventory.CreativeScreen.func_147053_i",
				call(Opcodes.INVOKEVIRTUAL, "net/minecraft/client/gui/screen/inventory/CreativeScreen$CreativeContainer", "func_148329_a", "(F)V"));
		LOOKS_FOR.put("net.minecraft.item.EnchantedBookItem.func_150895_a", RETURNS);
		// Builds an ItemStack from a static Item field and then discards it with POP, so the stack
		// is empty again before the return that method() appends.
		LOOKS_FOR.put("net.minecraft.world.gen.feature.structure.EndCityPieces$CityTemplate.func_186175_a", insns -> {
			insns.add(new TypeInsnNode(Opcodes.NEW, "net/minecraft/item/ItemStack"));
			insns.add(new InsnNode(Opcodes.DUP));
			insns.add(new FieldInsnNode(Opcodes.GETSTATIC, "net/minecraft/item/Items", "field_185160_cR", "Lnet/minecraft/item/Item;"));
			insns.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, "net/minecraft/item/ItemStack", "<init>", "(Lnet/minecraft/util/IItemProvider;)V"));
			insns.add(new InsnNode(Opcodes.POP));
		});
		LOOKS_FOR.put("net.minecraft.network.play.ServerPlayNetHandler.func_147345_a", call(Opcodes.INVOKESTATIC, "net/minecraft/network/PacketThreadUtil",
				"func_218796_a", "(Lnet/minecraft/network/IPacket;Lnet/minecraft/network/INetHandler;Lnet/minecraft/world/server/ServerWorld;)V"));
		// null: the first run uses a return-only body, and no second run on a pattern-less body is
		// made.
		LOOKS_FOR.put("net.minecraft.entity.player.PlayerEntity.func_213305_a", null);
		LOOKS_FOR.put("net.minecraft.entity.item.minecart.AbstractMinecartEntity.getMaxSpeedWithRail", RETURNS);
		// One pattern shared by two targets; each call of the consumer creates new nodes, so the
		// two methods never share instruction objects.
		Consumer<InsnList> skyColor = call(Opcodes.INVOKEVIRTUAL, "net/minecraft/client/world/ClientWorld", "func_228318_a_",
				"(Lnet/minecraft/util/math/BlockPos;F)Lnet/minecraft/util/math/Vec3d;");
		LOOKS_FOR.put("net.minecraft.client.renderer.WorldRenderer.func_228424_a_", skyColor);
		LOOKS_FOR.put("net.minecraft.client.renderer.FogRenderer.func_228371_a_", skyColor);
		LOOKS_FOR.put("net.minecraft.client.renderer.BlockModelRenderer$AmbientOcclusionFace.func_228807_a_", null);
		// A CLASS target: the key is the class name alone, and its built method is render()V.
		LOOKS_FOR.put("net.minecraft.client.renderer.BlockModelRenderer", call(Opcodes.INVOKESTATIC, "net/minecraftforge/client/model/pipeline/LightUtil",
				"diffuseLight", "(Lnet/minecraft/util/Direction;)F"));
		LOOKS_FOR.put("net.minecraft.block.BlockState.func_215703_d", RETURNS);
		LOOKS_FOR.put("net.minecraft.client.renderer.RenderState.func_228548_a_", null);
		LOOKS_FOR.put("net.minecraft.client.gui.toasts.ToastGui.func_192988_a", null);
		STATIC_TARGETS.add("net.minecraft.enchantment.EnchantmentHelper.func_77513_b");
		STATIC_TARGETS.add("net.minecraft.potion.PotionBrewing.func_185212_d");
		STATIC_TARGETS.add("net.minecraft.client.renderer.FogRenderer.func_228371_a_");
		STATIC_TARGETS.add("net.minecraft.client.renderer.RenderState.func_228548_a_");
	}

	/**
	 * Emits a call whose operands are null and zero constants, keeping the stack balanced. It
	 * pushes ACONST_NULL as the receiver unless the call is static, then one zero constant per
	 * argument, then the call, then POP or POP2 for a result of size 1 or 2. For (F)V on
	 * INVOKEVIRTUAL this gives ACONST_NULL, FCONST_0, INVOKEVIRTUAL and no pop, since void has
	 * size 0.
	 */
	private static Consumer<InsnList> call(int opcode, String owner, String name, String desc) {
		return insns -> {
			if (opcode != Opcodes.INVOKESTATIC)
				insns.add(new InsnNode(Opcodes.ACONST_NULL));
			for (Type arg : Type.getArgumentTypes(desc))
				insns.add(new InsnNode(zero(arg)));
			insns.add(new MethodInsnNode(opcode, owner, name, desc));
			Type result = Type.getReturnType(desc);
			if (result.getSize() > 0)
				insns.add(new InsnNode(result.getSize() == 2 ? Opcodes.POP2 : Opcodes.POP));
		};
	}

	/**
	 * Maps a type to the opcode that pushes its zero or null; int, boolean, char, byte and short
	 * all fall to ICONST_0.
	 */
	private static int zero(Type type) {
		switch (type.getSort()) {
		case Type.FLOAT:
			return Opcodes.FCONST_0;
		case Type.DOUBLE:
			return Opcodes.DCONST_0;
		case Type.LONG:
			return Opcodes.LCONST_0;
		case Type.OBJECT:
		case Type.ARRAY:
			return Opcodes.ACONST_NULL;
		default:
			return Opcodes.ICONST_0;
		}
	}

	/** A method of the target's name and descriptor: what the transformer looks for, then a return; or, for the mistake case, a throw. */
	private static MethodNode method(String key, String name, String desc, Consumer<InsnList> looksFor) {
		// Public, plus static when the key is in STATIC_TARGETS; it has no signature and no
		// declared exceptions.
		MethodNode method = new MethodNode(Opcodes.ACC_PUBLIC | (STATIC_TARGETS.contains(key) ? Opcodes.ACC_STATIC : 0), name, desc, null, null);
		// getArgumentsAndReturnSizes keeps the argument slots, counting one for this, above its
		// low two bits, and shifting right by two leaves them. For (F)V that is 8 >> 2 = 2 slots,
		// or 1 for a static target; (JI)V gives 4, because a long takes two slots.
		method.maxLocals = (Type.getArgumentsAndReturnSizes(desc) >> 2) - (STATIC_TARGETS.contains(key) ? 1 : 0);
		// The body without the pattern pushes null and throws it, which is valid under any
		// descriptor because it needs no return value.
		if (looksFor == null) {
			method.instructions.add(new InsnNode(Opcodes.ACONST_NULL));
			method.instructions.add(new InsnNode(Opcodes.ATHROW));
			return method;
		}
		// The pattern comes first, so a transformer searching the body finds it ahead of the
		// return.
		looksFor.accept(method.instructions);
		Type result = Type.getReturnType(desc);
		// A non-void method pushes a zero of its return type so that the return below has its
		// operand.
		if (result.getSort() != Type.VOID)
			method.instructions.add(new InsnNode(zero(result)));
		// getOpcode adapts IRETURN to the type, for example FRETURN for float, ARETURN for objects
		// and arrays, and RETURN for void.
		method.instructions.add(new InsnNode(result.getOpcode(Opcodes.IRETURN)));
		return method;
	}

	/**
	 * Renders the instructions as ASM's text listing; comparing two listings as strings detects
	 * any change to the body.
	 */
	private static String text(MethodNode method) {
		Textifier textifier = new Textifier();
		method.accept(new TraceMethodVisitor(textifier));
		StringWriter out = new StringWriter();
		textifier.print(new PrintWriter(out));
		return out.toString();
	}

	/** Written as Forge writes a transformed class (maxima computed), read back, and run through ASM's verifier. */
	private static void verify(String key, ClassNode target) {
		// COMPUTE_MAXS recomputes max stack and max locals, so a transformer does not have to
		// update them.
		ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
		ClassNode written = new ClassNode();
		try {
			// CheckClassAdapter, with data-flow checking off, checks the structure of each visit
			// while the class is written.
			target.accept(new CheckClassAdapter(writer, false));
			// Reading the bytes back gives methods that carry the recomputed maxima, which the
			// Analyzer needs to size its frames.
			new ClassReader(writer.toByteArray()).accept(written, 0);
			for (MethodNode method : written.methods)
				new Analyzer<>(new BasicVerifier()).analyze(written.name, method);
		} catch (Exception | AssertionError broken) {
			// Any failure becomes an AssertionError that names the key, lists the transformed
			// method and keeps the cause.
			throw new AssertionError(key + " does not verify: " + broken.getMessage() + "\n" + text(target.methods.get(0)), broken);
		}
	}

	@Test
	public void everyTransformerJoinsItsHookAndLeavesAMethodWithoutItsTargetAlone() throws Exception {
		Map<?, ?> coremods;
		// The JSON maps each coremod name to its script path, and Gson reads it as a Map whose
		// values are strings.
		try (Reader json = resource("META-INF/coremods.json")) {
			coremods = new Gson().fromJson(json, Map.class);
		}
		assertEquals(18, coremods.size());
		Set<String> targets = new HashSet<>();
		for (Object file : coremods.values()) {
			// Each script gets its own engine, so it starts with fresh globals.
			ScriptEngine js = new ScriptEngineManager().getEngineByName("nashorn");
			try (Reader script = resource((String) file)) {
				js.eval(script);
			}
			// initializeCoreMod returns a map from transformer name to an object that holds its
			// target and its transformer function.
			Map<?, ?> transformers = (Map<?, ?>) ((Invocable) js).invokeFunction("initializeCoreMod");
			for (Object entry : transformers.values()) {
				Map<?, ?> target = (Map<?, ?>) ((Map<?, ?>) entry).get("target");
				// A CLASS target names its class under name; a method target uses class,
				// methodName and methodDesc.
				boolean wholeClass = "CLASS".equals(target.get("type"));
				String className = (String) target.get(wholeClass ? "name" : "class");
				String key = wholeClass ? className : className + "." + target.get("methodName");
				// Set.add returns false for a key already seen, so two transformers on one target
				// fail here.
				assertTrue(file + ": a second transformer for " + key, targets.add(key));
				assertTrue(file + ": no method of vanilla's is set up for " + key, LOOKS_FOR.containsKey(key));
				Consumer<InsnList> looksFor = LOOKS_FOR.get(key);
				String name = wholeClass ? "render" : (String) target.get("methodName");
				String desc = wholeClass ? "()V" : (String) target.get("methodDesc");

				// A null entry is built as RETURNS for this run; the throwing body is used only
				// for the second run.
				ClassNode patched = classOf(className, method(key, name, desc, looksFor == null ? RETURNS : looksFor));
				String before = text(patched.methods.get(0));
				transform(js, entry, wholeClass, patched);
				String after = text(patched.methods.get(0));
				// A transformer that finds nothing to change fails here, even if its output would
				// verify.
				assertFalse(key + " is left as it was", before.equals(after));
				verify(key, patched);
				List<MethodInsnNode> hooks = hookCalls(patched.methods.get(0));
				assertFalse(key + " calls no hook:\n" + after, hooks.isEmpty());
				for (MethodInsnNode hook : hooks)
					assertTrue(key + " calls " + hook.owner + "." + hook.name + hook.desc + ", which the mod does not have",
							hookDescriptors(hook.owner, hook.name).contains(hook.desc));

				// Second run, on a body of only ACONST_NULL and ATHROW: a transformer that cannot
				// find its pattern must leave the listing identical.
				if (looksFor != null) {
					ClassNode without = classOf(className, method(key, name, desc, null));
					String untouched = text(without.methods.get(0));
					transform(js, entry, wholeClass, without);
					assertEquals(key + " without what its transformer looks for", untouched, text(without.methods.get(0)));
				}
			}
		}
		// Each configured key must be reached, so a LOOKS_FOR entry with no transformer fails as
		// well.
		assertEquals(LOOKS_FOR.keySet(), targets);
	}

	private static Reader resource(String name) {
		// Checks that the resource exists first, so a missing file fails with its name rather than
		// a NullPointerException from the reader.
		assertNotNull(name, CoremodsTest.class.getClassLoader().getResource(name));
		return new InputStreamReader(CoremodsTest.class.getClassLoader().getResourceAsStream(name), StandardCharsets.UTF_8);
	}

	private static ClassNode classOf(String className, MethodNode method) {
		ClassNode node = new ClassNode();
		// A public Java 8 class extending Object, with the dotted name turned into an internal
		// name; its only method is the one passed in, so methods.get(0) always refers to it.
		node.visit(Opcodes.V1_8, Opcodes.ACC_PUBLIC, className.replace('.', '/'), null, "java/lang/Object", null);
		node.methods.add(method);
		return node;
	}

	private static void transform(ScriptEngine js, Object entry, boolean wholeClass, ClassNode node) throws Exception {
		// Method targets receive the MethodNode, and the node they return is kept. CLASS targets
		// receive the ClassNode and change it in place, and their return value is ignored.
		Object result = ((Invocable) js).invokeMethod(entry, "transformer", wholeClass ? node : node.methods.get(0));
		if (!wholeClass)
			node.methods.set(0, (MethodNode) result);
	}

	private static List<MethodInsnNode> hookCalls(MethodNode method) {
		List<MethodInsnNode> calls = new ArrayList<>();
		for (AbstractInsnNode insn : method.instructions) {
			// Owners under elnovik/, beta/ or net/mcreator/asdf1234/ count as the mod's hooks, and
			// each such call must be INVOKESTATIC.
			if (insn instanceof MethodInsnNode && ((MethodInsnNode) insn).owner.matches("(elnovik|beta|net/mcreator/asdf1234)/.*")) {
				assertEquals(Opcodes.INVOKESTATIC, insn.getOpcode());
				calls.add((MethodInsnNode) insn);
			}
		}
		return calls;
	}

	/** The descriptors of the mod's public static methods of that name. */
	private static Set<String> hookDescriptors(String owner, String name) throws Exception {
		Set<String> descriptors = new HashSet<>();
		// Loads the class without initialising it. getMethods includes inherited public methods,
		// so overloads of one name can give several descriptors.
		for (Method method : Class.forName(owner.replace('/', '.'), false, CoremodsTest.class.getClassLoader()).getMethods()) {
			if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers()))
				descriptors.add(Type.getMethodDescriptor(method));
		}
		return descriptors;
	}
}
