// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.particle;

/** How a group of particles is drawn; the manager draws its groups one render type after another. */
public interface IParticleRenderType {
	IParticleRenderType field_217601_a = named("TERRAIN_SHEET");
	IParticleRenderType field_217602_b = named("PARTICLE_SHEET_OPAQUE");
	IParticleRenderType field_217603_c = named("PARTICLE_SHEET_TRANSLUCENT");
	IParticleRenderType field_217604_d = named("PARTICLE_SHEET_LIT");
	IParticleRenderType field_217605_e = named("CUSTOM");

	/**
	 * Only a name here; it sets up no drawing.
	 */
	static IParticleRenderType named(String name) {
		return new IParticleRenderType() {
			@Override
			public String toString() {
				return name;
			}
		};
	}
}
