/*
 * Mutable holder for a single int position, readable and replaceable after construction.
 */
package com.syrerio.freeaudioeditor;

public class song_position {
	 int s_position;
	public song_position(int a){
		this.s_position=a;
		
	}
	public void setPosition(int a){
		this.s_position=a;
		
	}
	public int getPosition(){
		return s_position;
	}
}
