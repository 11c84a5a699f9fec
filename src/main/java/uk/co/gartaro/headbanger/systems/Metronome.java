/*
 * Turns accumulated frame time into beat, half-beat and quarter-beat ticks. reset(bpm) must run
 * before update, and each flag reads true only for the update in which its next time is passed.
 */
package uk.co.gartaro.headbanger.systems;

public class Metronome {


	float time =0f;
	
	float nextBeat=0;
	float nextQuarter=0;
	float nextHalf=0;
	
	private float beatDuration;
	private float halfDuration;
	private float quarterDuration;
	private boolean beat;
	private boolean half;
	private boolean quarter;
	
	public void update(float delta){
		time+=delta;
		beat = half = quarter = false;
		
		if(time > nextQuarter){
			quarter = true;
			nextQuarter+=quarterDuration;
		}
		if(time > nextHalf){
			half = true;
			nextHalf+=halfDuration;
		}
		if(time > nextBeat){
			beat = true;
			nextBeat+=beatDuration;
		}
		
	}

	public boolean isBeat() {
		return beat;
	}

	public boolean isHalf() {
		return half;
	}

	public boolean isQuarter() {
		return quarter;
	}
	
	/**
	 * e.g. 120 bpm gives 0.5 s beats, 0.25 s halves and 0.125 s quarters.
	 */
	public void reset(float bpm){
		time =0;
		beatDuration = 60f / bpm;
		halfDuration=beatDuration / 2f;
		quarterDuration=beatDuration / 4f;
		
		nextBeat=beatDuration;
		nextHalf=halfDuration;
		nextQuarter = quarterDuration;
	}
	
	
	
	public static Metronome instance = new Metronome();
	
	private Metronome(){
		
	}

}
