// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.datasync;

/**
 * Equal only to itself; Minecraft's compare by id.
 */
public class DataParameter<T> {
	private final int id;
	private final IDataSerializer<T> serializer;

	public DataParameter(int id, IDataSerializer<T> serializer) {
		this.id = id;
		this.serializer = serializer;
	}

	public IDataSerializer<T> getSerializer() {
		return serializer;
	}

	@Override
	public String toString() {
		return "<entity data: " + id + ">";
	}
}
