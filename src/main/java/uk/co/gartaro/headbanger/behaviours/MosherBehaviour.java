/*
 * Makes an object bob. Each update advances a phase angle in degrees and sets the object's y to
 * the absolute sine of that angle times the amplitude.
 */
package uk.co.gartaro.headbanger.behaviours;

import com.badlogic.gdx.math.MathUtils;

public class MosherBehaviour extends AIBehaviour {

	@Override
	public String getName() {
		return "MOSHER";
	}

	private float frequency = MathUtils.random(1f, 5f);
	private float amplitude = MathUtils.random(10f, 30f);
	private float phase = MathUtils.random(0f, 360f);

	private MosherBehaviour() {
	}

	@Override
	public void updateDelta(double delta) {
		// For example, with frequency 2 and a delta of 0.5 the phase moves 90 degrees. The modulo
		// keeps it in [0, 360), and abs keeps y at or above 0.
		phase = (float) ((phase + delta * 90 * frequency) % 360);
		go.y = Math.abs(MathUtils.sinDeg(phase) * amplitude);
	}

	public static MosherBehaviour New() {
		return new MosherBehaviour();
	}

}
