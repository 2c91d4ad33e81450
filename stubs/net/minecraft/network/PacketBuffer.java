// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.UUID;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.registries.ForgeRegistries;

public class PacketBuffer {
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream output = new DataOutputStream(bytes);
	private DataInputStream input;

	/**
	 * Reads come from a snapshot of the bytes taken at the first read, so anything written
	 * afterwards is never read back, unlike Minecraft's buffer over a Netty ByteBuf.
	 */
	private DataInputStream input() {
		if (input == null)
			input = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		return input;
	}

	public PacketBuffer func_150787_b(int value) {
		try {
			while ((value & -128) != 0) {
				output.writeByte(value & 127 | 128);
				value >>>= 7;
			}
			output.writeByte(value);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return this;
	}

	public int func_150792_a() {
		try {
			int value = 0;
			for (int shift = 0;; shift += 7) {
				byte read = input().readByte();
				value |= (read & 127) << shift;
				if ((read & 128) == 0)
					return value;
				if (shift > 28)
					throw new RuntimeException("VarInt too big");
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Writes a boolean flag and the bare compound body; Minecraft writes a single zero byte for
	 * null, otherwise a full named root tag.
	 */
	public PacketBuffer func_150786_a(CompoundNBT nbt) {
		try {
			output.writeBoolean(nbt != null);
			if (nbt != null)
				nbt.write(output);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return this;
	}

	/**
	 * No size cap is applied here, where Minecraft limits a read compound to 2097152 bytes.
	 */
	public CompoundNBT func_150793_b() {
		try {
			return input().readBoolean() ? CompoundNBT.read(input()) : null;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public PacketBuffer writeBoolean(boolean value) {
		try {
			output.writeBoolean(value);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return this;
	}

	public boolean readBoolean() {
		try {
			return input().readBoolean();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public PacketBuffer writeInt(int value) {
		try {
			output.writeInt(value);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return this;
	}

	public int readInt() {
		try {
			return input().readInt();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public PacketBuffer writeDouble(double value) {
		try {
			output.writeDouble(value);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return this;
	}

	public double readDouble() {
		try {
			return input().readDouble();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public PacketBuffer func_179252_a(UUID id) {
		writeLong(id.getMostSignificantBits());
		return writeLong(id.getLeastSignificantBits());
	}

	public UUID func_179253_g() {
		return new UUID(readLong(), readLong());
	}

	public PacketBuffer writeLong(long value) {
		try {
			output.writeLong(value);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return this;
	}

	public long readLong() {
		try {
			return input().readLong();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public PacketBuffer writeByte(int value) {
		try {
			output.writeByte(value);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return this;
	}

	public byte readByte() {
		try {
			return input().readByte();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public PacketBuffer func_186875_a(int[] array) {
		func_150787_b(array.length);
		for (int value : array)
			func_150787_b(value);
		return this;
	}

	public int[] func_189424_c(int maxLength) {
		int length = func_150792_a();
		if (length > maxLength)
			throw new IllegalStateException("VarIntArray with size " + length + " is bigger than allowed " + maxLength);
		int[] array = new int[length];
		for (int i = 0; i < length; i++)
			array[i] = func_150792_a();
		return array;
	}

	public PacketBuffer func_179255_a(BlockPos pos) {
		return writeLong(pos.func_218275_a());
	}

	public BlockPos func_179259_c() {
		return BlockPos.func_218283_e(readLong());
	}

	public PacketBuffer writeFloat(float value) {
		try {
			output.writeFloat(value);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return this;
	}

	public float readFloat() {
		try {
			return input().readFloat();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Uses DataOutput.writeUTF, a two-byte length with modified UTF-8, where Minecraft writes a
	 * VarInt length and UTF-8 bytes limited to 32767 characters.
	 */
	public PacketBuffer writeString(String value) {
		try {
			output.writeUTF(value);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return this;
	}

	public String readString() {
		try {
			return input().readUTF();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public PacketBuffer func_192572_a(ResourceLocation id) {
		return writeString(id.toString());
	}

	public ResourceLocation func_192575_l() {
		return new ResourceLocation(readString());
	}

	/**
	 * Sends the item's registry name as a string and the count as a VarInt, where Minecraft sends
	 * the numeric item id and a single count byte.
	 */
	public PacketBuffer writeItemStack(ItemStack stack) {
		writeBoolean(!stack.func_190926_b());
		if (!stack.func_190926_b()) {
			func_192572_a(stack.func_77973_b().getRegistryName());
			func_150787_b(stack.func_190916_E());
			func_150786_a(stack.func_77978_p());
		}
		return this;
	}

	public ItemStack readItemStack() {
		if (!readBoolean())
			return ItemStack.field_190927_a;
		ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(func_192575_l()), func_150792_a());
		stack.func_77982_d(func_150793_b());
		return stack;
	}
}
