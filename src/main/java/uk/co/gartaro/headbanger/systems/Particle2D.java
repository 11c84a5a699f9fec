/*
 * Plain data for one pooled particle: position, velocity, colour, remaining life, scale, and the
 * local vertex and index arrays that ParticleSystem2D fills and packs into its mesh.
 */
package uk.co.gartaro.headbanger.systems;

import com.badlogic.gdx.graphics.Color;

public class Particle2D {
	public float x;
	public float y;
	public Color c = new Color();
	public float lifespan;
	public float alpha;
	float[] verts;
	short[] idxs;
	short[] lineIdxs;
	public float dx, dy;
	public float tx, ty, tz;
	public float dtx,dty,dtz;  
	public float scale;
	
	public Particle2D setLifespan(float value){
		lifespan =value;
		return this;
	}
	
	@Override
	public String toString(){
		return String.format("P (%s,%s) Scale %s, Color %s",x,y,scale,c);
	}
}
