/*
 * Fixed table of five levels, each giving a beer target, a hammer chance and beats per minute,
 * built once in the singleton's constructor.
 */
package uk.co.gartaro.headbanger;

import com.badlogic.gdx.utils.Array;

public class Levels {

	public class LevelData {
		public int targetBeers;
		public int hammerChance;
		public float bpm;
	}
	
	private Array<LevelData> levels = new Array<LevelData>();
	
	public static Levels instance = new Levels();

	private Levels() {
		addLevel(2, 5, 120);
		addLevel(4, 10, 140);
		addLevel(6, 15, 150);
		addLevel(8, 25, 160);
		addLevel(10,40, 180);
	}
	/**
	 * Levels are numbered from 1, so getLevel(1) returns the first entry; a number above five
	 * returns null.
	 */
	public LevelData getLevel(int l) {
		if (l > levels.size) return null;
		return levels.get(l-1);
	}
	
	
	private void addLevel(int targetBeers, int hammerChance, float bpm) {
		LevelData l = new LevelData();
		l.targetBeers = targetBeers;
		l.hammerChance = hammerChance;
		l.bpm = bpm;
		levels.add(l);
	}
	
}
