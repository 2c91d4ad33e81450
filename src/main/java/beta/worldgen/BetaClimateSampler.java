/*
 * Produces temperature and humidity values in 0..1 for block columns from three seeded octave
 * noise fields. Each climate entry point fills flat row-major arrays of sizeX * sizeZ values
 * through generateClimate, which samples all three noises into per-thread scratch buffers and
 * combines them point by point. Sky temperature and snow noise are separate paths that reuse the
 * same generators. The generators are built once in the constructor, while the scratch arrays are
 * private to each calling thread.
 */
package beta.worldgen;

import java.util.Random;

import net.minecraft.util.math.MathHelper;

public class BetaClimateSampler {
	private final BetaNoiseGeneratorOctaves2 temperatureNoise;
	private final BetaNoiseGeneratorOctaves2 humidityNoise;
	private final BetaNoiseGeneratorOctaves2 detailNoise;
	/**
	 * Holds reused working arrays, one set per thread, so concurrent callers do not write into
	 * each other's buffers and repeated calls avoid reallocating.
	 */
	private final ThreadLocal<ClimateScratch> climateScratch = ThreadLocal.withInitial(ClimateScratch::new);
	public BetaClimateSampler(long seed) {
		// Each field's Random is seeded with the seed times its own constant, so the three noises
		// differ for the same seed.
		this.temperatureNoise = new BetaNoiseGeneratorOctaves2(new Random(seed * 9871L), 4);
		this.humidityNoise = new BetaNoiseGeneratorOctaves2(new Random(seed * 39811L), 4);
		this.detailNoise = new BetaNoiseGeneratorOctaves2(new Random(seed * 543321L), 2);
	}
	public ClimateSample sample(int x, int z) {
		// One-element arrays send a single column through the same path as block sampling, so
		// single-point and block values come from the same formula.
		double[] temps = new double[1];
		double[] hums = new double[1];
		generateClimate(temps, hums, x, z, 1, 1);
		return new ClimateSample(temps[0], hums[0]);
	}
	public double getTemperature(int x, int z) {
		return sample(x, z).temperature;
	}
	public double getSkyTemperature(int x, int z) {
		// Raw temperature noise without the detail blend, used for sky coloring
		ClimateScratch scratch = this.climateScratch.get();
		// Unlike generateClimate, this result is not shaped or clamped, so it can fall outside
		// 0..1; BetaClimateColors.getSkyColor divides it by 3 and limits it.
		scratch.skyTemperatureBuffer = this.temperatureNoise.generateNoise(scratch.ensureSkyTemperatureBuffer(1), x, z, 1, 1, 0.02500000037252903D, 0.02500000037252903D, 0.5D, 0.5D);
		return scratch.skyTemperatureBuffer[0];
	}
	public double getHumidity(int x, int z) {
		return sample(x, z).humidity;
	}
	public double[] getTemperatures(double[] out, int startX, int startZ, int sizeX, int sizeZ) {
		int size = sizeX * sizeZ;
		if (out == null || out.length < size) {
			out = new double[size];
		}
		// The humidity array is filled and then discarded, because generateClimate always computes
		// both fields.
		double[] humidities = new double[size];
		generateClimate(out, humidities, startX, startZ, sizeX, sizeZ);
		return out;
	}
	public double[] getHumidities(double[] out, int startX, int startZ, int sizeX, int sizeZ) {
		int size = sizeX * sizeZ;
		if (out == null || out.length < size) {
			out = new double[size];
		}
		// The temperature array is likewise filled only to satisfy generateClimate and then
		// discarded.
		double[] temperatures = new double[size];
		generateClimate(temperatures, out, startX, startZ, sizeX, sizeZ);
		return out;
	}
	public ClimateBlock sampleBlock(int startX, int startZ, int sizeX, int sizeZ) {
		int size = sizeX * sizeZ;
		double[] temperatures = new double[size];
		double[] humidities = new double[size];
		generateClimate(temperatures, humidities, startX, startZ, sizeX, sizeZ);
		return new ClimateBlock(temperatures, humidities);
	}
	public void generateClimate(double[] temperatures, double[] humidities, int startX, int startZ, int sizeX, int sizeZ) {
		int size = sizeX * sizeZ;
		// Both buffers must hold at least sizeX * sizeZ values; a null or short buffer is rejected
		// before any noise is generated.
		if (temperatures == null || temperatures.length < size || humidities == null || humidities.length < size) {
			throw new IllegalArgumentException("Output buffers too small for climate sampling");
		}
		
		ClimateScratch scratch = this.climateScratch.get();
		// The array returned by generateNoise is stored back, so the scratch field refers to
		// whichever array holds the results.
		scratch.temperatureBuffer = this.temperatureNoise.generateNoise(scratch.ensureTemperatureBuffer(size), startX, startZ, sizeX, sizeZ, 0.02500000037252903D, 0.02500000037252903D, 0.25D, 0.5D);
		scratch.humidityBuffer = this.humidityNoise.generateNoise(scratch.ensureHumidityBuffer(size), startX, startZ, sizeX, sizeZ, 0.05000000074505806D, 0.05000000074505806D, 0.3333333333333333D, 0.5D);
		scratch.detailBuffer = this.detailNoise.generateNoise(scratch.ensureDetailBuffer(size), startX, startZ, sizeX, sizeZ, 0.25D, 0.25D, 0.5882352941176471D, 0.5D);
		
		for (int i = 0; i < size; i++) {
			// Centres the detail noise around 0.5; it supplies only 1% of temperature and 0.2% of
			// humidity, adding slight local variation.
			double detail = scratch.detailBuffer[i] * 1.1D + 0.5D;
			double tempBlend = 0.01D;
			double tempKeep = 1.0D - tempBlend;
			double temperature = (scratch.temperatureBuffer[i] * 0.15D + 0.7D) * tempKeep + detail * tempBlend;
			double humidityBlend = 0.002D;
			double humidityKeep = 1.0D - humidityBlend;
			double humidity = (scratch.humidityBuffer[i] * 0.15D + 0.5D) * humidityKeep + detail * humidityBlend;
			// The squared complement pulls temperature toward 1. With all noises at 0, detail is
			// 0.5 and temperature is 0.7 * 0.99 + 0.005 = 0.698 before this step and 1 - 0.302 *
			// 0.302 = 0.908796 after it, while humidity is 0.5 * 0.998 + 0.001 = 0.5.
			temperature = 1.0D - (1.0D - temperature) * (1.0D - temperature);
			// Clamping comes last, so noise that pushes a value out of range yields exactly 0 or
			// 1.
			temperature = MathHelper.func_151237_a(temperature, 0.0D, 1.0D);
			humidity = MathHelper.func_151237_a(humidity, 0.0D, 1.0D);
			temperatures[i] = temperature;
			humidities[i] = humidity;
		}
	}
	private static final class ClimateScratch {
		private double[] temperatureBuffer;
		private double[] humidityBuffer;
		private double[] detailBuffer;
		private double[] skyTemperatureBuffer;
		/**
		 * Each ensure method keeps the current array when it is already large enough, so after a
		 * large block request only the first size entries are meaningful for a smaller one.
		 */
		private double[] ensureTemperatureBuffer(int size) {
			if (this.temperatureBuffer == null || this.temperatureBuffer.length < size) {
				this.temperatureBuffer = new double[size];
			}
			return this.temperatureBuffer;
		}
		private double[] ensureHumidityBuffer(int size) {
			if (this.humidityBuffer == null || this.humidityBuffer.length < size) {
				this.humidityBuffer = new double[size];
			}
			return this.humidityBuffer;
		}
		private double[] ensureDetailBuffer(int size) {
			if (this.detailBuffer == null || this.detailBuffer.length < size) {
				this.detailBuffer = new double[size];
			}
			return this.detailBuffer;
		}
		private double[] ensureSkyTemperatureBuffer(int size) {
			if (this.skyTemperatureBuffer == null || this.skyTemperatureBuffer.length < size) {
				this.skyTemperatureBuffer = new double[size];
			}
			return this.skyTemperatureBuffer;
		}
	}
	public static final class ClimateSample {
		public final double temperature;
		public final double humidity;
		
		public ClimateSample(double temperature, double humidity) {
			this.temperature = temperature;
			this.humidity = humidity;
		}
	}
	public static final class ClimateBlock {
		/**
		 * These arrays are kept as passed in, not copied, and are row-major with sizeX * sizeZ
		 * entries.
		 */
		public final double[] temperatures;
		public final double[] humidities;
		
		public ClimateBlock(double[] temperatures, double[] humidities) {
			this.temperatures = temperatures;
			this.humidities = humidities;
		}
	}
	public double[] sampleSnowNoise(double[] out, int startX, int startZ, int width, int height) {
		int size = width * height;
		if (out == null || out.length < size) {
			out = new double[size];
		}
		// Repeats the temperature part of generateClimate with the same noise parameters and
		// shaping but without humidity, passing null instead of the thread's scratch buffers.
		double[] temp = this.temperatureNoise.generateNoise(null, startX, startZ, width, height, 0.025, 0.025, 0.25, 0.5);
		double[] detail = this.detailNoise.generateNoise(null, startX, startZ, width, height, 0.25, 0.25, 0.5882352941176471, 0.5);
		for (int i = 0; i < size; ++i) {
			double blend = detail[i] * 1.1 + 0.5;
			double alpha = 0.01;
			double invAlpha = 1.0 - alpha;
			double temperature = (temp[i] * 0.15 + 0.7) * invAlpha + blend * alpha;
			temperature = 1.0 - (1.0 - temperature) * (1.0 - temperature);
			out[i] = MathHelper.func_151237_a(temperature, 0.0D, 1.0D);
		}
		return out;
	}
	public double[] sampleSnowNoise(int startX, int startZ, int width, int height) {
		// Convenience overload that always lets the main method allocate the result array.
		return sampleSnowNoise(null, startX, startZ, width, height);
	}
}
