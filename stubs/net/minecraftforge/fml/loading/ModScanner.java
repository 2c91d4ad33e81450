// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.ElementType;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import net.minecraftforge.forgespi.language.ModFileScanData;

/** Reads the annotations of every class under a mod's root, as Forge's scanner does, leaving out the stand-in's own packages. */
final class ModScanner {
	/**
	 * Class paths under these prefixes are skipped, so their annotations are never recorded;
	 * Forge's scanner reads every class of the mod file.
	 */
	private static final String[] STAND_IN = {"com/mojang/", "net/minecraft/", "net/minecraftforge/"};

	private ModScanner() {
	}

	static ModFileScanData scan(Path root) throws IOException {
		ModFileScanData data = new ModFileScanData();
		List<Path> classes;
		try (Stream<Path> files = Files.walk(root)) {
			classes = files.filter(file -> file.toString().endsWith(".class") && !isStandIn(root.relativize(file).toString().replace('\\', '/')))
					.sorted().collect(Collectors.toList());
		}
		for (Path file : classes) {
			try (InputStream input = Files.newInputStream(file)) {
				new ClassReader(input).accept(new Visitor(data), ClassReader.SKIP_CODE | ClassReader.SKIP_FRAMES);
			}
		}
		return data;
	}

	private static boolean isStandIn(String path) {
		for (String prefix : STAND_IN) {
			if (path.startsWith(prefix))
				return true;
		}
		return false;
	}

	private static final class Visitor extends ClassVisitor {
		private final ModFileScanData data;
		private Type classType;

		Visitor(ModFileScanData data) {
			super(Opcodes.ASM9);
			this.data = data;
		}

		@Override
		public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
			classType = Type.getObjectType(name);
		}

		@Override
		public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
			return record(descriptor, ElementType.TYPE, classType.getClassName());
		}

		@Override
		public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
			return new FieldVisitor(Opcodes.ASM9) {
				@Override
				public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
					return record(annotation, ElementType.FIELD, name);
				}
			};
		}

		@Override
		public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
			return new MethodVisitor(Opcodes.ASM9) {
				@Override
				public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
					return record(annotation, ElementType.METHOD, name + descriptor);
				}
			};
		}

		private AnnotationVisitor record(String descriptor, ElementType target, String member) {
			Map<String, Object> values = new LinkedHashMap<>();
			data.getAnnotations().add(new ModFileScanData.AnnotationData(Type.getType(descriptor), target, classType, member, values));
			return new ValueVisitor(values::put);
		}
	}

	private interface Sink {
		void accept(String name, Object value);
	}

	/**
	 * With no visitAnnotation override, nested annotation values are not recorded, while Forge's
	 * visitor keeps them as sub-annotations.
	 */
	private static final class ValueVisitor extends AnnotationVisitor {
		private final Sink sink;

		ValueVisitor(Sink sink) {
			super(Opcodes.ASM9);
			this.sink = sink;
		}

		@Override
		public void visit(String name, Object value) {
			sink.accept(name, value);
		}

		@Override
		public void visitEnum(String name, String descriptor, String value) {
			// Only the constant's name is kept; Forge records an enum value as a holder of the
			// enum's descriptor and the constant's name.
			sink.accept(name, value);
		}

		@Override
		public AnnotationVisitor visitArray(String name) {
			List<Object> values = new ArrayList<>();
			sink.accept(name, values);
			return new ValueVisitor((ignored, value) -> values.add(value));
		}
	}
}
